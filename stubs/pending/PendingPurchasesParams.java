// Stand-in for Google Play Billing: pending-purchases support; the app also passes it as the
// listener of acknowledgePurchase, which ignores the result.
package pending;

import billing.BillingResult;

public final class PendingPurchasesParams {

    public PendingPurchasesParams() {
    }

    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
    }
}
