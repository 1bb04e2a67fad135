/*
 * Checks how BrowserActivity's BillingClientLifecycle handles the pro_version product. It covers a
 * plain start, a purchase flow that ends canceled, a billing client closed before the settings
 * entry is clicked, and an owned purchase whose signature does not hold. setUp prepares the app as
 * a third launch with the US chosen. tearDown clears the purchases injected into
 * BillingClientImpl, so they do not reach the next test. Pro state is read from the PRO_VERSION
 * flag in NewspapersPref.
 */
package smart.news.world.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import billing.BillingClientImpl;

/** Issue 9: the Pro version through the billing lifecycle; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    /**
     * NewspapersPref, the preference file holding the PRO_VERSION flag that each test checks.
     */
    private SharedPreferences newspapers;

    @Before
    public void setUp() {
        newspapers = AppTestSupport.prepare().getSharedPreferences("NewspapersPref", 0);
        AppTestSupport.chooseCountry("US - United States", 3);
    }

    @After
    public void tearDown() {
        BillingClientImpl.setTestPurchases(null);
    }

    @Test
    public void startConnectsAsksForProDetailsAndPurchasesAndStaysUnpaid() {
        BrowserActivity activity = AppTestSupport.start();
        BillingClientLifecycle billing = activity.billingLifecycle;
        assertTrue(billing.billingClient.isReady());
        assertTrue(billing.skuDetails.getValue().containsKey("pro_version"));
        assertEquals(Collections.emptyList(), billing.purchases.getValue());
        // The default is true, so the assertion passes only if the start actually wrote false, not
        // merely because the key is absent.
        assertFalse(newspapers.getBoolean("PRO_VERSION", true));
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void proEntryStartsThePurchaseFlowWhichEndsUnpaid() {
        SettingsActivity settings = SettingsTest.openSettings(AppTestSupport.launch());
        SettingsTest.clickPreference(settings, "BUY_PRO");
        AppTestSupport.idle();
        // The flow is judged by what was logged under the BillingLifecycle tag. First comes
        // response code 0 (OK) from launchBillingFlow, then the canceled result in
        // onPurchasesUpdated, with no toast shown.
        assertTrue(hasLog("launchBillingFlow: BillingResponse 0 "));
        assertTrue(hasLog("onPurchasesUpdated: User canceled the purchase"));
        assertFalse(newspapers.getBoolean("PRO_VERSION", false));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void clientNotReadyGivesItsToast() {
        // The connection belongs to the browser: once the browser is gone behind the settings, it is closed.
        ActivityController<BrowserActivity> browser = AppTestSupport.launch();
        SettingsActivity settings = SettingsTest.openSettings(browser);
        browser.stop().destroy();
        SettingsTest.clickPreference(settings, "BUY_PRO");
        assertEquals("In-app billing API version 3 is not supported on this device.", SettingsTest.toastText());
    }

    @Test
    public void ownedPurchaseWithBadSignatureIsNotProAndBuyingAgainSaysOwned() throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"pro_version\",\"purchaseToken\":\"token-1\","
                + "\"purchaseState\":1,\"acknowledged\":true}", "bm90IGEgc2lnbmF0dXJl");
        // Injected before launch, so the purchase query made at start already returns this
        // purchased (state 1), acknowledged pro_version item.
        BillingClientImpl.setTestPurchases(List.of(purchase));
        ActivityController<BrowserActivity> browser = AppTestSupport.launch();
        BrowserActivity activity = browser.get();
        assertEquals(List.of(purchase), activity.billingLifecycle.purchases.getValue());
        // The purchase is kept in purchases, yet PRO_VERSION stays false and an interstitial ad is
        // still set up: owning the product alone does not grant pro here.
        assertFalse(newspapers.getBoolean("PRO_VERSION", false));
        assertNotNull(activity.interstitialAd);

        SettingsActivity settings = SettingsTest.openSettings(browser);
        SettingsTest.clickPreference(settings, "BUY_PRO");
        AppTestSupport.idle();
        // Buying again is refused because the product is owned, even though the app still treats
        // the user as not pro.
        assertEquals("You are already using the PRO Version!", SettingsTest.toastText());
        assertFalse(newspapers.getBoolean("PRO_VERSION", false));
    }

    /**
     * True when any message under the BillingLifecycle tag equals the text exactly. A prefix does
     * not match, which is why the expected strings keep their trailing space.
     */
    private static boolean hasLog(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingLifecycle")) {
            if (item.msg.equals(message)) return true;
        }
        return false;
    }
}
