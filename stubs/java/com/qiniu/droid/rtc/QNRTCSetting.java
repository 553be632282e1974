// Stand-in for the Qiniu RTC SDK's QNRTCSetting (not served): engine settings.
package com.qiniu.droid.rtc;

public class QNRTCSetting {
    private boolean defaultAudioRouteToSpeakerphone;

    public QNRTCSetting setDefaultAudioRouteToSpeakerphone(boolean speakerphone) {
        this.defaultAudioRouteToSpeakerphone = speakerphone;
        return this;
    }

    public boolean isDefaultAudioRouteToSpeakerphone() {
        return defaultAudioRouteToSpeakerphone;
    }
}
