// Stand-in for Google Mobile Ads' banner AdView: an empty view; loadAd reports onAdLoaded to its listener
// on the main looper (or onAdFailedToLoad while MobileAds.failNextLoads(true) is set).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The result is posted, so a listener set right after this call still receives it. */
    public void loadAd(AdRequest request) {
        // Unset size or unit id goes unchecked; the real AdView throws.
        final boolean fail = MobileAds.loadsShouldFail();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener listener = adListener;
            if (listener == null) return;
            if (fail) listener.onAdFailedToLoad(new LoadAdError(3, "No fill (test hook)"));
            else listener.onAdLoaded();
        });
    }
}
