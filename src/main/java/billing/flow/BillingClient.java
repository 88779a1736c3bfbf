/*
 * Coordinates a billing session for one Activity by holding the service communicator, the
 * connection listeners and the pair of result launchers that a purchase needs. Actions go through
 * runWhenConnected, which hands the communicator to a function and reports an
 * IllegalStateException to the listeners when there is none. startPurchase must store the
 * launchers before it runs its action, because PurchaseStartAction reads them back from this
 * object. disconnect tears all of this down and quits the background thread.
 */
package billing.flow;

import util.ServiceConnections;
import util.Helpers;

import di.Dependency;

import reference.FunctionAdapter;

import callbacks.LauncherResultHandler;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.r_2;

import result.ResultLauncher;
import result.ResultRegistry;

import functions.Function1;

import communicator.BillingCommunicator;

import app.AppContext;

import background.BackgroundThread;
import background.BillingConnector;

import tasks.TaskRunner;

import connection.ConnectionListeners;

import params.PaymentParams;

import purchase.PurchaseResultCallback;

public final class BillingClient {
    /**
     * Not set by the constructor, and nulled again by disconnect; while it is null,
     * runWhenConnected reports an error instead of running actions.
     */
    public BillingCommunicator communicator;
    public final Activity activity;

    public final AppContext context;
    public final BackgroundThread handlerThread;
    public final ServiceConnections connectionTarget;
    public final TaskRunner actionHandler;
    public ConnectionListeners connectionListeners;
    public final TaskRunner executorHandler;
    public final BillingConnector billingConnector;
    public ServiceConnections launchers;

    public BillingClient(Activity activity, AppContext appContext, BackgroundThread handlerThread,
                         ServiceConnections connectionTarget, TaskRunner actionHandler, Dependency dependency, TaskRunner executorHandler,
                         BillingConnector billingConnector) {
        this.activity = activity;
        this.context = appContext;
        this.handlerThread = handlerThread;
        this.connectionTarget = connectionTarget;
        this.actionHandler = actionHandler;
        this.executorHandler = executorHandler;
        this.billingConnector = billingConnector;
    }

    /**
     * Fires onDisconnected before the listeners are cleared, so the notification still reaches
     * them. It then unregisters both launchers from the last startPurchase, quits the handler
     * thread and drops the communicator, so later runWhenConnected calls only report errors. Null
     * listeners or launchers are skipped.
     */
    public static final void disconnect(BillingClient instance) {
        ConnectionListeners state = instance.connectionListeners;
        if (state != null) {
            state.onDisconnected.invoke();
        }
        instance.connectionListeners = null;
        ServiceConnections connections = instance.launchers;
        if (connections != null) {
            ((ResultLauncher) connections.first).unregister();
            ((ResultLauncher) connections.second).unregister();
        }
        instance.launchers = null;
        instance.handlerThread.quit();
        instance.communicator = null;
    }

    public final void runWhenConnected(String action, Function1 action2Run) {
        BillingCommunicator billingCommunicator = this.communicator;
        // A null return from the action is treated like a missing communicator.
        // PurchaseStartAction and PurchaseRequestAction return Unit.INSTANCE, so for them only a
        // null communicator raises the error.
        if (billingCommunicator == null || action2Run.invoke(billingCommunicator) == null) {
            ConnectionListeners state = this.connectionListeners;
            if (state != null) {
                state.onError.invoke(new IllegalStateException(Helpers.buildMessage("You called ", action, " but communicator is not initialized yet")));
            }
        }
    }

    public final void startPurchase(ResultRegistry registry, PaymentParams params, int purchaseType, PurchaseResultCallback callback) {
        Helpers.checkPurchaseType(purchaseType, "purchaseType");
        // One LauncherResultHandler is shared by both registrations. They differ only in the
        // contract argument (2 and 3) and in the last FunctionAdapter argument (1 and 2).
        LauncherResultHandler resultHandler = new LauncherResultHandler(this, 1, callback);
        r_2 firstContract = new r_2(2);
        ResultLauncher firstLauncher = registry.register("payment_service_key", firstContract, new BillingServiceProxy(new FunctionAdapter(1, resultHandler,
                Function1.class, "invoke", "invoke(Ljava/lang/Object;)Ljava/lang/Object;",
                0, 0, 1)));
        ResultLauncher secondLauncher = registry.register("payment_service_key", new r_2(3), new BillingServiceProxy(
                new FunctionAdapter(1, resultHandler, Function1.class, "invoke",
                        "invoke(Ljava/lang/Object;)Ljava/lang/Object;", 0, 0, 2)));
        // Stored here so PurchaseStartAction can pass the pair to the communicator and disconnect
        // can unregister both.
        this.launchers = new ServiceConnections(firstLauncher, 20, secondLauncher);
        // Display cutout modes exist only from API 28 (P); on older devices, or when there is no
        // window or no attributes, the flag stays false.
        boolean cutoutShortEdges = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window activityWindow = this.activity.getWindow();
            if (activityWindow != null) {
                WindowManager.LayoutParams attributes = activityWindow.getAttributes();
                if (attributes != null && attributes.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                    cutoutShortEdges = true;
                }
            }
        }
        // getBuyIntentWithPrice sends this flag to the service as CUTOUT_MODE_IS_SHORT_EDGES.
        params.cutoutShortEdges = cutoutShortEdges;
        // Must come after launchers is set, because PurchaseStartAction throws
        // IllegalArgumentException when they are null.
        runWhenConnected("purchase", new PurchaseStartAction(this, params, purchaseType, callback));
    }
}
