/*
 * Checks that BillingServiceProxy, built around different wrapped objects (an ActionMenuView, a
 * MenuPresenter, a CascadingPopup, a ProfileInstallReceiver or an int), passes each callback on to
 * that object. Recorder instances append every forwarded callback to the shared calls list, and
 * each test compares that list with the exact order it expects. Robolectric hosts the tests, and
 * advancing the main looper's shadow clock drives delayed work.
 */
package billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actionbar.ToolbarActionBar;
import actionbar.ToolbarMenuListener;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;
import billing.extras.CopiedExtras;
import billing.extras.Extras;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuInfo;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import widget.MenuPresenter;
import widget.ToolbarItemClickListener;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceProxyTest {
    /**
     * JUnit 4 creates a new test instance for every test method, so this list starts empty in each
     * test.
     */
    final List<Object> calls = new ArrayList<>();

    /** Records each call as the callback's name and its first argument. */
    class Recorder implements MenuCallback, PresenterCallback {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        /**
         * Records nothing and declines the selection, so a test only sees collapse and mode-change
         * calls in the list.
         */
        public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
            return false;
        }

        public void onMenuCollapsed(MenuModel menu) {
            calls.add(Arrays.asList(name, "collapsed", menu));
        }

        /**
         * Unlike the collapse entry, this one has no marker word: it holds name, menu and flag,
         * for example ("root", root, false).
         */
        public void onMenuModeChange(MenuModel menu, boolean allMenusAreClosing) {
            calls.add(Arrays.asList(name, menu, allMenusAreClosing));
        }

        /**
         * Always grants the request, so a false result from the proxy comes from the proxy itself,
         * not from this callback.
         */
        public boolean onMenuOpenRequested(MenuModel subMenu) {
            return true;
        }
    }

    public static class MenuActivity extends Activity {
        /**
         * Holds the last item that reached onOptionsItemSelected, so a test can check that a
         * toolbar selection arrived here.
         */
        MenuItem selected;

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            selected = item;
            return true;
        }
    }

    @Test
    public void toolbarSelectionReachesTheWindowCallback() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        Toolbar toolbar = new Toolbar();
        // The selection path runs from the view's listener D through the toolbar's L and the
        // action bar to the activity.
        toolbar.L = new ToolbarMenuListener(new ToolbarActionBar(activity));
        ActionMenuView view = new ActionMenuView();
        view.D = new ToolbarItemClickListener(toolbar);
        MenuItem item = new RoboMenuItem(7);
        BillingServiceProxy proxy = new BillingServiceProxy(view);
        // True here means the item travelled the whole chain and the activity marked it handled.
        assertTrue(proxy.onMenuItemSelected(new MenuModel(), item));
        assertSame(item, activity.selected);

        toolbar.L = null;
        // With L cleared, the same selection is no longer handled.
        assertFalse(proxy.onMenuItemSelected(new MenuModel(), item));
        // The toolbar's menu host counts one query per selection, including the one that reached
        // the activity.
        assertEquals(2, toolbar.J.calls);
    }

    @Test
    public void menuCollapsedIsForwardedWhenSet() {
        ActionMenuView view = new ActionMenuView();
        MenuModel menu = new MenuModel();
        // With no callback in y, this call must neither throw nor record anything, so the list
        // ends up with one entry only.
        new BillingServiceProxy(view).onMenuCollapsed(menu);
        view.y = new Recorder("view");
        new BillingServiceProxy(view).onMenuCollapsed(menu);
        assertEquals(Arrays.asList(Arrays.asList("view", "collapsed", menu)), calls);
    }

    @Test
    public void presenterClosesTheRootAndForwardsSubMenusOnly() {
        MenuModel root = new MenuModel();
        root.presenters.add(new Recorder("root"));
        // The submenu sits two levels below root, so forwarding has to reach the root through the
        // chain of parents.
        SubMenuModel sub = new SubMenuModel(new SubMenuModel(root, new MenuEntry()), new MenuEntry());
        MenuPresenter presenter = new MenuPresenter();
        presenter.menu = root;
        presenter.callback = new Recorder("callback");
        BillingServiceProxy proxy = new BillingServiceProxy(presenter);

        proxy.onMenuModeChange(sub, true);
        // Root's presenters are told with false and then the presenter callback gets the original
        // submenu and flag.
        assertEquals(Arrays.asList(Arrays.asList("root", root, false), Arrays.asList("callback", sub, true)), calls);
        // The root request is refused even though the callback would grant it, while the submenu
        // gets the callback's true.
        assertFalse(proxy.onMenuOpenRequested(root));
        assertTrue(proxy.onMenuOpenRequested(sub));
    }

    @Test
    public void hoveredSubMenuOpensAfter200msUnlessRemoved() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel first = new MenuModel();
        MenuModel following = new MenuModel();
        following.presenters.add(new Recorder("following"));
        MenuInfo followingInfo = new MenuInfo(following);
        // Index 0 holds the menu that owns the hovered item and index 1 the menu that an opened
        // submenu replaces.
        popup.shownMenus.addAll(Arrays.asList(new MenuInfo(first), followingInfo));
        MenuEntry item = new MenuEntry();
        item.subMenu = new SubMenuModel(first, item);
        BillingServiceProxy proxy = new BillingServiceProxy(popup);

        // The selecting menu is not among the shown menus, so a full second later nothing has
        // changed.
        proxy.onSubMenuSelected(new MenuModel(), item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        proxy.onSubMenuSelected(first, item);
        // Removing an item from the owning menu cancels the pending open, so even after a second
        // no call is recorded.
        proxy.onMenuItemRemoved(first, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(followingInfo, popup.shownMenus.get(1));
        assertTrue(calls.isEmpty());

        proxy.onSubMenuSelected(first, item);
        // After 199 ms the submenu is still pending; one more millisecond reaches 200 ms and opens
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertSame(followingInfo, popup.shownMenus.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // Opening closes the following menu (its presenter sees false) and puts the submenu's info
        // in its place, keeping two entries.
        assertEquals(Arrays.asList(Arrays.asList("following", following, false)), calls);
        assertEquals(2, popup.shownMenus.size());
        assertSame(item.subMenu, popup.shownMenus.get(1).menu);
    }

    @Test
    public void resultCodesAreLoggedAndPassedOn() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        BillingServiceProxy proxy = new BillingServiceProxy(receiver);
        IOException failure = new IOException();
        // Code 7 with an exception is expected to be logged as an error carrying that same
        // throwable.
        proxy.onResultCode(7, failure);
        assertEquals(7, receiver.resultCode);
        // Code 11 without an exception is expected to be logged at debug level.
        proxy.onResultCode(11, null);
        assertEquals(11, receiver.resultCode);
        proxy.logCompressed();

        // ShadowLog collects the messages logged under this tag in order, so index 0 to 2 match
        // the three calls above.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(0).msg);
        assertSame(failure, logs.get(0).throwable);
        assertEquals(Log.DEBUG, logs.get(1).type);
        assertEquals("RESULT_DELETE_SKIP_FILE_SUCCESS", logs.get(1).msg);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }

    @Test
    public void smallHelpers() {
        assertEquals(2, BillingServiceProxy.countWrappedLines(7, 3));
        assertEquals(2, BillingServiceProxy.countWrappedLines(6, 3));
        // With a zero second argument the counts are 4 for 3 and 1 for 0, so even an empty input
        // gives one line.
        assertEquals(4, BillingServiceProxy.countWrappedLines(3, 0));
        assertEquals(1, BillingServiceProxy.countWrappedLines(0, 0));
        assertTrue(BillingServiceProxy.isDtmfKey('0') && BillingServiceProxy.isDtmfKey('9'));
        assertTrue(BillingServiceProxy.isDtmfKey('#') && BillingServiceProxy.isDtmfKey('*'));
        // The characters '/' and ':' sit just below '0' and just above '9', so they test the edges
        // of the digit range.
        assertFalse(BillingServiceProxy.isDtmfKey('/') || BillingServiceProxy.isDtmfKey(':'));

        // Argument 19 yields an access-ordered LinkedHashMap: reading "a" moves it behind "b".
        LinkedHashMap<String, Integer> map = (LinkedHashMap<String, Integer>) new BillingServiceProxy(19).wrapped;
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(map.keySet()));
        // Argument 20 picks a SparseIntArray instead, so the int decides which structure is
        // wrapped.
        assertTrue(new BillingServiceProxy(20).wrapped instanceof SparseIntArray);
    }

    @Test
    public void productTypesAndCopiedExtras() {
        assertNotSame(InAppProductType.inApp, InAppProductType.subscription);
        assertNotNull(ProductTypeMarker.instance);
        Extras extras = new Extras();
        extras.values.put("key", "value");
        CopiedExtras copy = new CopiedExtras(extras);
        extras.values.put("later", 1);
        // The entry added after copying is absent, so the copy takes the map's contents at
        // construction.
        assertEquals(1, copy.values.size());
        assertEquals("value", copy.values.get("key"));
    }
}
