// Stand-in for Play Billing's owned-purchases query: without the Play Store it answers
// BILLING_UNAVAILABLE with an empty list, on the client's main-thread handler.
package x2;

import java.util.Collections;
import java.util.concurrent.Callable;

import com.android.billingclient.api.Purchase;

import billingclient.BillingClientImpl;
import billingclient.BillingResponse;
import billingclient.PurchasesResponseListener;

public final class i_2 implements Callable<Object> {
    private final BillingClientImpl client;
    private final PurchasesResponseListener listener;

    // type names the purchases a real service would list; the stand-in has none of any type.
    public i_2(BillingClientImpl client, String type, PurchasesResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        client.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.b(BillingResponse.BILLING_UNAVAILABLE, Collections.<Purchase>emptyList());
            }
        });
        return null;
    }
}
