/*
 * Robolectric tests that write rows into the per-section site databases with the app's own
 * SiteManager, start BrowserActivity, and read back what its drawer's ExpandableListView draws.
 * Between them they check the section headers, how an import changes the shown rows, how a saved
 * sort order reorders a section, and that old history is pruned on start. Every check reads text
 * from laid-out row views: shown expands a group and collects each child's text through rowAt.
 * setUp must pick a country before any test builds the activity.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.SiteDatabase;
import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;

/** Issue 3: one site model and the sites database, seen in the drawer of BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class SitesDatabaseTest {

    private Context context;

    @Before
    public void setUp() {
        // The context is kept because seed and the preference checks open databases and shared
        // preferences with it.
        context = AppTestSupport.prepare();
        // A later start (second launch): no country picker, no site-list sync.
        AppTestSupport.chooseCountry("US - United States", 1);
    }

    @Test
    public void drawerListsTheFourSectionsFromTheirDatabases() {
        // Each row goes into the database named by its section; the test expects the "us" table
        // under Newspapers for the country chosen in setUp.
        seed("favorites", "Fav Site", "https://fav.example/", 0);
        seed("us", "US Paper", "https://paper.example/", 0);
        seed("bookmarks", "Marked Page", "https://mark.example/", 0);
        seed("history", "Visited Page", "https://visit.example/", 0);

        // The activity is started only after seeding, so its first load already sees all four
        // rows.
        BrowserActivity activity = AppTestSupport.start();

        // Headers come from the drawn rows, so this also fixes the group indexes 0 to 3 used
        // below.
        assertEquals(Arrays.asList("Favorites", "Newspapers", "Bookmarks", "History"), headers(activity));
        assertEquals(Arrays.asList("Fav Site"), shown(activity, 0));
        assertEquals(Arrays.asList("US Paper"), shown(activity, 1));
        assertEquals(Arrays.asList("Marked Page"), shown(activity, 2));
        assertEquals(Arrays.asList("Visited Page"), shown(activity, 3));
    }

    @Test
    public void importedListShowsInsertedRowsAndNotTheDeletedOne() {
        seed("us", "Old Paper", "https://old.example/", 0);
        seed("us", "Kept Paper", "https://kept.example/", 0);
        // The controller is kept so the test can pause and resume the activity after changing the
        // database.
        ActivityController<BrowserActivity> controller = AppTestSupport.launch();
        BrowserActivity activity = controller.get();

        String list = "insert,New One,https://new1.example/\n"
                + "insert,New Two,https://new2.example/\n"
                + "delete,Old Paper,https://old.example/\n";
        String report = new SiteManager(activity.getApplicationContext(), 2).importSites(list);
        // The report has one "name-action" line per row the import changed, in list order.
        assertEquals("New One-added\nNew Two-added\nOld Paper-deleted\n", report);
        // The same list again changes nothing: the rows exist and the deleted one is gone.
        assertEquals("", new SiteManager(activity.getApplicationContext(), 2).importSites(list));

        // The import wrote to the database after launch, so the activity is paused, resumed and
        // idled before the drawer is read again.
        controller.pause().resume();
        AppTestSupport.idle();
        // Old Paper is gone and the two new rows follow the kept one.
        assertEquals(Arrays.asList("Kept Paper", "New One", "New Two"), shown(activity, 1));
    }

    @Test
    public void savedSortOrderChangesTheOrderShown() {
        // Hit counts 1, 9 and 5: with no saved favorites order the rows show as inserted (Alpha,
        // Beta, Gamma), while by popularity they become Beta 9, Gamma 5, Alpha 1.
        seed("favorites", "Alpha", "https://alpha.example/", 1);
        seed("favorites", "Beta", "https://beta.example/", 9);
        seed("favorites", "Gamma", "https://gamma.example/", 5);
        ActivityController<BrowserActivity> controller = AppTestSupport.launch();
        BrowserActivity activity = controller.get();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), shown(activity, 0));
        // In the first three launches an unset newspaper order is stored as popularity.
        assertEquals("SORT_POPULARITY",
                PreferenceManager.getDefaultSharedPreferences(context).getString("NEWSPAPERS_SORT", null));

        // commit writes synchronously, so the value is stored before resume reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("FAVORITES_SORT", "SORT_POPULARITY").commit();
        controller.pause().resume();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), shown(activity, 0));
    }

    @Test
    public void historyOlderThanFiveDaysIsGoneAfterAStart() {
        seed("history", "Six Days Ago", "https://six.example/", 0);
        seed("history", "Four Days Ago", "https://four.example/", 0);
        seed("history", "Today", "https://today.example/", 0);
        // CREATE_DATE is rewritten here because seed gives every row the current time; SQLite's
        // datetime('now', '-6 days', 'localtime') yields a local-time stamp six days back.
        SQLiteDatabase db = new SiteDatabase(context, "history").getWritableDatabase();
        db.execSQL("UPDATE NEWS_SITES SET CREATE_DATE = datetime('now', '-6 days', 'localtime') WHERE URL = ?",
                new Object[]{"https://six.example/"});
        db.execSQL("UPDATE NEWS_SITES SET CREATE_DATE = datetime('now', '-4 days', 'localtime') WHERE URL = ?",
                new Object[]{"https://four.example/"});
        db.close();

        BrowserActivity activity = AppTestSupport.start();

        // Newest first; the six-day row is past the five-day limit and the four-day row is not.
        assertEquals(Arrays.asList("Today", "Four Days Ago"), shown(activity, 3));
        SQLiteDatabase check = new SiteDatabase(context, "history").getReadableDatabase();
        // Counting the table's rows shows the old row was deleted, not just left out of the
        // drawer.
        assertEquals(2, android.database.DatabaseUtils.queryNumEntries(check, "NEWS_SITES"));
        check.close();
    }

    /** Stores a row with the app's own SiteManager; a positive hit count is saved with its update. */
    private void seed(String table, String name, String url, long hits) {
        SiteRecord site = new SiteRecord(url, "us", name);
        // Exactly one flag is true, the one that matches the target table.
        site.isFavorite = table.equals("favorites");
        site.isBookmark = table.equals("bookmarks");
        site.isHistory = table.equals("history");
        SiteDatabase db = new SiteDatabase(context, table);
        // A failed insert stops the test here rather than showing up later as a missing row.
        assertEquals(1, SiteManager.insertSite(db, site));
        if (hits > 0) {
            site.hitCount = hits;
            SiteManager.updateSite(db, site);
        }
    }

    private static List<String> headers(BrowserActivity activity) {
        ExpandableListView list = activity.siteListView;
        List<String> names = new ArrayList<>();
        // Each header's text is read from its own row view, reached through its packed group
        // position.
        for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
            names.add(text(list, ExpandableListView.getPackedPositionForGroup(group), R.id.lblListHeader));
        }
        return names;
    }

    /** The row texts the drawer shows for one section, read from the list's own rows. */
    static List<String> shown(BrowserActivity activity, int group) {
        ExpandableListView list = activity.siteListView;
        // A group must be expanded before its children have flat positions; idling lets the list
        // lay out the new rows.
        list.expandGroup(group);
        AppTestSupport.idle();
        List<String> names = new ArrayList<>();
        for (int child = 0; child < list.getExpandableListAdapter().getChildrenCount(group); child++) {
            names.add(text(list, ExpandableListView.getPackedPositionForChild(group, child), R.id.lblListItem));
        }
        return names;
    }

    /** The list's row view at a packed position, scrolled into view. */
    static View rowAt(ExpandableListView list, long packed) {
        // The flat position counts visible headers and children; setSelection scrolls it into
        // view, and getChildAt wants an index relative to the first visible row, so flat 12 with
        // first visible 9 gives child 3.
        int flat = list.getFlatListPosition(packed);
        list.setSelection(flat);
        AppTestSupport.idle();
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        // A row that is still not laid out fails here with its flat position in the message.
        assertTrue("row " + flat + " is laid out", row != null);
        return row;
    }

    private static String text(ExpandableListView list, long packed, int id) {
        return ((TextView) rowAt(list, packed).findViewById(id)).getText().toString();
    }
}
