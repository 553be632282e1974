// Stand-in for Umeng Push's PushAgent: the served AAR's classes fail bytecode verification under
// Robolectric, and push delivery needs Umeng's servers. Starting the app records nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    public static final PushAgent instance = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    /** Tells push statistics that the app started. */
    public void onAppStart() {
    }
}
