/*
 * Declares the two product-type constants, inApp and subscription, each its own instance.
 */
package billing.flow;

import types.SealedType;

public final class InAppProductType extends SealedType {
    public static final InAppProductType inApp;
    public static final InAppProductType subscription;

    static {
        inApp = new InAppProductType();
        subscription = new InAppProductType();
    }
}
