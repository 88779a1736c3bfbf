// Stand-in for the store's in-app billing service, a Binder answering the transactions that the
// project sends, over a catalogue that its user fills. A purchase completes only through purchase().
package store;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class StoreBillingService extends Binder {
    public static final String PURCHASE_SCREEN = "store.PURCHASE";

    /** Product id to price. */
    public final Map<String, String> catalogue = new LinkedHashMap<>();
    private final Context context;
    private int purchases;

    public StoreBillingService(Context context) {
        this.context = context;
    }

    /**
     * 2: details of the known ids; 3, 6, 8: the purchase screen of a known product, as a
     * PendingIntent for 3 and as an Intent for 6 and 8.
     */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.android.vending.billing.IInAppBillingService");
        data.readInt();
        data.readString();
        Bundle result = new Bundle();
        if (code == 2) {
            String type = data.readString();
            data.readInt();
            ArrayList<String> details = new ArrayList<>();
            for (String id : Bundle.CREATOR.createFromParcel(data).getStringArrayList("ITEM_ID_LIST")) {
                if (catalogue.containsKey(id)) {
                    details.add(json("productId", id, "type", type, "price", catalogue.get(id)));
                }
            }
            result.putInt("RESPONSE_CODE", 0);
            result.putStringArrayList("DETAILS_LIST", details);
        } else {
            String productId = data.readString();
            if (code != 8) {
                data.readString();
            }
            Intent screen = new Intent(PURCHASE_SCREEN).putExtra("productId", productId)
                    .putExtra("developerPayload", data.readString());
            if (code == 8) {
                data.readInt();
                screen.putExtras(Bundle.CREATOR.createFromParcel(data));
            }
            boolean known = catalogue.containsKey(productId);
            result.putInt("RESPONSE_CODE", known ? 0 : 4);
            if (known) {
                result.putParcelable("BUY_INTENT", code == 3
                        ? PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE) : screen);
            }
        }
        reply.writeNoException();
        reply.writeInt(1);
        result.writeToParcel(reply, 0);
        return true;
    }

    /**
     * What the purchase screen returns when the purchase completes.
     */
    public Intent purchase(Intent purchaseScreen) {
        purchases++;
        return new Intent().putExtra("INAPP_PURCHASE_DATA", json("productId", purchaseScreen.getStringExtra("productId"),
                "developerPayload", purchaseScreen.getStringExtra("developerPayload"), "purchaseToken", "token-" + purchases));
    }

    private static String json(String... namesAndValues) {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            values.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return new JSONObject(values).toString();
    }
}
