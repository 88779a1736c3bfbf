package internal;

/**
 * Base of the function classes; arity is the number of arguments that invoke takes.
 */
public abstract class Lambda {
    public Lambda(int arity) {}
}
