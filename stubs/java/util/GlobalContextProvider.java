// Stand-in for UpdateAppUtils' GlobalContextProvider (not served): hands out the application Context.
package util;

import android.app.ActivityThread;
import android.content.Context;

/** GlobalContextProvider. */
public class GlobalContextProvider {
    /** The singleton whose a() is getGlobalContext(). */
    public static final Holder c = new Holder();

    public static final class Holder {
        /** getGlobalContext(). */
        public Context a() {
            return ActivityThread.currentApplication();
        }
    }
}
