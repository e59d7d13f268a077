// Stand-in for Play Billing's SKU details timeout handler: reports SERVICE_TIMEOUT with no details.
package x2;

import billingclient.BillingResponse;
import billingclient.SkuDetailsResponseListener;

public final class r_2 implements Runnable {
    private final SkuDetailsResponseListener listener;

    public r_2(SkuDetailsResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.b(BillingResponse.SERVICE_TIMEOUT, null);
    }
}
