// Stand-in for Google Play Billing internals: zze.zzl is the library's warning logger.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class zze {

    private zze() {
    }

    public static void zzl(String tag, String message) {
        Log.w(tag, message);
    }
}
