/*
 * Checks how the app chooses a country and syncs its newspapers from the server. It covers the
 * first-start picker and its search filter, preselection by location, the drawer's country button,
 * a country the server lacks, an update check that adds and removes sites, and remote config
 * written at start. Each test begins with prepare. Tests acting as a later start call
 * chooseCountry first, while the rest see the picker shown on a first start. Dialogs are reached
 * as ShadowDialog's latest dialog, so each assertion depends on which dialog opened last.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import app.db.SiteDatabase;
import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;

@RunWith(RobolectricTestRunner.class)
public class CountrySyncTest {
    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.prepare();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Site names in list order, for contains checks.
     */
    private static List<String> names(List<SiteRecord> sites) {
        return sites.stream().map(s -> s.name).collect(Collectors.toList());
    }

    /** Clicks a country in the open picker, then Set. */
    private static void pick(String country) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView countries = picker.findViewById(R.id.country_list);
        // Scans from the top for the exact text, so the country must be present in the list.
        int position = 0;
        while (!countries.getItemAtPosition(position).equals(country)) {
            position++;
        }
        // Clicking the row checks it, and Set then applies the checked country.
        countries.performItemClick(null, position, position);
        picker.findViewById(R.id.country_set_btn).performClick();
        AppTestSupport.idle();
    }

    @Test
    public void firstStartPicksCountryFillsDrawerAndStoresHomeNewspaper() throws Exception {
        BrowserActivity activity = AppTestSupport.start();
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView countries = picker.findViewById(R.id.country_list);
        // The unfiltered list has seven countries, and the last row's icon has a drawable.
        assertEquals(7, countries.getAdapter().getCount());
        assertNotNull(((ImageView) countries.getAdapter().getView(6, null, new FrameLayout(activity))
                .findViewById(R.id.menu_icon)).getDrawable());
        ((EditText) picker.findViewById(R.id.search_input)).setText("Uni");
        // The filtered result arrives asynchronously. The loop waits up to 40 × 50 ms = 2 s for
        // the count to change, idling the looper each round so the result is delivered.
        for (int i = 0; i < 40 && countries.getAdapter().getCount() == 7; i++) {
            Thread.sleep(50);
            AppTestSupport.idle();
        }
        // Filtering by "Uni" leaves two entries.
        assertEquals(2, countries.getAdapter().getCount());

        pick("US - United States");
        assertEquals("US - United States", prefs().getString("COUNTRY", null));
        List<String> newspapers = names(activity.sections.get(1).sites);
        assertTrue(newspapers.contains("The New York Times"));
        // After the pick the drawer is open with the US sites, and the latest dialog asks for a
        // home newspaper.
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));

        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = chooser.getListView();
        int position = 0;
        // Rows are matched by their ending, because each row's text has something before the
        // newspaper name.
        while (!items.getItemAtPosition(position).toString().endsWith("The New York Times")) {
            position++;
        }
        items.performItemClick(null, position, position);
        assertEquals("https://www.nytimes.com/", prefs().getString("HOME_NEWSPAPER", null));

        // A second start in the same test reads HOME_NEWSPAPER and opens that site, showing its
        // name in the address bar.
        BrowserActivity next = AppTestSupport.start();
        assertEquals("The New York Times", next.addressBar.getText().toString());
        assertEquals("https://www.nytimes.com/", next.webView.getUrl());
    }

    /** The address the geocoder finds for the last known location (Robolectric's finds none). */
    @Implements(Geocoder.class)
    public static class CountryGeocoder {
        /**
         * Country code set on the single address that getFromLocation returns. Tests assign it
         * before each start.
         */
        static String countryCode;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // One address is returned whatever the coordinates or maxResults.
            Address address = new Address(Locale.ROOT);
            address.setCountryCode(countryCode);
            return List.of(address);
        }
    }

    private static int checkedCountry() {
        return ShadowDialog.getLatestDialog().<ListView>findViewById(R.id.country_list).getCheckedItemPosition();
    }

    @Test
    @Config(shadows = CountryGeocoder.class)
    public void firstStartPreselectsTheLocatedCountryOrElseTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the location manager a last GPS fix to look up. The shadow geocoder ignores its
        // coordinates.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        CountryGeocoder.countryCode = "GB";
        ActivityController<BrowserActivity> controller = AppTestSupport.launch();
        // The start asks for location with request code 1. Robolectric shows no prompt, so the
        // test grants the permission and delivers the result by hand.
        assertEquals(1, shadowOf(controller.get()).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(location);
        controller.get().onRequestPermissionsResult(1, location, granted);
        // GB is row 5 of the country list.
        assertEquals(5, checkedCountry());

        // the answer reaches an activity recreated while the prompt was open
        controller.recreate();
        // The result is delivered again to the new instance, and the test passes if this raises
        // nothing.
        controller.get().onRequestPermissionsResult(1, location, granted);

        // JP is not among the picker's countries, so row 0, the first, stays checked.
        CountryGeocoder.countryCode = "JP";
        AppTestSupport.start();
        assertEquals(0, checkedCountry());
    }

    @Test
    public void countryTheServerDoesNotHoldShowsErrorAndKeepsCountry() {
        // The country is already chosen, so the picker comes from the drawer's country button, not
        // from a first start.
        AppTestSupport.chooseCountry("US - United States", 1);
        BrowserActivity activity = AppTestSupport.start();
        activity.findViewById(R.id.buttonForward).performClick();
        pick("FR - France");

        // The sync error shows, and both COUNTRY and TEMP_COUNTRY still hold US: a failed sync
        // leaves the stored choice unchanged.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.sync_error), message.getText().toString());
        assertEquals("US - United States", prefs().getString("COUNTRY", null));
        assertEquals("US - United States", prefs().getString("TEMP_COUNTRY", null));
    }

    @Test
    public void drawerCountryButtonLoadsTheNewCountrysNewspapers() {
        AppTestSupport.chooseCountry("US - United States", 1);
        BrowserActivity activity = AppTestSupport.start();
        activity.findViewById(R.id.buttonForward).performClick();
        pick("GB - United Kingdom");

        assertEquals("GB - United Kingdom", prefs().getString("COUNTRY", null));
        List<String> newspapers = names(activity.sections.get(1).sites);
        assertTrue(newspapers.contains("BBC News"));
        assertFalse(newspapers.contains("The New York Times"));
    }

    @Test
    public void updateCheckOnLaterStartAddsAndRemovesNewspapersAndReportsThem() {
        // Launch count 3 makes this a later start that runs the update check. Newsweek exists only
        // in the local us database and not on the server.
        AppTestSupport.chooseCountry("US - United States", 3);
        SiteDatabase us = new SiteDatabase(context, "us");
        SiteManager.insertSite(us, new SiteRecord("https://www.newsweek.com/", "us", "Newsweek"));

        BrowserActivity activity = AppTestSupport.start();

        List<String> newspapers = names(activity.sections.get(1).sites);
        assertTrue(newspapers.contains("The New York Times"));
        assertFalse(newspapers.contains("Newsweek"));
        String report = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // Each change in the report is the name, "-", then the added or deleted label.
        assertTrue(report.contains("The New York Times-" + activity.getString(R.string.import_added)));
        assertTrue(report.contains("Newsweek-" + activity.getString(R.string.import_deleted)));
    }

    @Test
    public void remoteConfigIsStoredAtStartWithVersionedLinesGated() {
        AppTestSupport.chooseCountry("US - United States", 1);
        AppTestSupport.start();

        SharedPreferences config = context.getSharedPreferences("NewspapersPref", 0);
        // Config values are stored as strings in NewspapersPref.
        assertEquals("news,world,politics", config.getString("AD_KEYWORDS", null));
        assertEquals("2000", config.getString("SHOW_AD_DELAY_IN_MILLIS", null));
        // The versioned UPDATE_OPTIONS line is gated and not stored.
        assertFalse(config.contains("UPDATE_OPTIONS"));

        AppTestSupport.start();
        Dialog latest = ShadowDialog.getLatestDialog();
        // The second start must show no dialog mentioning a new version. No dialog at all, or one
        // without a message view, also passes.
        assertTrue(latest == null || latest.findViewById(android.R.id.message) == null
                || !((TextView) latest.findViewById(android.R.id.message)).getText().toString().contains("new version"));
    }
}
