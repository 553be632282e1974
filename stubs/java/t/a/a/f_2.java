// Stand-in for the Weex SDK's WXEnvironment (not served): only the debug switch callers read.
package t.a.a;

/** WXEnvironment. */
public class f_2 {
    /** WXEnvironment.isApkDebugable(): the stand-in is never in debug mode. */
    public static boolean h() {
        return false;
    }
}
