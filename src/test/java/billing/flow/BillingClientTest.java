/*
 * Runs the billing client against a fake store service under Robolectric. The tests cover binding,
 * product details, both purchase launch paths, buy-intent errors, calls made before the connection
 * is up, and teardown. Every listener and callback writes into one events list, so each test
 * checks results by their position in it. Most tests call connect() first, since it binds and
 * idles the main looper so that onServiceConnected sets the communicator.
 */
package billing.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import activity.ActivityController;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import app.AppContext;
import background.BackgroundThread;
import background.BillingConnector;
import callbacks.FailureNotifier;
import communicator.IntentLauncher;
import connection.ConnectionListeners;
import core.Unit;
import di.Dependency;
import errors.BillingError;
import functions.Function0;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import operation.PurchaseOperation;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import params.PaymentParams;
import purchase.PurchaseResultCallback;
import store.StoreBillingService;
import tasks.TaskRunner;
import util.ServiceConnections;
import vending.InAppBillingServiceProxy;

@RunWith(RobolectricTestRunner.class)
public class BillingClientTest {
    /**
     * The bind intent that setUp registers must match the action and package in the client's
     * connection target.
     */
    static final String ACTION = "store.billing.BIND";
    static final String STORE = "store";

    final List<Object> events = new ArrayList<>();
    /**
     * Sets all three listeners of each PurchaseResult: data and Throwables are recorded as they
     * are, and a cancel is recorded as the string cancelled.
     */
    final PurchaseResultCallback callback = result -> {
        result.successListener = this::record;
        result.cancelListener = () -> record("cancelled");
        result.failureListener = this::record;
    };
    Application application;
    ActivityController activity;
    StoreBillingService store;
    BillingClient client;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(ActivityController.class).setup().get();
        // Only coins is in the catalogue, so gems serves as an unknown product below.
        store = new StoreBillingService(application);
        store.catalogue.put("coins", "0.99");
        // Robolectric binds this intent to the fake store instead of a real service.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(STORE), new ComponentName(STORE, "Billing"), store);
        client = new BillingClient(activity, new AppContext(application), new BackgroundThread("billing"),
                new ServiceConnections(ACTION, 0, STORE), new TaskRunner(), new Dependency(), new TaskRunner(), new BillingConnector());
    }

    Function0 connect() {
        Function0 stop = client.billingConnector.connect(client, new ConnectionListeners(
                () -> record("connected"), () -> record("disconnected"), this::record));
        // The service connection is delivered on the main looper, so without this idle
        // onServiceConnected would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
        return stop;
    }

    Object record(Object event) {
        events.add(event);
        // Returning Unit lets record serve both as a Function0 body and as a Function1.
        return Unit.INSTANCE;
    }

    String errorMessage(int index) {
        return ((Throwable) events.get(index)).getMessage();
    }

    @Test
    public void connectSetsTheCommunicatorOrReportsARefusedBind() {
        connect();
        assertEquals(Arrays.asList("connected"), events);
        assertSame(activity, client.communicator.proxy.wrapped);

        events.clear();
        shadowOf(application).declareActionUnbindable(ACTION);
        // Cleared so that the assert below shows the refused bind set no new communicator.
        client.communicator = null;
        connect();
        // A refused bind reports an IllegalStateException to onError instead of connecting.
        assertTrue(events.get(0) instanceof IllegalStateException);
        assertNull(client.communicator);
    }

    @Test
    public void productDetailsListTheKnownIds() throws Exception {
        connect();
        // Type 2 reaches the service as subs; events[0] is connected, so the details list lands at
        // index 1 and holds only coins.
        client.runWhenConnected("getSkuDetails", new PurchaseRequestAction(2, Arrays.asList("coins", "gems"), events::add));
        List<?> details = (List<?>) events.get(1);
        assertEquals(1, details.size());
        JSONObject coins = new JSONObject((String) details.get(0));
        assertEquals("coins", coins.getString("productId"));
        assertEquals("subs", coins.getString("type"));
        assertEquals("0.99", coins.getString("price"));
    }

    @Test
    public void purchaseWithoutTokenLaunchesTheIntentSenderAndDeliversTheData() throws Exception {
        connect();
        client.startPurchase(activity.registry, new PaymentParams("coins", "payload", null), 1, callback);
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        // Sending the IntentSender starts the store's purchase screen, whose Intent the fake store
        // later turns into purchase data.
        request.send();
        Intent screen = shadowOf(application).getNextStartedActivity();
        assertEquals("coins", screen.getStringExtra("productId"));

        // The result goes through ActivityController.onActivityResult and the registry to the
        // callback, whose success listener records the purchase JSON at index 1.
        shadowOf(activity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, store.purchase(screen));
        JSONObject purchase = new JSONObject((String) events.get(1));
        assertEquals("coins", purchase.getString("productId"));
        assertEquals("payload", purchase.getString("developerPayload"));
        assertFalse(purchase.getString("purchaseToken").isEmpty());
    }

    @Test
    public void purchaseWithTokenLaunchesTheIntentWithTheCutoutFlag() {
        connect();
        // Set before startPurchase, which reads the cutout mode from the window into the
        // PaymentParams.
        activity.getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        client.startPurchase(activity.registry, new PaymentParams("coins", "payload", "price-token"), 1, callback);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("price-token", started.intent.getStringExtra("DYNAMIC_PRICE_TOKEN"));
        assertTrue(started.intent.getBooleanExtra("CUTOUT_MODE_IS_SHORT_EDGES", false));

        // A cancelled result with no data makes the cancel listener record cancelled.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("connected", "cancelled"), events);
    }

    @Test
    public void buyIntentErrorPaths() throws Exception {
        BillingServiceProxy proxy = new BillingServiceProxy(activity);
        PurchaseOperation withToken = new PurchaseOperation(new PaymentParams("coins", null, "price-token"), callback, 1, null, null);
        // A price token is rejected here with code 4 before the service or the notifier is used,
        // so nulls are enough.
        proxy.getBuyIntent(withToken, null, null);
        proxy.getBuyIntentForResult(withToken, null, null);
        assertEquals(4, ((BillingError) events.get(0)).code);
        assertEquals(4, ((BillingError) events.get(1)).code);

        connect();
        // gems is unknown to the store, so the service answers a non-zero RESPONSE_CODE and code 5
        // lands after connected at index 3.
        client.startPurchase(activity.registry, new PaymentParams("gems", null, null), 1, callback);
        assertEquals(5, ((BillingError) events.get(3)).code);

        // This launcher records the Intent it is handed, which shows that getBuyIntentForResult
        // uses the intent launcher.
        IntentLauncher launcher = events::add;
        proxy.getBuyIntentForResult(new PurchaseOperation(new PaymentParams("coins", null, null), callback, 1, null, launcher),
                new InAppBillingServiceProxy(store), null);
        assertEquals("coins", ((Intent) events.get(4)).getStringExtra("productId"));

        // Answers every transaction with RESPONSE_CODE 0 but no BUY_INTENT, in the reply layout
        // that InAppBillingServiceProxy reads.
        Binder withoutIntent = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                Bundle bundle = new Bundle();
                bundle.putInt("RESPONSE_CODE", 0);
                reply.writeNoException();
                reply.writeInt(1);
                bundle.writeToParcel(reply, 0);
                return true;
            }
        };
        // With the listeners from the earlier connect in place, the FailureNotifier records an
        // IllegalStateException.
        proxy.getBuyIntent(new PurchaseOperation(new PaymentParams("coins", null, null), callback, 1, null, null),
                new InAppBillingServiceProxy(withoutIntent), new FailureNotifier(client));
        assertTrue(events.get(5) instanceof IllegalStateException);
    }

    @Test
    public void callsBeforeTheServiceConnectsReportToOnError() {
        // No looper idle follows, so the communicator is never set.
        client.billingConnector.connect(client, new ConnectionListeners(null, null, this::record));
        // The purchase is reported to onError instead of being thrown.
        client.startPurchase(activity.registry, new PaymentParams("coins", null, null), 1, callback);
        assertEquals("You called purchase but communicator is not initialized yet", errorMessage(0));
        // An invalid purchase type throws instead of being reported.
        assertThrows(IllegalArgumentException.class,
                () -> client.startPurchase(activity.registry, new PaymentParams("coins", null, null), 3, callback));
    }

    @Test
    public void stopUnbindsAndTearsDownOnce() {
        Function0 stop = connect();
        // A purchase with a token registers launchers, so the teardown below has some to remove.
        client.startPurchase(activity.registry, new PaymentParams("coins", null, "price-token"), 1, callback);
        stop.invoke();
        // A second stop adds no second disconnected event.
        stop.invoke();
        assertEquals(Arrays.asList("connected", "disconnected"), events);
        assertTrue(shadowOf(application).getUnboundServiceConnections().contains(client.billingConnector));
        assertNull(client.communicator);
        assertNull(client.launchers);
        assertNull(client.connectionListeners);
        // The launchers registered on the activity's registry are gone as well.
        assertTrue(activity.registry.launchers.isEmpty());
    }

    @Test
    public void lostServiceTearsDownAndStopWithoutCommunicatorReports() {
        connect();
        // Simulates the platform losing the service; the client then tears down just as a stop
        // does.
        client.billingConnector.onServiceDisconnected(null);
        assertEquals(Arrays.asList("connected", "disconnected"), events);
        assertNull(client.communicator);

        events.clear();
        shadowOf(application).declareActionUnbindable(ACTION);
        // The bind is refused, so index 0 holds that error, and stopping without a communicator
        // reports at index 1.
        connect().invoke();
        assertEquals("You called stopConnection but communicator is not initialized yet", errorMessage(1));

        // The same action type bound to the activity's handle method finishes the activity.
        new DisconnectAction(0, activity, ActivityController.class, "handle", "handle()V", 0, 0, 2).invoke();
        assertTrue(activity.isFinishing());
    }
}
