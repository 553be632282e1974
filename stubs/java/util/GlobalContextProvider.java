// Stand-in for UpdateAppUtils' GlobalContextProvider (not served): hands out the application Context.
package util;

import android.app.ActivityThread;
import android.content.Context;

public class GlobalContextProvider {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public Context getGlobalContext() {
            return ActivityThread.currentApplication();
        }
    }
}
