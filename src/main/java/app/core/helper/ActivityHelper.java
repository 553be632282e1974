package app.core.helper;

import android.app.Activity;

/**
 * Holds the activity that BaseActivity creates it for.
 */
public class ActivityHelper {
    public final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
