package com.drarerex.messages.chat;

import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by both Mark and Mark.Builder, so read-only code can take either a finished message
 * or one still being built.
 */
public interface MarkOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.drarerex.messages.chat.Mark)
        MessageOrBuilder {

    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>int64 id = 1;</code>
     */
    long getId();

    /**
     * <pre>
     * 时间
     * </pre>
     *
     * <code>int64 time = 2;</code>
     */
    long getTime();

    /**
     * <code>int32 from = 3;</code>
     */
    int getFrom();

    /**
     * <pre>
     * 序号
     * </pre>
     *
     * <code>int64 seq = 4;</code>
     */
    long getSeq();

    /**
     * <pre>
     * 显示
     * </pre>
     *
     * <code>bool show = 5;</code>
     */
    boolean getShow();
}
