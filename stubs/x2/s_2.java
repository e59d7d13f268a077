// Stand-in for Play Billing's SKU details query: without the Play Store it answers
// BILLING_UNAVAILABLE with no details, on the client's main-thread handler.
package x2;

import java.util.List;
import java.util.concurrent.Callable;

import billingclient.BillingClientImpl;
import billingclient.BillingResponse;
import billingclient.SkuDetailsResponseListener;

public final class s_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final SkuDetailsResponseListener listener;

    // type and skus describe the query a real service would run; the stand-in needs neither.
    public s_2(BillingClientImpl client, String type, List<o_2> skus, SkuDetailsResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        client.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(BillingResponse.BILLING_UNAVAILABLE, null);
            }
        });
        return null;
    }
}
