/*
 * Runs a one-to-one video call screen that is signalled over MQTT and carried by an RTC engine.
 * onCreate builds the engine and the local audio and camera track infos. initViews reads the call
 * bundle, inflates the caller or answerer layout and asks for media permissions, and a grant
 * starts fetchToken. A returned token loads the ring sound, and on the calling side it publishes a
 * Call signal. Signals coming back through handleEvent either join the room (Answer) or leave and
 * finish (Cancel, Reject, Busy, End). Engine callbacks then switch to in-call controls on
 * CONNECTED, publish the local tracks and keep the TrackWindowManager in step as remote tracks are
 * subscribed or unpublished.
 */
package com.drarerex.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCustomMessage;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNStatisticsReport;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.model.QNAudioDevice;
import com.drarerex.base.BaseActivity;
import com.drarerex.messages.chat.Meeting.Stats;
import com.drarerex.organization.App;
import com.drarerex.service.MQTTMessageService;
import com.drarerex.widget.qiniu.UserTrackView;

import app.core.event.ServiceEvent;
import com.drarerex.dto.TokenResponse;
import app.core.net.api.ApiClient;
import app.core.util.ImageTransitionOptions;
import app.core.util.JsonUtil;
import app.core.util.TimeUtil;
import app.core.video.TrackWindowManager;
import app.common.base.util.image.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own engine event listener, because createEngine in onCreate receives this;
 * the camera-switch callbacks it also implements are left empty.
 */
public class CallActivity extends BaseActivity implements QNRTCEngineEventListener, QNCameraSwitchResultCallback {

    public String logPrefix = "CallActivity:  ";

    /**
     * Bound by CallActivity_ViewBinding. initViews always inflates the video stub and inflates one
     * of the outgoing or answer stubs, chosen by callType.
     */
    @BindView(R.id.call_video_answer_vs)
    public ViewStub mCallVideoAnswerVs;
    @BindView(R.id.call_video_outgoing_vs)
    public ViewStub mCallVideoOutgoingVs;
    @BindView(R.id.call_video_vs)
    public ViewStub mCallVideoVs;
    /**
     * Full-screen track window shared with TrackWindowManager; onDestroy releases both of its
     * video views.
     */
    @BindView(R.id.fl_track_window_full_screen)
    public UserTrackView mTrackWindowFullScreen;

    public QNRTCEngine rtcEngine;
    public Button btnHangUp, btnAnswer;
    /**
     * Room token set by fetchToken on success; handleEvent passes it to joinRoom when an Answer
     * signal arrives.
     */
    public String token;
    /**
     * 1 selects the caller layout and 2 the answerer layout in initViews; any other value inflates
     * neither.
     */
    public int callType;
    public String userName;
    public String avatarUrl;
    public String userId;
    public String refCode;
    /**
     * Every MQTT signal for this call goes to this topic, e.g. topic "abc" gives
     * "abc/Chat/Meeting".
     */
    public String meetingTopic;
    public TextView tvStatus;
    public ImageView ivAvatar;
    public View videoContainer;
    /**
     * Starts as the chronometer of the caller or answer layout; the CONNECTED state swaps in the
     * in-call chronometer from videoContainer.
     */
    public Chronometer timer;


    /**
     * Camera capture format used in onCreate for the video track: 640x480 at 15 fps.
     */
    public int videoWidth = 640;
    public int videoHeight = 480;
    public int frameRate = 15; // fps

    /**
     * remoteJoined is set only by onRemoteUserJoined and stops startTimer's 30-second timeout from
     * cancelling. roomJoined is set only on RECONNECTED and gates joinRoom in handleEvent.
     */
    public boolean remoteJoined = false;
    public boolean roomJoined = false;

    // 音视频轨道
    public List<QNTrackInfo> publishTracks;
    /**
     * onCreate adds the audio track to publishTracks first, then the camera track, and both are
     * marked master. The list is published on CONNECTED.
     */
    public QNTrackInfo audioTrackInfo;
    public QNTrackInfo videoTrackInfo;


