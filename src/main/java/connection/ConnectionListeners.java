/*
 * Groups the three connection callbacks that BillingConnector and FailureNotifier read from the
 * client: connected, disconnected, and error with a Throwable.
 */
package connection;

import functions.Function0;
import functions.Function1;

public final class ConnectionListeners {
    /**
     * Fired by onServiceConnected after the communicator exists.
     */
    public final Function0 onConnected;
    public final Function0 onDisconnected;
    /** Gets a Throwable. */
    public final Function1 onError;

    public ConnectionListeners(Function0 onConnected, Function0 onDisconnected, Function1 onError) {
        this.onConnected = onConnected;
        this.onDisconnected = onDisconnected;
        this.onError = onError;
    }
}
