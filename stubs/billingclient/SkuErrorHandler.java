// Stand-in for Play Billing's acknowledgement timeout handler: reports SERVICE_TIMEOUT.
package billingclient;

import app.camera.DispatchingCallback;

public final class SkuErrorHandler implements Runnable {
    private final DispatchingCallback callback;

    public SkuErrorHandler(DispatchingCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        callback.notifySkus(BillingResponse.SERVICE_TIMEOUT);
    }
}
