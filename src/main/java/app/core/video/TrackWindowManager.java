/*
 * Assigns each user in an RTC call a UserTrackView window and keeps the corner windows stacked.
 * addTrackInfo picks a window the first time a user's tracks arrive, stores the tracks on it,
 * shows it and calls relayout. setFullScreenWindow changes which window is left out of the stack.
 * userTrackViews keeps insertion order, so corner windows stack in the order users arrived.
 */
package app.core.video;

import android.view.View;

import com.drarerex.widget.qiniu.UserTrackView;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Gives each user in a call a window: the first user takes the full-screen window, later users the
 * idle corner windows.
 */
public class TrackWindowManager {
    public final String localUserId;
    public final int screenHeight;
    public final float density;
    public final QNRTCEngine engine;
    public UserTrackView fullScreenWindow;
    public final List<UserTrackView> idleWindows;
    public final UserTrackViews userTrackViews = new UserTrackViews();

    public static class UserTrackViews extends LinkedHashMap<String, UserTrackView> {
        public List<UserTrackView> getOrderedValues() {
            return new ArrayList<>(values());
        }
    }

    public TrackWindowManager(String localUserId, int screenWidth, int screenHeight, float density,
                              QNRTCEngine engine, UserTrackView fullScreenWindow, List<UserTrackView> windows) {
        this.localUserId = localUserId;
        this.screenHeight = screenHeight;
        this.density = density;
        this.engine = engine;
        this.fullScreenWindow = fullScreenWindow;
        // This is a separate copy, so taking windows from the pool leaves the caller's list
        // untouched, and every window starts hidden until a user is given it.
        this.idleWindows = new LinkedList<>(windows);
        for (UserTrackView window : windows) {
            window.setVisibility(View.GONE);
        }
    }

    public void addTrackInfo(String userId, List<QNTrackInfo> tracks) {
        UserTrackView window = userTrackViews.get(userId);
        if (window == null) {
            // The first user added, whoever it is, gets the full-screen window; later users take
            // corner windows in list order, and once the pool is empty their tracks are dropped.
            if (userTrackViews.isEmpty()) {
                window = fullScreenWindow;
            } else if (!idleWindows.isEmpty()) {
                window = idleWindows.remove(0);
            } else {
                return;
            }
            window.engine = engine;
            window.userId = userId;
            userTrackViews.put(userId, window);
        }
        for (QNTrackInfo track : tracks) {
            if (QNTrackKind.AUDIO.equals(track.getTrackKind())) {
                window.audioTrack = track;
            } else if (!window.videoTracks.contains(track)) {
                window.videoTracks.add(track);
            }
        }
        window.updateTrackInfo();
        window.setVisibility(View.VISIBLE);
        relayout();
    }

    public void setFullScreenWindow(UserTrackView window) {
        fullScreenWindow = window;
        window.setVisibility(View.VISIBLE);
        relayout();
    }

    /** Corner windows stack down the right edge, a quarter of the screen wide. */
    public void relayout() {
        int index = 0;
        for (UserTrackView window : userTrackViews.values()) {
            if (window != fullScreenWindow && window.getVisibility() == View.VISIBLE) {
                // Each visible corner window moves down by a quarter of the screen height plus 8
                // dp; with screenHeight 1920 and density 3, the second one sits at 504 px.
                window.setTranslationY(index++ * (screenHeight / 4f + 8 * density));
            }
        }
    }
}
