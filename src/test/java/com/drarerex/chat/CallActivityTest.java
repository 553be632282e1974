/*
 * Exercises the video call screen against the local broker. User 1's messaging service runs, and a
 * separate peer client plays user 2 on the session's meeting topic. The peer records each meeting
 * message from user 1 and sends its own through fromPeer. The tests cover ringing, answer and end,
 * the unanswered timeout, reject/busy/cancel, incoming calls, and remote tracks from a second
 * engine in the same room. Each test leaves its activity in controller so tearDown can destroy it
 * before stopping the service and peer.
 */
package com.drarerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.drarerex.R;
import com.drarerex.Servers;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.service.MQTTMessageService;
import com.drarerex.widget.qiniu.UserTrackView;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNTrackInfo;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {
    ServiceController<MQTTMessageService> service;
    ActivityController<CallActivity> controller;
    MqttClient peer;
    /**
     * Synchronized because the peer's MQTT callback thread adds to it while the test thread reads
     * it inside waitFor.
     */
    List<Meeting.Stats> published = Collections.synchronizedList(new ArrayList<>());

    /** User 1 is logged in; user 2 is on the other side of the broker. */
    @Before
    public void setUp() throws Exception {
        // Granted before each test; the first test shows the screen closing when the camera
        // permission is denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        service = Servers.startService();
        peer = Servers.peer("Inquiry/7/Chat/Meeting", (topic, message) -> {
            Meeting meeting = Meeting.parseFrom(message.getPayload());
            // Only user 1's messages are kept, so the peer's own publishes, which it also receives
            // on the topic, are ignored.
            if (meeting.getFrom() == 1) {
                published.add(meeting.getType());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        // controller holds the last activity each test built and must be non-null here; the
        // activity is destroyed before the service is stopped.
        controller.destroy();
        Servers.stopService(service);
        peer.disconnect();
        peer.close();
    }

    void fromPeer(Meeting.Stats stats) throws Exception {
        // QoS 1 and not retained, so only clients connected now get it and a later test sees no
        // stale meeting message.
        peer.publish("Inquiry/7/Chat/Meeting", Meeting.newBuilder().setFrom(2).setType(stats).build().toByteArray(), 1, false);
    }

    CallActivity call(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(CallActivity.class, intent);
        CallActivity activity = controller.setup().get();
        // setup alone is not enough: the token arrives asynchronously, and the tests act only once
        // it is set.
        Servers.waitFor(() -> activity.token != null);
        return activity;
    }

    /** As the chat's video entry starts it. */
    CallActivity outgoing() throws Exception {
        Bundle bundle = new Bundle();
        // Type 1 marks an outgoing call; the incoming intent checked later carries type 2.
        bundle.putInt("type", 1);
        bundle.putString("name", "李医生");
        bundle.putString("id", "7");
        bundle.putString("ref", "Inquiry");
        bundle.putString("topic", "Inquiry/7");
        return call(new Intent().putExtra("data", bundle));
    }

    @Test
    public void outgoingCallRingsJoinsOnAnswerAndEndsOnEnd() throws Exception {
        CallActivity activity = outgoing();
        // Ringing publishes Call to the peer once the token is known.
        Servers.waitFor(() -> published.contains(Meeting.Stats.Call));
        assertEquals("李医生", activity.tvStatus.getText().toString());
        assertNotNull(app.common.base.util.image.ImageLoader.soundPool);

        fromPeer(Meeting.Stats.Answer);
        // The end button in the video container becoming visible marks the call as joined.
        Servers.waitFor(() -> activity.videoContainer.findViewById(R.id.btn_end).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.timer.getVisibility());

        fromPeer(Meeting.Stats.End);
        Servers.waitFor(activity::isFinishing);
        // Exactly one Call was published over the whole call, so answering and ending do not ring
        // again.
        assertEquals(1, Collections.frequency(published, Meeting.Stats.Call));

        // without the permissions the screen closes and asks for no token
        controller.destroy();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(CallActivity.class, activity.getIntent()).setup();
        // The real second gives background threads time, so the null token below reflects that no
        // request was made rather than one still in flight.
        Thread.sleep(1000);
        Servers.waitFor(controller.get()::isFinishing);
        assertNull(controller.get().token);
    }

    @Test
    public void outgoingCallIsCancelledAfter30sWithoutAnswer() throws Exception {
        CallActivity activity = outgoing();
        Servers.waitFor(() -> published.contains(Meeting.Stats.Call));
        // One waitFor pass settles pending main-looper work; then 30 s of looper time are idled at
        // once to reach the unanswered timeout without real waiting.
        Servers.waitFor(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // The timeout publishes Cancel and closes the screen.
        Servers.waitFor(() -> published.contains(Meeting.Stats.Cancel));
        Servers.waitFor(activity::isFinishing);
    }

    @Test
    public void rejectBusyOrCancelCloseAndBackPublishesEnd() throws Exception {
        // Each of these replies from the peer closes an outgoing call; each activity is destroyed
        // before the next one replaces it in controller.
        for (Meeting.Stats stats : new Meeting.Stats[] {Meeting.Stats.Reject, Meeting.Stats.Busy, Meeting.Stats.Cancel}) {
            CallActivity activity = outgoing();
            fromPeer(stats);
            Servers.waitFor(activity::isFinishing);
            controller.destroy();
        }
        CallActivity activity = outgoing();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back during a call publishes End to the peer.
        Servers.waitFor(() -> published.contains(Meeting.Stats.End));
    }

    @Test
    public void incomingCallOpensTheAnswerViewAndAnswerJoinsOrHangUpCancels() throws Exception {
        fromPeer(Meeting.Stats.Call);
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        Servers.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A Call from user 2 makes the service start the call screen; the test builds that screen
        // itself from the recorded intent.
        assertEquals(2, incoming.getBundleExtra("data").getInt("type"));
        assertEquals("李医生", incoming.getBundleExtra("data").getString("name"));
        CallActivity activity = call(incoming);
        activity.btnAnswer.performClick();
        Servers.waitFor(() -> published.contains(Meeting.Stats.Answer));
        Servers.waitFor(() -> activity.videoContainer.findViewById(R.id.btn_end).getVisibility() == View.VISIBLE);
        controller.destroy();

        // The same incoming intent opens a second screen, this time declined: hang up publishes
        // Cancel and closes it.
        CallActivity second = call(incoming);
        second.btnHangUp.performClick();
        Servers.waitFor(() -> published.contains(Meeting.Stats.Cancel));
        Servers.waitFor(second::isFinishing);
    }

    @Test
    public void remoteTracksGetAWindowThatFollowsUnpublishAndMute() throws Exception {
        CallActivity activity = outgoing();
        fromPeer(Meeting.Stats.Answer);
        Servers.waitFor(() -> activity.videoContainer.findViewById(R.id.btn_end).getVisibility() == View.VISIBLE);

        // the other side's engine in the same room
        QNRTCEngineEventListener quiet = (QNRTCEngineEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {QNRTCEngineEventListener.class}, (proxy, method, args) -> null);
        // The second engine uses a proxy listener that returns null for every callback, since its
        // events are not checked.
        QNRTCEngine other = QNRTCEngine.createEngine(RuntimeEnvironment.getApplication(), new QNRTCSetting(), quiet);
        // fastjson accepts the unquoted keys and single quotes, and toJSONString writes them out
        // as standard JSON for joinRoom.
        other.joinRoom(JSON.toJSONString(JSON.parseObject("{room: 'Inquiry', user: 'doctor-2'}")));
        QNTrackInfo video = other.createTrackInfoBuilder().setSourceType(QNSourceType.VIDEO_CAMERA).create();
        // One pass of main-looper time runs between joining and publishing.
        Servers.waitFor(() -> true);
        other.publishTracks(Collections.singletonList(video));
        // The layout manager keys windows by remote user id; the window must also be in trackViews
        // and render the camera track in its first view.
        Servers.waitFor(() -> activity.videoLayoutManager.userTrackViews.containsKey("doctor-2"));
        UserTrackView window = activity.videoLayoutManager.userTrackViews.get("doctor-2");
        assertTrue(activity.trackViews.contains(window));
        assertEquals(View.VISIBLE, window.getVisibility());
        assertEquals(video, window.firstVideoView.getTrackInfo());

        video.setMuted(true);
        other.muteTracks(Collections.singletonList(video));
        // Muting hides the first view as INVISIBLE, not GONE, as updateMuteState does, so it keeps
        // its place in the layout.
        Servers.waitFor(() -> window.firstVideoView.getVisibility() == View.INVISIBLE);

        other.unpublishTracks(Collections.singletonList(video));
        // Unpublishing the only track removes the user's entry, hides the window as GONE and
        // returns it to idleWindows, while the call stays open.
        Servers.waitFor(() -> !activity.videoLayoutManager.userTrackViews.containsKey("doctor-2"));
        assertEquals(View.GONE, window.getVisibility());
        assertTrue(activity.videoLayoutManager.idleWindows.contains(window));
        assertFalse(activity.isFinishing());
        other.destroy();
    }
}
