/*
 * Runs one static MQTT client for the app. onStartCommand connects once. After each connect or
 * reconnect, the user's Sub topic and every known session's chat topics are subscribed again.
 * Arriving messages are parsed as protobufs and turn into updates of the static recent list and
 * unread counts, plus ServiceEvents posted sticky on the main thread. The static publish helpers
 * let screens send on the same client, so they depend on the service having been started first.
 */
package com.drarerex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.drarerex.chat.CallActivity;
import com.drarerex.messages.chat.Image;
import com.drarerex.messages.chat.Mark;
import com.drarerex.messages.chat.Meeting;
import com.drarerex.messages.chat.Text;
import com.drarerex.messages.command.Sub;
import com.google.protobuf.InvalidProtocolBufferException;

import app.core.event.ServiceEvent;
import app.core.model.RecentItem;
import app.im.data.util.MessageFactory;
import app.im.message.ChatMessage;
import app.im.message.ImageMessage;
import app.im.message.MeetingMessage;
import app.im.message.MessageType;
import app.im.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the logged-in user's conversations over MQTT. The server keeps a retained Sub on
 * User/{userId}/Sub; every session "ref/id" then has its chat topics ref/id/Chat/Text, Image,
 * Mark, Meeting and Over. Incoming messages become ServiceEvents, posted on the main thread.
 */
