/*
 * A single function object whose variant picks what invoke does with its receiver: stop and
 * disconnect a BillingClient, disconnect it without stopping, or call handle on an
 * ActivityController. The receiver's type must match the variant, because each case casts it.
 */
package billing.flow;

import util.Helpers;

import activity.ActivityController;

import communicator.BillingCommunicator;

import connection.ConnectionListeners;

import core.Unit;

import functions.Function0;

import internal.BoundFunctionReference;

public final class DisconnectAction extends BoundFunctionReference implements Function0 {
    public final int variant;

    public DisconnectAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind, int variant) {
        super(arity, receiver, owner, name, signature, flags, kind);
        this.variant = variant;
    }

    @Override
    public final Object invoke() {
        // Variant 0 stops the communicator before BillingClient.disconnect drops it. With no
        // communicator, variant 0 only reports an error and leaves listeners, launchers and the
        // thread in place. Variant 1 skips both stop and the null check. Variant 2 and every other
        // value behave the same way.
        switch (this.variant) {
            case 0:
                BillingClient billingClient = (BillingClient) this.receiver;
                billingClient.getClass();
                BillingCommunicator billingCommunicator = billingClient.communicator;
                if (billingCommunicator != null) {
                    billingCommunicator.stop();
                    BillingClient.disconnect(billingClient);
                } else {
                    ConnectionListeners listeners = billingClient.connectionListeners;
                    if (listeners != null) {
                        listeners.onError.invoke(new IllegalStateException(Helpers.buildMessage("You called ", "stopConnection", " but communicator is not initialized yet")));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                BillingClient.disconnect((BillingClient) this.receiver);
                return Unit.INSTANCE;
            case 2:
                ((ActivityController) this.receiver).handle();
                return Unit.INSTANCE;
            default:
                ((ActivityController) this.receiver).handle();
                return Unit.INSTANCE;
        }
    }
}
