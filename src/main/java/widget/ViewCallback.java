/*
 * Reports a progress value as an int.
 */
package widget;

public interface ViewCallback {
    void onProgress(int progress);
}
