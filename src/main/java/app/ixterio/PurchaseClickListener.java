/*
 * Starts the Play Billing purchase flow for the "pro_version" product when the fragment's billing
 * lifecycle has loaded SKU details. It also shows a long toast whenever the billing client is not
 * ready.
 */
package app.ixterio;

import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import app.dialog.AppPrefs;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

import smart.news.world.main.BillingClientLifecycle;

public final class PurchaseClickListener implements Preference.OnPreferenceClickListener {

    public final SettingsFragment fragment;

    public PurchaseClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        // A null map means SKU details have not been loaded yet, and in that case no purchase flow
        // is started.
        if (fragment.billingLifecycle.skuDetails.getValue() != null) {
            SkuDetails skuDetailsPro = fragment.billingLifecycle.skuDetails.getValue()
                    .get("pro_version");
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetailsPro);
            BillingFlowParams flowParamsBuilder = BillingFlowParams.newBuilder()
                    .setSkuDetailsList(skuDetailsList)
                    .build();
            BillingClientLifecycle billingLifecycle = fragment.billingLifecycle;
            FragmentActivity activity = fragment.getActivity();
            // Not being ready is only logged, and the launch below is still attempted.
            if (!billingLifecycle.billingClient.isReady()) {
                Log.e("BillingLifecycle", "launchBillingFlow: BillingClient is not ready");
            }
            BillingResult billingResult = billingLifecycle.billingClient.launchBillingFlow(activity, flowParamsBuilder);
            // Only logs the response code and debug message, and the result is not acted on.
            Log.d("BillingLifecycle", "launchBillingFlow: BillingResponse "
                    + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }

        // This check is separate from the block above, so the toast appears whether or not SKU
        // details were loaded.
        if (!fragment.billingLifecycle.billingClient.isReady()) {
            AppPrefs.showToast(fragment.getActivity(),
                    "In-app billing API version 3 is not supported on this device.", Toast.LENGTH_LONG);
        }
        // True marks the click as handled.
        return true;
    }
}
