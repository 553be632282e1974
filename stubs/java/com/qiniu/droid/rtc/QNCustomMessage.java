// Stand-in for the Qiniu RTC SDK's QNCustomMessage (not served): carries nothing here.
package com.qiniu.droid.rtc;

public class QNCustomMessage {
}
