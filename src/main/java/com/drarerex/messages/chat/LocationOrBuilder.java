package com.drarerex.messages.chat;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Implemented by both Location and Location.Builder, so read-only code can take a finished message
 * or one still being built. On a Builder the getters reflect its current, still changeable state.
 */
public interface LocationOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.drarerex.messages.chat.Location)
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
     * 时间戳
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
     * 经度
     * </pre>
     *
     * <code>double longitude = 5;</code>
     */
    double getLongitude();

    /**
     * <pre>
     * 纬度
     * </pre>
     *
     * <code>double latitude = 6;</code>
     */
    double getLatitude();

    /**
     * <pre>
     * 地址
     * </pre>
     *
     * <code>string address = 7;</code>
     */
    String getAddress();

    /**
     * <pre>
     * 地址
     * </pre>
     *
     * <code>string address = 7;</code>
     */
    ByteString
    getAddressBytes();
}
