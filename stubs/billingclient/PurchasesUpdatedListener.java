// Stand-in for Play Billing's PurchasesUpdatedListener. The stand-in only ever reports errors here,
// always with a null purchase list.
package billingclient;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
