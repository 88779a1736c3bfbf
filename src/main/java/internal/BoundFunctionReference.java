package internal;

/**
 * A reference to a method of receiver. The other arguments only describe the referenced method.
 */
public abstract class BoundFunctionReference {
    public final Object receiver;

    public BoundFunctionReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        this.receiver = receiver;
    }
}