public class MQTTMessageService extends Service implements MqttCallbackExtended {
    /**
     * The recent sessions as last rebuilt by onSub. It is copy-on-write, so screens can iterate it
     * while the MQTT thread replaces it.
     */
    public static final List<RecentItem> recentMessages = new CopyOnWriteArrayList<>();
    /**
     * Unread counts keyed by session topic "ref/id". A session with no entry reads as 0.
     */
    public static final Map<String, Integer> unreadCounts = new ConcurrentHashMap<>();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null before the first start and after onDestroy. The publish helpers catch the
     * NullPointerException this gives.
     */
    public static MqttAsyncClient client;
    /**
     * Read from the "user_id" preference, with 0 when it is missing. Also used as the sender of
     * every published message.
     */
    public static int userId;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start of a live service creates and connects the client; later starts
        // just return START_STICKY.
        if (client == null) {
            SharedPreferences config = getSharedPreferences("config", Context.MODE_PRIVATE);
            userId = config.getInt("user_id", 0);
            String broker = config.getString("MqttHost", "tcp://mqtt.clinic.example:1883");
            try {
                // nanoTime makes each client id differ, even for the same user connecting again.
                client = new MqttAsyncClient(broker, "android-" + userId + "-" + System.nanoTime(), new MemoryPersistence());
                client.setCallback(this);
                MqttConnectOptions options = new MqttConnectOptions();
                options.setAutomaticReconnect(true);
                // A clean session keeps no subscriptions on the broker across connects. This is
                // why connectComplete subscribes again after every automatic reconnect.
                options.setCleanSession(true);
                client.connect(options);
            } catch (MqttException e) {
                Log.e("MQTTMessageService", "connect", e);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // If the client was never created, the NullPointerException is caught and logged, and
            // the reference is still cleared.
            client.disconnect().waitForCompletion();
            client.close();
        } catch (MqttException | NullPointerException e) {
            Log.e("MQTTMessageService", "disconnect", e);
        }
        client = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            // QoS 1 for the Sub topic, then "/Chat/#" covers all five chat subtopics of each known
            // session.
            client.subscribe("User/" + userId + "/Sub", 1);
            for (RecentItem item : recentMessages) {
                client.subscribe(item.topic + "/Chat/#", 1);
            }
        } catch (MqttException e) {
            Log.e("MQTTMessageService", "subscribe", e);
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        Log.w("MQTTMessageService", "connection lost", cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws InvalidProtocolBufferException, MqttException {
        byte[] payload = message.getPayload();
        // Any topic ending in "/Sub" is taken as the session list.
        if (topic.endsWith("/Sub")) {
            onSub(Sub.parseFrom(payload));
            return;
        }
        // For "ref/42/Chat/Text", chat is 6, so the session is "ref/42". The suffix starts at chat
        // + 6, the length of "/Chat/", which gives "Text".
        int chat = topic.indexOf("/Chat/");
        if (chat < 0) {
            return;
        }
        String session = topic.substring(0, chat);
        switch (topic.substring(chat + 6)) {
            case "Text": {
                Text text = Text.parseFrom(payload);
                TextMessage content = new TextMessage();
                content.setMessage(text.getContent());
                onChatMessage(session, text.getId(), text.getFrom(), text.getTime(), MessageType.TEXT, content, text.getContent());
                break;
            }
            case "Image": {
                Image image = Image.parseFrom(payload);
                ImageMessage content = new ImageMessage();
                content.setThumbUrl(image.getUrl());
                // Images show a fixed label as their recent-list summary, not the URL.
                onChatMessage(session, image.getId(), image.getFrom(), image.getTime(), MessageType.IMAGE, content, "[图片]");
                break;
            }
            case "Meeting": {
                Meeting meeting = Meeting.parseFrom(payload);
                MeetingMessage content = new MeetingMessage();
                content.setStats(meeting.getType());
                content.setMessage(meetingText(meeting.getType()));
                // Besides the normal chat message, a separate "meeting" event carries the raw
                // stats value.
                post(new ServiceEvent("add_message", "meeting", meeting.getType()));
                onChatMessage(session, meeting.getId(), meeting.getFrom(), meeting.getTime(), MessageType.MEETING, content, content.getMessage());
                // Only a Call sent by someone else opens the call screen; the user's own Call does
                // not.
                if (meeting.getType() == Meeting.Stats.Call && meeting.getFrom() != userId) {
                    openIncomingCall(session, meeting.getFrom());
                }
                break;
            }
            case "Mark": {
                // A Mark counts only when this user sent it. It then zeroes the session's unread
                // count.
                if (Mark.parseFrom(payload).getFrom() == userId) {
                    unreadCounts.put(session, 0);
                    post(new ServiceEvent("update_unread", "chat", session));
                }
                break;
            }
            case "Over": {
                // Removing inside the loop is allowed here, because a copy-on-write iterator walks
                // a snapshot.
                for (RecentItem item : recentMessages) {
                    if (item.topic.equals(session)) {
                        recentMessages.remove(item);
                    }
                }
                unreadCounts.remove(session);
                // Stops receiving this session's chat topics after it is over.
                client.unsubscribe(session + "/Chat/#");
                post(new ServiceEvent("over", "chat", session));
                break;
            }
            default:
                break;
        }
    }

    /** The user's sessions: the recent list is rebuilt from them and their topics subscribed. */
    public void onSub(Sub sub) throws MqttException {
        // The new list is built aside and swapped in only after the loop. During the rebuild,
        // readers keep seeing the old list.
        List<RecentItem> items = new ArrayList<>();
        for (Sub.Session session : sub.getSessionsList()) {
            RecentItem item = new RecentItem();
            item.ref = session.getRef();
            item.id = session.getId();
            item.topic = session.getRef() + "/" + session.getId();
            item.question = session.getQuestion();
            item.content = "";
            // Carries over the last summary of a session that was already listed. New sessions
            // start with an empty summary.
            for (RecentItem old : recentMessages) {
                if (old.topic.equals(item.topic)) {
                    item.content = old.content;
                }
            }
            item.users = new ArrayList<>();
            for (Sub.User u : session.getUsersList()) {
                RecentItem.User user = new RecentItem.User();
                user.id = u.getId();
                user.name = u.getName();
                user.avatar = u.getAvatar();
                user.audience = u.getAudience();
                item.users.add(user);
            }
            // Unread counts are keyed by topic and not reset here, so a rebuild keeps them.
            item.unread = getUnreadCount(item.topic);
            items.add(item);
            // Subscribing again to a topic that is already subscribed is how every listed session
            // is covered, old or new.
            client.subscribe(item.topic + "/Chat/#", 1);
        }
        recentMessages.clear();
        recentMessages.addAll(items);
        // A copy is posted, so later changes to the live list do not alter the event.
        post(new ServiceEvent("update_recent", "chat", new ArrayList<>(items)));
    }

    public void onChatMessage(String session, long id, int from, long time, MessageType type, Object content, String summary) {
        // Messages from this user are created through the with-sender factory; others through the
        // plain one. senderId is set on both.
        ChatMessage message = from == userId
                ? MessageFactory.createWithSender(id, from, time, type)
                : MessageFactory.create(id, time, type);
        message.senderId = from;
        message.content = (app.im.message.MessageContent) content;
        post(new ServiceEvent("add_message", "chat", message));
        if (from != userId) {
            // Only messages from others raise the count. For example, a count of 2 becomes 3.
            unreadCounts.put(session, getUnreadCount(session) + 1);
            post(new ServiceEvent("update_unread", "chat", session));
        }
        for (RecentItem item : recentMessages) {
            if (item.topic.equals(session)) {
                item.content = summary;
                item.unread = getUnreadCount(session);
                // The event carries the live item, not a copy.
                post(new ServiceEvent("update_recent", "chat", item));
            }
        }
    }

    /** A call from the other side opens the call screen to answer it. */
    public void openIncomingCall(String session, int from) {
        Bundle bundle = new Bundle();
        // Type 2 marks the call screen as opened for an incoming call.
        bundle.putInt("type", 2);
        for (RecentItem item : recentMessages) {
            if (item.topic.equals(session)) {
                bundle.putString("id", String.valueOf(item.id));
                bundle.putString("ref", item.ref);
                for (RecentItem.User user : item.users) {
                    if (user.id == from) {
                        bundle.putString("name", user.name);
                        bundle.putString("avatar", user.avatar);
                    }
                }
            }
        }
        // The topic is set even when the session is not in the recent list. In that case id, ref,
        // name and avatar are left out.
        bundle.putString("topic", session);
        // Activities are started from the main thread, not the MQTT callback thread.
        mainHandler.post(() -> CallActivity.start(this, bundle));
    }

    public static String meetingText(Meeting.Stats stats) {
        switch (stats) {
            case Call:
                return "发起视频";
            case Answer:
                return "接听语音会话";
            case Cancel:
                return "取消视频";
            case Reject:
                return "拒绝视频";
            case Busy:
                return "占线，视频呼叫失败";
            case End:
                return "视频通话已结束";
            default:
                // Any stats value not listed gives an empty text.
                return "";
        }
    }

    public static void post(ServiceEvent event) {
        // EventBus keeps one sticky event per event class. Since every event here is a
        // ServiceEvent, a subscriber registering later only gets the most recent one, whatever its
        // kind.
        mainHandler.post(() -> EventBus.getDefault().postSticky(event));
    }

    public static int getUnreadCount(String topic) {
        // A null topic or a topic with no entry counts as 0.
        Integer count = topic == null ? null : unreadCounts.get(topic);
        return count == null ? 0 : count;
    }

    public static int getTotalUnread() {
        int total = 0;
        for (int count : unreadCounts.values()) {
            total += count;
        }
        return total;
    }

    public static void publish(String topic, byte[] payload) {
        try {
            // QoS 1, not retained. The caller passes the full chat topic, such as
            // "ref/42/Chat/Text".
            client.publish(topic, payload, 1, false);
        } catch (MqttException | NullPointerException e) {
            Log.e("MQTTMessageService", "publish " + topic, e);
        }
    }

    /**
     * The given messageId becomes the id, but the time is always now. Any type other than IMAGE is
     * encoded as Text.
     */
    public static void publishChatMessage(String topic, String content, long messageId, MessageType type) {
        long now = System.currentTimeMillis();
        if (type == MessageType.IMAGE) {
            publish(topic, Image.newBuilder().setId(messageId).setTime(now).setFrom(userId).setUrl(content).build().toByteArray());
        } else {
            publish(topic, Text.newBuilder().setId(messageId).setTime(now).setFrom(userId).setContent(content).build().toByteArray());
        }
    }

    public static void publishMarkMessage(String topic) {
        long now = System.currentTimeMillis();
        // The current time serves as both id and time; show is always true.
        publish(topic, Mark.newBuilder().setId(now).setTime(now).setFrom(userId).setShow(true).build().toByteArray());
    }

    public static void publishVideoMessage(String topic, Meeting.Stats stats) {
        long now = System.currentTimeMillis();
        // The current time serves as both id and time; stats goes into the type field.
        publish(topic, Meeting.newBuilder().setId(now).setTime(now).setFrom(userId).setType(stats).build().toByteArray());
    }
}
