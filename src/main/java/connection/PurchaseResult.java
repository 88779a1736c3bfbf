package connection;

import functions.Function0;
import functions.Function1;

public final class PurchaseResult {
    /** Gets the Throwable that stopped the purchase. */
    public Function1 failureListener;
    /** Gets the purchase data string. */
    public Function1 successListener;
    public Function0 cancelListener;
}
