package result;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.r_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the result launchers of one activity by request code.
 */
public final class ResultRegistry {
    public final Activity activity;
    public final Map<Integer, ResultLauncher> launchers = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    /**
     * The request code comes from the key; a later registration under the same key replaces the
     * earlier one.
     */
    public final ResultLauncher register(String key, r_2 contract, ResultCallback callback) {
        ResultLauncher launcher = new ResultLauncher(this, key.hashCode() & 0xFFFF, contract, callback);
        launchers.put(launcher.requestCode, launcher);
        return launcher;
    }

    /**
     * Returns false when no launcher has the request code.
     */
    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        ResultLauncher launcher = launchers.get(requestCode);
        if (launcher == null) {
            return false;
        }
        launcher.callback.accept(launcher.contract.parseResult(resultCode, data));
        return true;
    }
}
