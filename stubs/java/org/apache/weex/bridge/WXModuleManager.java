// Stand-in for the Weex SDK's WXModuleManager (not served): no modules are registered, so the forwards do nothing.
package org.apache.weex.bridge;

import android.content.Intent;

public class WXModuleManager {
    public static void onActivityResult(String instanceId, int requestCode, int resultCode, Intent data) {
    }

    public static void onActivityCreate(String instanceId) {
    }

    public static void onRequestPermissionsResult(String instanceId, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
