/*
 * Adapts one wrapped object to many callback interfaces. Each callback casts wrapped to the type
 * it needs: a menu presenter, an ActionMenuView, a cascading popup, a profile install receiver, a
 * function or an Activity. So an instance only answers the callbacks that match what it was built
 * with, and a mismatched call throws ClassCastException. The three purchase methods write a raw
 * binder transaction to the in-app billing service, check RESPONSE_CODE and BUY_INTENT in the
 * reply, then launch the returned intent or report a failure. Menu callbacks forward events to
 * toolbar and presenter callbacks, and the profile callbacks log installer results.
 */
package billing.flow;

import util.Helpers;

import callbacks.FailureNotifier;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.profileinstaller.ProfileInstallReceiver;

import actionbar.ToolbarMenuListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import menu.CascadingPopup;
import menu.MenuCallback;
import menu.MenuEntry;
import menu.MenuInfo;
import menu.MenuModel;
import menu.PresenterCallback;
import menu.SubMenuModel;

import widget.HoverListener;
import widget.ItemClickListener;
import widget.MenuPresenter;
import widget.ToolbarItemClickListener;
import widget.ToolbarMenuCallback;
import widget.ViewCallback;

import functions.Function1;

import internal.BoundFunctionReference;
import internal.Checks;

import result.ResultCallback;

import profile.DiagnosticsCallback;

import communicator.DelayedRunnable;
import communicator.IntentLauncher;

import operation.PurchaseOperation;

import params.PaymentParams;

import purchase.PurchaseResultCallback;

import connection.PurchaseResult;

import errors.BillingError;

import vending.InAppBillingService;
import vending.InAppBillingServiceProxy;

public class BillingServiceProxy implements ResultCallback, DiagnosticsCallback, HoverListener, PresenterCallback, MenuCallback, ViewCallback {

    /**
     * Its runtime type decides which callbacks can run without a ClassCastException.
     */
    public Object wrapped;

