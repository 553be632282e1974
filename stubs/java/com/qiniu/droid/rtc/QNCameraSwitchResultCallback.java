// Stand-in for the Qiniu RTC SDK's QNCameraSwitchResultCallback (not served).
package com.qiniu.droid.rtc;

public interface QNCameraSwitchResultCallback {
    void onCameraSwitchDone(boolean isFrontCamera);

    void onCameraSwitchError(String errorMessage);
}
