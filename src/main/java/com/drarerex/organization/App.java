package com.drarerex.organization;

import android.app.Application;
import android.content.Context;

/**
 * basePath holds the extracted web assets (basePath/app); downloadPath receives update packages.
 */
public class App extends Application {
    public static Context context;
    public static String basePath;
    public static String downloadPath;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        basePath = getFilesDir().getAbsolutePath();
        downloadPath = getCacheDir().getAbsolutePath();
    }
}