    public BillingServiceProxy(Object wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Counts how often a running count over len steps reaches width. For width 1 or more the
     * result is len / width rounded down: len 5 with width 2 reaches 2 at steps 2 and 4 and leaves
     * 1, the final check 1 + 1 > 2 fails, and the result is 2. The else branch and the final check
     * only fire when width is 0 or less, and then the result is len + 1.
     */
    public static int countWrappedLines(int len, int width) {
        int count = 0;
        int totalCount = 0;
        for (int i = 0; i < len; ++i) {
            count += 1;
            if (count == width) {
                totalCount += 1;
                count = 0;
            } else if (count > width) {
                totalCount += 1;
                count = 1;
            }
        }
        if (count + 1 > width) {
            totalCount += 1;
        }

        return totalCount;
    }

    // ASCII digits, '#' or '*'
    public static boolean isDtmfKey(int key) {
        if (key >= 48 && key <= 57
                || key == 35
                || key == 42) {
            return true;
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuModel menu, boolean allMenusAreClosing) {
        if (menu instanceof SubMenuModel) {
            ((SubMenuModel) menu).parentMenu.getRootMenu().close(false);
        }
        PresenterCallback callback = ((MenuPresenter) wrapped).callback;
        if (callback != null) {
            callback.onMenuModeChange(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
        ItemClickListener itemClickListener = ((ActionMenuView) wrapped).D;
        if (itemClickListener != null) {
            Toolbar toolbar = ((ToolbarItemClickListener) itemClickListener).toolbar;
            toolbar.J.b();
            ToolbarMenuCallback menuCallback = toolbar.L;
            if (menuCallback != null && ((ToolbarMenuListener) menuCallback).actionBar.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void accept(Object param) {
        Checks.checkExpressionValueIsNotNull(((Function1) this.wrapped).invoke(param), "invoke(...)");
    }

    @Override
    public void onSubMenuSelected(MenuModel mb, MenuEntry item) {
        CascadingPopup popup = (CascadingPopup) wrapped;
        Handler handler = popup.handler;
        handler.removeCallbacksAndMessages(null);

        ArrayList<MenuInfo> listOfPanelData = popup.shownMenus;
        int panelIndex = 0;
        int size = listOfPanelData.size();
        while (true) {
            if (panelIndex >= size) {
                panelIndex = -1;
                break;
            }
            MenuInfo panelData = listOfPanelData.get(panelIndex);
            if (mb == panelData.menu) {
                break;
            }
            panelIndex += 1;
        }
        if (panelIndex == -1) {
            return;
        }

        // The panel after mb's panel goes to a DelayedRunnable that runs 200 ms later; it is null
        // when mb's panel is the last one. For example, with panels [root, sub] and mb == root,
        // index 0 yields sub. Posting with mb as the token lets onMenuItemRemoved cancel this
        // runnable.
        int latestSubMenuIndex = panelIndex + 1;
        MenuInfo latestSubMenuPanelData = latestSubMenuIndex < listOfPanelData.size() ? listOfPanelData.get(latestSubMenuIndex) : null;
        Runnable subMenuRunnable = new DelayedRunnable(this, latestSubMenuPanelData, item, mb);
        long subMenuDelay = 200L;
        handler.postAtTime(subMenuRunnable, mb, SystemClock.uptimeMillis() + subMenuDelay);
    }

    @Override
    public void onDiagnosticStart(int profilesOperation) {}

    @Override
    public void onMenuCollapsed(MenuModel menu) {
        // Forwards only when the view has a collapse callback.
        MenuCallback callback = ((ActionMenuView) wrapped).y;
        if (callback != null) {
            callback.onMenuCollapsed(menu);
        }
    }

    @Override
    public boolean onMenuOpenRequested(MenuModel subMenu) {
        MenuPresenter instance = (MenuPresenter) wrapped;
        if (subMenu == instance.menu) {
            return false;
        }
        ((SubMenuModel) subMenu).item.getClass();
        instance.getClass();
        PresenterCallback presenterCallback = instance.callback;
        return presenterCallback != null && presenterCallback.onMenuOpenRequested(subMenu);
    }

    @Override
    public void logCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultCode(int resultCode, Object arg) {
        String result;
        switch (resultCode) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                result = "";
        }
        // 6, 7 and 8 are the failure results that carry a throwable
        if (
                resultCode == 6
                        || resultCode == 7
                        || resultCode == 8
        ) {
            Log.e("ProfileInstaller", result, (Throwable) arg);
        } else {
            Log.d("ProfileInstaller", result);
        }
        ((ProfileInstallReceiver) wrapped).setResultCode(resultCode);
    }

    @Override
    public void onProgress(int i) {}

    /**
     * The function must be a BoundFunctionReference, otherwise this cast throws
     * ClassCastException.
     */
    public BillingServiceProxy(Function1 function) {
        this.wrapped = (BoundFunctionReference) function;
    }

    /**
     * Sends binder transaction code 3 and launches the IntentSender of the returned PendingIntent
     * through the operation's senderLauncher. A non-empty dynamic price token reports
     * BillingError(4) without contacting the service, and a null reply bundle ends the method with
     * no report. A RESPONSE_CODE other than 0 reports BillingError(5), and a bundle without
     * BUY_INTENT calls failureNotifier.onFailure.
     */
    public void getBuyIntent(PurchaseOperation operation, InAppBillingService service, FailureNotifier failureNotifier) throws RemoteException {
        Bundle buyIntentBundle = null;
        PaymentParams params = (PaymentParams) operation.params;
        PurchaseResultCallback callback = (PurchaseResultCallback) operation.callback;
        String dynamicPriceToken = params.dynamicPriceToken;
        if (dynamicPriceToken != null && dynamicPriceToken.length() != 0) {
            // The callback receives the result object first, so whatever failureListener it sets
            // is the one that gets the error.
            PurchaseResult state = new PurchaseResult();
            callback.invoke(state);
            state.failureListener.invoke(new BillingError(4));
        } else {
            int purchaseType = operation.purchaseType;
            // Only the wrapped Activity's package name is sent, together with the product id, the
            // type name and the developer payload.
            String packageName = ((Activity) this.wrapped).getPackageName();
            String productId = params.productId;
            String type = Helpers.purchaseTypeName(purchaseType);
            String developerPayload = params.developerPayload;
            InAppBillingServiceProxy inAppBillingService = (InAppBillingServiceProxy) service;
            inAppBillingService.getClass();
            Bundle buyIntentBundle2;
            // Both parcels come from a pool and are recycled in finally even when the call throws.
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                data.writeInt(3);
                data.writeString(packageName);
                data.writeString(productId);
                data.writeString(type);
                data.writeString(developerPayload);
                inAppBillingService.remote.transact(3, data, reply, 0);
                // readException rethrows an exception the service wrote into the reply. After it,
                // a non-zero int marks a Bundle that follows, and 0 means the result is null.
                reply.readException();
                buyIntentBundle2 = reply.readInt() != 0
                        ? Bundle.CREATOR.createFromParcel(reply)
                        : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
            if (buyIntentBundle2 != null) {
                // The error goes out through the callback's result, and the bundle is dropped so
                // that no intent is launched.
                if (!Checks.valueEquals(buyIntentBundle2.get("RESPONSE_CODE"), 0)) {
                    PurchaseResult result = new PurchaseResult();
                    callback.invoke(result);
                    result.failureListener.invoke(new BillingError(5));
                    buyIntentBundle2 = null;
                }
            }
            if (buyIntentBundle2 != null) {
                boolean z = true;
                // z stays true only when BUY_INTENT is present, so buyIntentBundle is set only for
                // a successful reply.
                if (buyIntentBundle2.getParcelable("BUY_INTENT") == null) {
                    failureNotifier.onFailure();
                    z = false;
                }
                if (z) {
                    buyIntentBundle = buyIntentBundle2;
                }
            }
            if (buyIntentBundle != null) {
                PendingIntent bundleElement = buyIntentBundle.getParcelable("BUY_INTENT");
                if (bundleElement != null) {
                    IntentLauncher senderLauncher = (IntentLauncher) operation.senderLauncher;
                    IntentSender intentSender = bundleElement.getIntentSender();
                    Checks.checkExpressionValueIsNotNull(intentSender, "purchaseIntent.intentSender");
                    senderLauncher.launch(intentSender);
                }
            }
        }
    }

    /**
     * Removes only the posts tokened with this menu, such as a submenu opening scheduled by
     * onSubMenuSelected.
     */
    @Override
    public void onMenuItemRemoved(MenuModel menu, MenuItem item) {
        CascadingPopup popup = (CascadingPopup) wrapped;
        popup.handler.removeCallbacksAndMessages(menu);
    }

    /**
     * Follows the same flow as getBuyIntent but uses transaction code 6. BUY_INTENT is read as an
     * Intent and started through the operation's intentLauncher, not through an IntentSender.
     */
    public void getBuyIntentForResult(PurchaseOperation operation, InAppBillingService service, FailureNotifier failureNotifier) throws RemoteException {
        Bundle buyIntentBundle = null;
        PaymentParams params = (PaymentParams) operation.params;
        PurchaseResultCallback callback = (PurchaseResultCallback) operation.callback;
        String dynamicPriceToken = params.dynamicPriceToken;
        if (dynamicPriceToken != null && dynamicPriceToken.length() != 0) {
            PurchaseResult result = new PurchaseResult();
            callback.invoke(result);
            result.failureListener.invoke(new BillingError(4));
        } else {
            int purchaseType = operation.purchaseType;
            String packageName = ((Activity) this.wrapped).getPackageName();
            String productId = params.productId;
            String type = Helpers.purchaseTypeName(purchaseType);
            String developerPayload = params.developerPayload;
            InAppBillingServiceProxy inAppBillingService = (InAppBillingServiceProxy) service;
            inAppBillingService.getClass();
            Bundle bundle;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
                data.writeInt(3);
                data.writeString(packageName);
                data.writeString(productId);
                data.writeString(type);
                data.writeString(developerPayload);
                inAppBillingService.remote.transact(6, data, reply, 0);
                reply.readException();
                bundle = reply.readInt() != 0
                        ? Bundle.CREATOR.createFromParcel(reply)
                        : null;
            } finally {
                reply.recycle();
                data.recycle();
            }
            if (bundle != null) {
                if (!Checks.valueEquals(bundle.get("RESPONSE_CODE"), 0)) {
                    PurchaseResult result = new PurchaseResult();
                    callback.invoke(result);
                    result.failureListener.invoke(new BillingError(5));
                    bundle = null;
                }
            }
            if (bundle != null) {
                boolean z = true;
                if (bundle.getParcelable("BUY_INTENT") == null) {
                    failureNotifier.onFailure();
                    z = false;
                }
                if (z) {
                    buyIntentBundle = bundle;
                }
            }
            if (buyIntentBundle != null) {
                Intent bundleElement = buyIntentBundle.getParcelable("BUY_INTENT");
                if (bundleElement != null) {
                    ((IntentLauncher) operation.intentLauncher).launch(bundleElement);
                }
            }
        }
    }

    /**
     * Unlike the other two purchase calls, this one has no dynamic price guard. The token, empty
     * or not, and the cutout flag set by BillingClient.startPurchase travel in an extra Bundle on
     * transaction 8, and no product type string is written. Reply handling matches
     * getBuyIntentForResult.
     */
    public void getBuyIntentWithPrice(PurchaseOperation operation, InAppBillingService service, FailureNotifier failureNotifier) throws RemoteException {
        Bundle buyIntentBundle = null;
        PaymentParams params = (PaymentParams) operation.params;

        Bundle addParams = new Bundle();
        addParams.putString("DYNAMIC_PRICE_TOKEN", params.dynamicPriceToken);
        addParams.putBoolean("CUTOUT_MODE_IS_SHORT_EDGES", params.cutoutShortEdges);

        PurchaseResultCallback callback = (PurchaseResultCallback) operation.callback;

        String packageName = ((Activity) this.wrapped).getPackageName();
        String productId = params.productId;
        String developerPayload = params.developerPayload;

        InAppBillingServiceProxy inAppBillingService = (InAppBillingServiceProxy) service;
        inAppBillingService.getClass();

        Bundle bundle;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.android.vending.billing.IInAppBillingService");
            data.writeInt(3);
            data.writeString(packageName);
            data.writeString(productId);
            data.writeString(developerPayload);
            // Marks that a non-null Bundle follows, the same convention used when reading the
            // reply.
            data.writeInt(1);
            addParams.writeToParcel(data, 0);
            inAppBillingService.remote.transact(8, data, reply, 0);
            reply.readException();
            bundle = reply.readInt() != 0
                    ? Bundle.CREATOR.createFromParcel(reply)
                    : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
        if (bundle != null) {
            if (!Checks.valueEquals(bundle.get("RESPONSE_CODE"), 0)) {
                PurchaseResult result = new PurchaseResult();
                callback.invoke(result);
                result.failureListener.invoke(new BillingError(5));
                bundle = null;
            }
        }
        if (bundle != null) {
            boolean z = true;
            if (bundle.getParcelable("BUY_INTENT") == null) {
                failureNotifier.onFailure();
                z = false;
            }
            if (z) {
                buyIntentBundle = bundle;
            }
        }
        if (buyIntentBundle != null) {
            Intent bundleElement = buyIntentBundle.getParcelable("BUY_INTENT");
            if (bundleElement != null) {
                ((IntentLauncher) operation.intentLauncher).launch(bundleElement);
            }
        }
    }

    // 19 selects an access-ordered map, anything else a sparse int array
    public BillingServiceProxy(int kind) {
        switch (kind) {
            case 19:
                wrapped = new LinkedHashMap<>(0, 0.75F, true);
                return;
            default:
                wrapped = new SparseIntArray();
                return;
        }
    }

    /**
     * Leaves wrapped null, so callbacks that dereference it fail with NullPointerException until
     * it is assigned.
     */
    public BillingServiceProxy() {}
}
