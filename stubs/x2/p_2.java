// Stand-in for Play Billing's PURCHASES_UPDATED receiver: passes the broadcast's response code on,
// never with a purchase, so a broadcast cannot unlock anything.
package x2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import billingclient.BillingResult;
import billingclient.PurchasesUpdatedListener;
import billingutil.BillingLogger;

public final class p_2 extends BroadcastReceiver {
    // whether the receiver is registered
    public boolean b;
    public q_2 c;
    private final PurchasesUpdatedListener listener;

    public p_2(q_2 owner, PurchasesUpdatedListener listener) {
        this.c = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResult result = new BillingResult();
        result.responseCode = intent.getIntExtra("RESPONSE_CODE", 6);
        result.debugMessage = BillingLogger.getDebugMessage(intent.getExtras(), "BillingBroadcastManager");
        listener.onPurchasesUpdated(result, null);
    }
}
