// Stand-in for an R8-renamed Mobile Ads helper (not served) called by the residue
// SiteManager.getPortForScheme: gives the text of a scheme for an error message.
package com.google.android.gms.ads.nonagon.signalgeneration;

public final class a_2 {
    public static String i(Object scheme) {
        return String.valueOf(scheme);
    }
}
