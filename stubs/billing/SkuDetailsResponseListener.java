// Stand-in for Google Play Billing: told the product details asked for.
package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, ArrayList<SkuDetails> skuDetailsList);
}
