// Stand-in for UpdateAppUtils' SharedPreferences helper (not served): stores into the prefs named after the package.
package util;

import android.content.Context;

public class SPUtil {
    public static void putBase(String key, boolean value) {
        Context context = GlobalContextProvider.Companion.getGlobalContext();
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).apply();
    }
}
