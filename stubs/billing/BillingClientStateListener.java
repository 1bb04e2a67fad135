// Stand-in for Google Play Billing: told when the connection to the store is set up.
package billing;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
}
