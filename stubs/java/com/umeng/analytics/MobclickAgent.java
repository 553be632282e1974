// Stand-in for Umeng analytics' MobclickAgent: the served AAR's classes fail bytecode verification
// under Robolectric, and the statistics go to Umeng's servers. Page visits record nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
