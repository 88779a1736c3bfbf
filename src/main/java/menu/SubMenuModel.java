/*
 * A sub menu tied to its parent menu and to the item that opens it.
 */
package menu;

/**
 * The sub menu of item in parentMenu.
 */
public final class SubMenuModel extends MenuModel {
    public final MenuModel parentMenu;
    public final MenuEntry item;

    public SubMenuModel(MenuModel parentMenu, MenuEntry item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuModel getRootMenu() {
        // Recurses up through the parents, so a sub menu of a sub menu of root returns root.
        return parentMenu.getRootMenu();
    }
}
