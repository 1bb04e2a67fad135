/*
 * Drives BrowserActivity under Robolectric through its WebView client and chrome client callbacks,
 * called directly on the shadow, and checks what the browser does with pages. Covered are history
 * recording and the long back press, the ad blocker, non-web link schemes, new-window links,
 * location prompts, full-screen video, offline saving and a delayed check after in-page
 * navigation. History entries are pushed onto the ShadowWebView by hand, because the shadow only
 * records load calls and runs no page. The static helpers request, tapDrawerChild and clickFabItem
 * are also used by ReaderModeTest to reach the same drawer and floating menu.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.db.SiteDatabase;
import app.model.SiteRecord;
import app.sites.SiteManager;
import smart.news.world.R;

/** What the browser does with its pages (issue 14). */
@RunWith(RobolectricTestRunner.class)
public class PageBehaviourTest {

    private Context context;

    @Before
    public void setUp() {
        context = AppTestSupport.prepare();
        AppTestSupport.chooseCountry("US - United States", 3);
    }

    @Test
    public void finishedPageTopsHistoryAndLongBackReloadsWithHistoryCleared() {
        // A history row stores a URL with a "#" suffix and a name of the form "... | title", the
        // same shapes the asserts expect of the new top entry.
        SiteRecord older = new SiteRecord("https://old.example.com/#1.1", "", "1.1 | older page");
        older.isHistory = true;
        SiteDatabase history = new SiteDatabase(context, "history");
        SiteManager.insertSite(history, older);
        // Backdating the stored row by an hour makes it strictly older than the entry written when
        // the page finishes, which the test expects at index 0.
        history.getWritableDatabase().execSQL("UPDATE NEWS_SITES SET CREATE_DATE = datetime('now','localtime','-1 hour')");
        history.close();
        BrowserActivity activity = AppTestSupport.start();
        ShadowWebView web = shadowOf(activity.webView);
        String home = "https://news.example.com/";
        String story = "https://news.example.com/story";
        activity.loadUrl(home);
        // Two entries make the back stack non-empty and leave story as the current URL, as if a
        // link inside the page had been followed.
        web.pushEntryToHistory(home);
        web.pushEntryToHistory(story);       // the reader followed a link inside the page
        // onPageFinished is called by hand with story; the history entry must come from this URL,
        // not from the home URL loaded earlier.
        web.getWebViewClient().onPageFinished(activity.webView, story);
        AppTestSupport.idle();

        // Section 3 of the drawer is the history group.
        SiteRecord top = activity.sections.get(3).sites.get(0);
        assertTrue(top.url, top.url.startsWith(story + "#"));
        assertTrue(top.name, top.name.endsWith(" | " + story));
        // Exactly one row was added: the new entry plus the older one.
        assertEquals(2, activity.sections.get(3).sites.size());

        // The asserts expect the long press to go back to the first entry, clear the back stack
        // and confirm with a toast, so home is current and canGoBack is false.
        activity.onKeyLongPress(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(web.wasClearHistoryCalled());
        assertEquals(home, activity.webView.getUrl());
        assertFalse(activity.webView.canGoBack());
        assertEquals(activity.getString(R.string.hist_clear_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adBlockerAppliedOnSiteOpenEmptiesListedHostsOnly() {
        // A favourite gives group 0 a row at child 0 for tapDrawerChild to open.
        SiteManager.insertSite(new SiteDatabase(context, "favorites"), favorite("https://paper.example.com/", "Paper"));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("AD_BLOCKER", false).commit();
        BrowserActivity activity = AppTestSupport.start();
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // A null response from shouldInterceptRequest lets the WebView fetch the request itself.
        assertNull("blocker off", client.shouldInterceptRequest(activity.webView, request("https://doubleclick.net/ad.js")));

        // The blocker is switched on only after the start; the test expects it to take effect when
        // a site is opened from the drawer.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("AD_BLOCKER", true).commit();
        tapDrawerChild(activity, 0, 0);
        // The client is read again after the tap, in case opening the site installed a new one.
        client = shadowOf(activity.webView).getWebViewClient();
        // The blocked hosts show how matching works: a listed host and its subdomains, such as
        // stats.g under doubleclick.net, are blocked, while a longer host ending the same way
        // without a dot, or a host merely starting with a listed name, is allowed.
        for (String blocked : new String[] {"https://doubleclick.net/ad.js", "https://stats.g.doubleclick.net/x",
                "http://ads.inmobi.com/banner"}) {
            WebResourceResponse response = client.shouldInterceptRequest(activity.webView, request(blocked));
            assertNotNull(blocked, response);
            // The first byte is -1, so the response body is empty.
            assertEquals(blocked, -1, readFirst(response));
        }
        for (String allowed : new String[] {"https://paper.example.com/a.css", "https://notdoubleclick.net/x",
                "https://doubleclick.net.example.com/x"}) {
            assertNull(allowed, client.shouldInterceptRequest(activity.webView, request(allowed)));
        }
    }

    @Test
    public void telLinkStartsItsAppAndMailtoWithoutAppShowsToast() throws Exception {
        // Registers a dialer activity with a VIEW filter for the tel scheme in the DEFAULT and
        // BROWSABLE categories, so resolving a tel: intent finds it; nothing is registered for
        // mailto.
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(dialer, filter);
        BrowserActivity activity = AppTestSupport.start();
        activity.loadUrl("https://paper.example.com/contact");
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();

        // A true return tells the WebView not to load the URL itself.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("tel:5550100")));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tel:5550100", started.getDataString());

        // With no app for mailto, nothing is started, a toast is shown and the page stays where it
        // was.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, request("mailto:desk@example.com")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.url_scheme_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals("https://paper.example.com/contact", activity.webView.getUrl());
    }

    @Test
    public void newWindowRequestOpensLinkInCustomTab() {
        BrowserActivity activity = AppTestSupport.start();
        activity.loadUrl("https://news.google.com/");
        String link = "https://paper.example.com/story?id=7";
        // onCreateWindow carries no URL, so the link is put in the hit test result, where the
        // activity looks for it.
        shadowOf(activity.webView).setHitTestResult(
                ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        Message resultMsg = Message.obtain();

        // A false return tells the WebView that no new window was created for it.
        assertFalse(activity.chromeClient.onCreateWindow(activity.webView, false, true, resultMsg));
        // The first link click after a start is due for an interstitial: the tab opens once it closes.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // Three seconds of main-looper time let the interstitial close, after which the tab is
        // started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link, started.getDataString());
        // The session extra marks the intent as a Custom Tabs launch rather than a plain view
        // intent.
        assertTrue(started.hasExtra("android.support.customtabs.extra.SESSION"));
        assertEquals("https://news.google.com/", activity.webView.getUrl());
    }

    @Test
    public void pageGetsLocationOnlyWhenTheUserAllowsIt() {
        BrowserActivity activity = AppTestSupport.start();
        String origin = "https://paper.example.com/";
        List<String> answers = new ArrayList<>();
        // Records each answer as "origin allow retain".
        GeolocationPermissions.Callback callback = (asker, allow, retain) -> answers.add(asker + " " + allow + " " + retain);

        activity.chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        // No answer is given until a button of the prompt is tapped.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(answers.isEmpty());
        assertEquals(activity.getString(R.string.location_prompt, origin),
                prompt.<TextView>findViewById(android.R.id.message).getText().toString());
        // Deny answers false; the dialog is then idled away before the second request.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        activity.chromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // retain is false in both answers, so the WebView keeps no decision and each request
        // prompts again.
        assertEquals(List.of(origin + " false false", origin + " true false"), answers);
    }

    @Test
    public void fullScreenVideoSwapsViewsAndBackRestoresPage() {
        BrowserActivity activity = AppTestSupport.start();
        activity.loadUrl("https://paper.example.com/video");
        View video = new View(activity);
        // A one-element array, so the lambda can record that the custom view callback ran.
        boolean[] hidden = {false};

        // The full-screen view is shown by moving it into nonVideoLayout and hiding the WebView,
        // the action bar and both floating layouts.
        activity.chromeClient.onShowCustomView(video, () -> hidden[0] = true);
        AppTestSupport.idle();
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.nonVideoLayout.getVisibility());
        assertTrue(video.getParent() == activity.nonVideoLayout);
        assertFalse(activity.actionBar.isShowing());
        assertEquals(View.INVISIBLE, activity.fabLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.fabNavigationLayout.getVisibility());

        // Back while the video is full screen leaves full screen and calls the callback instead of
        // navigating.
        activity.onBackPressed();
        AppTestSupport.idle();
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.nonVideoLayout.getVisibility());
        assertNull(video.getParent());
        assertTrue(activity.actionBar.isShowing());
        assertEquals(View.VISIBLE, activity.fabLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.fabNavigationLayout.getVisibility());
    }

    @Test
    public void pageSavedOfflineIsBookmarkedAndOpensFromItsFile() {
        BrowserActivity activity = AppTestSupport.start();
        String story = "https://paper.example.com/long-read";
        activity.loadUrl(story);
        // The bookmark item opens a dialog; its positive button keeps the page for offline
        // reading.
        clickFabItem(activity, R.string.fab_bookmark);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        // The lookup record has only the URL set, so it finds the saved row when SiteRecord
        // equality goes by URL.
        int index = activity.sections.get(2).sites.indexOf(new SiteRecord(story, "", ""));
        assertTrue(index >= 0);
        SiteRecord saved = activity.sections.get(2).sites.get(index);
        assertTrue(saved.isOffline && saved.isBookmark);

        activity.loadUrl("https://paper.example.com/other");
        tapDrawerChild(activity, 2, index);
        // The offline copy is an .mht file in the app's files directory, named after the story
        // URL's hashCode.
        assertEquals("file://" + activity.getFilesDir().getAbsolutePath() + File.separator + story.hashCode() + ".mht",
                activity.webView.getUrl());
        // The address bar shows the bookmark's name after "Offline: " instead of the file path.
        assertEquals("Offline: " + saved.name, activity.addressBar.getText().toString());
    }

    @Test
    public void googleNewsPageChangeHidesPageUntilThePageAnswers() {
        BrowserActivity activity = AppTestSupport.start();
        activity.loadUrl("https://news.google.com/");
        ShadowWebView web = shadowOf(activity.webView);

        // Navigation inside the page is reported through doUpdateVisitedHistory, not through a new
        // page load.
        web.getWebViewClient().doUpdateVisitedHistory(activity.webView, "https://news.google.com/topics/1", false);
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        // The hide is delayed: the page is still visible right after the call and invisible once
        // 700 ms of main-looper time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.INVISIBLE, activity.webView.getVisibility());
        // The script evaluated at that point looks for "/articles/" in the page.
        assertTrue(web.getLastEvaluatedJavascript().contains("/articles/"));
        // A "false" answer from the script makes the page visible again.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    // --- helpers ---

    private static SiteRecord favorite(String url, String name) {
        // The favourite flag puts the site into group 0 of the drawer.
        SiteRecord site = new SiteRecord(url, "US", name);
        site.isFavorite = true;
        return site;
    }

    /** A request as the WebView hands it to its client. */
    static WebResourceRequest request(String url) {
        // A main-frame GET with a user gesture and no headers; only the URL differs between
        // requests.
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Returns the first byte of the response body, -1 when it is empty; an IOException becomes an
     * AssertionError so callers need no throws clause.
     */
    private static int readFirst(WebResourceResponse response) {
        try {
            return response.getData().read();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a row of the drawer, opening its group first if it is closed. */
    static void tapDrawerChild(BrowserActivity activity, int group, int child) {
        ExpandableListView list = activity.siteListView;
        // A tap on a collapsed group's row expands it; without it the child has no flat position.
        if (!list.isGroupExpanded(group)) {
            int groupPos = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
            list.performItemClick(null, groupPos, group);
            AppTestSupport.idle();
        }
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, pos, child);
        AppTestSupport.idle();
    }

    /** Opens the floating button's menu and taps the mini button with the given title. */
    static void clickFabItem(BrowserActivity activity, int titleRes) {
        // Child 1 of fabLayout is the main button that opens the menu; child 0 is the column of
        // rows, each holding its mini button at index 1.
        activity.fabLayout.getChildAt(1).performClick();
        AppTestSupport.idle();
        ViewGroup column = (ViewGroup) activity.fabLayout.getChildAt(0);
        String title = activity.getString(titleRes);
        for (int i = 0; i < column.getChildCount(); i++) {
            View button = ((ViewGroup) column.getChildAt(i)).getChildAt(1);
            // Buttons are matched by content description, which carries the item's title.
            if (title.contentEquals(button.getContentDescription())) {
                button.performClick();
                AppTestSupport.idle();
                return;
            }
        }
        // Reached only when no mini button has the title.
        fail("no floating menu item " + title);
    }
}
