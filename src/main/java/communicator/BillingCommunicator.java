/*
 * Wraps the bound billing service for the client: startPurchase picks the buy-intent call by price
 * token, sendRequest asks for product details, and stop unbinds. Both request paths report a
 * RemoteException through callbacks instead of throwing it. An invalid purchase type in
 * sendRequest still throws IllegalArgumentException from Helpers. The connection passed in is the
 * one bound by BillingConnector, so stop releases that binding.
 */
package communicator;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import billing.flow.BillingServiceProxy;

import callbacks.FailureNotifier;

import connection.PurchaseResult;

import errors.BillingError;

import functions.Function1;

import internal.Checks;

import java.util.ArrayList;

import operation.PurchaseOperation;

import params.PaymentParams;

import purchase.PurchaseResultCallback;

import request.PurchaseRequest;

import util.Helpers;
import util.ServiceConnections;

import vending.InAppBillingService;

/**
 * Talks to the connected billing service.
 */
public final class BillingCommunicator {
    public final BillingServiceProxy proxy;
    public final InAppBillingService service;
    public final FailureNotifier failureNotifier;
    public final Context context;
    public final ServiceConnection connection;

    public BillingCommunicator(BillingServiceProxy proxy, InAppBillingService service, FailureNotifier failureNotifier, Context context, ServiceConnection connection) {
        this.proxy = proxy;
        this.service = service;
        this.failureNotifier = failureNotifier;
        this.context = context;
        this.connection = connection;
    }

    /**
     * Launches the store's buy intent; only getBuyIntentWithPrice takes a dynamic price token.
     */
    public final void startPurchase(ServiceConnections launchers, PaymentParams params, int purchaseType, PurchaseResultCallback callback) {
        // launchers.first becomes the sender launcher and launchers.second becomes the intent
        // launcher.
        PurchaseOperation operation = new PurchaseOperation(params, callback, purchaseType, launchers.first, launchers.second);
        try {
            // An empty token counts as none, so a token of "" takes the getBuyIntent path.
            if (params.dynamicPriceToken != null && params.dynamicPriceToken.length() != 0) {
                proxy.getBuyIntentWithPrice(operation, service, failureNotifier);
            } else {
                proxy.getBuyIntent(operation, service, failureNotifier);
            }
        } catch (RemoteException e) {
            // A service failure still goes through a fresh PurchaseResult: the callback sets its
            // listeners before failureListener gets the exception.
            PurchaseResult result = new PurchaseResult();
            callback.invoke(result);
            result.failureListener.invoke(e);
        }
    }

    /**
     * The listener gets the details list, one JSON string per known product, or the error.
     */
    public final void sendRequest(PurchaseRequest request, Function1 listener) {
        Bundle skus = new Bundle();
        // The product ids are copied into an ArrayList, because Bundle takes only that type for
        // string lists.
        skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(request.products));
        try {
            // purchaseTypeName turns 1 into inapp and 2 into subs, and throws for any other type
            // before the service is called.
            Bundle reply = service.getSkuDetails(context.getPackageName(), Helpers.purchaseTypeName(request.purchaseType), skus);
            // Objects.equals makes a missing RESPONSE_CODE fail this check instead of throwing, so
            // it reports BillingError 5 like any non-zero code.
            if (Checks.valueEquals(reply.get("RESPONSE_CODE"), 0)) {
                listener.invoke(reply.getStringArrayList("DETAILS_LIST"));
            } else {
                listener.invoke(new BillingError(5));
            }
        } catch (RemoteException e) {
            // The listener gets either a list or a Throwable and must tell the two apart by type.
            listener.invoke(e);
        }
    }

    public final void stop() {
        context.unbindService(connection);
    }
}
