/*
 * Binds a BillingClient to the store's billing service and builds its communicator once the
 * binding is live. connect stores the client and listeners, binds with an intent built from the
 * client's connection target, and returns a stop action. onServiceConnected then builds the
 * BillingCommunicator from the binder and fires onConnected, while onServiceDisconnected runs the
 * client's disconnect. The client field is shared between these callbacks, so connect must run
 * before the platform calls either of them.
 */
package background;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import billing.flow.BillingClient;
import billing.flow.BillingServiceProxy;
import billing.flow.DisconnectAction;

import callbacks.FailureNotifier;

import communicator.BillingCommunicator;

import connection.ConnectionListeners;

import functions.Function0;

import util.ServiceConnections;

import vending.InAppBillingServiceStub;

/**
 * Binds the client to the store's billing service.
 */
public final class BillingConnector implements ServiceConnection {
    public BillingClient client;

    /**
     * Returns the function that stops the connection. A refused bind goes to onError.
     */
    public final Function0 connect(BillingClient client, ConnectionListeners listeners) {
        this.client = client;
        // FailureNotifier and the connection callbacks read the listeners from the client, so they
        // are stored there before binding starts.
        client.connectionListeners = listeners;
        ServiceConnections target = client.connectionTarget;
        // first is the bind action and second is the store's package; with the test's target this
        // gives action store.billing.BIND in package store.
        Intent intent = new Intent((String) target.first).setPackage((String) target.second);
        // A false return means no service matched the intent, but the stop action is still
        // returned.
        if (!client.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
            listeners.onError.invoke(new IllegalStateException("Could not bind to the billing service"));
        }
        return new DisconnectAction(0, client, BillingClient.class, "stopConnection", "stopConnection()V", 0, 0, 0);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The connector itself is passed as the ServiceConnection, so stop() later unbinds this
        // same binding.
        client.communicator = new BillingCommunicator(new BillingServiceProxy(client.activity),
                InAppBillingServiceStub.asInterface(service), new FailureNotifier(client), client.context, this);
        // This fires only after communicator is set, so onConnected can start requests at once.
        client.connectionListeners.onConnected.invoke();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        new DisconnectAction(0, client, BillingClient.class, "disconnect", "disconnect()V", 0, 0, 1).invoke();
    }
}
