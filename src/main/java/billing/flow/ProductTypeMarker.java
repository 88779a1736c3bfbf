/*
 * Holds one shared instance of this SealedType subclass.
 */
package billing.flow;

import types.SealedType;

public final class ProductTypeMarker extends SealedType {
    public static final ProductTypeMarker instance;

    static {
        instance = new ProductTypeMarker();
    }
}
