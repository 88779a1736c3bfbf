/*
 * Links a toolbar menu callback to the ToolbarActionBar it was created for, and holds only that
 * reference.
 */
package actionbar;

import widget.ToolbarMenuCallback;

public final class ToolbarMenuListener implements ToolbarMenuCallback {
    public final ToolbarActionBar actionBar;

    public ToolbarMenuListener(ToolbarActionBar actionBar) {
        this.actionBar = actionBar;
    }
}
