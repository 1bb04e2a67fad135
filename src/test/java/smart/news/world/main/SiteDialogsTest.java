/*
 * Robolectric tests that drive the drawer menus and start-up dialogs of BrowserActivity and check
 * their effects on the site databases, the preferences, the toasts and the intents the activity
 * starts. Each test seeds rows through SiteManager and SiteDatabase, starts the activity through
 * AppTestSupport, clicks a row or section header, and then answers the newest dialog through the
 * helpers at the end. Those helpers always act on ShadowDialog.getLatestDialog(), so every click
 * must open its dialog before the next helper reads it. Drawer sections are addressed by index: 0
 * favorites, 1 newspapers of the "us" database, 2 bookmarks, 3 history.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.db.SiteDatabase;
import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;

/** Issue 4: the site and list dialogs, clicked from the drawer of a started BrowserActivity. */
@RunWith(RobolectricTestRunner.class)
public class SiteDialogsTest {

    /**
     * Application context from AppTestSupport.prepare(); the tests use it to open databases,
     * preference files and the files directory.
     */
    private Context context;

    /**
     * Runs before each test so that every test starts from prepared app state with the country
     * already chosen, unless the test clears that state itself.
     */
    @Before
    public void setUp() {
        context = AppTestSupport.prepare();
        // A later start (second launch): no country picker, no site-list sync, no rate dialog.
        AppTestSupport.chooseCountry("US - United States", 1);
    }

