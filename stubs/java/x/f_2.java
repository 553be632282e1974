// Stand-in for UpdateAppUtils' SharedPreferences helper (not served): stores into the prefs named after the package.
package x;

import android.content.Context;

import util.GlobalContextProvider;

/** SPUtil. */
public class f_2 {
    /** putBase(key, value) for a boolean. */
    public static void a(String key, boolean value) {
        Context context = GlobalContextProvider.c.a();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
