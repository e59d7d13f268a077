// Stand-in for Play Billing's BillingClientStateListener: told how connecting to the billing
// service ended.
package billingclient;

public interface BillingSetupCallback {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
