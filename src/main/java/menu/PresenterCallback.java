/*
 * Presenter hooks for a menu closing and for a sub menu asking to open.
 */
package menu;

public interface PresenterCallback {
    void onMenuModeChange(MenuModel menu, boolean allMenusAreClosing);

    boolean onMenuOpenRequested(MenuModel subMenu);
}