    /**
     * Maps user ids, as strings, to UserTrackViews and decides which one is full screen. The
     * unpublish and subscribe callbacks read and change its maps directly.
     */
    public TrackWindowManager videoLayoutManager;
    /**
     * The three corner windows, handed to TrackWindowManager as its pool of small views.
     */
    public List<UserTrackView> trackViews;
    /**
     * Read from the "user_id" preference, default 0. It is used as a string key for the local
     * user's window.
     */
    public int localUserId;

    /**
     * Real display size in pixels, including system bars, taken from getRealMetrics in initViews.
     */
    public int screenWidth;
    public int screenHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_video;
    }

    /**
     * Expects onCreate to have set rtcEngine, publishTracks and localUserId already, because the
     * TrackWindowManager built at the end of this method receives all three.
     */
    @Override
    public void initViews() {
        // The bundle is the one start() stores under the "data" extra.
        Bundle bundle = getIntent().getBundleExtra("data");
        callType = bundle.getInt("type");
        userName = bundle.getString("name");
        avatarUrl = bundle.getString("avatar");
        userId = bundle.getString("");
        refCode = bundle.getString("ref");
        meetingTopic = (bundle.getString("topic") + "/Chat/Meeting");


        // init video views
        videoContainer = mCallVideoVs.inflate();
        UserTrackView userTrackView1 = videoContainer.findViewById(R.id.track_window_corner_1);
        UserTrackView userTrackView2 = videoContainer.findViewById(R.id.track_window_corner_2);
        UserTrackView userTrackView3 = videoContainer.findViewById(R.id.track_window_corner_3);
        // Copied into a LinkedList because Arrays.asList gives a fixed-size list, and onDestroy
        // calls clear() on this one.
        trackViews = new LinkedList<>(Arrays.asList(userTrackView1, userTrackView2, userTrackView3));

        // request permissions
        new RxPermissions(this)
                .request(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.INTERNET)
                .subscribe(granted -> {
                    // a permission was denied
                    if (!granted) {
                        Toast.makeText(CallActivity.this, "请打开音视频权限后继续操作", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        fetchToken();
                    }
                });

        // inflate inner views
        switch (callType) {
            case 1:
                View outgoingView = mCallVideoOutgoingVs.inflate();
                tvStatus = outgoingView.findViewById(R.id.tv_status);
                ivAvatar = outgoingView.findViewById(R.id.iv_avatar);
                btnHangUp = outgoingView.findViewById(R.id.btn_hang_up);
                timer = outgoingView.findViewById(R.id.timer);
                // Publishing Cancel does not close the screen by itself; leaveRoomAndFinish runs
                // when a Cancel meeting event reaches handleEvent.
                btnHangUp.setOnClickListener(v -> MQTTMessageService.publishVideoMessage(meetingTopic, Stats.Cancel));
                break;
            case 2:
                View answerView = mCallVideoAnswerVs.inflate();
                tvStatus = answerView.findViewById(R.id.tv_status);
                ivAvatar = answerView.findViewById(R.id.iv_avatar);

                btnHangUp = answerView.findViewById(R.id.btn_hang_up);
                btnAnswer = answerView.findViewById(R.id.btn_answer);
                timer = answerView.findViewById(R.id.timer);

                btnHangUp.setOnClickListener(v -> MQTTMessageService.publishVideoMessage(meetingTopic, Stats.Cancel));
                btnAnswer.setOnClickListener(v -> MQTTMessageService.publishVideoMessage(meetingTopic, Stats.Answer));
                break;
        }







        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The manager gets the local id as a string, the real screen size and density, the engine,
        // the full-screen window and the corner pool.
        videoLayoutManager = new TrackWindowManager(String.valueOf(localUserId),
            screenWidth, screenHeight, dm.density, rtcEngine, mTrackWindowFullScreen, trackViews);

        // Registers the local audio and camera tracks under the local id, so the local user has a
        // window before any remote track is subscribed.
        videoLayoutManager.addTrackInfo(String.valueOf(localUserId), publishTracks);

    }

    /**
     * postDelayed with 0 runs the block on a later pass of the current thread's looper, after the
     * current handler returns. It then leaves the room, stops the ring and finishes, in that
     * order.
     */
    public final void leaveRoomAndFinish() {
        new Handler().postDelayed(() -> {
            rtcEngine.leaveRoom();
            ImageLoader.stopRing();
            finish();
        }, 0);
    }

    /**
     * The API host comes from the "config" preferences. The request is enqueued asynchronously,
     * and the result arrives in one of the two callbacks below, where Retrofit on Android calls
     * back on the main thread.
     */
    public final void fetchToken() {
        ApiClient apiClient = new ApiClient(getSharedPreferences("config", Context.MODE_PRIVATE).getString("ApiHost", "https://api.example"));
        // LinkedHashMap keeps insertion order, so anything that iterates the map to build the JSON
        // sees the keys in the order they are put.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("", userId);
        params.put("Ref", refCode);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JsonUtil.toJson(params));
        // The second argument is the current time from TimeUtil, sent as a string.
        apiClient.api.requestToken(body, "" + TimeUtil.currentTime())
                .enqueue(new Callback<TokenResponse>() {
                    @Override
                    public void onResponse(Call<TokenResponse> call, Response<TokenResponse> response) {
                        // Retrofit returns a null body for non-2xx statuses, so HTTP errors fall
                        // into the else branch as well as empty replies.
                        if (response.body() != null) {
                            // prepare the ring sound
                            Context context = App.context;
                            // Stores the audio manager in the static ImageLoader field as well,
                            // then takes transient audio focus on the music stream with no focus
                            // listener.
                            AudioManager manager = ImageLoader.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                            manager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                            // The SoundPool is static and is created only once, then reused by
                            // later calls. It plays one stream at a time, on the voice-call stream
                            // if the device is already in communication mode and otherwise on the
                            // ring stream.
                            if (ImageLoader.soundPool == null) {
                                ImageLoader.soundPool = new SoundPool(1,
                                        ImageLoader.audioManager.getMode() == AudioManager.MODE_IN_COMMUNICATION
                                                ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_RING, 50);
                            }
                            // The listener is set before load because loading is asynchronous and
                            // reports completion through it. The returned id is kept in the shared
                            // ImageLoader.soundId.
                            ImageLoader.soundPool.setOnLoadCompleteListener(ImageLoader::onLoadComplete);
                            ImageLoader.soundId = ImageLoader.soundPool.load(context, R.raw.ring, 1);
                            // The token is stored before Call is published, so an Answer that
                            // follows can join with it. The answering side publishes nothing here
                            // and waits for its Answer button.
                            token = response.body().Token;
                            if (callType == 1) {
                                MQTTMessageService.publishVideoMessage(meetingTopic, Stats.Call);
                            }
                        } else {
                            // With an empty message, confirming the dialog closes the activity.
                            showMessageOnActivity(CallActivity.this, "", new ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<TokenResponse> call, Throwable throwable) {
                        // The empty-string prefix turns a null exception message into the text
                        // "null" instead of passing null. Confirming finishes the activity.
                        showPromptOrFinish(CallActivity.this,
                                "" + throwable.getMessage(), new ConfirmCallback() {
                                    @Override
                                    public void onConfirm() {
                                        finish();
                                    }
                                });
                    }
                });
    }

    @Override
    public void initData() {
        tvStatus.setText(userName);
        RoundedCorners transform = new RoundedCorners(20);
        RequestOptions options = new RequestOptions().transform(transform).override(300, 300).placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder);
        RequestBuilder<Drawable> request = Glide.with(this).load(avatarUrl);
        request.transition(new ImageTransitionOptions());
        request.apply(options);
        request.into(ivAvatar);
    }

    /**
     * Resets the chronometer to zero each call. While no remote user has joined, each call also
     * posts a new 30-second check that stops the timer and publishes Cancel if the remote is still
     * absent and the activity is not destroyed.
     */
    public void startTimer() {

        if (timer != null) {
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            if (!remoteJoined) {
                new Handler().postDelayed(() -> {
                    // 30秒后没有连接成功
                    if (timer != null && !remoteJoined && !isDestroyed()) {
                        timer.stop();
                        // send cancel message
                        MQTTMessageService.publishVideoMessage(meetingTopic, Stats.Cancel);
                    }
                }, 30 * 1000);
            }
        }

    }

    /**
     * The engine, both track infos and localUserId are assigned before super.onCreate runs.
     * initViews needs rtcEngine and publishTracks to build the TrackWindowManager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 创建 RTCEngine
        QNRTCSetting setting = new QNRTCSetting();
        // Audio starts on the loudspeaker rather than the earpiece.
        setting.setDefaultAudioRouteToSpeakerphone(true);
        rtcEngine = QNRTCEngine.createEngine(getApplicationContext(), setting, this);

        // 配置内部采集的视频属性并设置
        QNVideoFormat format = new QNVideoFormat(videoWidth, videoHeight, frameRate);
        publishTracks = new ArrayList<>();

        // create audioTrack
        audioTrackInfo = rtcEngine.createTrackInfoBuilder().setSourceType(QNSourceType.AUDIO)
                .setMaster(true).create();
        publishTracks.add(audioTrackInfo);

        // create videoTrack
        videoTrackInfo = rtcEngine.createTrackInfoBuilder()
                .setVideoEncodeFormat(format)
                .setSourceType(QNSourceType.VIDEO_CAMERA).setMaster(true).setTag("camera").create();

        publishTracks.add(videoTrackInfo);

        //获取本地存储的user id
        localUserId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("user_id", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAudioRouteChanged(QNAudioDevice routing) {
        Log.i("chatui", logPrefix + "onAudioRouteChanged");
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {

    }

    @Override
    public void onCameraSwitchError(String errorMessage) {

    }

    @Override
    public void onCreateMergeJobSuccess(String streamID) {
        Log.i("chatui", logPrefix + "onCreateMergeJobSuccess==" + streamID);
    }

    /**
     * Destroys the engine and nulls it. It then releases the two video views of the full-screen
     * window and of each corner window, empties the pool, and stops any ring that is still
     * playing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // release rtcEngine resource
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }
        if (mTrackWindowFullScreen != null) {
            mTrackWindowFullScreen.firstVideoView.release();
            mTrackWindowFullScreen.secondVideoView.release();
        }

        if (ImageLoader.isNotEmpty(trackViews)) {
            for (UserTrackView trackView : trackViews) {
                if (!ImageLoader.isNull(trackView)) {
                    trackView.firstVideoView.release();
                    trackView.secondVideoView.release();
                }
            }
            trackViews.clear();
        }

        ImageLoader.stopRing();
    }

    /**
     * The five listed codes raise an alert with empty text, and 20503 raises none. Any other code
     * shows its number and message, e.g. code 1 with "x" gives "onError==code:1,message:x".
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        if (errorCode == 20111
                || errorCode == 20103
                || errorCode == 10001
                || errorCode == 10002
                || errorCode == 10004) {
            showAlert("");
        } else {
            if (errorCode != 20503) {
                showAlert("onError==code:" + errorCode +",message:" + errorMessage);
            }
        }
    }

    /**
     * Back publishes End to the other side, and the key still reaches the default handling through
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MQTTMessageService.publishVideoMessage(meetingTopic, Stats.End);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The confirm callback is empty, so the activity stays open after the kick notice.
     */
    @Override
    public void onKickedOut(String userID) {
        Log.i("chatui", logPrefix + "onKickedOut==" + userID);
        showConfirmAlert("已被提出房间", new ConfirmCallback() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Turns on statistics once the local tracks are out; the reports reach onStatisticsUpdated,
     * which only logs.
     */
    @Override
    public void onLocalPublished(List<QNTrackInfo> publishedTrackList) {
        Log.i("chatui", logPrefix + "onLocalPublished");
        rtcEngine.enableStatistics();
    }

    @Override
    public void onMessageReceived(QNCustomMessage customMessage) {
        Log.i("chatui", logPrefix + "onMessageReceived");
    }

    /**
     * Capture stops while the activity is paused, and onResume restarts it.
     */
    @Override
    public void onPause() {
        super.onPause();
        rtcEngine.stopCapture();
    }

    @Override
    public void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        Log.i("chatui", logPrefix + "onRemotePublished");
    }

    /**
     * Audio tracks clear the view's audioTrack, and every other track is removed from videoTracks.
     * A remote user left with no tracks loses their window. If that window was full screen and
     * only one view remains, that view is promoted. Otherwise the full-screen window is hidden, or
     * the small window goes back to the idle pool, and the layout is redone.
     */
    @Override
    public void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> unPublishedTrackList) {
        Log.i("chatui", logPrefix + "onRemoteUnpublished");

        UserTrackView trackView;
        boolean videoOpened;
        if (videoLayoutManager != null) {
            trackView = videoLayoutManager.userTrackViews.get(remoteUserId);

            if (trackView != null) {
                for (QNTrackInfo trackInfo : unPublishedTrackList) {
                    if (QNTrackKind.AUDIO.equals(trackInfo.getTrackKind())) {
                        trackView.audioTrack = null;
                    } else {
                        trackView.videoTracks.remove(trackInfo);
                    }
                }
                trackView.updateTrackInfo();

                // For example, a remote user who unpublishes only video but keeps audio still
                // counts as open, so their window stays.
                videoOpened = trackView.audioTrack != null || !trackView.videoTracks.isEmpty();
                if (!remoteUserId.equals(videoLayoutManager.localUserId) && !videoOpened) {
                    trackView = videoLayoutManager.userTrackViews.remove(remoteUserId);
                    if (trackView != null) {
                        trackView.reset();
                        if (videoLayoutManager.fullScreenWindow == trackView) {
                            // 取消订阅的是大窗口。判断是否还有其他订阅的窗口
                            if (videoLayoutManager.userTrackViews.size() == 1) {
                                // 大窗口此时为本地窗口
                                videoLayoutManager.setFullScreenWindow(videoLayoutManager.userTrackViews
                                        .getOrderedValues().get(0));
                            } else {
                                // 还有其他的远程小窗口，大窗口此时为空
                                videoLayoutManager.fullScreenWindow.setVisibility(View.GONE);
                                videoLayoutManager.relayout();
                            }
                        } else {
                            // 正常移走小窗口
                            trackView.setVisibility(View.GONE);
                            videoLayoutManager.idleWindows.add(trackView);
                            videoLayoutManager.relayout();
                        }
                    }
                }
            }
        }
    }

    /**
     * Setting this flag makes the pending 30-second check in startTimer do nothing.
     */
    @Override
    public void onRemoteUserJoined(String remoteUserID, String remoteUserData) {
        Log.i("chatui", logPrefix + "onRemoteUserJoined");
        remoteJoined = true;
    }

    @Override
    public void onRemoteUserLeft(String remoteUserID) {
        Log.i("chatui", logPrefix + "onRemoteUserLeft");
    }

    /**
     * The user's view refreshes its own mute display; users with no view are ignored.
     */
    @Override
    public void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> mutedTrackList) {
        Log.i("chatui", logPrefix + "onRemoteUserMuted");
        if (videoLayoutManager != null) {
            UserTrackView trackView = videoLayoutManager.userTrackViews.get(remoteUserId);
            if (trackView != null) {
                trackView.updateMuteState();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        rtcEngine.startCapture();
    }

    /**
     * Only CONNECTED and RECONNECTED restart the timer. IDLE closes the screen.
     */
    @Override
    public void onRoomStateChanged(QNRoomState state) {
        switch (state) {
            case IDLE:
                Log.i("chatui", logPrefix + "");
                finish();
                break;
            case CONNECTING:
                Log.i("chatui", logPrefix + "onRoomStateChanged：正在连接...");
                break;
            case CONNECTED:
                Log.i("chatui", logPrefix + "");

                //连接上后才能发布音视频
                ImageLoader.stopRing();

                // After inflation, ViewStub.setVisibility forwards to the inflated layout, so this
                // hides whichever call layout was shown. GONE on a stub that was never inflated
                // does not inflate it.
                mCallVideoOutgoingVs.setVisibility(View.GONE);
                mCallVideoAnswerVs.setVisibility(View.GONE);
                Button btnEnd = videoContainer.findViewById(R.id.btn_end);
                btnEnd.setVisibility(View.VISIBLE);
                // The in-call end button only publishes End; the screen closes when the End event
                // arrives in handleEvent.
                btnEnd.setOnClickListener(v -> MQTTMessageService.publishVideoMessage(meetingTopic, Stats.End));
                timer = videoContainer.findViewById(R.id.timer);
                timer.setVisibility(View.VISIBLE);
                // Publishing the tracks leads to onLocalPublished, which enables statistics.
                rtcEngine.publishTracks(publishTracks);

                startTimer();
                break;
            case RECONNECTING:
                Log.i("chatui", logPrefix + "onRoomStateChanged：正在重新连接...");
                break;
            case RECONNECTED:
                // The room state is set to joined here, so a later Answer event does not call
                // joinRoom again.
                startTimer();
                roomJoined = true;
                Log.i("chatui", logPrefix + "");
                break;
        }
    }

    @Override
    public void onStatisticsUpdated(QNStatisticsReport statistics) {
        Log.i("chatui", logPrefix + "onStatisticsUpdated");
    }

    /**
     * Each subscribed remote track list is handed to the layout manager, which places it in a
     * window.
     */
    @Override
    public void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList) {
        Log.i("chatui", logPrefix + "onSubscribed");

        if (videoLayoutManager != null) {
            videoLayoutManager.addTrackInfo(remoteUserId, trackInfoList);
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK allows launching from a context that is not an activity. The bundle
     * goes under "data", which is the key initViews reads.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    /**
     * Only "meeting" events carrying a Stats value are handled. Call restarts the timer, and
     * Answer joins the room with the fetched token unless roomJoined is set. Cancel, Reject, Busy
     * and End all leave the room and finish.
     */
    @Override
    public void handleEvent(ServiceEvent event) {
        if (event == null) return;
        if (event.getType().equals("meeting")) {
            Object obj = event.data;
            if (obj instanceof Stats) {
                switch ((Stats) obj) {
                    case Call:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        startTimer();
                        break;
                    case Answer:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        if (!roomJoined) {
                            rtcEngine.joinRoom(token);
                        }
                        break;
                    case Cancel:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        leaveRoomAndFinish();
                        break;
                    case Reject:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        leaveRoomAndFinish();
                        break;
                    case Busy:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        leaveRoomAndFinish();
                        break;
                    case End:
                        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                        leaveRoomAndFinish();
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Shows a confirm alert on the given activity and runs the callback when it is confirmed.
     */
    public static void showPromptOrFinish(CallActivity context, String text, ConfirmCallback callback) {
        context.showConfirmAlert(text, callback);
    }

    /**
     * Does exactly what showPromptOrFinish does and differs only in name.
     */
    public static void showMessageOnActivity(CallActivity context, String message, ConfirmCallback callback) {
        context.showConfirmAlert(message, callback);
    }
}
