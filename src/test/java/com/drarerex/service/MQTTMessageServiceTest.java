/*
 * Tests that run MQTTMessageService against the stub backend and broker from Servers, for user 1,
 * with a second client (peer) subscribed to Inquiry/7/Chat/# that records each payload by topic in
 * seen. Events listens on the EventBus and keeps every ServiceEvent; last finds the newest one
 * with a given action, and Servers.waitFor polls until a condition holds. setUp waits for the
 * first update_recent, so every test starts with the recent list loaded from the backend's
 * sessions. tearDown unregisters, stops the service and closes the peer. Chat payloads are built
 * and parsed as generated message classes such as Text, Image, Meeting and Mark.
 */
package com.drarerex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.R;
import com.drarerex.Servers;
import com.drarerex.chat.ChatActivity;
import com.drarerex.messages.chat.Image;
import com.drarerex.messages.chat.Mark;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.messages.chat.Text;
import com.drarerex.organization.MainActivity;

import app.core.event.ServiceEvent;
import app.core.model.RecentItem;
import app.im.data.ChatSession;
import app.im.message.ChatMessage;
import app.im.message.MessageType;
import app.im.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class MQTTMessageServiceTest {
    public static class Events {
        /**
         * Events may be added from a thread other than the test's while the test reads or clears
         * the list, hence a copy-on-write list.
         */
        public final List<ServiceEvent> got = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(ServiceEvent event) {
            got.add(event);
        }

        /**
         * Scans from newest to oldest, so repeated actions give the latest. null means "not yet",
         * which is what the waits poll on.
         */
        ServiceEvent last(String action) {
            for (int i = got.size() - 1; i >= 0; i--) {
                if (got.get(i).getAction().equals(action)) {
                    return got.get(i);
                }
            }
            return null;
        }
    }

    Backend backend;
    Events events = new Events();
    ServiceController<MQTTMessageService> service;
    MqttClient peer;
    /**
     * Written from the peer client's callback thread. A later payload on the same topic replaces
     * the earlier one.
     */
    Map<String, byte[]> seen = new ConcurrentHashMap<>();

    /** Starts the service for user 1, as MainActivity does after login, with user 2 on the broker too. */
    @Before
    public void setUp() throws Exception {
        backend = Servers.start();
        EventBus.getDefault().register(events);
        service = Servers.startService();
        Servers.waitFor(() -> events.last("update_recent") != null);
        // The wildcard makes the peer see every chat subtopic of Inquiry/7 that the publish
        // methods use.
        peer = Servers.peer("Inquiry/7/Chat/#", (topic, message) -> seen.put(topic, message.getPayload()));
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        Servers.stopService(service);
        peer.disconnect();
        peer.close();
    }

    @Test
    public void subFillsTheRecentList() {
        // The first session loaded is Inquiry/7, and update_recent carries the whole list of two
        // sessions.
        RecentItem item = MQTTMessageService.recentMessages.get(0);
        assertEquals("Inquiry/7", item.topic);
        assertEquals("患者头痛三天，请协助会诊", item.question);
        assertEquals("李医生", item.users.get(1).name);
        assertEquals(2, ((List<?>) events.last("update_recent").data).size());
    }

    @Test
    public void messageFromTheOtherUserCountsUnreadAndMarkFromThisUserClearsIt() throws Exception {
        // QoS 1, not retained. From 2 is the other user, so the message counts as unread.
        peer.publish("Inquiry/7/Chat/Text", Text.newBuilder().setId(42).setFrom(2).setTime(1000).setContent("你好").build().toByteArray(), 1, false);
        Servers.waitFor(() -> events.last("add_message") != null);
        ChatMessage message = (ChatMessage) events.last("add_message").data;
        assertEquals(42, message.messageId);
        assertEquals(2, message.senderId);
        assertEquals("你好", ((TextMessage) message.content).getMessage());
        // For one message, update_recent carries the single changed item rather than the list.
        assertEquals("你好", ((RecentItem) events.last("update_recent").data).content);
        assertEquals(1, MQTTMessageService.getTotalUnread());
        assertEquals("Inquiry/7", events.last("update_unread").data);

        // Cleared so that the waits below see only events that follow the mark.
        events.got.clear();
        MQTTMessageService.publishMarkMessage("Inquiry/7/Chat/Mark");
        Servers.waitFor(() -> events.last("update_unread") != null);
        assertEquals("Inquiry/7", events.last("update_unread").data);
        // A mark published by this user brings the topic's unread count back to zero.
        assertEquals(0, MQTTMessageService.getUnreadCount("Inquiry/7"));

        // this user's own message is not unread
        MQTTMessageService.publishChatMessage("Inquiry/7/Chat/Text", "好的", 43, MessageType.TEXT);
        Servers.waitFor(() -> events.last("add_message") != null);
        assertEquals(43, ((ChatMessage) events.last("add_message").data).messageId);
        assertEquals(0, MQTTMessageService.getUnreadCount("Inquiry/7"));
    }

    @Test
    public void overRemovesTheSession() throws Exception {
        try {
            // Over carries an empty payload, and the session for Inquiry/8 leaves the recent list.
            peer.publish("Inquiry/8/Chat/Over", new byte[0], 1, false);
            Servers.waitFor(() -> events.last("over") != null);
            assertEquals("Inquiry/8", events.last("over").data);
            assertEquals(1, MQTTMessageService.recentMessages.size());
            assertEquals("Inquiry/7", MQTTMessageService.recentMessages.get(0).topic);
        } finally {
            // Restores the backend's sessions from sessions.json and publishes them again, so the
            // removal of Inquiry/8 does not carry into later tests, even when an assert fails.
            backend.sessions = com.alibaba.fastjson.JSON.parseArray(backend.read("sessions.json"));
            backend.publishSubs();
        }
    }

    @Test
    public void publishMethodsPutTheirMessageOnTheTopic() throws Exception {
        MQTTMessageService.publishChatMessage("Inquiry/7/Chat/Text", "文本", 1, MessageType.TEXT);
        MQTTMessageService.publishChatMessage("Inquiry/7/Chat/Image", "http://img/1.jpg", 2, MessageType.IMAGE);
        MQTTMessageService.publishVideoMessage("Inquiry/7/Chat/Meeting", Meeting.Stats.Answer);
        MQTTMessageService.publishMarkMessage("Inquiry/7/Chat/Mark");
        // Waits until all four topics have arrived before parsing.
        Servers.waitFor(() -> seen.size() == 4);
        Text text = Text.parseFrom(seen.get("Inquiry/7/Chat/Text"));
        assertEquals("文本", text.getContent());
        // From is 1, the service's own user.
        assertEquals(1, text.getFrom());
        assertEquals(2, Image.parseFrom(seen.get("Inquiry/7/Chat/Image")).getId());
        assertEquals(Meeting.Stats.Answer, Meeting.parseFrom(seen.get("Inquiry/7/Chat/Meeting")).getType());
        // A mark is published with show set to true.
        assertTrue(Mark.parseFrom(seen.get("Inquiry/7/Chat/Mark")).getShow());
    }

    @Test
    public void recentListShowsTheConversationsAndOpensTheChat() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        peer.publish("Inquiry/7/Chat/Text", Text.newBuilder().setId(50).setFrom(2).setContent("请看片子").build().toByteArray(), 1, false);
        // Waits until the service has counted the new message before the list is read.
        Servers.waitFor(() -> MQTTMessageService.getUnreadCount("Inquiry/7") == 1);
        Servers.waitFor(() -> true);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        // Inquiry/7, with the new message, is the first row. Its users' names are joined by "、"
        // and its badge shows the count.
        assertEquals("王医生、李医生", ((TextView) first.findViewById(R.id.tv_recent_name)).getText().toString());
        assertEquals("请看片子", ((TextView) first.findViewById(R.id.tv_recent_content)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_recent_unread)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_recent_unread).getVisibility());
        assertEquals("术后复查", ((TextView) second.findViewById(R.id.tv_recent_content)).getText().toString());
        // The second row has no unread messages, so its badge is not shown.
        assertFalse(second.findViewById(R.id.tv_recent_unread).isShown());

        // Clicking a row opens ChatActivity with a ChatSession for that row (Inquiry/8) under
        // "data" in the bundle.
        second.performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ChatSession session = (ChatSession) chat.getBundleExtra("data").getSerializable("data");
        assertEquals(8, session.id);
        assertEquals("Inquiry", session.ref);
        assertEquals("张住院", session.users.get(1).name);

        // a conversation new to the list is inserted at its own position, also into an empty list
        List<Integer> inserted = new ArrayList<>();
        // Records the position of every insert the adapter reports.
        main.recentFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });
        // With the items emptied, both topics posted below are new to the list.
        main.recentFragment.adapter.items = new ArrayList<>();
        for (String topic : new String[] {"Inquiry/20", "Inquiry/21"}) {
            RecentItem item = new RecentItem();
            item.topic = topic;
            EventBus.getDefault().post(new ServiceEvent("update_recent", "chat", item));
        }
        // The first topic goes in at 0 in the empty list and the second at 1, after it.
        assertEquals(Arrays.asList(0, 1), inserted);
        controller.destroy();
    }
}
