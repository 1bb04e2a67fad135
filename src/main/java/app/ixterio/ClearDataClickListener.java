/*
 * Settings click handler that deletes all WebView web storage and every cookie, then shows a short
 * "cache cleared" toast on the application context.
 */
package app.ixterio;

import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import androidx.preference.Preference;

import app.dialog.AppPrefs;

import smart.news.world.R;

public final class ClearDataClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public ClearDataClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        //Delete all data
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
        // The null callback means cookie removal runs asynchronously and its completion is not
        // reported.
        CookieManager.getInstance().removeAllCookies(null);
        AppPrefs.showToast(fragment.getActivity()
                .getApplicationContext(), fragment.getActivity()
                .getString(R.string.cache_cleared), Toast.LENGTH_SHORT);
        // Returning false leaves the click unconsumed, so the preference's default click handling
        // still runs.
        return false;
    }
}
