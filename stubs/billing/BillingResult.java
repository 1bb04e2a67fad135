// Stand-in for Google Play Billing: the result type the app's renamed listeners receive
// (same library type as com.android.billingclient.api.BillingResult).
package billing;

public class BillingResult extends com.android.billingclient.api.BillingResult {

    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }
}
