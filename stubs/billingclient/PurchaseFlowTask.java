// Stand-in for Play Billing's buy-intent request: without the Play Store there is no purchase flow,
// so it answers BILLING_UNAVAILABLE and gives no BUY_INTENT.
package billingclient;

import android.os.Bundle;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class PurchaseFlowTask implements Callable<Bundle> {
    // The arguments describe the purchase a real service would start; the stand-in needs none.
    public PurchaseFlowTask(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType,
            BillingFlowParams params, Bundle extraParams) {
    }

    @Override
    public Bundle call() {
        return unavailableBundle();
    }

    /** The service-style reply bundle for "billing unavailable", new on each call. */
    static Bundle unavailableBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BillingResponse.BILLING_UNAVAILABLE.responseCode);
        bundle.putString("DEBUG_MESSAGE", BillingResponse.BILLING_UNAVAILABLE.debugMessage);
        return bundle;
    }
}
