/*
 * Pairs a presenter callback with the menu it presents.
 */
package widget;

import menu.MenuModel;
import menu.PresenterCallback;

public final class MenuPresenter {
    public PresenterCallback callback;
    public MenuModel menu;
}
