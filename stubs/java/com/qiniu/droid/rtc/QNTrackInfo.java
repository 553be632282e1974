// Stand-in for the Qiniu RTC SDK's QNTrackInfo (not served): one local or remote audio/video track (no media).
package com.qiniu.droid.rtc;

import java.util.concurrent.atomic.AtomicLong;

public class QNTrackInfo {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final String trackId;
    private final QNSourceType sourceType;
    private final boolean master;
    private final String tag;
    private final QNVideoFormat videoEncodeFormat;
    private volatile String userId;
    private volatile boolean muted;

    QNTrackInfo(QNSourceType sourceType, boolean master, String tag, QNVideoFormat videoEncodeFormat) {
        // Track ids come from a process-wide counter when the track is built ("track-1",
        // "track-2", ...), so a local track has an id before it is published, whereas the SDK
        // gives a track its id only when it is published.
        this.trackId = "track-" + NEXT_ID.getAndIncrement();
        this.sourceType = sourceType;
        this.master = master;
        this.tag = tag;
        this.videoEncodeFormat = videoEncodeFormat;
    }

    public String getTrackId() {
        return trackId;
    }

    /** The publishing user; null until the track is published. */
    public String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    public QNTrackKind getTrackKind() {
        return sourceType == QNSourceType.AUDIO ? QNTrackKind.AUDIO : QNTrackKind.VIDEO;
    }

    public boolean isAudio() {
        return getTrackKind() == QNTrackKind.AUDIO;
    }

    public boolean isVideo() {
        return getTrackKind() == QNTrackKind.VIDEO;
    }

    public QNSourceType getSourceType() {
        return sourceType;
    }

    public boolean isMaster() {
        return master;
    }

    public String getTag() {
        return tag;
    }

    public QNVideoFormat getVideoEncodeFormat() {
        return videoEncodeFormat;
    }

    public boolean isMuted() {
        return muted;
    }

    /** Marks the track muted; QNRTCEngine.muteTracks tells the room. */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public String toString() {
        return "QNTrackInfo{" + trackId + ", " + getTrackKind() + ", user=" + userId + ", tag=" + tag + "}";
    }
}
