package util;

/**
 * Two values kept together: the two result launchers of a purchase, or the bind action and the
 * store's package of the billing service.
 */
public final class ServiceConnections {
    public final Object first;
    public final int kind;
    public final Object second;

    public ServiceConnections(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }
}
