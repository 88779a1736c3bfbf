/*
 * A mutable map of extra values keyed by any object.
 */
package billing.extras;

import java.util.HashMap;
import java.util.Map;

public class Extras {
    public final Map<Object, Object> values = new HashMap<>();
}
