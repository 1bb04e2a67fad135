/*
 * Robolectric tests that drive BrowserActivity through AppTestSupport. A link click raises a
 * countdown overlay, then the interstitial, and only then loads the link. A pro user gets no ad
 * and no consent request. The drawer banner switches from AdMob to Audience Network when AdMob
 * loads fail. Menu and address-bar actions emit analytics. The two shadows collect calls into
 * static lists that setUp clears, and tearDown resets the forced AdMob failure so it cannot leak
 * into later tests.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import smart.news.world.R;

/**
 * Issue 10: interstitials on link clicks, the drawer banner, consent and analytics.
 * Firebase Analytics (real library) collects nothing under Robolectric ("Data collection startup failed"),
 * so a minimal shadow records what the app hands it; the consent form step is shadowed the same way
 * so the test sees which activity asked and can answer with a form error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AdsTest.RecordingAnalytics.class, AdsTest.RecordingConsentForm.class})
public class AdsTest {

    // Each logged event becomes "name item" and each user property "name=value" in calls, in call
    // order, which is the format the analytics test compares against.
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Only ITEM_NAME is kept from the params; a missing one shows up as "null" in the
            // string.
            calls.add(name + " " + params.getString(FirebaseAnalytics.Param.ITEM_NAME));
        }

        @Implementation
        protected void setUserProperty(String name, String value) {
            calls.add(name + "=" + value);
        }
    }

    // Records which activity asked for the consent form and answers at once with form error 2, so
    // no form UI is needed.
    @Implements(UserMessagingPlatform.class)
    public static class RecordingConsentForm {
        static final List<Activity> asked = new ArrayList<>();

        @Implementation
        protected static void loadAndShowConsentFormIfRequired(Activity activity,
                ConsentForm.OnConsentFormDismissedListener listener) {
            asked.add(activity);
            // The answer comes synchronously, so the app's dismissal handling has already run when
            // the test checks the log.
            listener.onConsentFormDismissed(new FormError(2, "form unavailable"));
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.prepare();
        AppTestSupport.chooseCountry("US - United States", 3);
        // The lists are static, so they are cleared here to keep one test's calls out of the next.
        RecordingAnalytics.calls.clear();
        RecordingConsentForm.asked.clear();
    }

    @After
    public void tearDown() {
        // drawerAd sets this static switch, so it is turned off after every test.
        MobileAds.failNextLoads(false);
    }

    private static final String LINK = "https://www.example.com/story";

    /** What the WebView hands its client when a link on the page is tapped. */
    private static boolean clickLink(BrowserActivity activity) {
        // Takes the client the activity installed on its WebView, so the test runs the same
        // override path as a real tap.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        // The request is a main-frame GET with a user gesture and no redirect; the result tells
        // whether the client took over the load.
        return client.shouldOverrideUrlLoading(activity.webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(LINK); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        });
    }

    private static String toastText() {
        // The toast is built from its own layout, so the text is read from its toast_message view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
    }

    @Test
    public void linkClickShowsCountdownThenInterstitialThenOpensLink() {
        BrowserActivity activity = AppTestSupport.start();
        // Kept so the test can later tell that a newly loaded ad replaced it.
        InterstitialAd loaded = activity.interstitialAd;
        assertNotNull(loaded);

        // True means the client intercepted the link instead of letting the WebView load it.
        assertTrue(clickLink(activity));
        AppTestSupport.idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytContainer).getVisibility());
        // The countdown rounds the remaining milliseconds up, so with 1500 ms left it shows 2.
        assertEquals(activity.getString(R.string.ad_countdown, 2), toastText());
        // The link must not load while the countdown and overlay are up.
        assertFalse(LINK.equals(shadowOf(activity.webView).getLastLoadedUrl()));

        // Three seconds of looper time outlast the countdown, so onFinish hides the overlay and
        // shows the ad, and the ad's close runs the deferred link load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.lytContainer).getVisibility());
        assertEquals(LINK, shadowOf(activity.webView).getLastLoadedUrl());
        // the shown ad was closed, dropped and the next one loaded
        assertNotNull(activity.interstitialAd);
        assertNotSame(loaded, activity.interstitialAd);
        // ads are shown, so consent was asked and the form's error answer was logged
        assertEquals(Collections.singletonList(activity), RecordingConsentForm.asked);
        assertTrue(hasLog("ContentValues", "2: form unavailable"));
    }

    @Test
    public void proVersionLoadsAndShowsNoAdAndAsksNoConsent() {
        // commit writes synchronously, so the flag is stored before the activity starts and reads
        // it.
        newspapers().edit().putBoolean("PRO_VERSION", true).commit();
        BrowserActivity activity = AppTestSupport.start();
        assertNull(activity.interstitialAd);
        assertNull(activity.facebookInterstitial);

        // With no ad to show, the link is left to the WebView.
        assertFalse(clickLink(activity));
        AppTestSupport.idle();
        // The overlay may be GONE or INVISIBLE; only VISIBLE would mean a countdown had started.
        assertTrue(activity.findViewById(R.id.lytContainer).getVisibility() != View.VISIBLE);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(RecordingConsentForm.asked.isEmpty());
    }

    @Test
    public void drawerBannerShowsAndFallsBackToAudienceNetwork() {
        // Without a forced failure, a single AdMob AdView fills the banner and is visible.
        LinearLayout banner = drawerAd(false);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());

        // When AdMob loads fail, the Audience Network view replaces the AdMob one rather than
        // being added beside it.
        banner = drawerAd(true);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    private LinearLayout drawerAd(boolean failAdMob) {
        MobileAds.failNextLoads(failAdMob);
        // launch returns the controller so the test can drive pause and resume itself.
        ActivityController<BrowserActivity> controller = AppTestSupport.launch();
        // the remote config read on start turns the drawer ad off; it is switched on for the next resume
        newspapers().edit().putString("SHOW_DRAWER_AD", "true").commit();
        controller.pause().resume();
        // 100 ms of looper time lets the banner's load callbacks run before the layout is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return controller.get().findViewById(R.id.drawer_ad_layout);
    }

    @Test
    public void menuAndAddressBarActionsLogAnalytics() {
        BrowserActivity activity = AppTestSupport.start();
        // Each action is expected to log a select_content event followed by a user property named
        // after the content and set to true.
        shadowOf(activity).clickMenuItem(R.id.refresh_menu_id);
        shadowOf(activity).clickMenuItem(R.id.fullscreen_menu_id);
        activity.addressBar.setText("example.com");
        // An address entered with the search action is logged as BROWSE, not SEARCH.
        activity.addressBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.idle();

        // The lists are compared in order, so the events must arrive in the order the actions ran.
        assertEquals(List.of("select_content REFRESH", "REFRESH=true", "select_content FULLSCREEN", "FULLSCREEN=true",
                "select_content BROWSE", "BROWSE=true"), RecordingAnalytics.calls);
    }

    private static SharedPreferences newspapers() {
        // Mode 0 is MODE_PRIVATE, the same file the app opens as NewspapersPref.
        return RuntimeEnvironment.getApplication().getSharedPreferences("NewspapersPref", 0);
    }

    private static boolean hasLog(String tag, String message) {
        // Only messages under the given tag are searched, and a message must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
