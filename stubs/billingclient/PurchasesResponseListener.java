// Stand-in for Play Billing's PurchasesResponseListener, under the method name the callers use.
package billingclient;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void b(BillingResult billingResult, List<Purchase> purchases);
}
