/*
 * Turns the ActivityResult of the purchase screen into calls on the caller's listeners. A fresh
 * PurchaseResult is filled by the callback, then either success gets the purchase data or cancel
 * fires.
 */
package callbacks;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import billing.flow.BillingClient;

import connection.PurchaseResult;

import core.Unit;

import functions.Function1;

import internal.Lambda;

import purchase.PurchaseResultCallback;

/**
 * Hands the purchase screen's result to the caller's callback.
 */
public final class LauncherResultHandler extends Lambda implements Function1 {
    public final PurchaseResultCallback callback;

    public LauncherResultHandler(BillingClient billingClient, int arity, PurchaseResultCallback callback) {
        super(arity);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        Instrumentation.ActivityResult activityResult = (Instrumentation.ActivityResult) obj;
        PurchaseResult result = new PurchaseResult();
        // The callback must run first, because the listeners are null until it sets them.
        callback.invoke(result);
        Intent data = activityResult.getResultData();
        // RESULT_OK with no data Intent counts as a cancel; a missing INAPP_PURCHASE_DATA extra is
        // passed on as null.
        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
            result.successListener.invoke(data.getStringExtra("INAPP_PURCHASE_DATA"));
        } else {
            result.cancelListener.invoke();
        }
        return Unit.INSTANCE;
    }
}
