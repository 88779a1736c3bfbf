/*
 * Static helpers: two throw NullPointerException with a message naming the null value, and
 * valueEquals compares two values in a null-safe way.
 */
package internal;

import java.util.Objects;

public final class Checks {
    private Checks() {}

    public static void checkParameterIsNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Two nulls compare equal, and a boxed Integer 0 equals 0, but a Long 0 does not equal an
     * Integer 0.
     */
    public static boolean valueEquals(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
