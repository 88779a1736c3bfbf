/*
 * Receives the parsed result of a launched activity.
 */
package result;

public interface ResultCallback {
    void accept(Object result);
}
