// Stand-in for the Qiniu RTC SDK's track info builder (not served): returned by QNRTCEngine.createTrackInfoBuilder().
package com.qiniu.droid.rtc;

public class QNTrackInfoBuilder {
    private QNSourceType sourceType = QNSourceType.VIDEO_CAMERA;
    private boolean master;
    private String tag;
    private QNVideoFormat videoEncodeFormat;

    QNTrackInfoBuilder() {
    }

    public QNTrackInfoBuilder setSourceType(QNSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public QNTrackInfoBuilder setMaster(boolean master) {
        this.master = master;
        return this;
    }

    public QNTrackInfoBuilder setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public QNTrackInfoBuilder setVideoEncodeFormat(QNVideoFormat format) {
        this.videoEncodeFormat = format;
        return this;
    }

    public QNTrackInfo create() {
        return new QNTrackInfo(sourceType, master, tag, videoEncodeFormat);
    }
}