    @Test
    public void starMovesNewspaperToFavoritesAndFavoriteOrBookmarkRowsShareTheirUrl() {
        // A newspaper row goes into the "us" database, which feeds section 1, and a bookmark goes
        // into the "bookmarks" database, which feeds section 2.
        seed("us", "Alpha", "https://alpha.example/", false);
        seed("bookmarks", "Marked", "https://marked.example/", false);
        BrowserActivity activity = AppTestSupport.start();

        // On a newspaper row, btn_offline stars the site: it leaves section 1 and shows up in
        // section 0.
        click(row(activity, 1, "Alpha"), R.id.btn_offline);
        assertEquals("Alpha added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Alpha"), SitesDatabaseTest.shown(activity, 0));
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 1));

        // On favorite and bookmark rows the same btn_offline button instead starts a share chooser
        // carrying the row's URL.
        click(row(activity, 0, "Alpha"), R.id.btn_offline);
        assertEquals("https://alpha.example/", sharedText(activity));
        click(row(activity, 2, "Marked"), R.id.btn_offline);
        assertEquals("https://marked.example/", sharedText(activity));
    }

    @Test
    public void offlineCopyIsDeletedAfterItsConfirmation() throws Exception {
        seed("us", "Saved Paper", "https://saved.example/", true);
        // The offline copy is named by the URL's String.hashCode() plus ".mht" in the files
        // directory, so the test creates that file before start to mark the copy as present.
        File copy = new File(context.getFilesDir(), "https://saved.example/".hashCode() + ".mht");
        assertTrue(copy.createNewFile());
        BrowserActivity activity = AppTestSupport.start();

        // Because the seeded row is offline, btn_offline asks for confirmation; declining with the
        // negative button must leave the file in place.
        click(row(activity, 1, "Saved Paper"), R.id.btn_offline);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(copy.exists());

        click(row(activity, 1, "Saved Paper"), R.id.btn_offline);
        assertEquals("Delete the saved offline copy of this site?", message(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(copy.exists());
    }

    @Test
    public void newspaperAndBookmarkRowMenusDoWhatTheirItemsSay() {
        seed("us", "Alpha", "https://alpha.example/", false);
        seed("bookmarks", "Marked", "https://marked.example/", false);
        BrowserActivity activity = AppTestSupport.start();

        // On a newspaper row, btn_favorite opens a five-item menu, and the exact labels and their
        // order are asserted.
        click(row(activity, 1, "Alpha"), R.id.btn_favorite);
        assertEquals(Arrays.asList("Edit", "Share", "Set as home page", "Remove from list", "Open in external browser"),
                items());
        // Setting the home page writes HOME_NEWSPAPER, and the refresh button then loads that URL
        // in the web view.
        chooseItem("Set as home page");
        assertEquals("https://alpha.example/", prefs().getString("HOME_NEWSPAPER", null));
        activity.findViewById(R.id.buttonRefresh).performClick();
        AppTestSupport.idle();
        assertEquals("https://alpha.example/", shadowOf(activity.webView).getLastLoadedUrl());

        click(row(activity, 1, "Alpha"), R.id.btn_favorite);
        chooseItem("Share");
        assertEquals("https://alpha.example/", sharedText(activity));

        click(row(activity, 1, "Alpha"), R.id.btn_favorite);
        chooseItem("Open in external browser");
        // Robolectric returns started intents in order, so this reads the VIEW intent that opens
        // the URL externally.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://alpha.example/"), view.getData());

        click(row(activity, 1, "Alpha"), R.id.btn_favorite);
        chooseItem("Remove from list");
        // Declining the removal keeps the row; only the positive button removes it.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Alpha"), SitesDatabaseTest.shown(activity, 1));
        click(row(activity, 1, "Alpha"), R.id.btn_favorite);
        chooseItem("Remove from list");
        assertEquals("Remove this site from the list?", message(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Alpha removed", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 1));
        // The removed newspaper is still a row in NEWS_SITES of the "us" database, with
        // recordAction set to 2 instead of the row being deleted, even though section 1 no longer
        // shows it.
        assertEquals(2, SiteManager.querySites(new SiteDatabase(context, "us"), "SELECT * FROM NEWS_SITES").get(0).recordAction);

        // Bookmark rows offer a single-item menu that only shares.
        click(row(activity, 2, "Marked"), R.id.btn_favorite);
        assertEquals(Arrays.asList("Share"), items());
        chooseItem("Share");
        assertEquals("https://marked.example/", sharedText(activity));
    }

    @Test
    public void editRenamesTheRowAndMovesItToTheNewPosition() {
        // Four favorites are inserted in the order Alpha, Beta, Gamma, Delta, but the section
        // shows them in name order, as the assertion below expects.
        for (String name : new String[]{"Alpha", "Beta", "Gamma", "Delta"})
            seed("favorites", name, "https://" + name.toLowerCase() + ".example/", false);
        BrowserActivity activity = AppTestSupport.start();
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), SitesDatabaseTest.shown(activity, 0));

        // Edit opens a form prefilled with the URL; the test renames Gamma and sets its position
        // to 1.
        click(row(activity, 0, "Gamma"), R.id.btn_favorite);
        chooseItem("Edit");
        Dialog edit = latest();
        assertEquals("https://gamma.example/", ((EditText) edit.findViewById(R.id.edit_url)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_title)).setText("Gamma First");
        ((EditText) edit.findViewById(R.id.edit_position)).setText("1");
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Position 1 puts the edited row first and moves the others down one place each: Gamma
        // First, Alpha, Beta, Delta.
        assertEquals(Arrays.asList("Gamma First", "Alpha", "Beta", "Delta"), SitesDatabaseTest.shown(activity, 0));
    }

    @Test
    public void favoriteRowMenuOpensAddsToHistoryAndBackAndDeletes() {
        seed("favorites", "Fav", "https://fav.example/", false);
        BrowserActivity activity = AppTestSupport.start();

        click(row(activity, 0, "Fav"), R.id.btn_favorite);
        // Favorite rows have their own four-item menu, and the plain Open item also puts the site
        // name in the address bar.
        assertEquals(Arrays.asList("Edit", "Open", "Open and add to history", "Delete"), items());
        chooseItem("Open");
        assertEquals("https://fav.example/", shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals("Fav", activity.addressBar.getText().toString());

        // Loading about:blank resets the web view, so the next URL check can only pass if the
        // second Open item loads the site again.
        activity.webView.loadUrl("about:blank");
        click(row(activity, 0, "Fav"), R.id.btn_favorite);
        chooseItem("Open and add to history");
        assertEquals("https://fav.example/", shadowOf(activity.webView).getLastLoadedUrl());
        // The history flag is only seen as true after the main looper runs four seconds ahead, so
        // the test advances the clock before reading the favorite back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(favorite("https://fav.example/").isHistory);

        click(row(activity, 0, "Fav"), R.id.btn_favorite);
        // Once the favorite is in history, its menu offers "Remove from history" in place of "Open
        // and add to history", and choosing it clears isHistory again.
        chooseItem("Remove from history");
        assertFalse(favorite("https://fav.example/").isHistory);
        click(row(activity, 0, "Fav"), R.id.btn_favorite);
        assertTrue(items().contains("Open and add to history"));

        chooseItem("Delete");
        assertEquals("Delete this site?", message(latest()));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Fav"), SitesDatabaseTest.shown(activity, 0));
        click(row(activity, 0, "Fav"), R.id.btn_favorite);
        chooseItem("Delete");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Fav deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 0));
        // After the positive answer the favorite is gone from section 0 and from the database, and
        // the bookmarks section stays empty.
        assertNull(favorite("https://fav.example/"));
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 2));
    }

    @Test
    public void groupMenuAddsASiteOnlyWithACorrectUrl() {
        BrowserActivity activity = AppTestSupport.start();

        // The favorites header menu offers Add site plus three sorts; headers are reached by the
        // packed group position.
        click(header(activity, 0), R.id.btn_group_action);
        assertEquals(Arrays.asList("Add site", "Sort by popularity", "Sort by name", "Sort by position"), items());
        chooseItem("Add site");
        ((EditText) latest().findViewById(R.id.site_title)).setText("Broken");
        ((EditText) latest().findViewById(R.id.site_url)).setText("not a url.");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("The address is not valid", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 0));

        click(header(activity, 0), R.id.btn_group_action);
        chooseItem("Add site");
        ((EditText) latest().findViewById(R.id.site_title)).setText("My Site");
        ((EditText) latest().findViewById(R.id.site_url)).setText("mysite.example/news");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Site added", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("My Site"), SitesDatabaseTest.shown(activity, 0));
        assertEquals("http://mysite.example/news", favorite("http://mysite.example/news").url);
    }

    @Test
    public void groupMenusSortByPopularityNamePositionAndDate() {
        // Each newspaper gets a hit count and a position: Alpha 1 and 2, Beta 9 and 3, Gamma 5 and
        // 1.
        seedRanked("Alpha", 1, 2);
        seedRanked("Beta", 9, 3);
        seedRanked("Gamma", 5, 1);
        seed("bookmarks", "Aaa Older", "https://older.example/", false);
        seed("bookmarks", "Zzz Newer", "https://newer.example/", false);
        // The older bookmark's CREATE_DATE is moved two days back so that sorting by date has a
        // clear order between the two bookmarks.
        SQLiteDatabase db = new SiteDatabase(context, "bookmarks").getWritableDatabase();
        db.execSQL("UPDATE NEWS_SITES SET CREATE_DATE = datetime('now', '-2 days', 'localtime') WHERE URL = ?",
                new Object[]{"https://older.example/"});
        db.close();
        BrowserActivity activity = AppTestSupport.start();

        click(header(activity, 1), R.id.btn_group_action);
        chooseItem("Sort by name");
        // The chosen sort is kept under NEWSPAPERS_SORT; sorting by name gives Alpha, Beta, Gamma.
        assertEquals("SORT_NAME", prefs().getString("NEWSPAPERS_SORT", null));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), SitesDatabaseTest.shown(activity, 1));
        click(header(activity, 1), R.id.btn_group_action);
        chooseItem("Sort by popularity");
        // Sorting by popularity lists the highest hit count first: Beta 9, Gamma 5, Alpha 1.
        assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), SitesDatabaseTest.shown(activity, 1));
        click(header(activity, 1), R.id.btn_group_action);
        chooseItem("Sort by position");
        // Sorting by position lists the lowest position first: Gamma 1, Alpha 2, Beta 3.
        assertEquals(Arrays.asList("Gamma", "Alpha", "Beta"), SitesDatabaseTest.shown(activity, 1));

        click(header(activity, 2), R.id.btn_group_action);
        // The bookmarks header menu has Delete all and a sort by date in place of Add site and
        // popularity.
        assertEquals(Arrays.asList("Delete all", "Sort by date added", "Sort by name", "Sort by position"), items());
        chooseItem("Sort by name");
        assertEquals(Arrays.asList("Aaa Older", "Zzz Newer"), SitesDatabaseTest.shown(activity, 2));
        click(header(activity, 2), R.id.btn_group_action);
        chooseItem("Sort by date added");
        assertEquals("SORT_DATE", prefs().getString("BOOKMARKS_SORT", null));
        // Sorting by date added, kept as SORT_DATE under BOOKMARKS_SORT, puts the newer bookmark
        // first even though its name comes last alphabetically.
        assertEquals(Arrays.asList("Zzz Newer", "Aaa Older"), SitesDatabaseTest.shown(activity, 2));
    }

    @Test
    public void groupMenusDeleteAllBookmarksAndAllHistory() {
        seed("bookmarks", "Marked", "https://marked.example/", false);
        seed("bookmarks", "Marked Too", "https://marked2.example/", false);
        seed("history", "Visited", "https://visited.example/", false);
        BrowserActivity activity = AppTestSupport.start();

        click(header(activity, 2), R.id.btn_group_action);
        chooseItem("Delete all");
        // The confirmation title names the section being cleared, here Bookmarks and below
        // History.
        assertEquals("Delete all Bookmarks", title(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("List cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 2));
        // The database itself is emptied as well, not only the drawer list.
        assertEquals(0, new SiteManager(context, 2).getBookmarks().size());

        click(header(activity, 3), R.id.btn_group_action);
        assertEquals(Arrays.asList("Delete all"), items());
        chooseItem("Delete all");
        assertEquals("Delete all History", title(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("List cleared", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(), SitesDatabaseTest.shown(activity, 3));
    }

    @Test
    public void chosenThemeIsAppliedAndConfirmedOnTheNextStart() {
        // Clearing both the default preferences and NewspapersPref undoes the setUp country
        // choice, so this start behaves as a first launch with the country picker.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        context.getSharedPreferences("NewspapersPref", 0).edit().clear().commit();
        // First start: the country picker, then the home page choice, whose OK opens the theme dialog.
        BrowserActivity first = AppTestSupport.start();
        // Before any theme is chosen the activity resolves colorPrimary to this default value.
        assertEquals(0xFF2E7D32, primaryColor(first));
        Dialog picker = latest();
        ListView countries = picker.findViewById(R.id.country_list);
        // Picking the country at list position 6 and confirming leads to the home page dialog; its
        // OK opens the theme dialog, which has row 6 checked.
        countries.performItemClick(null, 6, 6);
        picker.findViewById(R.id.country_set_btn).performClick();
        AppTestSupport.idle();
        assertEquals("Choose your home page", title(latest()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Choose a theme", title(latest()));
        assertEquals(6, ((AlertDialog) latest()).getListView().getCheckedItemPosition());

        // Choosing Blue stores BlueTheme, finishes the current activity and starts a new
        // BrowserActivity so the theme takes effect.
        chooseItem("Blue");
        assertEquals("BlueTheme", prefs().getString("APP_THEME", null));
        assertTrue(first.isFinishing());
        assertEquals(BrowserActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // On the next start the new primary colour is in use and the theme dialog is shown again
        // with row 2 checked; confirming it clears showColorDialog.
        BrowserActivity second = AppTestSupport.start();
        assertEquals(0xFF1565C0, primaryColor(second));
        assertEquals("Choose a theme", title(latest()));
        assertEquals(2, ((AlertDialog) latest()).getListView().getCheckedItemPosition());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("showColorDialog", true));

        // assertSame on the latest dialog proves that the third start opened no new dialog at all.
        Dialog before = latest();
        BrowserActivity third = laterStart();
        assertEquals(0xFF1565C0, primaryColor(third));
        assertSame(before, latest());
    }

    @Test
    public void rateDialogAfterFiveLaunchesAndTheConfiguredDays() {
        SharedPreferences rate = context.getSharedPreferences("NewspapersPref", 0);
        // The install date is set four days back, and 86400000 ms is one day.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 86400000L;

        // With four days elapsed but 10 days configured, the start opens no rate dialog.
        rate.edit().putLong("rta_install_date", fourDaysAgo).putLong("rta_launch_times_count", 4)
                .putString("RATE_APP_DIALOG_IN_DAYS", "10").commit();
        Dialog before = latest();
        laterStart();
        assertSame(before, latest());

        // The launch count is reset to 4 and the threshold lowered to 3 days, so four elapsed days
        // are now enough and the rate dialog appears.
        rate.edit().putLong("rta_launch_times_count", 4).putString("RATE_APP_DIALOG_IN_DAYS", "3").commit();
        BrowserActivity activity = laterStart();
        assertEquals("Do you like Smart News World? Please rate it in the store.", message(latest()));
        // The neutral answer removes both the install date and the launch count, which starts the
        // wait over.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(rate.contains("rta_install_date"));
        assertFalse(rate.contains("rta_launch_times_count"));

        rate.edit().putLong("rta_install_date", fourDaysAgo).putLong("rta_launch_times_count", 4).commit();
        activity = laterStart();
        // The positive answer opens the store page for the app's package and sets rta_opt_out.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=smart.news.world"), shadowOf(activity).getNextStartedActivity().getData());
        assertTrue(rate.getBoolean("rta_opt_out", false));

        // After opt-out is cleared, the negative answer also sets it, and the following start then
        // shows no rate dialog.
        rate.edit().putBoolean("rta_opt_out", false).putLong("rta_launch_times_count", 4).commit();
        laterStart();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(rate.getBoolean("rta_opt_out", false));
        before = latest();
        laterStart();
        assertSame(before, latest());
    }

    @Test
    public void updateAndNewAppDialogsFollowTheirRemoteOptions() {
        SharedPreferences remote = context.getSharedPreferences("NewspapersPref", 0);
        // UPDATE_OPTIONS holds a number and a mode, and NEW_APP_PARAMS holds a store URL and a
        // mode; with both set, two dialogs open, the update one before the new-app one.
        remote.edit().putString("UPDATE_OPTIONS", "200,optional")
                .putString("NEW_APP_PARAMS", "https://play.google.com/store/apps/details?id=example.newapp,optional").commit();
        BrowserActivity activity = laterStart();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog update = shown.get(shown.size() - 2);
        Dialog newApp = shown.get(shown.size() - 1);
        assertEquals("Update", title(update));
        // In optional mode the update dialog can be cancelled and shows its negative button.
        assertTrue(shadowOf(update).isCancelable());
        assertEquals(View.VISIBLE, ((AlertDialog) update).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) update).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Uri.parse("market://details?id=smart.news.world"), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals("Upgrade the app", title(newApp));
        ((AlertDialog) newApp).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=example.newapp"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Installing a package with the new app's name stops the new-app dialog, and required mode
        // makes the update dialog non-cancelable with its negative button gone.
        remote.edit().putString("UPDATE_OPTIONS", "200,required").commit();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "example.newapp";
        shadowOf(context.getPackageManager()).installPackage(installed);
        laterStart();
        // The new app is installed now, so only the update dialog shows, and it must be answered.
        Dialog required = latest();
        assertEquals("Update", title(required));
        assertFalse(shadowOf(required).isCancelable());
        assertEquals(View.GONE, ((AlertDialog) required).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // With 174 in place of 200 in UPDATE_OPTIONS, the start opens no update dialog.
        remote.edit().putString("UPDATE_OPTIONS", "174,optional").commit();
        Dialog before = latest();
        laterStart();
        assertSame(before, latest());
    }

    @Test
    public void notificationDialogRunsItsAction() {
        // Each launch carries data.header, data.body and data.action extras, and the positive
        // button runs the action: load the URL, open the store, share the store link or open
        // SettingsActivity.
        BrowserActivity activity = startWithNotification("url", "https://story.example/today");
        Dialog dialog = latest();
        assertEquals("Breaking", title(dialog));
        assertEquals("Read the story", message(dialog));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://story.example/today", shadowOf(activity.webView).getLastLoadedUrl());

        activity = startWithNotification("market", null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=smart.news.world"), shadowOf(activity).getNextStartedActivity().getData());

        activity = startWithNotification("share", null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=smart.news.world", sharedText(activity));

        activity = startWithNotification("settings", null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharedTextIsStoredAsBookmarkOrFavorite() {
        // Plain-text shares must resolve to both share activities; the padded text adds a leading
        // space and a trailing part around the URL that must not end up in the stored URL.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, " https://shared.example/story \u27A4 via Reader")
                .putExtra(Intent.EXTRA_SUBJECT, "Shared Story");
        List<String> routed = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(send, 0))
            routed.add(info.activityInfo.name);
        assertTrue(routed.contains(ShareIntentFilterBookmark.class.getName()));
        assertTrue(routed.contains(ShareIntentFilterFavorite.class.getName()));

        Activity bookmark = Robolectric.buildActivity(ShareIntentFilterBookmark.class,
                new Intent(send).setClass(context, ShareIntentFilterBookmark.class)).setup().get();
        // Each share activity finishes at once after storing the site; a bookmark takes its name
        // from EXTRA_SUBJECT.
        assertTrue(bookmark.isFinishing());
        assertEquals("Added to bookmarks", ShadowToast.getTextOfLatestToast());
        List<SiteRecord> bookmarks = new SiteManager(context, 2).getBookmarks();
        assertEquals(1, bookmarks.size());
        assertEquals("https://shared.example/story", bookmarks.get(0).url);
        assertEquals("Shared Story", bookmarks.get(0).name);

        Activity fav = Robolectric.buildActivity(ShareIntentFilterFavorite.class,
                new Intent(send).setClass(context, ShareIntentFilterFavorite.class)).setup().get();
        assertTrue(fav.isFinishing());
        // A favorite is named after the URL's host, not the subject.
        assertEquals("shared.example added to favorites", ShadowToast.getTextOfLatestToast());
        assertEquals("shared.example", favorite("https://shared.example/story").name);

        // Shares typed image/png store nothing: there is still one bookmark and no favorite for
        // the image URL.
        Intent image = new Intent(send).setType("image/png").putExtra(Intent.EXTRA_TEXT, "https://image.example/");
        Robolectric.buildActivity(ShareIntentFilterBookmark.class,
                new Intent(image).setClass(context, ShareIntentFilterBookmark.class)).setup();
        Robolectric.buildActivity(ShareIntentFilterFavorite.class,
                new Intent(image).setClass(context, ShareIntentFilterFavorite.class)).setup();
        assertEquals(1, new SiteManager(context, 2).getBookmarks().size());
        assertNull(favorite("https://image.example/"));
    }

    // ---- helpers ----

    /** Another later start, counted again as the second launch so no site-list sync runs. */
    private static BrowserActivity laterStart() {
        // chooseCountry is repeated before every start so each one is treated the same way as the
        // setUp start.
        AppTestSupport.chooseCountry("US - United States", 1);
        return AppTestSupport.start();
    }

    /**
     * Builds the package launch intent with notification extras, so BrowserActivity opens the
     * notification dialog on start; data.url is only added when a URL is given.
     */
    private BrowserActivity startWithNotification(String action, String url) {
        AppTestSupport.chooseCountry("US - United States", 1);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launch.putExtra("data.header", "Breaking").putExtra("data.body", "Read the story")
                .putExtra("data.action", action);
        if (url != null)
            launch.putExtra("data.url", url);
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, launch).setup().get();
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Reads colorPrimary from the activity's theme, which lets tests compare which theme was
     * applied.
     */
    private static int primaryColor(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Inserts a newspaper into the "us" database, then sets its hit count and position and writes
     * them with updateSite.
     */
    private void seedRanked(String name, long hits, long position) {
        SiteRecord site = new SiteRecord("https://" + name.toLowerCase() + ".example/", "us", name);
        SiteDatabase db = new SiteDatabase(context, "us");
        SiteManager.insertSite(db, site);
        site.hitCount = hits;
        site.orderNum = position;
        SiteManager.updateSite(db, site);
    }

    /**
     * Seeds one site into the named database and sets at most one of the section flags to match
     * the table name; "us" sets none. The assertion requires that exactly one row was inserted.
     */
    private void seed(String table, String name, String url, boolean offline) {
        SiteRecord site = new SiteRecord(url, "us", name);
        site.isFavorite = table.equals("favorites");
        site.isBookmark = table.equals("bookmarks");
        site.isHistory = table.equals("history");
        site.isOffline = offline;
        assertEquals(1, SiteManager.insertSite(new SiteDatabase(context, table), site));
    }

    /**
     * Scans every favorite for an exact URL match and returns null when none matches.
     */
    private SiteRecord favorite(String url) {
        for (SiteRecord site : new SiteManager(context, 2).getFavorites())
            if (site.url.equals(url))
                return site;
        return null;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The drawer row of the named site in a section, as the list shows it. */
    private static View row(BrowserActivity activity, int group, String name) {
        ExpandableListView list = activity.siteListView;
        list.expandGroup(group);
        AppTestSupport.idle();
        List<SiteRecord> sites = activity.sections.get(group).sites;
        for (int child = 0; child < sites.size(); child++) {
            if (sites.get(child).name.equals(name)) {
                View row = SitesDatabaseTest.rowAt(list, ExpandableListView.getPackedPositionForChild(group, child));
                assertEquals(name, ((TextView) row.findViewById(R.id.lblListItem)).getText().toString());
                return row;
            }
        }
        throw new AssertionError(name + " is not in section " + group);
    }

    private static View header(BrowserActivity activity, int group) {
        return SitesDatabaseTest.rowAt(activity.siteListView, ExpandableListView.getPackedPositionForGroup(group));
    }

    /**
     * Idling after the click lets posted work run, so any dialog or toast the click causes exists
     * before the test looks for it.
     */
    private static void click(View row, int id) {
        row.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The labels of the shown menu dialog, as its rows read. */
    private static List<String> items() {
        ListView list = ((AlertDialog) latest()).getListView();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            TextView text = item.findViewById(R.id.text);
            labels.add((text != null ? text : (TextView) item.findViewById(android.R.id.text1)).getText().toString());
        }
        return labels;
    }

    /**
     * Looks up the label's index and fails if it is not offered, then clicks that row through the
     * list so the dialog's item listener runs.
     */
    private static void chooseItem(String label) {
        ListView list = ((AlertDialog) latest()).getListView();
        int position = items().indexOf(label);
        assertTrue(label + " is offered", position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppTestSupport.idle();
    }

    /**
     * Clicks the given button of the newest AlertDialog and idles so its handler's effects are
     * visible.
     */
    private static void press(int button) {
        ((AlertDialog) latest()).getButton(button).performClick();
        AppTestSupport.idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The text of the last share chooser the activity started. */
    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }
}
