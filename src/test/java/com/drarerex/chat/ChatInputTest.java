/*
 * Robolectric tests that drive the chat screen's input area against a local backend and a running
 * message service. They cover panel toggling and back handling, the send and audio buttons, emoji
 * paging, image sending from the gallery and the camera, failed uploads, and voice recording with
 * playback. setUp starts the backend and service, subscribes a peer client to the image topic, and
 * opens ChatActivity on the service's first recent conversation. tearDown destroys the activity
 * before it stops the service and closes the peer. Tests read the newest message through last()
 * and write test images with jpeg().
 */
package com.drarerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarerex.R;
import com.drarerex.Servers;
import com.drarerex.messages.chat.Image;
import com.drarerex.service.MQTTMessageService;
import com.drarerex.widget.IndicatorView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import app.core.model.RecentItem;
import app.im.data.ChatSession;
import app.im.message.AudioMessage;
import app.im.message.ChatMessage;
import app.im.message.ImageMessage;
import app.im.message.MessageType;
import app.im.message.SendStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatInputTest {
    Backend backend;
    ServiceController<MQTTMessageService> service;
    ActivityController<ChatActivity> controller;
    ChatActivity activity;
    MqttClient peer;
    /**
     * Maps each topic to the last payload the peer received on it, so a later message on the same
     * topic replaces an earlier one. It is written from the peer's callback and read by the test
     * thread, hence the concurrent map.
     */
    Map<String, byte[]> seen = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        backend = Servers.start();
        service = Servers.startService();
        peer = Servers.peer("Inquiry/7/Chat/Image", (topic, message) -> seen.put(topic, message.getPayload()));
        // get(0) throws if the service has loaded no recent conversations, so every test depends
        // on the backend seeding at least one.
        RecentItem item = MQTTMessageService.recentMessages.get(0);
        ChatSession chat = new ChatSession();
        chat.id = item.id;
        chat.ref = item.ref;
        chat.users = new ArrayList<>(item.users);
        Bundle bundle = new Bundle();
        // The session is nested twice: the ChatSession goes into a Bundle under "data", and that
        // Bundle is the intent extra "data".
        bundle.putSerializable("data", chat);
        controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("data", bundle));
        activity = controller.setup().get();
        // Waits for the initial history refresh to end, so each test starts from a settled message
        // list.
        Servers.waitFor(() -> !activity.mSwipeRefresh.isRefreshing());
    }

    @After
    public void tearDown() throws Exception {
        // The activity is destroyed while the service still runs; the service is stopped next, and
        // the peer is disconnected and closed last.
        controller.destroy();
        Servers.stopService(service);
        peer.disconnect();
        peer.close();
    }

    /**
     * Returns the adapter's newest message and throws on an empty list, so call it only after
     * something was added.
     */
    ChatMessage last() {
        List<ChatMessage> data = activity.chatAdapter.getData();
        return data.get(data.size() - 1);
    }

    /**
     * Creates any missing parent directories, then writes a blank bitmap as a JPEG at quality 90.
     * It returns the same File so a call can be passed straight on, e.g. jpeg(new File(cache,
     * "picked.jpg"), 4, 4) gives a 4x4 image.
     */
    File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void panelsOpenAndCloseAndBackClosesAPanelFirst() {
        activity.mIvAdd.performClick();
        assertTrue(activity.mLlAdd.isShown());
        // Opening the emotion panel hides the add panel, so only one panel shows at a time.
        activity.mIvEmo.performClick();
        assertTrue(activity.mLlEmotion.isShown());
        assertFalse(activity.mLlAdd.isShown());
        // The first back press only closes the open bottom layout; the second one finishes the
        // activity.
        activity.onBackPressed();
        assertFalse(activity.mRlBottomLayout.isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendButtonShowsWithTextAndAudioToggleShowsTheRecordButton() {
        assertEquals(View.GONE, activity.mBtnSend.getVisibility());
        // The send button shows only while the text is non-empty, and it takes the place of the
        // add icon.
        activity.mEtContent.setText("a");
        assertEquals(View.VISIBLE, activity.mBtnSend.getVisibility());
        assertEquals(View.GONE, activity.mIvAdd.getVisibility());
        activity.mEtContent.setText("");
        assertEquals(View.GONE, activity.mBtnSend.getVisibility());
        activity.mIvAudio.performClick();
        assertEquals(View.VISIBLE, activity.mBtnAudio.getVisibility());
        // A second tap on the audio toggle brings the text field back.
        activity.mIvAudio.performClick();
        assertEquals(View.VISIBLE, activity.mEtContent.getVisibility());
    }

    @Test
    public void emojiPagesOf21WithAPlaceholderEachAndTheIndicatorFollows() throws Exception {
        List<app.im.emotion.Emoji> emojis = activity.inputHelper.emojis;
        // 84 entries make 4 pages of 21, and the last slot of each page, 21*k+20 (20, 41, 62, 83),
        // holds an id-0 placeholder.
        assertEquals(84, emojis.size());
        for (int blank : new int[] {20, 41, 62, 83}) {
            assertEquals(0, emojis.get(blank).id);
        }
        ViewPager pager = activity.findViewById(R.id.vp_emoji);
        IndicatorView indicator = activity.findViewById(R.id.ind_emoji);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, indicator.indicatorCount);
        pager.setCurrentItem(2);
        assertEquals(2, indicator.currentIndex);

        activity.mIvEmo.performClick();
        pager.setCurrentItem(0);
        Servers.waitFor(() -> true);
        RecyclerView page = (RecyclerView) pager.getChildAt(0);
        // Child 1 of page 0 is emoji index 1. Character.toChars turns its code point into one or
        // two chars, so code points above the basic plane still match as surrogate pairs.
        page.getChildAt(1).performClick();
        assertEquals(new String(Character.toChars(emojis.get(1).unicodeInt)), activity.mEtContent.getText().toString());
    }

    @Test
    public void galleryPickIsShownUploadedAndPublished() throws Exception {
        activity.findViewById(R.id.send_img).performClick();
        // Tapping send_img starts the picture selector for a result with request code 301.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(301, pick.requestCode);
        // The picked result is delivered only after the activity holds an upload token.
        Servers.waitFor(() -> activity.uploadToken != null);

        LocalMedia media = new LocalMedia();
        File picked = jpeg(new File(activity.getCacheDir(), "picked.jpg"), 4, 4);
        media.setPath(picked.getPath());
        media.setCompressPath(picked.getPath());
        // The result carries one LocalMedia whose path and compress path are the same file.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        ChatMessage message = last();
        // The local path is the thumbnail as soon as the message is added, before any upload
        // finishes.
        assertEquals(picked.getPath(), ((ImageMessage) message.content).getThumbUrl());
        Servers.waitFor(() -> message.status == SendStatus.SENT);
        // The peer's payload is parsed as an Image. The URL must point under /files/messages on
        // the backend, and the stored upload, messages_picked.jpg, must have the picked file's
        // byte length.
        String url = Image.parseFrom(seen.get("Inquiry/7/Chat/Image")).getUrl();
        assertEquals(backend.url + "/files/messages/picked.jpg", url);
        assertEquals(picked.length(), new File(backend.uploads, "messages_picked.jpg").length());
        // messages created in one millisecond, as several picks are, keep their own ids for their echoes
        assertNotEquals(activity.createMessage(MessageType.IMAGE).messageId, activity.createMessage(MessageType.IMAGE).messageId);
    }

    @Test
    public void aFailedUploadMarksTheMessageFailed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("UploadHost", "http://127.0.0.1:" + Servers.freePort()).commit();
        // The token is set directly, so the send goes ahead without fetching one.
        activity.uploadToken = "stub:unknown:eyJzY29wZSI6ImNsaW5pYyIsImRlYWRsaW5lIjo0MDAwMDAwMDAwfQ==";
        activity.sendImageMessage(jpeg(new File(activity.getCacheDir(), "b.jpg"), 4, 4).getPath());
        ChatMessage message = last();
        Servers.waitFor(() -> message.status == SendStatus.FAILED);
        // A failed upload publishes nothing on the image topic.
        assertTrue(seen.isEmpty());
        // the list still lays out a message added next
        activity.mEtContent.setText("您好");
        activity.mBtnSend.performClick();
        int position = activity.chatAdapter.getData().size() - 1;
        Servers.waitFor(() -> activity.mRvChat.findViewHolderForAdapterPosition(position) != null);
    }

    @Test
    public void cameraPhotoIsCroppedRotatedAndSent() throws Exception {
        // The camera flow runs only with these permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        activity.findViewById(R.id.iv_take).performClick();
        // The camera intent is started after the click returns, so the test polls for it.
        Servers.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(302, camera.requestCode);
        // The camera is given a content URI as its output, not a file path.
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        // An OK camera result with an empty intent leads straight to the crop activity.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // Writes a 40x20 image at the crop output path and tags it with EXIF rotation 90. After
        // the crop result, the file decodes as 20x40, showing that the activity rewrote it rotated
        // before sending.
        File cropped = jpeg(new File(output.getPath()), 40, 20);
        ExifInterface exif = new ExifInterface(cropped.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        Bitmap rotated = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(20, rotated.getWidth());
        assertEquals(40, rotated.getHeight());
        assertEquals(cropped.getPath(), ((ImageMessage) last().content).getThumbUrl());
        cropped.delete();
    }

    @Test
    public void recordingIsAddedAndATapPlaysItAndASecondStops() throws Exception {
        activity.mIvAudio.performClick();
        // Both events use down and event time 0 at (1,1). The 3000 ms real sleep between press and
        // release becomes the 3-second duration checked below.
        activity.mBtnAudio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        SystemClock.sleep(3000);
        activity.mBtnAudio.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ChatMessage message = last();
        AudioMessage audio = (AudioMessage) message.content;
        assertTrue(new File(audio.getLocalPath()).exists());
        assertEquals(3, audio.getDuration());
        // Registers the recorded path with the shadow player as 1000 ms long with no preparation
        // delay, so playback can finish on its own.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getLocalPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        int position = activity.chatAdapter.getData().size() - 1;
        Servers.waitFor(() -> activity.mRvChat.findViewHolderForAdapterPosition(position) != null);
        View row = activity.mRvChat.findViewHolderForAdapterPosition(position).itemView;
        ImageView icon = row.findViewById(R.id.iv_audio_image);
        row.findViewById(R.id.ll_chat_audio).performClick();
        // While playing, the icon's background is an animation and the activity keeps the playing
        // view.
        assertTrue(icon.getBackground() instanceof AnimationDrawable);
        assertNotNull(activity.playingAudioView);
        // played to the end, a tap plays it again
        Servers.waitFor(() -> activity.playingAudioView == null);
        row.findViewById(R.id.ll_chat_audio).performClick();
        assertTrue(icon.getBackground() instanceof AnimationDrawable);
        assertNotNull(activity.playingAudioView);
        Servers.waitFor(() -> true);
        row.findViewById(R.id.ll_chat_audio).performClick();
        // A tap during playback stops it, clears the playing view and puts back the still
        // voice_right3_n icon.
        assertNull(activity.playingAudioView);
        assertEquals(R.mipmap.voice_right3_n, shadowOf(icon.getBackground()).getCreatedFromResId());
    }
}
