// Stand-in for Play Billing's SkuDetailsResponseListener, under the method name the callers use.
package billingclient;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsResponseListener {
    void b(BillingResult billingResult, List<SkuDetails> skuDetails);
}
