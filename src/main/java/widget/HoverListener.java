/*
 * Hooks for a sub menu being chosen and for an item being removed.
 */
package widget;

import android.view.MenuItem;

import menu.MenuEntry;
import menu.MenuModel;

public interface HoverListener {
    void onSubMenuSelected(MenuModel menu, MenuEntry item);

    void onMenuItemRemoved(MenuModel menu, MenuItem item);
}
