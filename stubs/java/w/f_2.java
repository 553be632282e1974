// Stand-in for UpdateAppUtils' UpdateAppUtils object (not served): holds the current update info.
package w;

import o.c;

/** UpdateAppUtils. */
public class f_2 {
    /** updateInfo: the current update info, never null. */
    public static c a = new c();

    /** The singleton whose a() is the init step. */
    public static final Init e = new Init();

    public static final class Init {
        /** init(): makes sure the update info is set. */
        public void a() {
            if (f_2.a == null) {
                f_2.a = new c();
            }
        }
    }
}
