/*
 * When run, replaces the next panel of a cascading popup with the hovered item's sub menu.
 */
package communicator;

import billing.flow.BillingServiceProxy;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuInfo;
import menu.MenuModel;

/**
 * Opens the hovered item's sub menu in place of the following panel.
 */
public final class DelayedRunnable implements Runnable {
    public final BillingServiceProxy proxy;
    public final MenuInfo next;
    public final MenuEntry item;

    public DelayedRunnable(BillingServiceProxy proxy, MenuInfo next, MenuEntry item, MenuModel menu) {
        this.proxy = proxy;
        this.next = next;
        this.item = item;
    }

    @Override
    public void run() {
        // The proxy must wrap a CascadingPopup, or this cast throws ClassCastException.
        CascadingPopup popup = (CascadingPopup) proxy.wrapped;
        if (next != null) {
            // close(false) tells the next panel's presenters that only this panel closes; the
            // panel then leaves shownMenus before any new panel is appended.
            next.menu.close(false);
            popup.shownMenus.remove(next);
        }
        // An item without a sub menu only closes the next panel.
        if (item.subMenu != null) {
            popup.shownMenus.add(new MenuInfo(item.subMenu));
        }
    }
}
