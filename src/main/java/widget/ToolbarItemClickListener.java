/*
 * An item click listener that keeps the toolbar it serves.
 */
package widget;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarItemClickListener implements ItemClickListener {
    public final Toolbar toolbar;

    public ToolbarItemClickListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
