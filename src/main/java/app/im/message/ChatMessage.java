package app.im.message;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One item of the chat list. senderSide is "right" for messages from this user and "left" for
 * others; displayTime is 0 when no time is shown above the message.
 */
public class ChatMessage implements MultiItemEntity {
    public long messageId;
    public int senderId;
    public String senderSide;
    public String receiverSide;
    public long displayTime;
    public SendStatus status;
    public MessageType type;
    public MessageContent content;

    /** The view type is the message kind; a message without a kind is -1. */
    @Override
    public int getItemType() {
        return type == null ? -1 : type.ordinal();
    }
}
