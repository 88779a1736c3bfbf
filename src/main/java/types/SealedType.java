/*
 * An abstract class with no members of its own.
 */
package types;

public abstract class SealedType {}
