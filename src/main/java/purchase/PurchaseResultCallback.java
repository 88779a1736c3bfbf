package purchase;

import connection.PurchaseResult;

/**
 * The caller's callback: it sets the listeners of each result that it is given.
 */
public interface PurchaseResultCallback {
    void invoke(PurchaseResult result);
}
