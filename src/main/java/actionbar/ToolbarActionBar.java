/*
 * Holds the window callback that a toolbar-based action bar is built with.
 */
package actionbar;

import android.view.Window;

public final class ToolbarActionBar {
    public final Window.Callback windowCallback;

    public ToolbarActionBar(Window.Callback windowCallback) {
        this.windowCallback = windowCallback;
    }
}
