/*
 * Drives BrowserActivity through its user-facing jobs from a launcher start: drawer navigation,
 * the next and previous buttons, the FAB menu and its settings dialog, the back key, the address
 * field, the options menu, offline bookmarks, find in page, sharing, reader mode, translation and
 * the link long-press menu. setUp puts three sites into the US database and marks a first launch
 * with the country set. Each test starts the activity, acts through views or menu items and checks
 * what the RecordingWebView shadow saw, along with stored preferences. The private helpers end
 * each action by draining the main looper, so results are in place before assertions.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.SiteDatabase;
import app.dialog.CountryPickerDialog;
import app.model.SiteRecord;
import app.sites.SiteManager;
import server.SiteServer;
import smart.news.world.R;

/** The browser's jobs, each from the app's start (BrowserActivity as the launcher builds it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserJobsTest.RecordingWebView.class)
public class BrowserJobsTest {
    /**
     * The three sites inserted in setUp, in this order. ALPHA loads at start, and the next button
     * then steps to BETA and GAMMA.
     */
    private static final String ALPHA = "https://alpha.example/";
    private static final String BETA = "https://beta.example/";
    private static final String GAMMA = "https://gamma.example/";
    /**
     * An HTML page with a title, an h1 and two paragraphs inside an article element. Tests serve
     * it for a URL so that reader mode has an article to extract.
     */
    private static final String ARTICLE = "<html><head><title>Storm hits coast</title></head><body><article>"
            + "<h1>Storm hits coast</h1><p>A strong storm reached the coast on Monday and closed the harbour for two days."
            + " Fishermen kept their boats in port while the wind blew at more than a hundred kilometres an hour.</p>"
            + "<p>The town council said the sea wall held and no houses were flooded, but several roads stay closed"
            + " until the water has gone down and the damage has been checked.</p></article></body></html>";

    /** Robolectric's WebView, also noting the find and archive calls a real WebView would act on. */
    @Implements(WebView.class)
    public static class RecordingWebView extends HostWebView {
        /**
         * Each find call in order: "all:" plus the query for findAllAsync, then "next" or
         * "previous" for each findNext. fabFindInPageSearchesForwardAndBack compares the whole
         * list.
         */
        final List<String> finds = new ArrayList<>();
        /**
         * The file name given to the last saveWebArchive call, or null if none was made.
         */
        String archive;

        @Implementation
        protected void findAllAsync(String find) {
            finds.add("all:" + find);
        }

        @Implementation
        protected void findNext(boolean forward) {
            finds.add(forward ? "next" : "previous");
        }

        @Implementation
        protected void saveWebArchive(String filename) {
            archive = filename;
        }

        /** As the real WebView's provider does, a long press runs the view's own long-click handling. */
        @Implementation(methodName = "performLongClick")
        protected boolean performLongClickAsView() {
            // Calls View's own performLongClick on the real view, so the long-click listener the
            // activity set on its WebView runs and shows its menu.
            return reflector(ViewLongClick.class, realView).performLongClick();
        }
    }

    @ForType(View.class)
    interface ViewLongClick {
        @Direct
        boolean performLongClick();
    }

    /**
     * The application from prepare, used to read the preferences the activity writes.
     */
    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.prepare();
        // Sites go into the "us" database before any start. The drawer's section 1 then lists them
        // in insertion order: Alpha at 0, Beta at 1, Gamma at 2.
        SiteDatabase us = new SiteDatabase(context, "us");
        SiteManager.insertSite(us, new SiteRecord(ALPHA, "us", "Alpha News"));
        SiteManager.insertSite(us, new SiteRecord(BETA, "us", "Beta News"));
        SiteManager.insertSite(us, new SiteRecord(GAMMA, "us", "Gamma News"));
        AppTestSupport.chooseCountry("US - United States", 1);
    }

    private static RecordingWebView web(BrowserActivity activity) {
        return (RecordingWebView) shadowOf(activity.webView);
    }

    private static void click(BrowserActivity activity, int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    /**
     * Children only have flat-list positions while their group is expanded, so a collapsed section
     * is first opened by clicking its header. The check matters because clicking an already
     * expanded header would collapse it.
     */
    private static void clickDrawerSite(BrowserActivity activity, int section, int child) {
        ExpandableListView list = activity.siteListView;
        if (!list.isGroupExpanded(section)) {
            list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(section)), 0);
        }
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(section, child)), 0);
        AppTestSupport.idle();
    }

    /**
     * Sends a complete back press (key down, then key up) through dispatchKeyEvent. It then runs
     * the drawer's slide, so open or closed checks see the final state.
     */
    private static void pressBack(BrowserActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settleDrawer(activity);
    }

    /** Runs the frames of the drawer's slide (Robolectric draws none, so the slide would never end). */
    private static void settleDrawer(BrowserActivity activity) {
        // 60 frames of 16 ms cover about one second of animation. Each round advances the looper
        // clock and then lets the drawer move for that frame.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            activity.drawerLayout.computeScroll();
        }
    }

    /** Picks an item of the options menu the activity inflated into its action bar. */
    private static void selectOption(BrowserActivity activity, int id) {
        // The options menu lives in the toolbar carrying appcompat's action_bar id. Passing its
        // item to onOptionsItemSelected takes the same path as a tap.
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        activity.onOptionsItemSelected(menu.findItem(id));
        AppTestSupport.idle();
    }

    /** Opens the FAB menu and clicks the mini FAB with the given title. */
    private static void clickMiniFab(BrowserActivity activity, int titleRes) {
        // Child 1 of fabLayout is the main FAB and child 0 is the container of mini FABs. The main
        // FAB's click shows them before one is picked.
        activity.fabLayout.getChildAt(1).performClick();
        ViewGroup miniFabs = (ViewGroup) activity.fabLayout.getChildAt(0);
        String title = activity.getString(titleRes);
        for (int i = 0; i < miniFabs.getChildCount(); i++) {
            // Each mini FAB entry is a group whose second child is the button. Entries are matched
            // by the button's content description against the title string.
            View button = ((ViewGroup) miniFabs.getChildAt(i)).getChildAt(1);
            if (title.contentEquals(button.getContentDescription())) {
                button.performClick();
                AppTestSupport.idle();
                return;
            }
        }
        // Fails at once when no mini FAB carries the title, instead of letting the test go on
        // having clicked nothing.
        throw new AssertionError("no mini FAB " + title);
    }

    /**
     * Depth-first search, root included, that returns the first view of the given type or null. It
     * is used to reach the text size dialog's SeekBar without an id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static Intent sharedIntent(BrowserActivity activity) {
        // getNextStartedActivity consumes the newest unread started intent, so callers must read
        // intents from the newest to the oldest.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, and the actual share intent is carried as the chooser's
        // EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String readerPage(BrowserActivity activity) {
        // Reader mode loads its page as base64 data through loadData. Decoding the last load's
        // data as UTF-8 gives back the HTML for text checks.
        return new String(Base64.decode(web(activity).getLastLoadData().data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void drawerSiteOpensInWebViewAndCountsHit() {
        BrowserActivity activity = AppTestSupport.start();
        assertEquals(ALPHA, web(activity).getLastLoadedUrl());

        // Section 1, child 1 is the second newspaper, BETA.
        clickDrawerSite(activity, 1, 1);

        assertEquals(BETA, web(activity).getLastLoadedUrl());
        assertEquals("Beta News", activity.addressBar.getText().toString());
        // The drawer closes after a pick, but only once its slide has been run through.
        settleDrawer(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
        // Hits are kept in HitCountPref under the key "us," plus the URL. One click counts 1.
        assertEquals(1L, context.getSharedPreferences("HitCountPref", Context.MODE_PRIVATE).getLong("us," + BETA, 0L));
    }

    @Test
    public void nextAndPreviousButtonsStepThroughSites() {
        BrowserActivity activity = AppTestSupport.start();

        click(activity, R.id.fabNext);
        assertEquals(BETA, web(activity).getLastLoadedUrl());
        click(activity, R.id.fabNext);
        assertEquals("Gamma News", activity.addressBar.getText().toString());
        // GAMMA is the last site, so next is hidden (INVISIBLE, which keeps its space in the
        // layout). It becomes visible again once prev steps back from the end.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fabNext).getVisibility());
        click(activity, R.id.fabPrev);
        assertEquals(BETA, web(activity).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fabNext).getVisibility());
    }

    @Test
    public void fabSettingsButtonStoresDisplayAndPosition() {
        BrowserActivity activity = AppTestSupport.start();

        // In this activity buttonBack opens the FAB settings dialog.
        click(activity, R.id.buttonBack);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<SeekBar>findViewById(R.id.seekBarFabPosition).setProgress(60);
        // The seek bar's value applies at once as the main FAB's bottom padding: 60 gives 60.
        assertEquals(60, activity.fabLayout.getChildAt(1).getPaddingBottom());
        // Unchecking FAB display stores FAB_DISPLAY false, keeps the position as the string "60"
        // and hides the whole FAB layout.
        dialog.<CheckBox>findViewById(R.id.checkBoxFab).performClick();

        assertEquals("60", PreferenceManager.getDefaultSharedPreferences(context).getString("FAB_POSITION", null));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("FAB_DISPLAY", true));
        assertEquals(View.INVISIBLE, activity.fabLayout.getVisibility());
    }

    @Test
    public void drawerButtonsPickCountryGoHomeAndExit() {
        BrowserActivity activity = AppTestSupport.start();

        // buttonForward opens the country picker.
        click(activity, R.id.buttonForward);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CountryPickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Moving to BETA first shows that refresh returns to the first site, ALPHA, rather than
        // reloading the current one.
        click(activity, R.id.fabNext);
        click(activity, R.id.buttonRefresh);
        assertEquals(ALPHA, web(activity).getLastLoadedUrl());
        assertEquals("Alpha News", activity.addressBar.getText().toString());

        // buttonHome finishes the activity.
        click(activity, R.id.buttonHome);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainFabOpensMenuAndLongPressOpensDrawer() {
        BrowserActivity activity = AppTestSupport.start();
        View mainFab = activity.fabLayout.getChildAt(1);
        View miniFabs = activity.fabLayout.getChildAt(0);

        mainFab.performClick();
        assertEquals(View.VISIBLE, miniFabs.getVisibility());
        mainFab.performClick();
        assertEquals(View.GONE, miniFabs.getVisibility());

        // The drawer is open after start. Back closes it, so the long press can be seen opening it
        // again.
        pressBack(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
        // performLongClick returns true only when a long-click handler consumed the press.
        assertTrue(mainFab.performLongClick());
        settleDrawer(activity);
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
    }

    @Test
    public void backKeyWalksHistoryThenOpensDrawerThenExits() {
        BrowserActivity activity = AppTestSupport.start();
        // The WebView records the site and a story the user followed from it.
        web(activity).pushEntryToHistory(ALPHA);
        web(activity).pushEntryToHistory(ALPHA + "story");

        pressBack(activity); // closes the drawer opened at start
        assertFalse(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
        // While the WebView has history, back steps one entry back in it, from the story to ALPHA.
        pressBack(activity);
        assertEquals(1, web(activity).getGoBackInvocations());
        assertEquals(ALPHA, activity.webView.getUrl());
        // With no history left, back opens the drawer and shows the exit toast instead of
        // finishing. Only the next press finishes.
        pressBack(activity);
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.drawerLayout.isDrawerOpen(activity.leftDrawer));
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addressFieldOpensUrlOrSearchesWithChosenEngine() {
        BrowserActivity activity = AppTestSupport.start();

        activity.addressBar.setText("example.org/news");
        activity.addressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://example.org/news", web(activity).getLastLoadedUrl());

        // Text that is not an address is searched with the engine named in SEARCH_ENGINE. The
        // space is encoded as %20, and a toast names the engine.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("SEARCH_ENGINE", "Bing").commit();
        activity.addressBar.setText("storm coast");
        activity.addressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://www.bing.com/news/search?q=storm%20coast", web(activity).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.searchvia) + " - Bing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionsMenuDesktopSiteAndTextSize() {
        BrowserActivity activity = AppTestSupport.start();
        String phoneAgent = activity.webView.getSettings().getUserAgentString();
        assertFalse(phoneAgent.contains("Windows"));

        // Each pick toggles REQUEST_DESKTOP_SITE, switches the user agent and reloads. The first
        // pick puts "Windows" into the agent, and the second restores the phone agent, bringing
        // the reload count to 2.
        selectOption(activity, R.id.desktop_site);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("REQUEST_DESKTOP_SITE", false));
        assertTrue(activity.webView.getSettings().getUserAgentString().contains("Windows"));
        assertEquals(1, web(activity).getReloadInvocations());
        selectOption(activity, R.id.desktop_site);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("REQUEST_DESKTOP_SITE", true));
        assertEquals(phoneAgent, activity.webView.getSettings().getUserAgentString());
        assertEquals(2, web(activity).getReloadInvocations());
        // Opening another site after turning desktop mode off keeps the phone agent.
        clickDrawerSite(activity, 1, 1);
        assertEquals(phoneAgent, activity.webView.getSettings().getUserAgentString());

        selectOption(activity, R.id.text_size);
        SeekBar seek = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SeekBar.class);
        // The text size dialog opens at step 2. Moving it to 5 stores FONT_SIZE as "3" and sets
        // text zoom to 160, so neither the stored value nor the zoom is the raw bar position.
        assertEquals(2, seek.getProgress());
        seek.setProgress(5);
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(context).getString("FONT_SIZE", null));
        assertEquals(160, activity.webView.getSettings().getTextZoom());
    }

    @Test
    public void optionsMenuFindRefreshFullScreenSettingsExit() {
        BrowserActivity activity = AppTestSupport.start();

        selectOption(activity, R.id.find_menu_id);
        // Find moves focus to the address bar, where the search text is typed.
        assertTrue(activity.addressBar.hasFocus());
        selectOption(activity, R.id.refresh_menu_id);
        assertEquals(1, web(activity).getReloadInvocations());
        selectOption(activity, R.id.fullscreen_menu_id);
        assertFalse(activity.actionBar.isShowing());
        // Settings starts SettingsActivity with an explicit component.
        selectOption(activity, R.id.settings_menu_id);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        selectOption(activity, R.id.exit_menu_id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fabBookmarkKeepsOfflineCopyThatOpensFromDrawer() {
        BrowserActivity activity = AppTestSupport.start();

        clickMiniFab(activity, R.string.fab_bookmark);
        // The bookmark dialog's positive button saves the site together with an offline copy.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // The archive name is the files directory plus the site URL's hashCode and ".mht", so one
        // URL always maps to the same file.
        String archive = activity.getFilesDir().getAbsolutePath() + File.separator + ALPHA.hashCode() + ".mht";
        assertEquals(archive, web(activity).archive);
        // Section 2 holds bookmarks. The new one is first and marked offline.
        SiteRecord bookmark = activity.sections.get(2).sites.get(0);
        assertEquals(ALPHA, bookmark.url);
        assertTrue(bookmark.isOffline);

        clickDrawerSite(activity, 2, 0);
        assertEquals("file://" + archive, web(activity).getLastLoadedUrl());
        assertTrue(activity.addressBar.getText().toString().startsWith("Offline: "));
        // Sharing the offline copy shares the site's web address, not the file.
        clickMiniFab(activity, R.string.fab_share);
        assertEquals(ALPHA, sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fabFindInPageSearchesForwardAndBack() {
        BrowserActivity activity = AppTestSupport.start();

        clickMiniFab(activity, R.string.fab_find_in_page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The query is typed with spaces around it and searched trimmed. The two clicks give three
        // calls: the search for "storm", one step forward and one back.
        dialog.<EditText>findViewById(R.id.find_text).setText(" storm ");
        dialog.findViewById(R.id.find_next).performClick();
        dialog.findViewById(R.id.find_previous).performClick();

        assertEquals(List.of("all:storm", "next", "previous"), web(activity).finds);
    }

    @Test
    public void fabShareReaderModeAndTranslate() {
        // The server answers ALPHA with ARTICLE, so reader mode has content to extract.
        SiteServer.put(ALPHA, ARTICLE);
        BrowserActivity activity = AppTestSupport.start();

        clickMiniFab(activity, R.string.fab_share);
        assertEquals(ALPHA, sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));

        clickMiniFab(activity, R.string.fab_reader_mode);
        // Reader mode sets the readerMode flag and loads a page containing the article's heading.
        assertTrue(activity.readerMode);
        assertTrue(readerPage(activity).contains("<h1>Storm hits coast</h1>"));

        clickMiniFab(activity, R.string.fab_translate);
        String translate = "https://translate.google.com/translate?hl=en&ie=UTF-8&sl=auto&tl=en&u=";
        assertEquals(translate + "https%3A%2F%2Falpha.example%2F", web(activity).getLastLoadedUrl());
        // A URL with ?, =, & and # checks that these are encoded too (%3F, %3D, %26, %23) and not
        // left to split the translate query.
        activity.webView.loadUrl(ALPHA + "story?id=7&page=2#top");
        clickMiniFab(activity, R.string.fab_translate);
        assertEquals(translate + "https%3A%2F%2Falpha.example%2Fstory%3Fid%3D7%26page%3D2%23top", web(activity).getLastLoadedUrl());
    }

    @Test
    public void readerModeOnPageWithoutArticleSaysSo() {
        BrowserActivity activity = AppTestSupport.start(); // the server has no page for the site: nothing to extract

        clickMiniFab(activity, R.string.fab_reader_mode);

        assertFalse(activity.readerMode);
        assertEquals(activity.getString(R.string.noReaderMode), ShadowToast.getTextOfLatestToast());
        // No reader page was loaded as data, so the site's page stays as it was.
        assertEquals(null, web(activity).getLastLoadData());
    }

    @Test
    public void longPressOnLinkSharesCopiesOpensOutsideAndReads() {
        String link = "https://alpha.example/storm";
        SiteServer.put(link, ARTICLE);
        BrowserActivity activity = AppTestSupport.start();
        // The hit test reports a link under the finger, which is what makes the long press offer
        // the link menu.
        web(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));

        // Each round long-presses again and picks item "item" of the four-item menu, so each
        // action runs once, in menu order.
        for (int item = 0; item < 4; item++) {
            activity.webView.performLongClick();
            AlertDialog dialog = latestAlert();
            assertEquals(4, dialog.getListView().getCount());
            dialog.getListView().performItemClick(null, item, item);
            AppTestSupport.idle();
        }

        // Items in order: share, copy, open outside, reader mode (started activities come newest first).
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
        assertEquals(link, sharedIntent(activity).getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy put the link into the clipboard's primary clip as text.
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Reader mode on the link fetched ARTICLE from the server for that URL.
        assertTrue(readerPage(activity).contains("Storm hits coast"));
    }

}
