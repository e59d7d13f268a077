/*
 * Handles one asynchronous answer of a billing details query as a stateless singleton, storing the
 * result globally before notifying.
 */
package l3;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import app.billing.BillingManager;

import billingclient.BillingResult;
import billingclient.SkuDetailsResponseListener;

/**
 * Receives the SKU details query started by UnlockManager.onConnected. A successful answer fills
 * the BillingManager.skuDetails lookup table and moves on to BillingListener.onSkuDetails; any
 * other answer, or a null list, is dropped.
 */
public final class l_2 implements SkuDetailsResponseListener {
    public static final l_2 s = new l_2();

    private l_2() {
    }

    @Override
    public void b(BillingResult billingResult, List<SkuDetails> list) {
        // Only response code 0 counts as success; on any other answer the earlier table and the
        // listener are left untouched.
        if (billingResult.responseCode != 0 || list == null) {
            return;
        }
        // Stored before notifying, so the listener can already read BillingManager.skuDetails.
        BillingManager.skuDetails = list;
        BillingManager.BillingListener listener = BillingManager.listener;
        if (listener != null) {
            listener.onSkuDetails(list);
        }
    }
}
