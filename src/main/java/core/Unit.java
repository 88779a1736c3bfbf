package core;

/**
 * The one value that a function without a result returns.
 */
public final class Unit {
    public static final Unit INSTANCE = new Unit();

    private Unit() {}
}
