// Stand-in for Play Billing's BillingFlowParams: the options of a purchase flow.
package billingclient;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public final class BillingFlowParams {
    public boolean hasSkuPackageName;
    public boolean vrPurchaseFlow;
    public String accountId;
    public String obfuscatedProfileId;
    public String oldSkuPurchaseToken;
    public int prorationMode;
    public ArrayList<SkuDetails> skuDetailsList;

    public BillingFlowParams() {
    }
}
