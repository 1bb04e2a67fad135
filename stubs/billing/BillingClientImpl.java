// Stand-in for Google Play Billing: the client. The connection succeeds, every product asked for has
// details, the user owns nothing and a purchase flow ends with USER_CANCELED. Answers come on the main looper.
// Only a test may give the user purchases, with setTestPurchases; the app never calls it.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RejectedExecutionException;

import pending.PendingPurchasesParams;
import tasks.AcknowledgeParams;

public class BillingClientImpl {

    private static volatile List<Purchase> testPurchases = Collections.emptyList();
    private static final List<String> acknowledgedTokens = Collections.synchronizedList(new ArrayList<>());

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;
    private volatile boolean closed;

    public BillingClientImpl(PendingPurchasesParams pendingPurchases, Context context) {
        this(pendingPurchases, context, null);
    }

    public BillingClientImpl(PendingPurchasesParams pendingPurchases, Context context,
            PurchasesUpdatedListener listener) {
        // The context and pending-purchase settings are ignored here. Play Billing's client uses
        // its context to bind to the Play Store service.
        this.purchasesUpdatedListener = listener;
    }

    /** For tests only: the purchases the user owns from now on (null for none). The app never calls it. */
    public static void setTestPurchases(List<Purchase> purchases) {
        testPurchases = purchases == null ? Collections.<Purchase>emptyList() : new ArrayList<>(purchases);
        acknowledgedTokens.clear();
    }

    /** For tests only: the purchase tokens acknowledged since the last setTestPurchases. */
    public static List<String> getAcknowledgedTokens() {
        return new ArrayList<>(acknowledgedTokens);
    }

    public boolean isReady() {
        return ready && !closed;
    }

    public void startConnection(BillingClientStateListener listener) {
        if (closed) {
            listener.onBillingSetupFinished(BillingResultCodes.NOT_READY);
            return;
        }
        handler.post(() -> {
            if (!closed) {
                ready = true;
                listener.onBillingSetupFinished(BillingResultCodes.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        final BillingResult result;
        final ArrayList<SkuDetails> details = new ArrayList<>();
        if (!isReady()) {
            result = BillingResultCodes.NOT_READY;
        } else if (TextUtils.isEmpty(params.skuType)) {
            result = BillingResultCodes.INVALID_PRODUCT_TYPE;
        } else {
            try {
                for (String sku : params.skusList) {
                    JSONObject json = new JSONObject();
                    json.put("productId", sku);
                    json.put("type", params.skuType);
                    json.put("price", "$1.99");
                    json.put("title", sku);
                    details.add(new SkuDetails(json.toString()));
                }
                result = BillingResultCodes.OK;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        handler.post(() -> listener.onSkuDetailsResponse(result, result == BillingResultCodes.OK ? details : null));
    }

    /** Starts the flow; it ends on the main looper with USER_CANCELED (or ITEM_ALREADY_OWNED) and no purchase. */
    public com.android.billingclient.api.BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is never used: no purchase screen opens. Play Billing's client starts its
        // purchase UI from that activity.
        if (!isReady()) {
            return BillingResultCodes.NOT_READY;
        }
        final BillingResult outcome = ownsAny(params.skuDetailsList)
                ? new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned.")
                : new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled.");
        if (purchasesUpdatedListener != null) {
            handler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(outcome, null));
        }
        return BillingResultCodes.OK;
    }

    public void acknowledgePurchase(AcknowledgeParams params, PendingPurchasesParams listener) {
        final BillingResult result;
        if (!isReady()) {
            result = BillingResultCodes.NOT_READY;
        } else if (TextUtils.isEmpty(params.token)) {
            result = new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
        } else if (ownsToken(params.token)) {
            acknowledgedTokens.add(params.token);
            result = BillingResultCodes.OK;
        } else {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned.");
        }
        handler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    /**
     * Runs task on executor and calls onTimeout on handler if it has not finished after timeoutMillis.
     * Returns null when the executor refuses the task.
     */
    public static Future<?> submitWithTimeout(Callable<?> task, long timeoutMillis, Runnable onTimeout,
            Handler handler, Executor executor) {
        final FutureTask<Object> future = new FutureTask<>(task::call);
        final Runnable timeout = () -> {
            if (future.cancel(true)) {
                onTimeout.run();
            }
        };
        handler.postDelayed(timeout, timeoutMillis);
        try {
            executor.execute(() -> {
                future.run();
                handler.removeCallbacks(timeout);
            });
        } catch (RejectedExecutionException e) {
            handler.removeCallbacks(timeout);
            return null;
        }
        return future;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Queued work runs on the main looper, so a Robolectric test sees it when it idles the looper. */
    public Executor getExecutor() {
        return command -> {
            if (closed || !handler.post(command)) {
                throw new RejectedExecutionException("Billing client is closed.");
            }
        };
    }

    /** Why a request could not be queued. */
    public BillingResult currentConnectionResult() {
        return isReady() ? new BillingResult(BillingResponseCode.ERROR, "Could not queue the request.")
                : BillingResultCodes.NOT_READY;
    }

    /** Logs a failed request (errorCode: the reason, apiType: which request). */
    public void reportResult(int errorCode, int apiType, BillingResult result) {
        Log.w("BillingClient", "request " + apiType + " failed (" + errorCode + "): "
                + result.responseCode + " " + result.debugMessage);
    }

    /** The purchases the user owns: none unless a test set some. */
    List<Purchase> ownedPurchases() {
        return new ArrayList<>(testPurchases);
    }

    private boolean ownsAny(List<SkuDetails> skuDetailsList) {
        for (SkuDetails details : skuDetailsList) {
            if (details == null) {
                continue;
            }
            for (Purchase purchase : testPurchases) {
                if (purchase.getSkus().contains(details.b.optString("productId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean ownsToken(String token) {
        for (Purchase purchase : testPurchases) {
            if (token.equals(purchase.c.optString("purchaseToken", purchase.c.optString("token")))) {
                return true;
            }
        }
        return false;
    }
}
