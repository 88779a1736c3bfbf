// Stand-in for AppCompat's Toolbar: its menu callback L and its menu host J.
package androidx.appcompat.widget;

import widget.ToolbarMenuCallback;

public class Toolbar {
    public ToolbarMenuCallback L;
    public final MenuHost J = new MenuHost();

    /**
     * The toolbar's menu host. It has no menu providers, so b() only counts how often a selection
     * asked them.
     */
    public static class MenuHost {
        public int calls;

        public boolean b() {
            calls++;
            return false;
        }
    }
}
