/*
 * Creates an Extras whose values map starts with every entry of another Extras, which must not be
 * null.
 */
package billing.extras;

import internal.Checks;

public final class CopiedExtras extends Extras {

    public CopiedExtras(Extras initialExtras) {
        Checks.checkParameterIsNotNull(initialExtras, "initialExtras");
        values.putAll(initialExtras.values);
    }
}
