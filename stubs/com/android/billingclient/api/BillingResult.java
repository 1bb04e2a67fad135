// Stand-in for Google Play Billing: a response code with its debug message (getter view).
// billing.PurchaseQueryResult / billing.BillingResult are the app's renamed names for the same result.
package com.android.billingclient.api;

import billing.PurchaseQueryResult;

public class BillingResult extends PurchaseQueryResult {

    public BillingResult(int responseCode, String debugMessage) {
        super(responseCode, debugMessage);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
