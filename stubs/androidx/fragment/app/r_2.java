// Stand-in for the activity-result contract of the fragment library: kind 2 starts an
// IntentSender, any other kind an Intent.
package androidx.fragment.app;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.IntentSender;

public class r_2 {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }

    public void launch(Activity activity, Object input, int requestCode) {
        if (kind != 2) {
            activity.startActivityForResult((Intent) input, requestCode);
            return;
        }
        try {
            activity.startIntentSenderForResult((IntentSender) input, requestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            throw new IllegalStateException(e);
        }
    }

    public Instrumentation.ActivityResult parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
