// Stand-in for Play Billing's AcknowledgePurchaseParams: the purchase token to acknowledge.
package billingclient;

public final class AcknowledgeParams {
    public String token;

    public AcknowledgeParams() {
    }
}
