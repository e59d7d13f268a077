/*
 * Passes the billing client's setup result to BillingManager.listener: response code 0 calls
 * onConnected, and any other code logs the debug message, then calls onDisconnected. With no
 * listener set, the result is dropped.
 */
package app.billing;

import android.util.Log;

import billingclient.BillingResult;
import billingclient.BillingSetupCallback;

import kotlin.jvm.internal.Intrinsics;

public final class BillingSetupListener implements BillingSetupCallback {
    /**
     * Forwards nothing; the listener hears of a disconnect here only through a failed setup
     * result.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        if (billingResult.responseCode == 0) {
            BillingManager.BillingListener billingListener = BillingManager.listener;
            if (billingListener == null) {
                return;
            }
            billingListener.onConnected();
            return;
        }
        Log.e("storeFailedToConnect", billingResult.debugMessage);
        BillingManager.BillingListener billingListener2 = BillingManager.listener;
        if (billingListener2 == null) {
            return;
        }
        billingListener2.onDisconnected();
    }
}
