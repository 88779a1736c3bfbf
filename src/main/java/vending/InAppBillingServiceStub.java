/*
 * Always wraps the binder in a new InAppBillingServiceProxy.
 */
package vending;

import android.os.IBinder;

public class InAppBillingServiceStub {
    public static InAppBillingService asInterface(IBinder binder) {
        return new InAppBillingServiceProxy(binder);
    }
}
