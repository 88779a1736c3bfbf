/*
 * An empty class that the client takes twice in its constructor.
 */
package tasks;

public final class TaskRunner {}
