// Stand-in for the Qiniu RTC SDK's QNTrackKind (not served).
package com.qiniu.droid.rtc;

public enum QNTrackKind {
    AUDIO,
    VIDEO
}
