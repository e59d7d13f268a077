// Stand-in for Play Billing's BillingResult: a response code with a debug message.
package billingclient;

public final class BillingResult {
    public int responseCode;
    // Never null, because BillingSetupListener logs it.
    public String debugMessage = "";

    public BillingResult() {
    }
}
