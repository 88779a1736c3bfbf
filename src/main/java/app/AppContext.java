package app;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context that the billing service is bound with.
 */
public final class AppContext extends ContextWrapper {
    public AppContext(Context base) {
        super(base);
    }
}
