// Stand-in for the Weex SDK's WXGlobalEventReceiver (not served): a receiver tied to one instance.
package org.apache.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WXGlobalEventReceiver extends BroadcastReceiver {
    public final WXSDKInstance instance;

    public WXGlobalEventReceiver(WXSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No JS runtime here: global events have no listeners to reach.
    }
}
