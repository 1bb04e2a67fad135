// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): nothing to start; loads in this
// stand-in fill with an empty ad unless a test has called failNextLoads(true).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static volatile boolean failLoads;
    private static volatile boolean appMuted;

    /**
     * Empty here; the real SDK starts initialising.
     */
    public static void initialize(Context context) {
    }

    public static void setAppMuted(boolean muted) {
        appMuted = muted;
    }

    /**
     * For tests only: while set, every interstitial and banner load reports onAdFailedToLoad with a
     * LoadAdError (code 3, no fill). Static state: a test that sets it should clear it again.
     */
    public static void failNextLoads(boolean fail) {
        failLoads = fail;
    }

    /** For the stand-in's own load paths: whether a test asked loads to fail. */
    public static boolean loadsShouldFail() {
        return failLoads;
    }
}
