// Stand-in for Play Billing's BillingClient: only the type; BillingClientImpl holds the members.
package billingclient;

public abstract class BillingClient {
}
