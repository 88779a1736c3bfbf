/*
 * Wraps a product request as a one-argument function. Given the communicator, it checks the
 * purchase type, builds a PurchaseRequest from that type, the product list and the listener, and
 * sends it.
 */
package billing.flow;

import util.Helpers;

import java.util.List;

import functions.Function1;

import internal.Checks;
import internal.Lambda;

import communicator.BillingCommunicator;

import request.PurchaseRequest;

import core.Unit;

public final class PurchaseRequestAction extends Lambda implements Function1 {
    public final int purchaseType;
    public final List products;
    public final Function1 listener;

    public PurchaseRequestAction(int purchaseType, List products, Function1 listener) {
        super(1);
        this.purchaseType = purchaseType;
        this.products = products;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        BillingCommunicator billingCommunicator = (BillingCommunicator) obj;
        Checks.checkParameterIsNotNull(billingCommunicator, "billingCommunicator");
        Helpers.checkPurchaseType(purchaseType, "purchaseType");
        PurchaseRequest purchaseRequest = new PurchaseRequest();
        purchaseRequest.purchaseType = purchaseType;
        purchaseRequest.products = products;
        purchaseRequest.listener = listener;
        // The listener is stored on the request and also passed alongside it. Returning
        // Unit.INSTANCE keeps runWhenConnected from reporting an error.
        billingCommunicator.sendRequest(purchaseRequest, listener);
        return Unit.INSTANCE;
    }
}
