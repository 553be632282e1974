/*
 * Maps one call participant's tracks onto two surface views. updateTrackInfo binds the first two
 * entries of videoTracks to the two windows through engine and hides any window without a track.
 * It then calls updateMuteState, which hides the first window while its track is muted. reset
 * clears the participant so the view can be reused for someone else.
 */
package com.drarerex.widget.qiniu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The window of one user in a call: the first video track renders in firstVideoView, a second one
 * (screen share) in secondVideoView.
 */
public class UserTrackView extends FrameLayout {
    public QNSurfaceView firstVideoView;
    public QNSurfaceView secondVideoView;
    public QNRTCEngine engine;
    public String userId;
    public QNTrackInfo audioTrack;
    public List<QNTrackInfo> videoTracks = new ArrayList<>();

    public UserTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstVideoView = new QNSurfaceView(context);
        secondVideoView = new QNSurfaceView(context);
        addView(firstVideoView);
        // The first view gets FrameLayout's default match-parent params and fills the frame, while
        // the second is only wrap-content.
        addView(secondVideoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void updateTrackInfo() {
        QNSurfaceView[] windows = {firstVideoView, secondVideoView};
        for (int i = 0; i < windows.length; i++) {
            // Window i shows only when track i exists, so a third or later track gets no window;
            // engine must be set whenever videoTracks is non-empty.
            boolean shown = i < videoTracks.size();
            if (shown) {
                engine.setRenderWindow(videoTracks.get(i), windows[i]);
            }
            windows[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
        updateMuteState();
    }

    /** A muted video track hides its window. */
    public void updateMuteState() {
        // Only the first window follows mute state, and INVISIBLE keeps its layout space; with no
        // tracks the windows stay GONE from updateTrackInfo.
        if (!videoTracks.isEmpty()) {
            firstVideoView.setVisibility(videoTracks.get(0).isMuted() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void reset() {
        userId = null;
        audioTrack = null;
        videoTracks.clear();
        // With the list just cleared, both windows go GONE and setRenderWindow is never called, so
        // engine may still be null here.
        updateTrackInfo();
    }
}
