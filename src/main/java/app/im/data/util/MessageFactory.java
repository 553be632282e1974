package app.im.data.util;

import app.im.message.ChatMessage;
import app.im.message.MessageType;
import app.im.message.SendStatus;

/** Builds chat list items for received and historical messages. */
public class MessageFactory {
    /** Time of the last message that showed its time. */
    public static long lastMessageTime;

    /** A message from someone else, shown on the left. */
    public static ChatMessage create(long id, long time, MessageType type) {
        ChatMessage message = new ChatMessage();
        message.messageId = id;
        message.senderSide = "left";
        message.receiverSide = "right";
        message.type = type;
        message.status = SendStatus.SENT;
        message.displayTime = displayTime(time);
        return message;
    }

    /** A message from the given sender, shown on the right. */
    public static ChatMessage createWithSender(long id, int senderId, long time, MessageType type) {
        ChatMessage message = create(id, time, type);
        message.senderId = senderId;
        message.senderSide = "right";
        message.receiverSide = "left";
        return message;
    }

    /** The time is shown when 3 minutes have passed since the last shown one. */
    private static long displayTime(long time) {
        if (time - lastMessageTime >= 3 * 60 * 1000L) {
            lastMessageTime = time;
            return time;
        }
        return 0;
    }
}
