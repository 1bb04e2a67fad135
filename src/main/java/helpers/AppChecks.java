package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.dialog.AdsHelper;

public final class AppChecks {

    /** True when the app that NEW_APP_PARAMS points at (its store URL's id) is installed. */
    public static boolean isNewAppInstalled(Activity activity) {
        String params = activity.getSharedPreferences("NewspapersPref", Context.MODE_PRIVATE).getString("NEW_APP_PARAMS", "");
        // Only the text before the first comma is read, as a URL whose id query parameter names
        // the package.
        String packageName = Uri.parse(params.split(",")[0].trim()).getQueryParameter("id");
        // A URL without an id parameter counts as not installed.
        if (packageName == null) {
            return false;
        }
        try {
            // On Android 11 and later the package must be visible to this app, or it is reported
            // as absent.
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Consent is asked only where ads are shown. */
    public static boolean isConsentNeeded(Activity activity) {
        return AdsHelper.shouldShowAds(activity);
    }
}
