// Stand-in for UpdateAppUtils' GlobalContextProvider (not served): hands out the application Context.
package util;

import android.content.Context;

/** GlobalContextProvider. */
public class GlobalContextProvider {
    /** The application context; set it, or it is looked up from ActivityThread.currentApplication(). */
    public static Context b;

    /** The singleton whose a() is getGlobalContext(). */
    public static final Holder c = new Holder();

    public static final class Holder {
        /** getGlobalContext(). */
        public Context a() {
            if (b == null) {
                try {
                    Object app = Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                    if (app instanceof Context) {
                        b = ((Context) app).getApplicationContext();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("no application context", e);
                }
            }
            if (b == null) {
                throw new IllegalStateException("no application context");
            }
            return b;
        }
    }
}
