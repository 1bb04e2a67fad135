// Stand-in for Google Play Billing: told the result of a purchase query (app.ixterio.CallbackDispatcher).
package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onPurchasesQueried(PurchaseQueryResult billingResult, List<Purchase> purchases);
}
