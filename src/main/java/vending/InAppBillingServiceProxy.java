/*
 * Calls getSkuDetails on a remote billing binder. It writes the arguments to a Parcel, transacts
 * synchronously and reads back an optional Bundle.
 */
package vending;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calls the billing service over raw binder transactions.
 */
public final class InAppBillingServiceProxy implements InAppBillingService {
    public final IBinder remote;

    public InAppBillingServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public Bundle getSkuDetails(String packageName, String type, Bundle skus) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(packageName);
            data.writeString(type);
            // The 1 marks a non-null Bundle, matching the flag that the reply side reads before
            // its own Bundle.
            data.writeInt(1);
            skus.writeToParcel(data, 0);
            remote.transact(2, data, reply, 0);
            // Rethrows any exception the remote side wrote, before the result is read.
            reply.readException();
            // A zero flag means the service sent no Bundle, so null is returned.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
