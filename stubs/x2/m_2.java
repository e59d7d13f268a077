// Stand-in for Play Billing's service connection. Without the Play Store nothing binds; if a
// service ever connected, setup would still answer BILLING_UNAVAILABLE.
package x2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import billingclient.BillingClientImpl;
import billingclient.BillingResponse;
import billingclient.BillingSetupCallback;

public final class m_2 implements ServiceConnection {
    private final BillingClientImpl client;
    private final BillingSetupCallback callback;

    public m_2(BillingClientImpl client, BillingSetupCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        client.a = 0;
        callback.onBillingSetupFinished(BillingResponse.BILLING_UNAVAILABLE);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        client.a = 0;
        callback.onBillingServiceDisconnected();
    }
}
