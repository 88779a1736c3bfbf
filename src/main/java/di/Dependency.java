/*
 * An empty class that the client takes in its constructor.
 */
package di;

public final class Dependency {}
