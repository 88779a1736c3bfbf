/*
 * The one service call the client uses: product details for a package and a purchase type.
 */
package vending;

import android.os.Bundle;
import android.os.RemoteException;

public interface InAppBillingService {
    Bundle getSkuDetails(String packageName, String type, Bundle skus) throws RemoteException;
}
