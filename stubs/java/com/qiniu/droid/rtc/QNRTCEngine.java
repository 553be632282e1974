// Stand-in for the Qiniu RTC SDK's QNRTCEngine (not served): an in-process room server, no media.
//
// Room token format (issued by the app's backend): a JSON object {"room": "<room name>", "user": "<user id>"}.
// Rooms live in a static map, so engines in one process that join the same room see each other: joins,
// published tracks (auto-subscribed), unpublished tracks, mutes and leaves. Every callback is posted on
// the main looper, in order. Stand-in error codes: 10001 invalid token, 20100 publish while not connected.
package com.qiniu.droid.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QNRTCEngine {
    public static final int ERROR_INVALID_TOKEN = 10001;
    public static final int ERROR_NOT_CONNECTED = 20100;

    /** room name -> (user id -> engine), for engines that are connected. */
    private static final Map<String, Map<String, QNRTCEngine>> ROOMS = new HashMap<>();

    private interface Callback {
        void call(QNRTCEngineEventListener listener);
    }

    private final Context context;
    private final QNRTCSetting setting;
    private final QNRTCEngineEventListener listener;
    private final List<QNTrackInfo> published = new ArrayList<>();
    private final Map<QNTrackInfo, QNSurfaceView> windows = new HashMap<>();
    private QNRoomState state = QNRoomState.IDLE;
    private String roomName;
    private String userId;
    private boolean destroyed;

    private QNRTCEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        this.context = context;
        this.setting = setting;
        this.listener = listener;
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        return new QNRTCEngine(context, setting, listener);
    }

    public QNTrackInfoBuilder createTrackInfoBuilder() {
        return new QNTrackInfoBuilder();
    }

    /** Joins the room the token names (see the token format above); ignored while already joining or joined. */
    public void joinRoom(String token) {
        if (destroyed || state != QNRoomState.IDLE) {
            return;
        }
        String[] roomAndUser = parseToken(token);
        if (roomAndUser == null) {
            post(l -> l.onError(ERROR_INVALID_TOKEN, "invalid room token"));
            return;
        }
        roomName = roomAndUser[0];
        userId = roomAndUser[1];
        setState(QNRoomState.CONNECTING);
        main().post(this::connect);
    }

    private static String[] parseToken(String token) {
        if (token == null) {
            return null;
        }
        try {
            JSONObject json = JSON.parseObject(token);
            String room = json == null ? null : json.getString("room");
            String user = json == null ? null : json.getString("user");
            if (room == null || room.isEmpty() || user == null || user.isEmpty()) {
                return null;
            }
            return new String[]{room, user};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void connect() {
        if (destroyed || state != QNRoomState.CONNECTING) {
            return; // left before the connection completed
        }
        List<QNRTCEngine> others;
        QNRTCEngine replaced;
        synchronized (ROOMS) {
            Map<String, QNRTCEngine> room = ROOMS.get(roomName);
            if (room == null) {
                room = new LinkedHashMap<>();
                ROOMS.put(roomName, room);
            }
            replaced = room.put(userId, this);
            others = new ArrayList<>(room.values());
            others.remove(this);
        }
        if (replaced != null) {
            // the same user joined again elsewhere: the earlier session is kicked out
            replaced.dropOut();
        }
        setState(QNRoomState.CONNECTED);
        String me = userId;
        for (QNRTCEngine other : others) {
            String otherId = other.userId;
            List<QNTrackInfo> otherTracks = other.publishedCopy();
            other.post(l -> l.onRemoteUserJoined(me, ""));
            post(l -> l.onRemoteUserJoined(otherId, ""));
            if (!otherTracks.isEmpty()) {
                post(l -> l.onRemotePublished(otherId, otherTracks));
                post(l -> l.onSubscribed(otherId, otherTracks));
            }
        }
    }

    private void dropOut() {
        String me = userId;
        published.clear();
        roomName = null;
        userId = null;
        state = QNRoomState.IDLE;
        post(l -> l.onKickedOut(me));
    }

    /** Leaves the room: the others see the tracks unpublished and the user leave; this engine goes IDLE. */
    public void leaveRoom() {
        leave(true);
    }

    private void leave(boolean notifySelf) {
        if (state == QNRoomState.IDLE) {
            return;
        }
        List<QNRTCEngine> others = Collections.emptyList();
        synchronized (ROOMS) {
            Map<String, QNRTCEngine> room = ROOMS.get(roomName);
            if (room != null && room.get(userId) == this) {
                room.remove(userId);
                others = new ArrayList<>(room.values());
                if (room.isEmpty()) {
                    ROOMS.remove(roomName);
                }
            }
        }
        String me = userId;
        List<QNTrackInfo> tracks = publishedCopy();
        for (QNRTCEngine other : others) {
            if (!tracks.isEmpty()) {
                other.post(l -> l.onRemoteUnpublished(me, tracks));
            }
            other.post(l -> l.onRemoteUserLeft(me));
        }
        published.clear();
        roomName = null;
        userId = null;
        if (notifySelf) {
            setState(QNRoomState.IDLE);
        } else {
            state = QNRoomState.IDLE;
        }
    }

    /** Publishes the tracks; everyone else in the room is told and subscribed to them. */
    public void publishTracks(List<QNTrackInfo> tracks) {
        if (state != QNRoomState.CONNECTED && state != QNRoomState.RECONNECTED) {
            post(l -> l.onError(ERROR_NOT_CONNECTED, "publish while not connected"));
            return;
        }
        List<QNTrackInfo> added = new ArrayList<>();
        for (QNTrackInfo track : tracks) {
            if (!published.contains(track)) {
                track.setUserId(userId);
                published.add(track);
                added.add(track);
            }
        }
        if (added.isEmpty()) {
            return;
        }
        String me = userId;
        post(l -> l.onLocalPublished(added));
        for (QNRTCEngine other : othersInRoom()) {
            other.post(l -> l.onRemotePublished(me, added));
            other.post(l -> l.onSubscribed(me, added));
        }
    }

    /** Unpublishes the tracks; everyone else in the room is told. */
    public void unpublishTracks(List<QNTrackInfo> tracks) {
        List<QNTrackInfo> removed = new ArrayList<>();
        for (QNTrackInfo track : tracks) {
            if (published.remove(track)) {
                removed.add(track);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        String me = userId;
        for (QNRTCEngine other : othersInRoom()) {
            other.post(l -> l.onRemoteUnpublished(me, removed));
        }
    }

    /** Tells the room about the mute state (QNTrackInfo.setMuted) of these published tracks. */
    public void muteTracks(List<QNTrackInfo> tracks) {
        List<QNTrackInfo> mine = new ArrayList<>();
        for (QNTrackInfo track : tracks) {
            if (published.contains(track)) {
                mine.add(track);
            }
        }
        if (mine.isEmpty()) {
            return;
        }
        String me = userId;
        for (QNRTCEngine other : othersInRoom()) {
            other.post(l -> l.onRemoteUserMuted(me, mine));
        }
    }

    /** Records which window shows the track (no media is drawn); a null window unbinds the track. */
    public void setRenderWindow(QNTrackInfo track, QNSurfaceView window) {
        QNSurfaceView old = windows.remove(track);
        if (old != null && old != window && old.getTrackInfo() == track) {
            old.release();
        }
        if (window != null) {
            windows.values().remove(window);
            windows.put(track, window);
            window.setTrackInfo(track);
        }
    }

    /** Leaves the room without calling back and stops all further callbacks. */
    public void destroy() {
        leave(false);
        windows.clear();
        destroyed = true;
    }

    public void enableStatistics() {
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    private List<QNRTCEngine> othersInRoom() {
        synchronized (ROOMS) {
            Map<String, QNRTCEngine> room = roomName == null ? null : ROOMS.get(roomName);
            if (room == null || room.get(userId) != this) {
                return Collections.emptyList();
            }
            List<QNRTCEngine> others = new ArrayList<>(room.values());
            others.remove(this);
            return others;
        }
    }

    private List<QNTrackInfo> publishedCopy() {
        return Collections.unmodifiableList(new ArrayList<>(published));
    }

    private void setState(QNRoomState newState) {
        state = newState;
        post(l -> l.onRoomStateChanged(newState));
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    /** Calls this engine's listener on the main looper, unless the engine is destroyed by then. */
    private void post(Callback callback) {
        main().post(() -> {
            if (!destroyed && listener != null) {
                callback.call(listener);
            }
        });
    }
}
