// Stand-in for the Qiniu RTC SDK's QNStatisticsReport (not served): carries nothing here.
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
}
