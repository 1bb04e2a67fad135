/*
 * Asks the system connectivity service for the active network and reports whether one exists and
 * is connected.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionChecker {

    public static boolean isConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A null info means no active network, which counts as offline.
        return ni != null && ni.isConnected();
    }
}
