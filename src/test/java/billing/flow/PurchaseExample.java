/*
 * Runs one purchase session printed to standard output: StoreBillingService is registered as the
 * service bound for the store's billing intent, and a BillingClient connects to it, asks for
 * product details and starts two purchases before stopping the connection. The main looper is
 * idled after connecting so the bind completes before any request. The first purchase is left with
 * a cancelled result and the second names a product missing from the catalogue.
 */
package billing.flow;

import static org.robolectric.Shadows.shadowOf;

import activity.ActivityController;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import app.AppContext;
import background.BackgroundThread;
import background.BillingConnector;
import connection.ConnectionListeners;
import core.Unit;
import di.Dependency;
import functions.Function0;
import java.util.Arrays;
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

/**
 * The README's example: one purchase session of an activity against the store stand-in, with
 * Robolectric as the host. Run it with mvn -B test -Dtest=PurchaseExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseExample {
    /**
     * Prints and returns Unit.INSTANCE, so a single call can be the whole body of each listener
     * lambda below.
     */
    static Object print(Object line) {
        System.out.println(line);
        return Unit.INSTANCE;
    }

    @Test
    public void run() {
        Application application = RuntimeEnvironment.getApplication();
        // setup() brings the activity through creation and resume; its registry is passed to each
        // purchase.
        ActivityController activity = Robolectric.buildActivity(ActivityController.class).setup().get();
        StoreBillingService store = new StoreBillingService(application);
        // Gold stays out of the catalogue, so the store omits it from details and answers its
        // purchase with response code 4 and no buy intent.
        store.catalogue.put("coins", "0.99");
        store.catalogue.put("premium", "4.99");
        // Robolectric hands this Binder to any bindService call for an intent with this action and
        // package.
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("store.billing.BIND").setPackage("store"), new ComponentName("store", "Billing"), store);
        print("Store catalogue: " + store.catalogue);

        BillingClient client = new BillingClient(activity, new AppContext(application), new BackgroundThread("billing"),
                new ServiceConnections("store.billing.BIND", 0, "store"), new TaskRunner(), new Dependency(), new TaskRunner(), new BillingConnector());
        print("Connecting");
        // The returned Function0 is kept to stop the connection at the end.
        Function0 stop = client.billingConnector.connect(client, new ConnectionListeners(
                () -> print("onConnected"), () -> print("onDisconnected"), error -> print("onError: " + error)));
        // Runs the queued bind and connection callbacks, so the client is connected before the
        // requests below.
        shadowOf(Looper.getMainLooper()).idle();

        print("Asking for the details of coins and gold");
        client.runWhenConnected("getSkuDetails", new PurchaseRequestAction(1, Arrays.asList("coins", "gold"),
                details -> print("Details: " + details)));

        PurchaseResultCallback callback = result -> {
            result.successListener = data -> print("Purchased: " + data);
            result.cancelListener = () -> print("Purchase cancelled");
            result.failureListener = error -> print("Purchase failed: " + error);
        };
        print("Buying coins");
        client.startPurchase(activity.registry, new PaymentParams("coins", "order-1", null), 1, callback);
        // The store's code 3 reply carries a PendingIntent, so the screen shows up as an
        // IntentSender request whose request code is reused below.
        ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
        print("The store's purchase screen is launched; the user leaves it");
        // Delivering RESULT_CANCELED without data to that request code stands for the user leaving
        // the screen.
        shadowOf(activity).callOnActivityResult(screen.requestCode, Activity.RESULT_CANCELED, null);

        print("Buying gold, which the store does not sell");
        client.startPurchase(activity.registry, new PaymentParams("gold", "order-2", null), 1, callback);

        print("Stopping the connection");
        // Invokes the Function0 returned by connect, ending the session.
        stop.invoke();
    }
}
