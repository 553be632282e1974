// Stand-in for RxPermissions (not served): answers from the current permission state; it never asks.
package j.o.a;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

/** RxPermissions. */
public class e {
    private final FragmentActivity activity;

    /** RxPermissions(FragmentActivity). */
    public e(FragmentActivity activity) {
        this.activity = activity;
    }

    /** request(String...): emits true only when every permission is granted, checked at subscribe time. */
    public Observable<Boolean> a(String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
