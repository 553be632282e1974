// Stand-in for the Qiniu RTC SDK's QNSurfaceView (not served): a render window; it records the track it shows (no media).
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QNSurfaceView extends SurfaceView {
    private QNTrackInfo trackInfo;
    private boolean released;

    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stand-in only: the track QNRTCEngine.setRenderWindow last bound to this window, or null. */
    public QNTrackInfo getTrackInfo() {
        return trackInfo;
    }

    void setTrackInfo(QNTrackInfo trackInfo) {
        this.trackInfo = trackInfo;
        this.released = false;
    }

    public boolean isReleased() {
        return released;
    }

    /** Frees the window: it no longer shows a track. */
    public void release() {
        trackInfo = null;
        released = true;
    }
}
