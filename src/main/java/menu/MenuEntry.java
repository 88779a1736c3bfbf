/*
 * A menu item; subMenu is null when the item opens no sub menu.
 */
package menu;

public final class MenuEntry {
    public SubMenuModel subMenu;
}
