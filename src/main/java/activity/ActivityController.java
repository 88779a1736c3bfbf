package activity;

import android.app.Activity;
import android.content.Intent;

import result.ResultRegistry;

/**
 * The activity that purchases run in; its results go to the launchers registered with registry.
 */
public class ActivityController extends Activity {
    public final ResultRegistry registry = new ResultRegistry(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!registry.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void handle() {
        finish();
    }
}
