/*
 * A menu that notifies its presenters when it closes. A root menu returns itself from getRootMenu,
 * while SubMenuModel walks up through its parents.
 */
package menu;

import java.util.ArrayList;

public class MenuModel {
    public final ArrayList<PresenterCallback> presenters = new ArrayList<>();

    public MenuModel getRootMenu() {
        return this;
    }

    /**
     * Tells each presenter that this menu closes.
     */
    public final void close(boolean allMenusAreClosing) {
        // With no presenters nothing happens; each presenter gets the same flag.
        for (PresenterCallback presenter : presenters) {
            presenter.onMenuModeChange(this, allMenusAreClosing);
        }
    }
}
