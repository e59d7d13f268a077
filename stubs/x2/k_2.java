// Stand-in for Play Billing's owned-purchases timeout handler: reports SERVICE_TIMEOUT with an
// empty list.
package x2;

import java.util.Collections;

import com.android.billingclient.api.Purchase;

import billingclient.BillingResponse;
import billingclient.PurchasesResponseListener;

public final class k_2 implements Runnable {
    private final PurchasesResponseListener listener;

    public k_2(PurchasesResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.b(BillingResponse.SERVICE_TIMEOUT, Collections.<Purchase>emptyList());
    }
}
