/*
 * Turns the purchases of a billing query into one flat list of product id strings, read from each
 * purchase's parsed JSON, and publishes that list globally before telling the listener.
 */
package l3;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.billing.BillingManager;

import billingclient.BillingResult;
import billingclient.PurchasesResponseListener;

/**
 * Receives the owned-purchases query started by UnlockManager.onSkuDetails. On success the product
 * ids of all purchases become BillingManager.skuIds and go to BillingListener.onSkuIds; any other
 * answer is dropped.
 */
public final class m_2 implements PurchasesResponseListener {
    public static final m_2 s = new m_2();

    private m_2() {
    }

    @Override
    public void b(BillingResult billingResult, List<Purchase> purchases) {
        // Only response code 0 counts as success; on failure the previous skuIds stay as they
        // were.
        if (billingResult.responseCode != 0) {
            return;
        }
        // A fresh list on each answer, so it replaces, rather than extends, the ids of earlier
        // answers.
        ArrayList<String> ids = new ArrayList<>();
        // A null list counts as empty.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                // "productIds" wins over "productId", as in DispatchingCallback.notifySkus.
                JSONObject json = purchase.parsedJson;
                // Example: a purchase with productIds [a, b] and productId c adds a and b only; a
                // purchase with neither key adds nothing.
                if (json.has("productIds")) {
                    JSONArray array = json.optJSONArray("productIds");
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each element is added in its string form, duplicates included.
                            ids.add(array.optString(i));
                        }
                    }
                } else if (json.has("productId")) {
                    ids.add(json.optString("productId"));
                }
            }
        }
        BillingManager.skuIds = ids;
        BillingManager.BillingListener listener = BillingManager.listener;
        if (listener != null) {
            listener.onSkuIds(ids);
        }
    }
}
