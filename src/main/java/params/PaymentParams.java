package params;

/**
 * What is bought. cutoutShortEdges is set by BillingClient.startPurchase from the activity's
 * window.
 */
public final class PaymentParams {
    public final String productId;
    public final String developerPayload;
    public final String dynamicPriceToken;
    public boolean cutoutShortEdges;

    public PaymentParams(String productId, String developerPayload, String dynamicPriceToken) {
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.dynamicPriceToken = dynamicPriceToken;
    }
}
