// Stand-in for Google Play Billing: a response code and debug message, the fields the app reads.
// billing.BillingResult and com.android.billingclient.api.BillingResult extend it (all one library type).
package billing;

public class PurchaseQueryResult {

    public final int responseCode;
    public final String debugMessage;

    public PurchaseQueryResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
