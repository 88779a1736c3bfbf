package vending;

import android.os.IBinder;

public class InAppBillingServiceStub {
    public static int defaultCode = 0;

    public static InAppBillingService asInterface(IBinder binder) {
        return new InAppBillingServiceProxy(binder);
    }
}
