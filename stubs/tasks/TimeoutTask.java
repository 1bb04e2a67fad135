// Stand-in for Google Play Billing internals: run when a purchase query times out; tells the
// listener SERVICE_TIMEOUT with no purchases.
package tasks;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

import java.util.Collections;

import billing.BillingClientImpl;
import billing.BillingResult;
import billing.PurchasesResponseListener;

public final class TimeoutTask implements Runnable {

    private final BillingClientImpl client;
    private final PurchasesResponseListener listener;

    /** The int is the merged-class variant number the app passes (3); it changes nothing. */
    public TimeoutTask(BillingClientImpl client, PurchasesResponseListener listener, int variant) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void run() {
        BillingResult result = new BillingResult(BillingResponseCode.SERVICE_TIMEOUT, "Timeout communicating with service.");
        client.reportResult(24, 9, result);
        listener.onPurchasesQueried(result, Collections.emptyList());
    }
}
