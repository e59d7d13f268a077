// Stand-in for Play Billing's shared BillingResult constants. Only BILLING_UNAVAILABLE carries a
// message; the others have an empty one.
package billingclient;

public final class BillingResponse {
    public static final BillingResult OK = result(0, "");
    public static final BillingResult SERVICE_DISCONNECTED = result(-1, "");
    public static final BillingResult FEATURE_NOT_SUPPORTED = result(-2, "");
    public static final BillingResult SUBSCRIPTIONS_NOT_SUPPORTED = result(-2, "");
    public static final BillingResult EXTRA_PARAMS_NOT_SUPPORTED = result(-2, "");
    public static final BillingResult MULTI_ITEM_NOT_SUPPORTED = result(-2, "");
    public static final BillingResult OFFER_ID_TOKEN_NOT_SUPPORTED = result(-2, "");
    public static final BillingResult SERVICE_TIMEOUT = result(-3, "");
    public static final BillingResult BILLING_UNAVAILABLE = result(3, "Billing service unavailable on device.");
    public static final BillingResult DEVELOPER_ERROR = result(5, "");
    public static final BillingResult ERROR = result(6, "");

    private BillingResponse() {
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
