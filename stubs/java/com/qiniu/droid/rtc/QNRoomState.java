// Stand-in for the Qiniu RTC SDK's QNRoomState (not served); callers switch on the ordinal.
package com.qiniu.droid.rtc;

public enum QNRoomState {
    IDLE,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    RECONNECTED
}
