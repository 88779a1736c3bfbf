/*
 * Carries one purchase through the buy-intent calls: what is bought, the caller's callback, the
 * purchase type and the two launchers. BillingCommunicator fills senderLauncher from
 * launchers.first and intentLauncher from launchers.second.
 */
package operation;

public final class PurchaseOperation {
    public final Object params;
    public final Object callback;
    public final int purchaseType;
    public final Object senderLauncher;
    public final Object intentLauncher;

    public PurchaseOperation(Object params, Object callback, int purchaseType, Object senderLauncher, Object intentLauncher) {
        this.params = params;
        this.callback = callback;
        this.purchaseType = purchaseType;
        this.senderLauncher = senderLauncher;
        this.intentLauncher = intentLauncher;
    }
}
