// Stand-in for the Weex SDK's WXEnvironment (not served): only the debug switch callers read.
package org.apache.weex;

public class WXEnvironment {
    /** The stand-in is never in debug mode. */
    public static boolean isApkDebugable() {
        return false;
    }
}
