/*
 * String and purchase-type helpers; purchaseTypeName checks the type before it maps it to a name.
 */
package util;

public final class Helpers {
    private Helpers() {}

    public static String buildMessage(Object first, Object second, Object third) {
        // String concatenation prints null as "null", so null arguments never throw.
        return String.valueOf(first) + second + third;
    }

    /**
     * Purchase types are 1 (in-app) and 2 (subscription).
     */
    public static void checkPurchaseType(int purchaseType, String name) {
        // For example, 3 throws with the message "purchaseType must be 1 (inapp) or 2 (subs), was
        // 3".
        if (purchaseType != 1 && purchaseType != 2) {
            throw new IllegalArgumentException(name + " must be 1 (inapp) or 2 (subs), was " + purchaseType);
        }
    }

    public static String purchaseTypeName(int purchaseType) {
        checkPurchaseType(purchaseType, "purchaseType");
        return purchaseType == 1 ? "inapp" : "subs";
    }
}
