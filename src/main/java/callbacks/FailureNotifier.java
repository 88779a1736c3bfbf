package callbacks;

import billing.flow.BillingClient;

import connection.ConnectionListeners;

/**
 * Reports a buy intent that the service did not give. It is dropped when no listeners are set.
 */
public final class FailureNotifier {
    public final BillingClient billingClient;

    public FailureNotifier(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public final void onFailure() {
        ConnectionListeners listeners = billingClient.connectionListeners;
        if (listeners != null) {
            listeners.onError.invoke(new IllegalStateException("The billing service gave no BUY_INTENT"));
        }
    }
}
