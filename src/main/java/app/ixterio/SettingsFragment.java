package app.ixterio;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.LinkedList;

import app.dialog.AppPrefs;
import app.sites.SiteManager;

import smart.news.world.R;
import smart.news.world.main.AppContext;
import smart.news.world.main.BillingClientLifecycle;

/**
 * The settings screen of SettingsActivity. The preferences live in the default shared preferences
 * under the keys the browser reads on its next start or resume.
 */
public final class SettingsFragment extends PreferenceFragmentCompat {

    // Read by PurchaseClickListener.
    public BillingClientLifecycle billingLifecycle;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every key looked up below must exist in R.xml.preferences. findPreference returns null
        // for a missing key, and the next call then throws.
        setPreferencesFromResource(R.xml.preferences, rootKey);
        FragmentActivity activity = getActivity();

        // The cast needs the application class to be AppContext.
        billingLifecycle = ((AppContext) activity.getApplication()).getBillingClientLifecycle();
        // BrowserActivity normally holds the billing connection. Without one the fragment opens it.
        if (billingLifecycle.billingClient == null) {
            // The observer is added only when no client exists, so a connection BrowserActivity
            // already holds is not opened a second time.
            getLifecycle().addObserver(billingLifecycle);
        }

        // The home page can be a blank page, the latest news or any listed site, as in the
        // first-start choice of NewsSitesSyncTask.
        ListPreference homePage = findPreference("HOME_NEWSPAPER");
        // Names and URLs come from the same sections list, so each entry lines up with its value
        // by index.
        LinkedList sections = new SiteManager(activity.getApplicationContext(), 2).getAllSections();
        homePage.setEntries(AppPrefs.getSourceNames(sections, activity));
        homePage.setEntryValues(AppPrefs.getSourceUrls(sections));

        findPreference("APP_THEME").setOnPreferenceChangeListener(new ThemeChangeListener(this));
        findPreference("COUNTRY").setOnPreferenceChangeListener(new CountryChangeListener(this));
        findPreference("DARK_MODE").setOnPreferenceChangeListener(new DarkModeChangeListener(this));
        findPreference("KEEP_SCREEN_ON").setOnPreferenceChangeListener(new KeepScreenOnChangeListener(this));
        findPreference("SWIPE_REFRESH").setOnPreferenceChangeListener(new SwipeRefreshChangeListener(this));
        findPreference("LOAD_IMAGES").setOnPreferenceChangeListener(new LoadImagesChangeListener(this));
        findPreference("REQUEST_DESKTOP_SITE").setOnPreferenceChangeListener(new DesktopSiteChangeListener(this));
        findPreference("CLEAR_DATA").setOnPreferenceClickListener(new ClearDataClickListener(this));
        findPreference("BUY_PRO").setOnPreferenceClickListener(new PurchaseClickListener(this));
        findPreference("RATE_APP").setOnPreferenceClickListener(new MenuPreferenceClickListener(this));
        // CallbackDispatcher.onPreferenceClick resets the consent whatever its kind.
        findPreference("RESET_CONSENT").setOnPreferenceClickListener(new CallbackDispatcher(this, 4));
    }
}
