/*
 * Starts an input for a result under a fixed request code, passing it to its contract together
 * with the registry's activity. The launcher can also remove itself from that registry.
 */
package result;

import androidx.fragment.app.r_2;

import communicator.IntentLauncher;

public final class ResultLauncher implements IntentLauncher {
    public final ResultRegistry registry;
    public final int requestCode;
    public final r_2 contract;
    public final ResultCallback callback;

    public ResultLauncher(ResultRegistry registry, int requestCode, r_2 contract, ResultCallback callback) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.contract = contract;
        this.callback = callback;
    }

    @Override
    public void launch(Object input) {
        contract.launch(registry.activity, input, requestCode);
    }

    public final void unregister() {
        // The two-argument remove drops the entry only if it still maps to this launcher, so a
        // newer launcher under the same code stays.
        registry.launchers.remove(requestCode, this);
    }
}
