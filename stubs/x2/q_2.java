// Stand-in for Play Billing's purchases-updated broadcast manager: holds the context and the
// receiver that MFApplication registers.
package x2;

import android.content.Context;

import billingclient.PurchasesUpdatedListener;

public final class q_2 {
    // the Context to register with
    public final Object t;
    // the p_2 receiver
    public final Object u;

    public q_2(Context context, PurchasesUpdatedListener listener) {
        this.t = context;
        this.u = new p_2(this, listener);
    }
}
