// Stand-in for Google Play Billing internals: ready-made results for failed requests.
package billing;

import com.android.billingclient.api.BillingClient.BillingResponseCode;

public final class BillingResultCodes {

    public static final BillingResult OK = new BillingResult(BillingResponseCode.OK, "");
    public static final BillingResult NOT_READY = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED,
            "Billing client is not ready.");
    public static final BillingResult INVALID_PRODUCT_TYPE = new BillingResult(BillingResponseCode.DEVELOPER_ERROR,
            "Invalid product type.");

    private BillingResultCodes() {
    }
}
