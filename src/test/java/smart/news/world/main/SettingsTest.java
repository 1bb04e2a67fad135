/*
 * Checks the settings screen opened from BrowserActivity's options menu, with Robolectric's
 * shadows reporting process kills, toasts, dialogs and alarms. openSettings, clickPreference and
 * choose drive it as a user would: a menu tap, the captured intent started by hand, preference
 * rows tapped in the RecyclerView and list dialogs answered. The tests group settings by effect:
 * switches that end the process and apply on the next start, stored options the next start reads,
 * theme and country changes flagged in SETTINGS_ACTION and handled when the paused browser
 * resumes, and the clear-data, store and consent entries.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import smart.news.world.R;

/** Issue 6: the settings screen opened from the browser's options menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Default shared preferences, where the settings screen stores its values.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Context context = AppTestSupport.prepare();
        AppTestSupport.chooseCountry("US - United States", 3);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Clears kills recorded earlier, so wasKilled sees only this test's taps.
        ShadowProcess.clearKilledProcesses();
    }

    /** Opens the settings from the browser's options menu, as the user does; the browser is paused behind it. */
    static SettingsActivity openSettings(ActivityController<BrowserActivity> browser) {
        shadowOf(browser.get()).clickMenuItem(R.id.settings_menu_id);
        // The menu tap only records the intent; the activity is built from that intent below.
        Intent intent = shadowOf(browser.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // The browser is paused here so a later resume runs its handling of settings changes.
        browser.pause();
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    static PreferenceFragmentCompat fragment(SettingsActivity settings) {
        // The preference fragment is hosted in android.R.id.content.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Scrolls the settings list to the preference's row and taps the row. */
    static void clickPreference(SettingsActivity settings, String key) {
        RecyclerView list = fragment(settings).getListView();
        // The preference adapter implements PreferencePositionCallback, which maps a key to its
        // row position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // After scrolling, the list is measured and laid out at its current size, so the row's
        // view holder is bound; without a layout pass findViewHolderForAdapterPosition would
        // return null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps a list preference's row and picks the entry with the given value in its dialog. */
    static void choose(SettingsActivity settings, String key, String value) {
        clickPreference(settings, key);
        AppTestSupport.idle();
        // The value's index in the preference's entry values is also its row in the dialog list.
        int index = ((ListPreference) fragment(settings).findPreference(key)).findIndexOfValue(value);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        AppTestSupport.idle();
    }

    @Test
    public void switchesThatEndTheProcessApplyOnNextStart() {
        SettingsActivity settings = openSettings(AppTestSupport.launch());
        for (String key : new String[]{"LOAD_IMAGES", "REQUEST_DESKTOP_SITE", "KEEP_SCREEN_ON", "SWIPE_REFRESH"}) {
            // Cleared per key, so each switch is shown to end the process on its own.
            ShadowProcess.clearKilledProcesses();
            clickPreference(settings, key);
            assertTrue(key, ShadowProcess.wasKilled(Process.myPid()));
        }
        // Each switch was flipped from its default, for example LOAD_IMAGES from true to false.
        assertFalse(prefs.getBoolean("LOAD_IMAGES", true));
        assertTrue(prefs.getBoolean("REQUEST_DESKTOP_SITE", false));
        assertFalse(prefs.getBoolean("KEEP_SCREEN_ON", true));
        assertFalse(prefs.getBoolean("SWIPE_REFRESH", true));

        // A new start reads the stored switches: images blocked, a desktop user agent, the
        // keep-screen-on flag clear, pull-to-refresh off.
        BrowserActivity next = AppTestSupport.start();
        assertTrue(next.webView.getSettings().getBlockNetworkImage());
        assertTrue(next.webView.getSettings().getUserAgentString().contains("Windows NT 10.0"));
        assertEquals(0, next.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(next.swipeRefreshLayout.isEnabled());

        ShadowProcess.clearKilledProcesses();
        clickPreference(settings, "DARK_MODE");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(prefs.getBoolean("DARK_MODE", false));
        assertTrue(WebSettingsCompat.isAlgorithmicDarkeningAllowed(AppTestSupport.start().webView.getSettings()));
        // Dark mode also makes the settings screen use the dark green theme.
        assertEquals(R.style.Theme_NewspapersDarkGreen, Robolectric.buildActivity(SettingsActivity.class).setup().get().getThemeResId());
    }

    @Test
    public void storedOptionsShapeTheNextStart() {
        SettingsActivity settings = openSettings(AppTestSupport.launch());
        choose(settings, "HOME_NEWSPAPER", "https://www.reuters.com/");
        choose(settings, "SEARCH_ENGINE", "Bing");
        // These four switches only store their values; no process kill follows.
        for (String key : new String[]{"FULL_SCREEN_MODE", "AD_BLOCKER", "FAB_NAVIGATION", "DRAWER_STATE"}) {
            clickPreference(settings, key);
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        BrowserActivity next = AppTestSupport.start();
        // The chosen home newspaper is the first URL loaded at start.
        assertEquals("https://www.reuters.com/", shadowOf(next.webView).getLastLoadedUrl());
        assertTrue(next.adBlockerEnabled);
        assertEquals(View.INVISIBLE, next.fabNavigationLayout.getVisibility());
        assertFalse(next.drawerLayout.isDrawerOpen(next.leftDrawer));
        // Full-screen mode shows only once a newspaper is opened, hiding the action bar.
        openNewspaper(next, "USA Today");
        assertFalse(next.getSupportActionBar().isShowing());
        next.addressBar.setText("climate");
        // A search from the address bar builds the chosen engine's news search URL with the query
        // in q.
        next.addressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.bing.com/news/search?q=climate", shadowOf(next.webView).getLastLoadedUrl());
    }

    @Test
    public void themeChangeRestartsSettingsAndTheBrowserOnResume() {
        ActivityController<BrowserActivity> browser = AppTestSupport.launch();
        SettingsActivity settings = openSettings(browser);
        // A theme change finishes the settings screen and starts it again, so it shows the new
        // theme.
        choose(settings, "APP_THEME", "BlueTheme");
        assertTrue(settings.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("BlueTheme", prefs.getString("APP_THEME", null));
        assertEquals("THEME_CHANGE", prefs.getString("SETTINGS_ACTION", null));

        // On resume the browser clears the flag to an empty string, ends the process and sets an
        // alarm whose intent starts BrowserActivity again.
        browser.resume();
        assertEquals("", prefs.getString("SETTINGS_ACTION", null));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) browser.get().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(BrowserActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The next start uses the blue theme.
        assertEquals(R.style.Theme_NewspapersBlue, AppTestSupport.start().getThemeResId());
    }

    @Test
    public void countryChangeSyncsTheNewListAndReopensTheSiteOnResume() {
        ActivityController<BrowserActivity> browser = AppTestSupport.launch();
        openNewspaper(browser.get(), "Reuters");
        SettingsActivity settings = openSettings(browser);
        // The country change is confirmed by a toast and stored with the COUNTRY_CHANGE flag.
        choose(settings, "COUNTRY", "GB - United Kingdom");
        assertEquals(settings.getString(R.string.country_select_alert), toastText());
        assertEquals("GB - United Kingdom", prefs.getString("COUNTRY", null));
        assertEquals("COUNTRY_CHANGE", prefs.getString("SETTINGS_ACTION", null));

        // Unlike a theme change, the country change is applied in place on resume: no kill, the
        // list is replaced and the open site is loaded again.
        browser.resume();
        BrowserActivity activity = browser.get();
        assertEquals("", prefs.getString("SETTINGS_ACTION", null));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(names(activity).contains("BBC News"));
        assertFalse(names(activity).contains("The New York Times"));
        // the same site is opened again, now from the new country's list
        assertEquals("https://www.reuters.com/", shadowOf(activity.webView).getLastLoadedUrl());
        // The reopened site belongs to the new list, so its country code is "gb".
        assertEquals("gb", activity.currentSite.countryCode);
    }

    @Test
    public void entriesClearDataOpenStoreAndResetConsent() {
        // A cookie is set first, so clearing data can be seen removing it.
        CookieManager.getInstance().setCookie("https://www.nytimes.com/", "session=1");
        SettingsActivity settings = openSettings(AppTestSupport.launch());

        clickPreference(settings, "CLEAR_DATA");
        assertNull(CookieManager.getInstance().getCookie("https://www.nytimes.com/"));
        assertEquals(settings.getString(R.string.cache_cleared), toastText());

        clickPreference(settings, "RATE_APP");
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store entry opens a market: link for this app's package id.
        assertEquals("market://details?id=smart.news.world", store.getDataString());

        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Only the consent reset ends the process among these three entries.
        clickPreference(settings, "RESET_CONSENT");
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /**
     * Same drawer tap as in HitCountSyncTest, with a check that a site became current.
     */
    private static void openNewspaper(BrowserActivity activity, String name) {
        int child = 0;
        while (!activity.sections.get(1).sites.get(child).name.equals(name)) child++;
        activity.siteListView.expandGroup(1);
        int flat = activity.siteListView.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(1, child));
        activity.siteListView.performItemClick(null, flat, flat);
        AppTestSupport.idle();
        assertNotNull(activity.currentSite);
    }

    private static java.util.List<String> names(BrowserActivity activity) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Names of the newspaper group, used to tell which country's list is shown.
        for (app.model.SiteRecord site : activity.sections.get(1).sites) names.add(site.name);
        return names;
    }

    static String toastText() {
        // The app's toast uses a custom view, so its text is read from that view's toast_message
        // field.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
