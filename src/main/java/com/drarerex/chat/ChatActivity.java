/*
 * Runs one chat session screen: it loads the session's history from the server page by page, shows
 * local and incoming messages in a list, and sends text and images. Text goes out through
 * MQTTMessageService right away, and an image is first uploaded through QiniuModule, then its URL
 * is published. Each outgoing message gets a local messageId that is also used for publishing.
 * When handleEvent later receives a message with the same id, it marks the local copy as sent
 * instead of adding it again. initViews must run first, because it sets chatInfo, topic and
 * chatAdapter, which the later setup methods use.
 */
package com.drarerex.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.drarerex.R;
import com.drarerex.R2;
import com.drarerex.base.BaseActivity;
import com.drarerex.common.module.QiniuModule;
import com.drarerex.emoji.EmojiAdapter;
import com.drarerex.emoji.EmojiVpAdapter;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.organization.WeexActivity;
import com.drarerex.service.MQTTMessageService;
import com.drarerex.widget.IndicatorView;
import com.drarerex.widget.RecordButton;
import com.drarerex.widget.StateButton;
import com.drarerex.widget.imagepager.ImagePagerActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import app.im.callback.UploadTokenCallback;
import app.im.data.ChatRecord;
import app.im.data.ChatSession;
import app.im.data.api.ApiClient;
import app.im.data.util.MessageFactory;
import app.im.emotion.Emoji;
import app.im.emotion.EmojiDatabase;
import app.core.event.ServiceEvent;
import app.im.media.MediaErrorListener;
import app.im.media.MediaManager;
import app.im.message.AudioMessage;
import app.im.message.ChatMessage;
import app.im.message.ImageMessage;
import app.im.message.MeetingMessage;
import app.im.message.MessageType;
import app.im.message.SendStatus;
import app.im.message.TextMessage;
import app.im.message.VideoMessage;
import app.im.ui.AddClickListener;
import app.im.ui.AudioClickListener;
import app.im.ui.ChatUiHelper;
import app.im.ui.ContentTextWatcher;
import app.im.ui.EmojiPageChangeListener;
import app.im.ui.EmotionClickListener;
import app.im.ui.ImageUtils;
import app.lib.common.util.collection.CollectionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.weex.bridge.JSCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity also serves as the history pull-to-refresh listener, so each swipe down calls
 * onRefresh to load an older page.
 */
