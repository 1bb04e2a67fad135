// Stand-in for Google Play Billing internals: the queued purchase query (INAPP); its result
// goes to the listener on the client's handler.
package billing;

import com.android.billingclient.api.Purchase;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeferredTask implements Callable<Void> {

    private final BillingClientImpl client;
    private final PurchasesResponseListener listener;

    public DeferredTask(BillingClientImpl client, PurchasesResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Void call() {
        final boolean ready = client.isReady();
        final BillingResult result = ready ? BillingResultCodes.OK : BillingResultCodes.NOT_READY;
        final List<Purchase> purchases = ready ? client.ownedPurchases() : Collections.<Purchase>emptyList();
        client.getHandler().post(() -> listener.onPurchasesQueried(result, purchases));
        return null;
    }
}
