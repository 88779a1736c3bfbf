/*
 * The function that BillingClient.startPurchase hands to runWhenConnected. Given the communicator,
 * it starts the purchase with the launchers the client registered, the payment params, the
 * purchase type and the callback.
 */
package billing.flow;

import util.ServiceConnections;

import functions.Function1;

import internal.Checks;
import internal.Lambda;

import communicator.BillingCommunicator;

import params.PaymentParams;

import purchase.PurchaseResultCallback;

import core.Unit;

public final class PurchaseStartAction extends Lambda implements Function1 {
    public final BillingClient billingClient;
    public final PaymentParams params;
    public final int purchaseType;
    public final PurchaseResultCallback callback;

    public PurchaseStartAction(BillingClient billingClient, PaymentParams params, int purchaseType, PurchaseResultCallback callback) {
        super(1);
        this.billingClient = billingClient;
        this.params = params;
        this.purchaseType = purchaseType;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        BillingCommunicator billingCommunicator = (BillingCommunicator) obj;
        Checks.checkParameterIsNotNull(billingCommunicator, "billingCommunicator");
        ServiceConnections launchers = billingClient.launchers;
        // A null here means disconnect cleared the launchers or startPurchase never set them. That
        // case ends in IllegalArgumentException rather than in a listener error.
        if (launchers == null) {
            throw new IllegalArgumentException("Required value was null.");
        }
        billingCommunicator.startPurchase(launchers, params, purchaseType, callback);
        return Unit.INSTANCE;
    }
}
