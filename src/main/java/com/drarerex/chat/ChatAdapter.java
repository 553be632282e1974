/*
 * Binds ChatMessage items to rows, choosing the layout from getItemType, which is the MessageType
 * ordinal or -1. convert fills the time header, then either the meeting text or the side, avatar,
 * name, send status and the body for that kind. Taps on the text, image, audio and video views are
 * reported as child clicks.
 */
package com.drarerex.chat;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drarerex.R;

import app.im.message.AudioMessage;
import app.im.message.ChatMessage;
import app.im.message.ImageMessage;
import app.im.message.MeetingMessage;
import app.im.message.MessageContent;
import app.im.message.MessageType;
import app.im.message.SendStatus;
import app.im.message.TextMessage;
import app.im.message.VideoMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat list: one layout per message kind. Sent messages ("right") sit on the right with the
 * avatar after the content; received ones on the left.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {
    private static final int TYPE_UNKNOWN = -1;

    public ChatAdapter(List<ChatMessage> data) {
        super(data);
        // A message with no type reports -1, so it still gets the text layout and no layout lookup
        // fails; FILE and LOCATION reuse that layout too.
        addItemType(TYPE_UNKNOWN, R.layout.item_chat_text);
        addItemType(MessageType.TEXT.ordinal(), R.layout.item_chat_text);
        addItemType(MessageType.IMAGE.ordinal(), R.layout.item_chat_image);
        addItemType(MessageType.AUDIO.ordinal(), R.layout.item_chat_audio);
        addItemType(MessageType.VIDEO.ordinal(), R.layout.item_chat_video);
        addItemType(MessageType.FILE.ordinal(), R.layout.item_chat_text);
        addItemType(MessageType.LOCATION.ordinal(), R.layout.item_chat_text);
        addItemType(MessageType.MEETING.ordinal(), R.layout.item_chat_meeting);
        addChildClickViewIds(R.id.tv_chat_text, R.id.iv_chat_image, R.id.ll_chat_audio, R.id.iv_chat_video);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ChatMessage message) {
        // The header is hidden or shown on every bind because holders are recycled; a displayTime
        // of 0 means MessageFactory chose to show no time above this message.
        holder.setGone(R.id.tv_chat_time, message.displayTime == 0);
        if (message.displayTime != 0) {
            holder.setText(R.id.tv_chat_time,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(message.displayTime)));
        }
        // A meeting row carries only a centred line of text, so binding stops before the side,
        // avatar and status setup.
        if (message.type == MessageType.MEETING) {
            MeetingMessage meeting = (MeetingMessage) message.content;
            holder.setText(R.id.tv_chat_meeting, meeting == null ? "" : meeting.getMessage());
            return;
        }
        // Anything other than exactly "right", including null, is laid out as received.
        boolean right = "right".equals(message.senderSide);
        MessageContent content = message.content;
        showSide(holder, right, content);
        showStatus(holder, message.status);

        if (message.type == MessageType.IMAGE) {
            // content must be the body class that matches type, or the cast fails; a null content
            // loads null, which ends in the placeholder drawable.
            loadImage(holder.getView(R.id.iv_chat_image), content == null ? null : ((ImageMessage) content).getThumbUrl());
        } else if (message.type == MessageType.VIDEO) {
            loadImage(holder.getView(R.id.iv_chat_video), content == null ? null : ((VideoMessage) content).getExtra());
        } else if (message.type == MessageType.AUDIO) {
            holder.setBackgroundResource(R.id.iv_audio_image, right ? R.mipmap.voice_right3_n : R.mipmap.voice_left3_n);
            // The duration is shown in seconds followed by a double quote, so 12 reads 12"; a
            // missing body shows 0.
            holder.setText(R.id.tv_chat_duration, (content == null ? 0 : ((AudioMessage) content).getDuration()) + "\"");
        } else {
            // TEXT shows its string and FILE and LOCATION a fixed bracketed label; a TEXT with no
            // content, or a message with no type, shows an empty line.
            String text = "";
            if (message.type == MessageType.TEXT && content != null) {
                text = ((TextMessage) content).getMessage();
            } else if (message.type == MessageType.FILE) {
                text = "[文件]";
            } else if (message.type == MessageType.LOCATION) {
                text = "[位置]";
            }
            holder.setText(R.id.tv_chat_text, text);
            // A message of no known kind cannot be tapped.
            holder.getView(R.id.tv_chat_text).setClickable(message.type != null);
        }
    }

    /** Puts the row on its side, with the sender's avatar and name. */
    private void showSide(BaseViewHolder holder, boolean right, MessageContent content) {
        // Both containers get the same gravity, so the whole row aligns to one side.
        int gravity = right ? Gravity.RIGHT : Gravity.LEFT;
        ((LinearLayout) holder.getView(R.id.ll_chat_row)).setGravity(gravity);
        ((LinearLayout) holder.getView(R.id.ll_chat_column)).setGravity(gravity);
        // Both avatar views are set on every bind, so a recycled holder shows only the avatar on
        // the sender's side.
        holder.setGone(R.id.iv_chat_avatar_left, right);
        holder.setGone(R.id.iv_chat_avatar_right, !right);
        ImageView avatar = holder.getView(right ? R.id.iv_chat_avatar_right : R.id.iv_chat_avatar_left);
        Glide.with(getContext())
                .load(content == null ? null : content.getAvatar())
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .into(avatar);
        String name = content == null ? null : content.getName();
        holder.setGone(R.id.tv_chat_name, name == null || name.isEmpty());
        holder.setText(R.id.tv_chat_name, name);
    }

    private void showStatus(BaseViewHolder holder, SendStatus status) {
        // Only SENDING and FAILED show the label, while SENT and a null status hide it; the
        // failure text is used only for FAILED.
        holder.setGone(R.id.tv_chat_status, status != SendStatus.SENDING && status != SendStatus.FAILED);
        holder.setText(R.id.tv_chat_status, status == SendStatus.FAILED ? "发送失败" : "发送中");
    }

    private void loadImage(ImageView view, String path) {
        Glide.with(getContext())
                .load(path)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .into(view);
    }
}
