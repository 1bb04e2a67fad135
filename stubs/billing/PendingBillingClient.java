// Stand-in for Google Play Billing internals: the alternate client; behaves as the plain one.
package billing;

import android.content.Context;

import pending.PendingPurchasesParams;

public class PendingBillingClient extends BillingClientImpl {

    public PendingBillingClient(PendingPurchasesParams pendingPurchases, Context context) {
        super(pendingPurchases, context);
    }

    public PendingBillingClient(PendingPurchasesParams pendingPurchases, Context context,
            PurchasesUpdatedListener listener) {
        super(pendingPurchases, context, listener);
    }
}
