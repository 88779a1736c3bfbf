/*
 * A product request: purchase type, product ids and a listener for the reply.
 */
package request;

import java.util.List;

import functions.Function1;

public final class PurchaseRequest {
    public int purchaseType;
    /** Product ids. */
    public List products;
    public Function1 listener;
}
