// Stand-in for Google Play Billing internals: the client builder's state as the app fills it in.
package billing;

import android.content.Context;

import pending.PendingPurchasesParams;

public final class BillingClientBuilder {

    public PurchasesUpdatedListener listener;
    public PendingPurchasesParams pendingPurchases;

    /** The context is checked by the app itself; the stand-in needs nothing from it. */
    public BillingClientBuilder(Context context) {
    }

    /** The alternate client is for alternative billing, which nothing here turns on. */
    public boolean useAlternateClient() {
        return false;
    }
}
