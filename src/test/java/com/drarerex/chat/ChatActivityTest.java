/*
 * Tests the chat screen with user 1's messaging service running and a peer client publishing as
 * other users through the broker, while the stub backend serves history and sessions. open builds
 * a ChatSession from the service's recent list and waits for the first history load. text
 * publishes a text message whose id doubles as its time. The tests cover badges and read marking,
 * history paging, send status, incoming message kinds, the add-panel entries, image taps,
 * unreachable hosts and the display-time rule. tearDown destroys every opened screen and reloads
 * the backend's sessions from its JSON file.
 */
package com.drarerex.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerex.R;
import com.drarerex.Servers;
import com.drarerex.messages.chat.Image;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.messages.chat.Text;
import com.drarerex.organization.WeexActivity;
import com.drarerex.service.MQTTMessageService;
import com.drarerex.widget.imagepager.ImagePagerActivity;

import app.core.model.RecentItem;
import app.im.data.ChatSession;
import app.im.data.util.MessageFactory;
import app.im.message.ChatMessage;
import app.im.message.ImageMessage;
import app.im.message.MeetingMessage;
import app.im.message.MessageType;
import app.im.message.SendStatus;
import app.im.message.TextMessage;

import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    Backend backend;
    ServiceController<MQTTMessageService> service;
    MqttClient peer;
    /**
     * Every chat controller a test builds, so tearDown can destroy them all, even when one test
     * opens several.
     */
    List<ActivityController<ChatActivity>> opened = new ArrayList<>();

    /** User 1 is logged in with the messaging service running; user 2 talks through the broker. */
    @Before
    public void setUp() throws Exception {
        backend = Servers.start();
        service = Servers.startService();
        // The listener ignores what arrives; the peer is used only to publish.
        peer = Servers.peer("User/2/Sub", (topic, message) -> { });
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<ChatActivity> chat : opened) {
            chat.destroy();
        }
        Servers.stopService(service);
        peer.disconnect();
        peer.close();
        // Tests such as the hang-up change the backend's sessions, so they are reloaded from the
        // file and republished before the next test.
        backend.sessions = JSON.parseArray(backend.read("sessions.json"));
        backend.publishSubs();
    }

    /** Opens the chat as the recent list does, and waits for the history to load. */
    ChatActivity open(int session) throws Exception {
        ChatSession chat = new ChatSession();
        // Copies id, ref, question and users from the recent item with the matching id; if none
        // matches, the session keeps its defaults.
        for (RecentItem item : MQTTMessageService.recentMessages) {
            if (item.id == session) {
                chat.id = item.id;
                chat.ref = item.ref;
                chat.question = item.question;
                // A separate list, so changes the screen makes to it do not reach the service's
                // item.
                chat.users = new ArrayList<>(item.users);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", chat);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("data", bundle));
        opened.add(controller);
        ChatActivity activity = controller.setup().get();
        // Setup starts the history load with the refresh spinner on; the load is done once the
        // spinner stops.
        Servers.waitFor(() -> !activity.mSwipeRefresh.isRefreshing());
        return activity;
    }

    void text(String topic, long id, String content) throws Exception {
        // From user 2, with id and time set to the same value, QoS 1 and not retained.
        peer.publish(topic + "/Chat/Text", Text.newBuilder().setId(id).setTime(id).setFrom(2).setContent(content).build().toByteArray(), 1, false);
    }

    ChatMessage last(ChatActivity activity) {
        List<ChatMessage> data = activity.chatAdapter.getData();
        return data.get(data.size() - 1);
    }

    @Test
    public void openShowsQuestionVideoEntryAndBadgeAndMarksRead() throws Exception {
        text("Inquiry/7", 4_000_000_000_000L, "在吗");
        // The service counts the message as unread before the chat opens, and the screen then
        // shows that count on its badge.
        Servers.waitFor(() -> MQTTMessageService.getUnreadCount("Inquiry/7") == 1);
        ChatActivity activity = open(7);
        assertEquals("1", activity.mUnread.getText().toString());
        assertEquals(View.VISIBLE, activity.mUnread.getVisibility());
        assertEquals("患者头痛三天，请协助会诊", activity.tvQuestion.getText().toString());
        assertEquals(View.VISIBLE, activity.mRlVideo.getVisibility());
        activity.ivQuestion.performClick();
        assertEquals(View.VISIBLE, activity.tvQuestion.getVisibility());
        activity.ivQuestion.performClick();
        assertEquals(View.GONE, activity.tvQuestion.getVisibility());
        assertEquals("在吗", ((TextMessage) last(activity).content).getMessage());
        // Opening the chat marks the session read; the count drops to 0 asynchronously, hence
        // waitFor.
        Servers.waitFor(() -> MQTTMessageService.getUnreadCount("Inquiry/7") == 0);

        // a resident on the session hides the video entry
        assertEquals(View.GONE, open(8).mRlVideo.getVisibility());
    }

    @Test
    public void pullToRefreshLoadsThePageBeforeTheOldest() throws Exception {
        // Publishes 25 messages with ids and times 1001 to 1025.
        for (int i = 1; i <= 25; i++) {
            text("Inquiry/7", 1000 + i, "第" + i + "条");
        }
        // The backend's latest page holds 20 records, the twentieth being id 1025, so every
        // publish is stored before the chat opens.
        Servers.waitFor(() -> backend.history("Inquiry/7", null).size() == 20
                && backend.history("Inquiry/7", null).get(19).getJSONObject("data").getLongValue("id") == 1025);
        Servers.waitFor(() -> MQTTMessageService.getUnreadCount("Inquiry/7") == 25);
        // total counts every stored record on this topic, including those from the data file, so
        // the expected size after paging holds whether or not 40 exist.
        int total = 0;
        for (JSONObject record : backend.records) {
            total += record.getString("topic").equals("Inquiry/7") ? 1 : 0;
        }
        ChatActivity activity = open(7);
        // The first load shows one page of 20, ending with the newest message.
        assertEquals(20, activity.chatAdapter.getData().size());
        assertEquals("第25条", ((TextMessage) last(activity).content).getMessage());
        activity.mSwipeRefresh.setRefreshing(true);
        activity.onRefresh();
        Servers.waitFor(() -> !activity.mSwipeRefresh.isRefreshing());
        // A refresh adds the page before the oldest shown message, so the list grows to 40, or to
        // total if fewer are stored; the newest stays last.
        assertEquals(Math.min(40, total), activity.chatAdapter.getData().size());
        assertEquals("第25条", ((TextMessage) last(activity).content).getMessage());
        // lastMessageId must equal the id of backend.records at index max(0, total - 40): index 20
        // when total is 60, index 0 when total is 30.
        assertEquals(backend.records.get(Math.max(0, total - 40)).getLongValue("id"), activity.lastMessageId);
    }

    @Test
    public void sentTextIsSendingThenMarkedSentByItsEcho() throws Exception {
        ChatActivity activity = open(7);
        int before = activity.chatAdapter.getData().size();
        activity.mEtContent.setText("您好");
        activity.mBtnSend.performClick();
        // The message is appended at once as SENDING and the input is cleared before any network
        // reply.
        ChatMessage message = last(activity);
        assertEquals(SendStatus.SENDING, message.status);
        assertEquals("", activity.mEtContent.getText().toString());
        // It turns SENT when the broker echoes the publish back; the same object is updated, so
        // the list grows by exactly one.
        Servers.waitFor(() -> message.status == SendStatus.SENT);
        assertEquals("您好", ((TextMessage) message.content).getMessage());
        assertEquals(before + 1, activity.chatAdapter.getData().size());
    }

    @Test
    public void incomingMessagesGetTheSenderAndOtherChatsUpdateTheBadge() throws Exception {
        ChatActivity activity = open(7);
        text("Inquiry/7", 200, "请看片子");
        // Incoming messages get the sender's name from the session's users.
        Servers.waitFor(() -> last(activity).messageId == 200);
        assertEquals("李医生", ((TextMessage) last(activity).content).getName());
        // A Reject meeting message from user 2 becomes a chat line built from the sender's name.
        peer.publish("Inquiry/7/Chat/Meeting", Meeting.newBuilder().setId(201).setFrom(2).setType(Meeting.Stats.Reject).build().toByteArray(), 1, false);
        Servers.waitFor(() -> last(activity).messageId == 201);
        assertEquals("李医生拒绝视频", ((MeetingMessage) last(activity).content).getMessage());

        // A text on another session from user 3 raises this screen's badge to 1.
        peer.publish("Inquiry/8/Chat/Text", Text.newBuilder().setId(202).setFrom(3).setContent("复查结果").build().toByteArray(), 1, false);
        Servers.waitFor(() -> activity.mUnread.getVisibility() == View.VISIBLE);
        assertEquals("1", activity.mUnread.getText().toString());
        // This chat's own count stays 0 because it is open.
        assertEquals(0, MQTTMessageService.getUnreadCount("Inquiry/7"));
    }

    @Test
    public void addPanelEntriesOpenCallInquiryAndHangUpWhichEndsTheChat() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        ChatActivity activity = open(7);
        activity.findViewById(R.id.rl_video).performClick();
        // Each entry only records the intent it starts; getNextStartedActivity consumes it, so
        // each check sees the latest one.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(1, call.getBundleExtra("data").getInt("type"));
        assertEquals("Inquiry/7", call.getBundleExtra("data").getString("topic"));

        // One looper pass between taps lets the previous entry's work settle.
        Servers.waitFor(() -> true);
        activity.findViewById(R.id.rl_invite).performClick();
        Intent inquiry = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeexActivity.class.getName(), inquiry.getComponent().getClassName());
        // The invite entry opens the script page with the session id inside the JSON extra.
        assertEquals("js://Inquiry/CooperateChoose.js", inquiry.getDataString());
        assertEquals(7, JSON.parseObject(inquiry.getStringExtra("extra")).getIntValue("sessionId"));

        Servers.waitFor(() -> true);
        activity.findViewById(R.id.rl_over).performClick();
        Intent hangUp = shadowOf(activity).getNextStartedActivity();
        // The hang-up intent is built into a FeedbackActivity whose over topic is the session
        // topic plus /Chat/Over; submitting the form ends the session.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, hangUp).setup().get();
        assertEquals("Inquiry/7/Chat/Over", feedback.overTopic);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("谢谢");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // Once the session ends the chat closes with a toast, and the service's recent list is
        // down to one entry.
        Servers.waitFor(activity::isFinishing);
        assertEquals("会话结束，关闭页面", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MQTTMessageService.recentMessages.size());
    }

    @Test
    public void tappingAnImageMessageOpensThePager() throws Exception {
        ChatActivity activity = open(7);
        // The same URL must come back as both the pager's first path and the message thumbnail.
        peer.publish("Inquiry/7/Chat/Image", Image.newBuilder().setId(300).setFrom(2).setUrl("http://127.0.0.1:1/x.jpg").build().toByteArray(), 1, false);
        Servers.waitFor(() -> last(activity).messageId == 300);
        int position = activity.chatAdapter.getData().size() - 1;
        // The row's holder exists only once it is laid out, so the list scrolls there and waits.
        activity.mRvChat.scrollToPosition(position);
        Servers.waitFor(() -> activity.mRvChat.findViewHolderForAdapterPosition(position) != null);
        activity.mRvChat.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_chat_image).performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/x.jpg", pager.getStringArrayListExtra("pathList").get(0));
        assertEquals("http://127.0.0.1:1/x.jpg", ((ImageMessage) last(activity).content).getThumbUrl());
    }

    @Test
    public void hostsDownShowTheChatsAlertAndTheCallsPrompt() throws Exception {
        // freePort returns a port with no listener, so requests to the IM and API hosts fail to
        // connect.
        String down = "http://127.0.0.1:" + Servers.freePort();
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("ImHost", down).putString("ApiHost", down).commit();
        ChatActivity activity = open(7);
        // The first failed load shows an alert; the refresh must raise a new one, told apart by
        // object identity.
        Servers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog opened = ShadowAlertDialog.getLatestAlertDialog();
        activity.mSwipeRefresh.setRefreshing(true);
        activity.onRefresh();
        // Waits for both the new alert and the stopped spinner, so the refresh's failure path has
        // finished.
        Servers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != opened && !activity.mSwipeRefresh.isRefreshing());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains(down.substring(7)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        activity.findViewById(R.id.rl_video).performClick();
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class, shadowOf(activity).getNextStartedActivity());
        CallActivity call = controller.setup().get();
        // The call screen then prompts with a new dialog, and its positive button closes the call.
        Servers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != alert);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Servers.waitFor(call::isFinishing);
        controller.destroy();
    }

    @Test
    public void historyOfOtherKindsAndUnknownSendersLoads() throws Exception {
        // Adds three records on Inquiry/8: a voice record, a sticker record, and a text from user
        // 99, who is not on the session.
        backend.records.add(new JSONObject().fluentPut("id", 900000).fluentPut("created", 1).fluentPut("type", "Chat/Voice")
                .fluentPut("topic", "Inquiry/8").fluentPut("data", new JSONObject().fluentPut("from", 3)));
        backend.records.add(new JSONObject().fluentPut("id", 900001).fluentPut("created", 2).fluentPut("type", "Chat/Sticker")
                .fluentPut("topic", "Inquiry/8").fluentPut("data", new JSONObject().fluentPut("from", 3)));
        backend.records.add(new JSONObject().fluentPut("id", 900002).fluentPut("created", 3).fluentPut("type", "Chat/Text")
                .fluentPut("topic", "Inquiry/8").fluentPut("data", new JSONObject().fluentPut("from", 99).fluentPut("content", "旧消息")));
        ChatActivity activity = open(8);
        List<ChatMessage> data = activity.chatAdapter.getData();
        // No entry is null; the record before the last loads with a null type, and the unknown
        // sender's text still loads last.
        assertFalse(data.contains(null));
        assertNull(data.get(data.size() - 2).type);
        assertEquals("旧消息", ((TextMessage) last(activity).content).getMessage());
    }

    @Test
    public void timeIsShownOnceEveryThreeMinutes() {
        // lastMessageTime is static, so setting it fixes where the three-minute window starts.
        MessageFactory.lastMessageTime = 1_000_000;
        // 1,179,999 is 179,999 ms after 1,000,000, inside the 180,000 ms window, so no time is
        // shown.
        assertEquals(0, MessageFactory.create(1, 1_179_999, MessageType.TEXT).displayTime);
        // Exactly 180,000 ms later the time is shown and becomes the new lastMessageTime.
        assertEquals(1_180_000, MessageFactory.createWithSender(2, 1, 1_180_000, MessageType.TEXT).displayTime);
        // 1,359,999 is 179,999 ms after 1,180,000, so the time is hidden again and lastMessageTime
        // stays 1,180,000.
        assertEquals(0, MessageFactory.create(3, 1_359_999, MessageType.TEXT).displayTime);
        assertEquals(1_180_000, MessageFactory.lastMessageTime);
    }
}
