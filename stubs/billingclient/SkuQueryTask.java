// Stand-in for two Play Billing service requests, acknowledging a purchase and the plain buy intent.
// Without the Play Store both answer BILLING_UNAVAILABLE.
package billingclient;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

import app.camera.DispatchingCallback;

public final class SkuQueryTask implements Callable<Object> {
    private final BillingClientImpl client;
    // set only for an acknowledgement; null for a buy-intent request
    private final DispatchingCallback callback;

    /** Acknowledgement: the result is posted to cb on the client's main-thread handler. */
    public SkuQueryTask(BillingClientImpl client, AcknowledgeParams params, DispatchingCallback cb) {
        this.client = client;
        this.callback = cb;
    }

    /** Buy intent without extra params: call() returns the reply bundle. */
    public SkuQueryTask(BillingClientImpl client, SkuDetails skuDetails, String skuType) {
        this.client = client;
        this.callback = null;
    }

    @Override
    public Object call() {
        if (callback == null) {
            return PurchaseFlowTask.unavailableBundle();
        }
        final DispatchingCallback cb = callback;
        client.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                cb.notifySkus(BillingResponse.BILLING_UNAVAILABLE);
            }
        });
        return null;
    }
}
