/*
 * Checks reader mode under Robolectric, reached from the floating menu's reader item and from the
 * link long-press menu. A page served by SiteServer is turned into a generated page holding the
 * title as a heading and the article paragraphs, which the app passes base64-encoded to loadData
 * and readerPage decodes. The tests cover escaping of paragraph text, leaving by back or by the
 * same menu item, the toast for a page with no article text, reuse of an earlier result for the
 * same URL, and the long-press route. openPage loads through the activity and pushes the URL onto
 * the shadow history, so leaving reader mode has an entry to return to.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import server.SiteServer;
import smart.news.world.R;

/** Reader mode (issue 8), reached from the floating menu and from the link long-press menu. */
@RunWith(RobolectricTestRunner.class)
public class ReaderModeTest {

    private static final String ARTICLE_URL = "https://paper.example.com/harbour";
    /**
     * Besides the nav link, the article holds entity-escaped text and literal quotes, so the test
     * can see the reader page escape what it emits.
     */
    private static final String ARTICLE = "<html><head><title>Harbour reopens</title></head><body>"
            + "<nav><a href='/'>Home</a></nav>"
            + "<div class='article-body'>"
            + "<p>The old harbour reopened on Monday after two years of repairs &amp; new \"quays\".</p>"
            + "<p>Fishermen said the &lt;new&gt; walls keep their boats safe in winter storms.</p>"
            + "</div></body></html>";

    private BrowserActivity activity;
    private ShadowWebView web;

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        AppTestSupport.chooseCountry("US - United States", 3);
        // SiteServer answers fetches of this URL with the article's HTML.
        SiteServer.put(ARTICLE_URL, ARTICLE);
        activity = AppTestSupport.start();
        web = shadowOf(activity.webView);
    }

    @Test
    public void articleShowsTitleAndEscapedParagraphsAndBackReturnsToPage() {
        openPage(ARTICLE_URL);
        PageBehaviourTest.clickFabItem(activity, R.string.fab_reader_mode);

        String page = readerPage();
        assertTrue(page, page.contains("<h1>Harbour reopens</h1>"));
        // Worked through: "&amp;" in the source becomes "&" in the text and is escaped back to
        // "&amp;"; a raw double quote becomes "&quot;"; "&lt;new&gt;" comes back unchanged.
        assertTrue(page, page.contains("<p>The old harbour reopened on Monday after two years of repairs &amp; new &quot;quays&quot;.</p>"
                + "<p>Fishermen said the &lt;new&gt; walls keep their boats safe in winter storms.</p>"));
        // The nav link's text is left out of the reader page.
        assertFalse(page, page.contains("Home"));
        assertTrue(activity.readerMode);

        // Pushes the entry the loaded data gives the WebView, so going back has somewhere to go.
        web.pushEntryToHistory("data:text/html;charset=utf-8;base64,");   // the WebView's entry for the loaded data
        activity.onBackPressed();
        AppTestSupport.idle();
        // Back leaves reader mode with exactly one goBack, returning to the article.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(ARTICLE_URL, activity.webView.getUrl());
        assertFalse(activity.readerMode);
    }

    @Test
    public void pageWithoutArticleTextShowsToastAndStays() {
        String index = "https://paper.example.com/index";
        SiteServer.put(index, "<html><head><title>Index</title></head><body><a href='/a'>A</a> <a href='/b'>B</a></body></html>");
        openPage(index);
        PageBehaviourTest.clickFabItem(activity, R.string.fab_reader_mode);

        assertEquals(activity.getString(R.string.noReaderMode), ShadowToast.getTextOfLatestToast());
        // No data was loaded, so the toast was the only result.
        assertNull(web.getLastLoadData());
        assertEquals(index, activity.webView.getUrl());
        assertFalse(activity.readerMode);
    }

    @Test
    public void readerModeAgainReturnsAndRepeatReusesResult() {
        openPage(ARTICLE_URL);
        PageBehaviourTest.clickFabItem(activity, R.string.fab_reader_mode);
        // Stands in for the data load's history entry, so the second tap can go back.
        web.pushEntryToHistory("data:text/html;charset=utf-8;base64,");
        // Tapping the reader item while in reader mode leaves it instead of building the page
        // again.
        PageBehaviourTest.clickFabItem(activity, R.string.fab_reader_mode);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(ARTICLE_URL, activity.webView.getUrl());
        assertFalse(activity.readerMode);

        // The served title changes, yet the third tap still shows the old title: the earlier
        // result for this URL is reused rather than fetched again.
        SiteServer.put(ARTICLE_URL, ARTICLE.replace("Harbour reopens", "Changed since"));
        PageBehaviourTest.clickFabItem(activity, R.string.fab_reader_mode);
        assertTrue(activity.readerMode);
        assertTrue(readerPage().contains("<h1>Harbour reopens</h1>"));
    }

    @Test
    public void linkLongPressMenuShowsLinkedArticleInReaderMode() {
        openPage("https://paper.example.com/");
        // The long-press menu takes its link from the hit test result.
        web.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ARTICLE_URL));
        // WebView.performLongClick goes to its (stand-in) provider; a real WebView calls its long-click listener
        shadowOf(activity.webView).getOnLongClickListener().onLongClick(activity.webView);
        AppTestSupport.idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Row 3 of the link menu is the reader option; a view from the adapter is passed, as a
        // real tap supplies one.
        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        AppTestSupport.idle();

        assertTrue(activity.readerMode);
        assertTrue(readerPage().contains("<h1>Harbour reopens</h1>"));
    }

    /** Closes the drawer, loads a page through the app and lets the WebView record it, as a finished load does. */
    private void openPage(String url) {
        // Passing false skips the animation, so the drawer is closed at once.
        activity.drawerLayout.closeDrawer(activity.leftDrawer, false);
        activity.loadUrl(url);
        web.pushEntryToHistory(url);
        AppTestSupport.idle();
    }

    /** The reader page the app handed to WebView.loadData (the app sends it base64-encoded). */
    private String readerPage() {
        ShadowWebView.LoadData data = web.getLastLoadData();
        // The app passes "base64" as the encoding, so the data must be decoded before it can be
        // read.
        assertEquals("base64", data.encoding);
        return new String(Base64.decode(data.data, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
