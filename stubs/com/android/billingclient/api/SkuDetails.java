// Stand-in for Google Play Billing: product details; field b is the product's JSON
// (keys productId, type, price, title), as BillingClientLifecycle reads it.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public final JSONObject b;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        b = new JSONObject(jsonSkuDetails);
    }
}
