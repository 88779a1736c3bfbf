package errors;

/**
 * 4: a dynamic price token where none is taken; 5: the service answered a RESPONSE_CODE other
 * than 0.
 */
public final class BillingError extends Exception {
    public final int code;

    public BillingError(int code) {
        super("Billing error " + code);
        this.code = code;
    }
}
