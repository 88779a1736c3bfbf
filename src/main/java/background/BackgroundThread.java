/*
 * A HandlerThread that only passes its name on to the platform class.
 */
package background;

import android.os.HandlerThread;

public final class BackgroundThread extends HandlerThread {
    public BackgroundThread(String name) {
        super(name);
    }
}
