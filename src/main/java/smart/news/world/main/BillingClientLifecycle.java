/*
 * Lifecycle observer that owns the Play Billing connection for one in-app product. ON_CREATE
 * builds a client and connects. A successful setup queries the product details and the owned
 * purchases, whose results return through onSkuDetailsResponse and onPurchasesUpdated.
 * processPurchases checks signatures, writes the PRO_VERSION flag into the "NewspapersPref"
 * preferences, acknowledges purchases and posts the list to purchases, while skuDetails receives a
 * productId map. ON_DESTROY ends a ready connection, and the next ON_CREATE builds a fresh client.
 * The callbacks rely on application, skuDetails and purchases being set beforehand, as AppContext
 * does.
 */
package smart.news.world.main;

import app.ixterio.CallbackDispatcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;

import app.dialog.AppPrefs;

import billing.BillingResultCodes;
import billing.BillingClientBuilder;
import billing.BillingClientImpl;
import billing.BillingClientStateListener;
import billing.BillingResult;
import billing.DeferredTask;
import billing.PendingBillingClient;
import billing.PurchasesUpdatedListener;
import billing.SkuDetailsParams;
import billing.SkuDetailsResponseListener;

import tasks.AcknowledgeParams;
import tasks.TimeoutTask;

import pending.PendingPurchasesParams;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Billing client that only handles INAPP products.
 * <p>
 * This client connects to the Play Store, publishes the available [SkuDetails]
 * for the "pro_version" product and publishes the list of recent purchases.
 * Verified purchases of "pro_version" are stored in the preferences and
 * acknowledged when needed.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener {

    /**
     * Set once by AppContext.getBillingClientLifecycle under the class lock; volatile so that its
     * unlocked double-checked read sees a fully assigned object.
     */
    public static volatile BillingClientLifecycle INSTANCE = null;

    /**
     * Used as the client's context and to open the preferences; must be set before ON_CREATE.
     */
    public Application application;

    /**
     * Replaced on every ON_CREATE; destroy() reads it, so ON_CREATE must have run first.
     */
    public BillingClientImpl billingClient;

    /**
     * Maps productId to SkuDetails; set only by onSkuDetailsResponse, which posts an empty map
     * when the list is null.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetails;
    /**
     * Receives the raw purchase list from processPurchases, which may be null.
     */
    public MutableLiveData purchases;

    /**
     * Throws IllegalArgumentException when application is still null, so the owner must assign it
     * before this lifecycle reaches ON_CREATE.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d("BillingLifecycle", "ON_CREATE");

        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        Application context = application;
        BillingClientBuilder builder = new BillingClientBuilder(context);
        builder.listener = this;
        builder.pendingPurchases = new PendingPurchasesParams();
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if (builder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if (builder.pendingPurchases == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        BillingClientImpl client;
        if (builder.listener != null) {
            PendingPurchasesParams pendingPurchases = builder.pendingPurchases;
            PurchasesUpdatedListener listener = builder.listener;
            // useAlternateClient picks PendingBillingClient or BillingClientImpl; both receive the
            // same pending-purchase params, context and listener.
            if (builder.useAlternateClient()) {
                client = new PendingBillingClient(pendingPurchases, context, listener);
            } else {
                client = new BillingClientImpl(pendingPurchases, context, listener);
            }
        } else {
            PendingPurchasesParams pendingPurchases = builder.pendingPurchases;
            if (builder.useAlternateClient()) {
                client = new PendingBillingClient(pendingPurchases, context);
            } else {
                client = new BillingClientImpl(pendingPurchases, context);
            }
        }
        billingClient = client;
        // Connection starts only when the client is not ready; the outcome arrives in
        // onBillingSetupFinished because this is passed as the state listener.
        if (!billingClient.isReady()) {
            Log.d("BillingLifecycle", "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("BillingLifecycle", "ON_DESTROY");
        // endConnection runs only on a ready client; the client is not reused, since the next
        // ON_CREATE assigns a new one.
        if (billingClient.isReady()) {
            Log.d("BillingLifecycle", "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;

        Log.d("BillingLifecycle", "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Only OK starts the queries; any other setup code is logged and nothing is retried here.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            // The billing client is ready.
            Log.d("BillingLifecycle", "querySkuDetails");
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("pro_version");
            // Requests details for the single "pro_version" SKU of type inapp; the answer arrives
            // in onSkuDetailsResponse.
            SkuDetailsParams params = new SkuDetailsParams(0);
            params.skuType = "inapp";
            params.skusList = new ArrayList<>(skuList);

            Log.i("BillingLifecycle", "querySkuDetailsAsync");

            billingClient.querySkuDetailsAsync(params, this);

            // Readiness is only logged here; the purchase query below checks readiness again and
            // picks its own error result.
            if (!billingClient.isReady()) {
                Log.e("BillingLifecycle", "queryPurchases: BillingClient is not ready");
            }
            Log.d("BillingLifecycle", "queryPurchases: INAPP");

            // Query the INAPP purchases in the background; errors are reported to the listener directly.
            BillingClientImpl client = billingClient;
            // The dispatcher built around this receives the purchase query outcome through
            // onPurchasesQueried.
            CallbackDispatcher listener = new CallbackDispatcher(this, 0);
            BillingResult result;
            int errorCode;
            // Three outcomes: a client that is not ready gives NOT_READY with code 2; an empty
            // product type gives INVALID_PRODUCT_TYPE with code 50; otherwise a DeferredTask is
            // submitted with a 30000 ms timeout handled by TimeoutTask.
            if (!client.isReady()) {
                result = BillingResultCodes.NOT_READY;
                errorCode = 2;
            } else if (TextUtils.isEmpty("inapp")) {
                zze.zzl("BillingClient", "Please provide a valid product type.");
                result = BillingResultCodes.INVALID_PRODUCT_TYPE;
                errorCode = 50;
            } else {
                // A non-null return from submitWithTimeout means the task was scheduled and its
                // result comes later, so the method returns; a null return falls back to the
                // client's current connection result with code 25.
                if (BillingClientImpl.submitWithTimeout(new DeferredTask(client, listener), 30000L,
                        new TimeoutTask(client, listener, 3), client.getHandler(), client.getExecutor()) != null) {
                    return;
                }
                result = client.currentConnectionResult();
                errorCode = 25;
            }
            // Error paths report the chosen code with 9 and the result, then hand the same result
            // to the dispatcher so the purchase query still gets an answer.
            client.reportResult(errorCode, 9, result);
            listener.onPurchasesQueried(result, zzco.zzl());
        }
    }

    /**
     * Receives the result from [.querySkuDetailsAsync].
     * <p>
     * Stores the SkuDetails and posts them in [.skuDetails]. This allows other parts of the app
     * to use the [SkuDetails] to show SKU information to the user.
     */
    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult,
                                     ArrayList list) {

        // A null result is logged and ignored, so skuDetails keeps its previous value.
        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onSkuDetailsResponse: null BillingResult");
            return;
        }

        int responseCode = billingResult.responseCode;
        String debugMessage = billingResult.debugMessage;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                if (list == null) {
                    Log.w("BillingLifecycle", "onSkuDetailsResponse: null SkuDetails list");
                    skuDetails.postValue(Collections.emptyMap());
                } else {
                    // Keyed by the productId field of each entry's JSON; a repeated productId
                    // keeps the later entry. For example, one "pro_version" entry gives a map of
                    // size 1 and logs "count 1".
                    Map aMap = new HashMap<String, SkuDetails>();

                    for (Object element : list) {
                        SkuDetails details = (SkuDetails) element;
                        aMap.put(details.b.optString("productId"), details);
                    }

                    skuDetails.postValue(aMap);
                    Log.i("BillingLifecycle", "onSkuDetailsResponse: count " + aMap.size());
                    // Returns before the break; an OK result with a null list reaches the break
                    // after posting an empty map.
                    return;
                }
                break;
            // These codes are only logged; skuDetails is not updated, so observers keep the last
            // posted map.
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                Log.e("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            // These response codes are not expected.
            default:
                Log.wtf("BillingLifecycle", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
        }

    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
                                   List list) {

        if (billingResult == null) {
            Log.wtf("BillingLifecycle", "onPurchasesUpdated: null BillingResult");
            return;
        }

        int responseCode = billingResult.responseCode;
        Log.d("BillingLifecycle", "onPurchasesUpdated: " + responseCode + " " + billingResult.debugMessage);

        // OK hands the list, even a null one, to processPurchases. Codes not listed here are only
        // logged at the top.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (list == null) {
                    Log.d("BillingLifecycle", "onPurchasesUpdated: null purchase list");
                    processPurchases(null);
                } else {
                    processPurchases(list);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item");
                // Only a toast is shown; PRO_VERSION is not written on this path.
                AppPrefs.showToast(application,
                        "You are already using the PRO Version!",
                        Toast.LENGTH_LONG);
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("BillingLifecycle", "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys.");
                break;
        }
    }

    /**
     * Verifies the signature of every purchased "pro_version" item, stores the PRO flag,
     * acknowledges purchases that are not acknowledged yet and posts the purchase list.
     */
    public final void processPurchases(List list) {
        // A null list skips the flag and acknowledgement logic entirely; only null is posted
        // below.
        if (list != null) {
            boolean hasProVersion = false;
            // First pass stops at the first purchase whose SKUs include "pro_version"; e.g. a list
            // holding one purchase of another SKU leaves hasProVersion false.
            for (Object obj : list) {
                if (((Purchase) obj).getSkus().contains("pro_version")) {
                    hasProVersion = true;
                    break;
                }
            }

            // With no "pro_version" purchase the flag is cleared; commit writes synchronously
            // before the list is posted.
            if (!hasProVersion) {
                SharedPreferences.Editor editor = application.getSharedPreferences(
                        "NewspapersPref",
                        Context.MODE_PRIVATE).edit();
                editor.putBoolean("PRO_VERSION", false);
                editor.commit();
            } else {
                // Second pass handles each "pro_version" purchase on its own; any single verified
                // one sets the flag to true.
                for (Object obj : list) {
                    Purchase aPurchase = (Purchase) obj;
                    if (!aPurchase.getSkus().contains("pro_version")) {
                        continue;
                    }

                    JSONObject json = aPurchase.c;
                    // purchaseState 4 marks a pending purchase
                    if (json.optInt("purchaseState", 1) == 4) {
                        continue;
                    }

                    // The SKU list is only used by the test-product fallback below.
                    ArrayList skus = aPurchase.getSkus();
                    String originalJson = aPurchase.a;
                    boolean state_signature = false;

                    // Signature checking needs both the purchase JSON in a and the signature in b
                    // to be non-empty; otherwise the fallback below decides.
                    if (!TextUtils.isEmpty(originalJson)
                            && !TextUtils.isEmpty("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkF5u7yIY3NQSGRvAW8v9qQJq3E7eatULb5fhN1s9yQOgofa6DCS/WmoZRbwDSMO90tWGM+Oqan4AO6k8VSzYzxy8sCSZLWHehUDuJXxOVQu0jTVpEfp+Qh1cOrot7t7Sa+RjdfPQhPeLtGJO5OllPuAzMz0mWYSyJooghp7xj0Tsr9gE/ljI1tagW70PHLxfqoWQPB/GIJRn+nUx8RajfxWD2eufiCkp40OgvkeXCZMlcBrHIxftbnoX9vPlbgFAJcuxoS8H+b9j1Ogz97hHPl+DpOgPoq5FJtAYGXc7NMGK+sRRXlEfzUuBHl7oRMIjB2AneQhFoG0UWED1k98OTQIDAQAB")
                            && !TextUtils.isEmpty(aPurchase.b)) {
                        String signature = aPurchase.b;
                        PublicKey key;
                        try {
                            // Base64 flag 0 is the default alphabet; the decoded bytes are read as
                            // an X.509 RSA public key. Failures while building the key are
                            // rethrown, so they abort processPurchases instead of skipping this
                            // purchase.
                            byte[] keyBytes = Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkF5u7yIY3NQSGRvAW8v9qQJq3E7eatULb5fhN1s9yQOgofa6DCS/WmoZRbwDSMO90tWGM+Oqan4AO6k8VSzYzxy8sCSZLWHehUDuJXxOVQu0jTVpEfp+Qh1cOrot7t7Sa+RjdfPQhPeLtGJO5OllPuAzMz0mWYSyJooghp7xj0Tsr9gE/ljI1tagW70PHLxfqoWQPB/GIJRn+nUx8RajfxWD2eufiCkp40OgvkeXCZMlcBrHIxftbnoX9vPlbgFAJcuxoS8H+b9j1Ogz97hHPl+DpOgPoq5FJtAYGXc7NMGK+sRRXlEfzUuBHl7oRMIjB2AneQhFoG0UWED1k98OTQIDAQAB",
                                    0);
                            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
                        } catch (NoSuchAlgorithmException e) {
                            throw new RuntimeException(e);
                        } catch (InvalidKeySpecException e) {
                            Log.e("PurchaseUtil", "Invalid key specification.");
                            throw new IllegalArgumentException(e);
                        } catch (IllegalArgumentException e) {
                            Log.e("PurchaseUtil", "Base64 decoding failed.");
                            throw e;
                        }

                        // verify the signature of the original purchase JSON
                        try {
                            // SHA1withRSA over the purchase JSON's bytes in the platform default
                            // charset, checked against the Base64-decoded signature. Exceptions
                            // here are only logged and leave state_signature false.
                            Signature sig = Signature.getInstance("SHA1withRSA");
                            sig.initVerify(key);
                            sig.update(originalJson.getBytes());
                            if (sig.verify(Base64.decode(signature, 0))) {
                                state_signature = true;
                            } else {
                                Log.e("PurchaseUtil", "Signature verification failed.");
                            }
                        } catch (NoSuchAlgorithmException e) {
                            Log.e("PurchaseUtil", "NoSuchAlgorithmException.");
                        } catch (InvalidKeyException e) {
                            Log.e("PurchaseUtil", "Invalid key specification.");
                        } catch (SignatureException e) {
                            Log.e("PurchaseUtil", "Signature exception.");
                        } catch (IllegalArgumentException e) {
                            Log.e("PurchaseUtil", "Base64 decoding failed.");
                        }
                    } else {
                        // without purchase data only the static test products are accepted
                        String sku = !skus.isEmpty() ? (String) skus.get(0) : "";
                        if (sku.equals("android.test.purchased") || sku.equals("android.test.canceled")
                                || sku.equals("android.test.refunded")
                                || sku.equals("android.test.item_unavailable")) {
                            state_signature = true;
                        } else {
                            Log.e("PurchaseUtil", "Purchase verification failed: missing data.");
                        }
                    }

                    // The flag is only ever set to true in this loop; a purchase that fails
                    // verification leaves the stored value as it was.
                    if (state_signature) {
                        SharedPreferences.Editor editor = application.getSharedPreferences(
                                "NewspapersPref",
                                Context.MODE_PRIVATE).edit();
                        editor.putBoolean("PRO_VERSION", true);
                        editor.commit();
                    }

                    // A missing "acknowledged" field counts as acknowledged, so no acknowledgement
                    // is sent for it.
                    boolean state_acknowledged = json.optBoolean("acknowledged", true);
                    if (!state_acknowledged) {
                        // Prefers "token" and falls back to "purchaseToken"; optString yields ""
                        // when both are absent.
                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));

                        Log.d("BillingLifecycle", "acknowledgePurchase");
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        } else {
                            // The token is sent through the billing client; the acknowledgement
                            // outcome is not observed in this method.
                            AcknowledgeParams aobj = new AcknowledgeParams(1);
                            aobj.token = purchaseToken;

                            billingClient.acknowledgePurchase(
                                    aobj, new PendingPurchasesParams());
                        }
                    }
                }
            }
        } else {
            Log.d("BillingLifecycle", "processPurchases: with no purchases");
        }

        // postValue delivers on the main thread later, so observers run after the preference
        // commits above.
        purchases.postValue(list);

        if (list != null) {
            int un_acknowledged = 0;
            int acknowledged = 0;

            // Uses the same default as above; e.g. two acknowledged purchases and one with
            // acknowledged=false log "acknowledged=2 unacknowledged=1".
            for(Object obj: list) {
                Purchase it = (Purchase)obj;
                if (it.c.optBoolean("acknowledged", true))
                    ++acknowledged;
                else
                    ++un_acknowledged;
            }

            Log.d("BillingLifecycle", "logAcknowledgementStatus: acknowledged=" + acknowledged
                    + " unacknowledged=" + un_acknowledged);
        }
    }
}
