// Stand-in for the Qiniu RTC SDK's QNAudioDevice (not served): carries nothing here.
package com.qiniu.droid.rtc.model;

public class QNAudioDevice {
}