public class ChatActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R2.id.iv_back)
    public ImageView mBack;
    @BindView(R2.id.swipe_refresh)
    public SwipeRefreshLayout mSwipeRefresh;
    @BindView(R2.id.rv_chat)
    public RecyclerView mRvChat;
    @BindView(R2.id.ll_add)
    public LinearLayout mLlAdd;
    @BindView(R2.id.ll_emotion)
    public LinearLayout mLlEmotion;
    @BindView(R2.id.ll_content)
    public LinearLayout mLlContent;
    @BindView(R2.id.rl_video_layout)
    public RelativeLayout mRlVideo;
    @BindView(R2.id.tv_question)
    public TextView tvQuestion;
    @BindView(R2.id.iv_question)
    public ImageView ivQuestion;
    @BindView(R2.id.rl_bottom_layout)
    public RelativeLayout mRlBottomLayout;
    @BindView(R2.id.iv_audio)
    public ImageView mIvAudio;
    @BindView(R2.id.iv_add)
    public ImageView mIvAdd;
    @BindView(R2.id.iv_emo)
    public ImageView mIvEmo;
    @BindView(R2.id.et_content)
    public EditText mEtContent;
    @BindView(R2.id.btn_send)
    public StateButton mBtnSend;
    @BindView(R2.id.btn_audio)
    public RecordButton mBtnAudio;
    @BindView(R2.id.tv_unread)
    public TextView mUnread;

    /**
     * Holds the input widgets, emoji list and preferences that the click listeners and text
     * watcher from initViews use to switch between the keyboard, emoji panel, add panel and record
     * button.
     */
    public ChatUiHelper inputHelper;
    public ChatAdapter chatAdapter;
    /**
     * The icon of the voice message now playing, or null when nothing plays. The item click
     * handler uses null to decide whether a tap starts or stops playback.
     */
    public ImageView playingAudioView;
    /**
     * Read from the launching intent in initViews. Its id and ref form the topic, and its question
     * text and id are used by initData and the invite and video actions.
     */
    public ChatSession chatInfo;
    /**
     * Name and avatar of the sender of the last incoming message whose id was found in
     * sessionUsers. handleEvent sets them, and the video call bundle reads them, so both stay null
     * until such a message arrives.
     */
    public String userName;
    public String userAvatar;

    public int userId;
    public String myAvatar;
    /**
     * Server id of the oldest history record loaded so far. Zero means nothing has been loaded
     * yet, so onRefresh asks for the newest page instead of the page before this id.
     */
    public long lastMessageId;
    /**
     * The last id given out by createMessage. Each new id must be larger than it.
     */
    public long lastCreatedId;
    /**
     * Set to ref + "/" + session id, for example "R/42" when ref is "R" and the id is 42. It is
     * the prefix of every topic this screen publishes to, and the key for history and unread
     * lookups.
     */
    public String topic;
    /**
     * The file the camera app writes the photo to. The 302 result branch reads it back, so it must
     * survive until that result arrives.
     */
    public File imageFile;

    /**
     * Folder for camera shots and crop results. It is created on demand before the camera starts.
     */
    public String imageDir = "/storage/emulated/0/clinic/image";//图片缓存目录
    /**
     * Computed once when the activity is constructed, so every crop done by this instance writes
     * to the same file name.
     */
    public String headFileName = System.currentTimeMillis() + "_head.jpg";
    /**
     * Passed as the upload token in sendImageMessage. The token request is started before the
     * camera or picker opens, so it can complete while the user is choosing.
     */
    public String uploadToken;

    /**
     * Shared by every instance of this screen and keyed by user id. initViews adds this session's
     * users and never clears the map, so users from earlier sessions stay in it. onRefresh looks
     * senders up here, and a history record from a user missing from the map gets no name or avatar.
     */
    public static Map<Integer, ChatSession.User> sessionUsers = new HashMap<>();
    /**
     * False at start, matching a hidden question text, so the first tap on the arrow shows it.
     */
    public boolean questionVisible;
    /**
     * Count shown in the unread badge. It is first read for this topic, then replaced by the total
     * from other inquiry chats when update_unread events arrive.
     */
    public int unreadCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * Reads the session, sets the topic and the current user, wires the input helper and its
     * listeners, builds the emoji pages from the local emoji database, and creates chatAdapter
     * last. The layout and record listeners only use chatAdapter when they fire later, after it
     * exists.
     */
    @Override
    public void initViews() {
        // Resetting the shared last-shown time makes the first message created on this screen
        // always carry a timestamp, because createMessage compares against this value.
        MessageFactory.lastMessageTime = 0L;
        List<String> audience = new ArrayList<>();
        // The session travels as a Serializable inside a nested bundle, both under the key "data",
        // as startChat packs it. A missing bundle would throw here.
        chatInfo = (ChatSession) getIntent().getBundleExtra("data").getSerializable("data");
        if (chatInfo != null && !CollectionUtil.isEmpty(chatInfo.users)) {
            // Topic and user setup only happen when the session has at least one user. Otherwise
            // topic stays null and the video layout keeps its layout visibility.
            topic = chatInfo.ref + "/" + chatInfo.id;
            userId = getSharedPreferences("config", Context.MODE_PRIVATE).getInt("user_id", 0);
            for (ChatSession.User user : chatInfo.users) {
                audience.add(user.audience);
                sessionUsers.put(user.id, user);
                if (user.id == userId) {
                    myAvatar = user.avatar;
                }
            }
            // The video call area is hidden when any participant's audience is "Resident", and
            // shown otherwise.
            if (audience.contains("Resident")) {
                mRlVideo.setVisibility(View.GONE);
            } else {
                mRlVideo.setVisibility(View.VISIBLE);
            }
        }
        // Each widget is both stored on the helper and wired to a listener that takes the helper,
        // so the listeners find the panels and buttons through it.
        inputHelper = new ChatUiHelper();
        inputHelper.activity = this;
        inputHelper.inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputHelper.preferences = getSharedPreferences("com.chat.ui", Context.MODE_PRIVATE);
        inputHelper.contentLayout = mLlContent;
        /* 发送文本*/
        inputHelper.sendButton = mBtnSend;
        /* 输入框*/
        inputHelper.editText = mEtContent;
        inputHelper.editText.requestFocus();
        inputHelper.editText.setOnTouchListener(inputHelper::onEditTextTouch);
        inputHelper.editText.addTextChangedListener(new ContentTextWatcher(inputHelper));

        /* 底部布局*/
        inputHelper.bottomLayout = mRlBottomLayout;
        /* 底部的表情和相册*/
        inputHelper.emotionLayout = mLlEmotion;
        inputHelper.addLayout = mLlAdd;

        inputHelper.addButton = mIvAdd;
        mIvAdd.setOnClickListener(new AddClickListener(inputHelper));

        inputHelper.emotionButton = mIvEmo;
        mIvEmo.setOnClickListener(new EmotionClickListener(inputHelper));

        inputHelper.audioButton = mBtnAudio;

        inputHelper.audioIv = mIvAudio;
        mIvAudio.setOnClickListener(new AudioClickListener(inputHelper));

        // 从表情数据库读取表情
        ArrayList<Emoji> emojis = new ArrayList<>();
        // Loads every row of the emoji table as code point and id. The cursor and database are
        // closed right after, because only the copied list is used from then on.
        SQLiteDatabase emojiDb = SQLiteDatabase.openDatabase(EmojiDatabase.getInstance().databasePath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor emojiCursor = emojiDb.query("emoji", new String[]{"unicodeInt", "_id"}, null, null, null, null, null);
        while (emojiCursor.moveToNext()) {
            Emoji emoji = new Emoji();
            emoji.unicodeInt = emojiCursor.getInt(0);
            emoji.id = emojiCursor.getInt(1);
            emojis.add(emoji);
        }
        emojiCursor.close();
        emojiDb.close();
        inputHelper.emojis = emojis;

        ViewPager pager = findViewById(R.id.vp_emoji);
        IndicatorView indicatorView = findViewById(R.id.ind_emoji);
        LayoutInflater inflater = LayoutInflater.from(inputHelper.activity);
        // 每页末尾插入的空白表情
        Emoji placeholder = new Emoji();
        // One placeholder object is shared by every page. It is inserted at each page's last slot
        // so that no emoji lands in that cell.
        placeholder.id = 0;
        placeholder.unicodeInt = 0;
        // With 21 cells per page, the number of pages is rounded up. For example, 45 emojis give
        // ceil(45/21) = 3 pages.
        int pageCount = (int) Math.ceil(inputHelper.emojis.size() * 1.0 / 21.0);
        Log.d("chatui", "" + pageCount);
        // Tracing 45 emojis: page 1 inserts at index 20 (46 items), page 2 inserts at index 41 (47
        // items), and page 3 appends at the end (48 items). Indices 20 and 41 are then the last
        // cell of the first two pages, and the third page holds indices 42 to 47.
        for (int page = 1; page < pageCount + 1; page++) {
            if (page == pageCount) {
                inputHelper.emojis.add(placeholder);
            } else {
                inputHelper.emojis.add(page * 21 - 1, placeholder);
            }
            Log.d("chatui", "添加次数" + page);
        }
        // Recomputed after the inserts, because the list has grown by one item per page. For the
        // 45-emoji case, ceil(48/21) is still 3.
        int totalPages = (int) Math.ceil(inputHelper.emojis.size() * 1.0 / 21);
        Log.d("chatui", "总共的页数:" + totalPages);
        ArrayList<View> pageViews = new ArrayList<>();
        // Each page is a 7-column grid over a subList view of the shared emoji list, so 21 items
        // make 3 rows. The final page takes whatever remains, which may be fewer than 21 items.
        for (int i = 0; i < totalPages; i++) {
            RecyclerView pageView = (RecyclerView) inflater.inflate(R.layout.emoji_page, pager, false);
            pageView.setLayoutManager(new GridLayoutManager(inputHelper.activity, 7));
            BaseQuickAdapter emojiAdapter;
            if (i == totalPages - 1) {
                List<Emoji> list = inputHelper.emojis;
                emojiAdapter = new EmojiAdapter(list.subList(i * 21, list.size()));
            } else {
                emojiAdapter = new EmojiAdapter(inputHelper.emojis.subList(i * 21, (i + 1) * 21));
            }
            emojiAdapter.setOnItemClickListener(inputHelper::onEmojiClick);
            pageView.setAdapter(emojiAdapter);
            pageViews.add(pageView);
        }
        pager.setAdapter(new EmojiVpAdapter(pageViews));
        indicatorView.setIndicatorCount(pager.getAdapter().getCount());
        indicatorView.setCurrentIndicator(pager.getCurrentItem());
        pager.addOnPageChangeListener(new EmojiPageChangeListener(inputHelper, indicatorView));

        // 处理软键盘弹出问题
        mRvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller bottom than before means the list was squeezed, as when the soft
                // keyboard opens. Scrolling to the last item keeps the newest message in view.
                if (bottom < oldBottom) {
                    // Posted so that the scroll runs after the new layout has been applied.
                    mRvChat.post(() -> {
                        if (chatAdapter.getItemCount() > 0) {
                            mRvChat.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    });
                }
            }
        });

        // 点击空白区域关闭键盘
        mRvChat.setOnTouchListener((view, motionEvent) -> {
            // Touching the list closes both panels, drops focus from the input and restores the
            // emoji button icon.
            this.inputHelper.hideEmotionLayout(false);
            this.inputHelper.hideBottomLayout();
            mEtContent.clearFocus();
            mIvEmo.setImageResource(R.mipmap.ico_live_showface_n_1);
            // Returning false lets the list still handle the touch, so scrolling keeps working.
            return false;
        });

        // 录音消息
        mBtnAudio.setOnFinishedRecordListener((audioPath, time) -> {
            // The recorder reports a file path and duration. A message is built only if the file
            // exists on disk.
            File file = new File(audioPath);
            // The voice message is added to the list as a sending right-side item.
            if (file.exists()) {
                ChatMessage message = createMessage(MessageType.AUDIO);
                AudioMessage audioMessage = new AudioMessage();
                audioMessage.setLocalPath(audioPath);
                audioMessage.setDuration(time);
                message.content = audioMessage;
                chatAdapter.addData(message);
            }
        });


        // Created with no data. initData attaches it to the list, and onRefresh and handleEvent
        // fill it.
        chatAdapter = new ChatAdapter(null);

    }

    /**
     * Needs chatInfo and chatAdapter from initViews. It sets up the list, the question toggle and
     * refresh, loads the first history page, then publishes a read mark for the topic.
     */
    @Override
    public void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end makes a short history sit at the bottom, next to the input bar, as
        // chats usually look.
        layoutManager.setStackFromEnd(true);
        mRvChat.setLayoutManager(layoutManager);

        mRvChat.setAdapter(chatAdapter);

        mSwipeRefresh.setOnRefreshListener(this);

        // Any null question text here is passed to the text view unchanged.
        tvQuestion.setText(chatInfo.question);
        // Each tap flips the question text between hidden and shown, and switches the arrow to
        // match the new state.
        ivQuestion.setOnClickListener(v -> {
            if (questionVisible) {
                tvQuestion.setVisibility(View.GONE);
                ivQuestion.setImageDrawable(getResources().getDrawable(R.drawable.arrow_down));
            } else {
                tvQuestion.setVisibility(View.VISIBLE);
                ivQuestion.setImageDrawable(getResources().getDrawable(R.drawable.arrow_up));
            }
            questionVisible = !questionVisible;
        });
        // Called directly for the first page. lastMessageId is still 0, so the newest messages are
        // fetched.
        onRefresh();

        // Publishes to topic + "/Chat/Mark" each time the screen opens.
        MQTTMessageService.publishMarkMessage(topic + "/Chat/Mark");
    }

    /**
     * The badge is filled from this topic's unread count right after the base class has been
     * created. It relies on topic having been set during super.onCreate.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the badge's visibility and its text follow this count, so a count of 0 hides it.
        unreadCount = MQTTMessageService.getUnreadCount(topic);
        mUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
        mUnread.setText(String.valueOf(unreadCount));
    }

    /**
     * Back finishes the screen. Item child clicks dispatch on the message type: an image opens the
     * pager, a voice message plays or stops, and the other types only show a toast.
     */
    @Override
    public void initListeners() {
        mBack.setOnClickListener((view) -> finish());
        // 点击事件
        chatAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The side of the tapped item decides which voice icon and animation are used.
            boolean isRight = chatAdapter.getItem(position).senderSide.equals("right");
            MessageType messageType = chatAdapter.getItem(position).type;
            if (messageType == MessageType.IMAGE) {
                ArrayList<String> urls = new ArrayList<>();
                // The pager gets a single URL, the thumbUrl, which is the local path or the server
                // URL depending on where the message came from.
                urls.add(((ImageMessage) Objects.requireNonNull(chatAdapter.getItem(position)).content).getThumbUrl());
                ImagePagerActivity.start(ChatActivity.this, urls, 0);
            } else if (messageType == MessageType.VIDEO) {
                Toast.makeText(this, "视频消息", Toast.LENGTH_SHORT).show();
            } else if (messageType == MessageType.FILE) {
                Toast.makeText(this, "文件消息", Toast.LENGTH_SHORT).show();
            } else if (messageType == MessageType.TEXT) {
                Toast.makeText(this, "文本消息", Toast.LENGTH_SHORT).show();
            } else if (messageType == MessageType.LOCATION) {
                Toast.makeText(this, "位置消息", Toast.LENGTH_SHORT).show();
            } else if (messageType == MessageType.AUDIO) {
                // A second tap while a clip plays acts as stop: the icon is restored and the
                // player is reset if it is still playing. The tap does not start the newly tapped
                // clip.
                if (playingAudioView != null) {
                    //还原动画
                    if (isRight) {
                        playingAudioView.setBackgroundResource(R.mipmap.voice_right3_n);
                    } else {
                        playingAudioView.setBackgroundResource(R.mipmap.voice_left3_n);
                    }
                    // Clearing this makes the next tap take the start branch.
                    playingAudioView = null;
                    if (MediaManager.mediaPlayer != null && MediaManager.mediaPlayer.isPlaying()) {
                        MediaManager.mediaPlayer.reset();
                    }
                } else {
                    // Start path: any clip still playing is reset first, so only one clip sounds
                    // at a time.
                    playingAudioView = view.findViewById(R.id.iv_audio_image);
                    if (MediaManager.mediaPlayer != null && MediaManager.mediaPlayer.isPlaying()) {
                        MediaManager.mediaPlayer.reset();
                    }
                    //开始播放动画
                    playingAudioView.setBackgroundResource(isRight ? R.drawable.play_right_amin : R.drawable.play_left_amin);
                    // The animation resource must be an AnimationDrawable for this cast and start
                    // to work.
                    AnimationDrawable animationDrawable = (AnimationDrawable) playingAudioView
                            .getBackground();
                    animationDrawable.start();
                    //语音文件路径
                    String path = ((AudioMessage) chatAdapter.getData().get(position).content).getLocalPath();
                    //播放完成监听回调
                    MediaPlayer.OnCompletionListener onCompletionListener = mediaPlayer -> {
                        // On completion the icon goes back to its idle image, and the shared
                        // player is released and nulled, so the next clip builds a fresh player.
                        if (isRight) {
                            playingAudioView.setBackgroundResource(R.mipmap.voice_right3_n);
                        } else {
                            playingAudioView.setBackgroundResource(R.mipmap.voice_left3_n);
                        }
                        playingAudioView = null;
                        //播放完成要做的事
                        if (MediaManager.mediaPlayer != null) {
                            MediaManager.mediaPlayer.release();
                            MediaManager.mediaPlayer = null;
                        }
                    };
                    // MediaManager.mediaPlayer is a static shared player. It is null after a
                    // completed clip, and then a new one is built here.
                    if (MediaManager.mediaPlayer == null) {
                        MediaPlayer player = new MediaPlayer();
                        // 通过反射为播放器设置 SubtitleController
                        setupSubtitle:
                        {
                            // Uses reflection to build a hidden framework SubtitleController with
                            // a fresh Handler and install it on the player. Any failure is logged,
                            // and the player is used as is.
                            try {
                                Class<?> timeProviderClass = Class.forName("android.media.MediaTimeProvider");
                                Class<?> controllerClass = Class.forName("android.media.SubtitleController");
                                Class<?> anchorClass = Class.forName("android.media.SubtitleController$Anchor");
                                Class<?> listenerClass = Class.forName("android.media.SubtitleController$Listener");
                                // The controller is built with this activity as context and null
                                // time provider and listener.
                                Object controller = controllerClass.getConstructor(Context.class, timeProviderClass, listenerClass)
                                        .newInstance(this, null, null);
                                Field handlerField = controllerClass.getDeclaredField("mHandler");
                                handlerField.setAccessible(true);
                                try {
                                    handlerField.set(controller, new Handler());
                                } catch (IllegalAccessException ex) {
                                    // If the handler cannot be set, the labeled block is left and
                                    // the subtitle anchor is not installed. The finally block
                                    // still resets accessibility.
                                    break setupSubtitle;
                                } finally {
                                    handlerField.setAccessible(false);
                                }
                                player.getClass().getMethod("setSubtitleAnchor", controllerClass, anchorClass)
                                        .invoke(player, controller, null);
                            } catch (Exception ex) {
                                Log.d("mediaManager", "getMediaPlayer crash ,exception = " + ex);
                            }
                        }
                        // Stored as the shared player before the error listener is set, so later
                        // taps reuse it until completion releases it.
                        MediaManager.mediaPlayer = player;
                        player.setOnErrorListener(new MediaErrorListener());
                    } else {
                        // An existing player is reset so that setDataSource can be called on it
                        // again.
                        MediaManager.mediaPlayer.reset();
                    }
                    // A playback error ends the clip as its completion does.
                    try {
                        // Sets the stream, completion listener, source path, volume and no-loop,
                        // then prepare runs synchronously before start. Any of these steps can
                        // throw one of the caught exceptions.
                        MediaManager.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        MediaManager.mediaPlayer.setOnCompletionListener(onCompletionListener);
                        MediaManager.mediaPlayer.setDataSource(path);
                        MediaManager.mediaPlayer.setVolume(90, 90);
                        MediaManager.mediaPlayer.setLooping(false);
                        MediaManager.mediaPlayer.prepare();
                        MediaManager.mediaPlayer.start();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        // Calling the completion listener by hand restores the icon and releases
                        // the shared player, just as a normal end of playback does.
                        onCompletionListener.onCompletion(MediaManager.mediaPlayer);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        onCompletionListener.onCompletion(MediaManager.mediaPlayer);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                        onCompletionListener.onCompletion(MediaManager.mediaPlayer);
                    } catch (IOException e) {
                        e.printStackTrace();
                        onCompletionListener.onCompletion(MediaManager.mediaPlayer);
                    }
                }
            } else {
                Toast.makeText(this, "未知消息", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Handles the bound buttons: send text, take a photo, pick images, start a video call, invite
     * via the Weex screen, and end the session.
     */
    @OnClick({R2.id.btn_send, R2.id.iv_take, R2.id.send_img, R2.id.rl_video, R2.id.rl_invite, R2.id.rl_over})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // The text is sent as typed, with no trimming or emptiness check in this method.
                String content = mEtContent.getText().toString();
                ChatMessage message = createMessage(MessageType.TEXT);
                TextMessage textMessage = new TextMessage();
                textMessage.setMessage(content);
                textMessage.setAvatar(myAvatar);
                message.content = textMessage;
                // The local copy appears at once with status SENDING. The echo handled in
                // handleEvent later matches it by messageId and marks it as sent.
                chatAdapter.addData(message);
                mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                // The local messageId goes with the payload, which is what lets the echo be
                // matched.
                MQTTMessageService.publishChatMessage(topic + "/Chat/Text", content, message.messageId, MessageType.TEXT);
                // The input is cleared only after the message has been built and published.
                mEtContent.setText("");
                break;
            case R.id.iv_take:
                // The token request is started before the camera opens, so sendImageMessage has a
                // token once the photo is cropped. Its host comes from the config preferences,
                // with a built-in default.
                new ApiClient(getSharedPreferences("config", Context.MODE_PRIVATE).getString("HorizonHost", "https://horizon.clinic.example")).service.getToken().enqueue(new UploadTokenCallback(this));
                // The camera starts only if all three permissions are granted. Otherwise only a
                // toast is shown.
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                // Creates the image folder if missing. The file name uses the
                                // current millisecond, so each shot gets a new file.
                                File imageFolder = new File(imageDir);
                                if (!imageFolder.exists()) {
                                    imageFolder.mkdirs();
                                }
                                imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");

                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//设置读权限
                                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//设置写权限
                                /**
                                 * 使用FileProvider获取Uri
                                 */
                                Uri uri;
                                // From Android N, file URIs may not be passed to another app, so a
                                // FileProvider content URI with authority package name +
                                // ".fileprovider" is used. Older versions pass a plain file URI.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    uri = FileProvider.getUriForFile(ChatActivity.this, this.getPackageName()+".fileprovider", imageFile);
                                } else {
                                    uri = Uri.fromFile(imageFile);
                                }

                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                // Request code 302 sends the result to the crop step in
                                // onActivityResult.
                                startActivityForResult(cameraIntent, 302);
                            } else {
                                Toast.makeText(this, "请打开相机权限后继续操作", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.send_img:
                // 图片选择配置
                PictureSelectionConfig s = PictureSelectionConfig.getCleanInstance();
                // Allows 1 to 9 images, with compression at quality 70. Crop is off, so only
                // compressed files come back, and the crop sizes below have no effect while
                // enableCrop stays false.
                s.chooseMode = PictureConfig.TYPE_IMAGE;
                s.maxSelectNum = 9;
                s.minSelectNum = 1;
                s.imageSpanCount = 3;
                s.selectionMode = PictureConfig.MULTIPLE;
                s.isCamera = true;
                s.zoomAnim = true;
                s.isCompress = true;
                s.enableCrop = false;
                s.enablePreview = true;
                s.isGif = false;
                s.checkNumMode = true;
                s.previewEggs = true;

                // The settings go into the config object from getCleanInstance rather than being
                // passed in the picker intent.
                s.cropWidth = 160;
                s.cropHeight = 160;

                s.synOrAsy = true;

                s.isDragFrame = true;
                s.showCropFrame = true;
                s.showCropGrid = true;
                s.compressQuality = 70;
                s.minimumCompressSize = 100;

                // The fragment reference always holds null here, so the activity itself starts the
                // picker with request code 301.
                WeakReference<Activity> myActivityReference = new WeakReference<>(this);
                WeakReference<Fragment> myFragmentReference = new WeakReference<>(null);
                // Rapid repeat taps are ignored, so only one picker opens.
                if (!DoubleUtils.isFastDoubleClick()) {
                    Activity activity = myActivityReference.get();
                    if (activity != null) {
                        Intent pickerIntent = new Intent(activity, PictureSelectorActivity.class);
                        Fragment fragment = myFragmentReference.get();
                        if (fragment != null) {
                            fragment.startActivityForResult(pickerIntent, 301);
                        } else {
                            activity.startActivityForResult(pickerIntent, 301);
                        }
                        activity.overridePendingTransition(com.luck.picture.lib.R.anim.picture_anim_enter, 0);
                    }
                }
                // As for the camera, the upload token is requested alongside opening the picker.
                new ApiClient(getSharedPreferences("config", Context.MODE_PRIVATE).getString("HorizonHost", "https://horizon.clinic.example")).service.getToken().enqueue(new UploadTokenCallback(this));
                break;
            case R.id.rl_video:
                // Asks for audio, camera and internet permissions before starting the call screen.
                new RxPermissions(this).request(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.INTERNET)
                        .subscribe(granted -> {
                            if (granted) {
                                Bundle mBundle = new Bundle();
                                // Type 1 with the last incoming sender's name and avatar, plus the
                                // session id, ref and topic. Name and avatar may be null if no
                                // message has arrived yet.
                                mBundle.putInt("type", 1);
                                mBundle.putString("name", userName);
                                mBundle.putString("avatar", userAvatar);
                                mBundle.putString("id", String.valueOf(chatInfo.id));
                                mBundle.putString("ref", chatInfo.ref);
                                mBundle.putString("topic", topic);
                                CallActivity.start(ChatActivity.this, mBundle);
                            } else {
                                Toast.makeText(this, "请打开音频权限后继续操作", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.rl_invite:
                Uri.Builder builder = Uri.parse("js://Inquiry/CooperateChoose.js").buildUpon();
                Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
                intent.setClass(this, WeexActivity.class);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sessionId", chatInfo.id);
                intent.putExtra("extra", jsonObject.toJSONString());
                startActivity(intent);
                break;
            case R.id.rl_over:
                // The feedback screen receives topic + "/Chat/Over" to publish to.
                FeedbackActivity.start(this, topic + "/Chat/Over");
                break;
            default:
                break;
        }
    }


    /**
     * Loads one page of history and prepends it to the list. With lastMessageId at 0 it fetches
     * the newest page, and otherwise the page before that id. The spinner is stopped on success,
     * on an empty page and on failure.
     */
    @Override
    public void onRefresh() {
        // A new client is built for each refresh from the ImHost preference, with a built-in
        // default.
        ApiClient apiClient = new ApiClient(getSharedPreferences("config", Context.MODE_PRIVATE).getString("ImHost", "https://im.clinic.example"));
        (lastMessageId > 0L
                ? apiClient.service.getMessagesBefore(topic, lastMessageId, true)
                : apiClient.service.getMessages(topic, true))
                .enqueue(new Callback<List<ChatRecord>>() {
                    @Override
                    public void onResponse(Call<List<ChatRecord>> call, Response<List<ChatRecord>> response) {
                        // An empty or missing body changes nothing but the spinner, so
                        // lastMessageId stays as it was.
                        if (response.body() != null && !response.body().isEmpty()) {
                            // Sorted by created time, oldest first, so that the first record is
                            // the oldest one in the page.
                            Collections.sort(response.body(), (o1, o2) -> (int) (o1.created - o2.created));
                            // The oldest id in this page becomes the cursor for the next swipe.
                            // For example, ids 50..70 give 50, and the next request asks for
                            // messages before 50.
                            lastMessageId = response.body().get(0).id;
                            List<ChatRecord> records = response.body();
                            ArrayList<ChatMessage> messages;
                            if (records != null && !records.isEmpty()) {
                                messages = new ArrayList<>();
                                // Records from the current user are built with createWithSender
                                // and the others with create. The factory then decides which side
                                // each one is shown on.
                                int currentUserId = ChatActivity.this.getSharedPreferences("config", Context.MODE_PRIVATE).getInt("user_id", 0);
                                for (ChatRecord record : records) {
                                    // The type must contain a "/". Its second segment picks the
                                    // kind, so a type like "X/Text" goes to the Text branch.
                                    String[] typeParts = record.type.split("/");
                                    boolean isMine = record.data.from == currentUserId;
                                    // The sender's name and avatar come from the static
                                    // sessionUsers map. An unknown sender gets an empty name and a
                                    // null avatar.
                                    ChatSession.User sender = sessionUsers.get(record.data.from);
                                    String name = sender == null ? "" : sender.name;
                                    String avatar = sender == null ? null : sender.avatar;
                                    // Every history item is marked as SENT, since it came from the
                                    // server.
                                    switch (typeParts[1]) {
                                        case "Text": {
                                            ChatMessage message;
                                            if (isMine) {
                                                message = MessageFactory.createWithSender(record.id, record.data.from, record.created, MessageType.TEXT);
                                            } else {
                                                message = MessageFactory.create(record.id, record.created, MessageType.TEXT);
                                            }
                                            message.status = SendStatus.SENT;
                                            TextMessage textMessage = new TextMessage();
                                            textMessage.setMessage(record.data.content);
                                            textMessage.setName(name);
                                            textMessage.setAvatar(avatar);
                                            message.content = textMessage;
                                            messages.add(message);
                                            break;
                                        }
                                        case "Image": {
                                            ChatMessage message;
                                            if (isMine) {
                                                message = MessageFactory.createWithSender(record.id, record.data.from, record.created, MessageType.IMAGE);
                                            } else {
                                                message = MessageFactory.create(record.id, record.created, MessageType.IMAGE);
                                            }
                                            message.status = SendStatus.SENT;
                                            ImageMessage imageMessage = new ImageMessage();
                                            imageMessage.setThumbUrl(record.data.url);
                                            imageMessage.setName(name);
                                            imageMessage.setAvatar(avatar);
                                            message.content = imageMessage;
                                            messages.add(message);
                                            break;
                                        }
                                        // These kinds produce no list item, so a page may add
                                        // fewer items than it has records.
                                        case "Voice":
                                        case "Location":
                                        case "File":
                                            // these kinds are not shown in the list
                                            break;
                                        // Meeting items take their id, sender and time from the
                                        // record's data rather than from the record. They are
                                        // always built with createWithSender.
                                        case "Meeting": {
                                            ChatRecord.Data data = record.data;
                                            ChatMessage message = MessageFactory.createWithSender(data.id, data.from, data.time, MessageType.MEETING);
                                            message.status = SendStatus.SENT;
                                            MeetingMessage meetingMessage = new MeetingMessage();
                                            // Codes 1 to 6 set a call state and prefix the text
                                            // with the sender's name. Any other code leaves both
                                            // unset.
                                            switch (record.data.type) {
                                                case 1:
                                                    meetingMessage.setStats(Meeting.Stats.Call);
                                                    meetingMessage.setMessage(name + "发起视频");
                                                    break;
                                                case 2:
                                                    meetingMessage.setStats(Meeting.Stats.Answer);
                                                    meetingMessage.setMessage(name + "接听语音会话");
                                                    break;
                                                case 3:
                                                    meetingMessage.setStats(Meeting.Stats.Cancel);
                                                    meetingMessage.setMessage(name + "取消视频");
                                                    break;
                                                case 4:
                                                    meetingMessage.setStats(Meeting.Stats.Reject);
                                                    meetingMessage.setMessage(name + "拒绝视频");
                                                    break;
                                                case 5:
                                                    meetingMessage.setStats(Meeting.Stats.Busy);
                                                    meetingMessage.setMessage(name + "占线，视频呼叫失败");
                                                    break;
                                                case 6:
                                                    meetingMessage.setStats(Meeting.Stats.End);
                                                    meetingMessage.setMessage(name + "视频通话已结束");
                                                    break;
                                                default:
                                                    break;
                                            }
                                            message.content = meetingMessage;
                                            messages.add(message);
                                            break;
                                        }
                                        // Unknown kinds still take a row, as an empty ChatMessage.
                                        default:
                                            messages.add(new ChatMessage());
                                            break;
                                    }
                                }
                            } else {
                                messages = new ArrayList<>();
                            }
                            // Older messages are inserted at the top, before what is already
                            // shown, so the visible order stays oldest to newest.
                            chatAdapter.getData().addAll(0, messages);
                            chatAdapter.notifyItemRangeInserted(0, messages.size());
                            List<ChatMessage> data = chatAdapter.getData();
                            // When the list holds only this page, which is the first load, the
                            // whole list is refreshed instead of relying only on the range insert.
                            if ((data == null ? 0 : data.size()) == messages.size()) {
                                chatAdapter.notifyDataSetChanged();
                            }
                        }
                        mSwipeRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call<List<ChatRecord>> call, Throwable t) {
                        // Shows the failure message in an alert through the base class.
                        showErrorMessage(ChatActivity.this, t.getMessage());
                        mSwipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * A first back press only closes an open bottom panel, and a second one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (inputHelper.isBottomLayoutShown()) {
            inputHelper.hideBottomLayout();
        } else {
            finish();
        }
    }

    /**
     * Reacts to service events. "over" closes the screen, "add_message" adds an incoming message
     * or confirms a sent one, and "update_unread" refreshes the badge for other inquiry chats.
     */
    @Override
    public void handleEvent(ServiceEvent event) {
        if (event.getAction().equals("over")) {
            Toast.makeText(this, "会话结束，关闭页面", Toast.LENGTH_SHORT).show();
            finish();
        } else if (event.getAction().equals("add_message")) {
            if (event.data instanceof ChatMessage) {
                ChatMessage message = (ChatMessage) event.data;
                // The sender's name and avatar are copied into fields, so they stay set after this
                // event for the video call bundle and for later messages from unknown senders.
                if (sessionUsers != null && !sessionUsers.isEmpty()) {
                    ChatSession.User user = sessionUsers.get(message.senderId);
                    if (user != null) {
                        userName = user.name;
                        userAvatar = user.avatar;
                    }
                }
                // Each incoming message is marked as read right away, while the screen is open.
                MQTTMessageService.publishMarkMessage(topic + "/Chat/Mark");
                // Posted with zero delay, so the list update runs on a later pass of this thread's
                // looper, after the current event has been handled.
                new Handler().postDelayed(() -> {
                    int index = 0;
                    boolean isNew = true;
                    for (int i = 0; i < chatAdapter.getData().size(); i++) {
                        ChatMessage item = chatAdapter.getData().get(i);
                        // An existing item with the same messageId is this screen's own message
                        // echoed back. A matching id means the event confirms it rather than
                        // adding a new row.
                        if (message.messageId == item.messageId) {
                            isNew = false;
                            index = i;
                            break;
                        }
                    }
                    if (!isNew) {
                        ChatMessage sentMessage = chatAdapter.getData().get(index);
                        // The confirmed copy becomes SENT, and text or image content takes the
                        // stored avatar.
                        sentMessage.status = SendStatus.SENT;
                        if (sentMessage.content instanceof TextMessage) {
                            ((TextMessage) sentMessage.content).setAvatar(userAvatar);
                        } else if (sentMessage.content instanceof ImageMessage) {
                            ((ImageMessage) sentMessage.content).setAvatar(userAvatar);
                        }
                        chatAdapter.notifyItemChanged(index);
                    } else {
                        // For a new message, the stored name and avatar are applied to text and
                        // image content.
                        if (message.content instanceof TextMessage) {
                            ((TextMessage) message.content).setName(userName);
                            ((TextMessage) message.content).setAvatar(userAvatar);
                        } else if (message.content instanceof ImageMessage) {
                            ((ImageMessage) message.content).setName(userName);
                            ((ImageMessage) message.content).setAvatar(userAvatar);
                        } else if (message.content instanceof MeetingMessage) {
                            // Every meeting text except End gets the sender's name as a prefix.
                            if (((MeetingMessage) message.content).getStats() != Meeting.Stats.End) {
                                String meetingText = ((MeetingMessage) message.content).getMessage();
                                meetingText = userName + meetingText;
                                ((MeetingMessage) message.content).setMessage(meetingText);
                            }
                        }
                        // New messages go at the bottom, and the list scrolls to show them.
                        chatAdapter.addData(message);
                        mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }, 0);
            }
        } else if (event.getAction().equals("update_unread")) {
            if (event.data instanceof String) {
                String chat = (String) event.data;
                // Only other chats whose name contains "Inquiry" update the badge, and it then
                // shows the total unread count, not a per-chat count.
                if (chat.contains("Inquiry") && !chat.equals(topic)) {
                    unreadCount = MQTTMessageService.getTotalUnread();
                    mUnread.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
                    mUnread.setText(String.valueOf(unreadCount));
                }
            }
        }
    }

    /**
     * Continues flows this screen started, once each returns RESULT_OK: picker results are sent, a
     * camera shot goes to cropping, and a crop result is rotated and sent. Canceled results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // path starts as null. If the crop result has no output URI, it stays null and reaches the
        // rotation and send steps as null.
        if (resultCode == RESULT_OK) {
            String path = null;
            Uri imgUri;
            switch (requestCode) {
                case 301:
                    // Each picked image is sent separately through its compressed file, so nine
                    // picks make nine uploads and nine messages.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        sendImageMessage(media.getCompressPath());
                    }
                    break;
                // Hands the camera photo to the crop screen with a 1:1 aspect. The output goes to
                // headFileName in imageDir, and the result comes back under Crop.REQUEST_CROP.
                case 302:
                    imgUri = Uri.fromFile(imageFile);
                    Uri destination = Uri.fromFile(new File(imageDir + File.separator, headFileName));

                    Intent cropIntent = new Intent();
                    cropIntent.setData(imgUri);
                    cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
                    cropIntent.putExtra("aspect_x", 1);
                    cropIntent.putExtra("aspect_y", 1);
                    cropIntent.setClass(this, CropImageActivity.class);
                    startActivityForResult(cropIntent, Crop.REQUEST_CROP);
                    break;
                case Crop.REQUEST_CROP:
                    // The cropped file's URI is read from the result intent. It is turned into a
                    // file path for the decode, rotate and upload steps.
                    Uri uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (uri != null) {
                        String scheme = uri.getScheme();
                        if (scheme == null) {
                            // scheme 为空，直接取 path
                            path = uri.getPath();
                        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                            // file 形式的 uri 直接取路径
                            path = uri.getPath();
                        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                            // content 形式的 uri 需查询真实路径
                            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
                            // A content URI is resolved through its DATA column. If there is no
                            // row or no such column, the URI's own path is used.
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                                path = columnIndex > -1 ? cursor.getString(columnIndex) : uri.getPath();
                                cursor.close();
                            } else {
                                if (cursor != null) {
                                    cursor.close();
                                }
                                path = uri.getPath();
                            }
                        }
                    }
                    // A photo taken in a non-zero orientation is turned upright by that many
                    // degrees, and the file is overwritten before sending.
                    int orientation = ImageUtils.getRotationDegree(path);
                    if (orientation != 0) {
                        // The original is decoded, and a rotated copy is made with filtering on.
                        Bitmap bitmap =  BitmapFactory.decodeFile(path);
                        Matrix matrix = new Matrix();
                        matrix.postRotate(orientation);
                        //创建新的图片
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
                        try {
                            // The parent folder and file are created if missing, so the write
                            // below has a target.
                            File file = new File(path);
                            if(!file.exists()){
                                File parentFile = file.getParentFile();
                                if(!parentFile.exists()){
                                    parentFile.mkdirs();
                                }
                                file.createNewFile();
                            }
                            // The upright image is written back as a JPEG at quality 100. The
                            // stream is closed by try-with-resources even if compress fails.
                            try (BufferedOutputStream bufferedOutputStream=new BufferedOutputStream(new FileOutputStream(file))) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                                bufferedOutputStream.flush();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Only the rotated copy is recycled here.
                        bitmap.recycle();
                    }
                    // Whether or not the image was rotated, the same path is sent.
                    sendImageMessage(path);
                    break;
                // For each picked video, a frame is saved as a PNG thumbnail in the external
                // storage root. The message only carries that thumbnail path and is added to the
                // list.
                case 303:
                    List<LocalMedia> selectVideoList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectVideoList) {
                        path = media.getPath();
                        ChatMessage message = createMessage(MessageType.VIDEO);
                        //获取视频缩略图
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        // setDataSource and getFrameAtTime run outside the try block, so their
                        // failures are not caught here.
                        mmr.setDataSource(path);
                        Bitmap bitmap = mmr.getFrameAtTime();
                        String vName = System.currentTimeMillis() + ".jpg";
                        // path is reused, and from here on it points to the thumbnail rather than
                        // the video.
                        path = Environment.getExternalStorageDirectory() + "/" + vName;
                        File thumbnailFile = new File(path);
                        try {
                            mmr.release();
                            if (thumbnailFile.exists()){
                                thumbnailFile.delete();
                            }
                            // An older file with the same millisecond name is deleted first. Any
                            // failure while writing is logged, and the message is still added.
                            FileOutputStream out = new FileOutputStream(thumbnailFile);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            Log.d("chatui", "视频缩略图路径获取失败：" + e.toString());
                            e.printStackTrace();
                        }
                        VideoMessage videoMessage = new VideoMessage();
                        videoMessage.setExtra(path);
                        message.content = videoMessage;
                        chatAdapter.addData(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Packs the session into a bundle under "data", then puts that bundle into the intent under
     * "data", which is the nesting initViews reads back.
     */
    public static void startChat(Activity context, ChatSession chatInfo) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", chatInfo);
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("data", mBundle);
        context.startActivity(intent);
    }

    /**
     * Shows msg through the base activity's alert.
     */
    public static void showErrorMessage(ChatActivity context, String msg) {
        context.showAlert(msg);
    }

    /**
     * @param messageType 消息类型 文本、语音、图片、视频、
     */
    public final ChatMessage createMessage(MessageType messageType) {
        // Builds a right-side outgoing message in SENDING state. The caller sets its content and
        // adds it to the list.
        ChatMessage message = new ChatMessage();
        // Unique within the screen, also for messages created in the same millisecond.
        message.messageId = lastCreatedId = Math.max(System.currentTimeMillis(), lastCreatedId + 1);
        // Two calls in the same millisecond 1000 get ids 1000 and 1001.
        message.senderSide = "right";
        message.receiverSide = "left";
        // A time label is shown only when at least 3 minutes (180,000 ms) have passed since the
        // last labeled message. For example, messages at 0:00, 0:02 and 0:04 are labeled at 0:00
        // and 0:04. A displayTime of 0 means no label.
        if ((System.currentTimeMillis() - MessageFactory.lastMessageTime) >= 3 * 60 * 1000L) {
            message.displayTime = System.currentTimeMillis();
            MessageFactory.lastMessageTime = System.currentTimeMillis();
        } else {
            message.displayTime = 0;
        }
        message.status = SendStatus.SENDING;
        message.type = messageType;
        return message;
    }

    /**
     * Shows the image right away from its local path, then uploads it. On success the server URL
     * is published with the same messageId, so the echo in handleEvent marks it as sent. On an
     * error code, the item is marked FAILED.
     */
    public final void sendImageMessage(String compressPath) {
        // compressPath must not be null, since it is split below.
        ChatMessage message = createMessage(MessageType.IMAGE);
        ImageMessage imageMessage = new ImageMessage();
        imageMessage.setThumbUrl(compressPath);
        imageMessage.setAvatar(myAvatar);
        message.content = imageMessage;
        chatAdapter.addData(message);
        mRvChat.scrollToPosition(chatAdapter.getItemCount() - 1);

        // The upload key is "messages/" plus the file name, so "/a/b/c.jpg" becomes
        // "messages/c.jpg". Files with the same name share a key.
        QiniuModule qiniu = new QiniuModule();
        JSONObject options = new JSONObject();
        String[] pathParts = compressPath.split("/");
        String fileName = "messages/" + pathParts[pathParts.length - 1];
        options.put("file", compressPath);
        options.put("token", uploadToken);
        options.put("key", fileName);
        // The first callback receives the final result, and the second receives progress through
        // invokeAndKeepAlive.
        qiniu.upload(options, new JSCallback() {
            @Override
            public void invoke(Object o) {
                if (o instanceof JSONObject) {
                    JSONObject callback = (JSONObject) o;
                    // Any code other than E_SUCCESS counts as failure. The message is searched for
                    // by its id.
                    if (!callback.getString("code").equals("E_SUCCESS")) {
                        // index starts at 0, so if the id is not found, the first item in the list
                        // is the one marked.
                        int index = 0;
                        for (int i = 0; i < chatAdapter.getData().size(); i++) {
                            ChatMessage item = chatAdapter.getData().get(i);
                            if (message.messageId == item.messageId) {
                                index = i;
                                break;
                            }
                        }
                        chatAdapter.getData().get(index).status = SendStatus.FAILED;
                        chatAdapter.notifyItemChanged(index);
                    } else {
                        // The public URL is read from data.Url in the result.
                        String imageUrl = ((JSONObject) callback.get("data")).getString("Url");
                        // The URL, not the local path, is published on the image topic. The local
                        // item keeps showing its local path.
                        MQTTMessageService.publishChatMessage(topic + "/Chat/Image", imageUrl, message.messageId, MessageType.IMAGE);
                    }
                }
            }

            @Override
            public void invokeAndKeepAlive(Object result) {

            }

        }, new JSCallback() {
            @Override
            public void invoke(Object result) {

            }

            // Progress reports carry the upload key and percent, and are only logged.
            @Override
            public void invokeAndKeepAlive(Object result) {
                // 上传进度
                if (result instanceof JSONObject) {
                    JSONObject param = (JSONObject) result;
                    String key = param.getString("key");
                    String percent = param.getString("percent");
                    Log.i("chatui", "sendImageMessage:    progress++" + "invokeAndKeepAlive" + "----" + "key" + key + "，" + "percent" + percent);
                }
            }
        });
    }

}
