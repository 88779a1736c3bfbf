package reference;

import functions.Function1;

import internal.BoundFunctionReference;

/**
 * A reference to the invoke method of a Function1. Variants 1 and 2 share one body.
 */
public final class FunctionAdapter extends BoundFunctionReference implements Function1 {
    public FunctionAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind, int variant) {
        super(arity, receiver, owner, name, signature, flags, kind);
    }

    @Override
    public final Object invoke(Object value) {
        return ((Function1) this.receiver).invoke(value);
    }
}
