/*
 * Holds one location record (id, time, from, seq, longitude, latitude and address) and builds it
 * through the nested Builder. Parsing runs PARSER, which takes an empty Builder from newBuilder(),
 * merges the input into it, and calls buildPartial to copy every builder field into a new
 * Location. The address is kept as an Object that is either a String or a UTF-8 ByteString, and
 * each accessor converts it on demand and caches the converted form. The descriptor and the
 * accessor table, which all reflective get, set and merge calls use, come from ChatProto.
 */
package com.drarerex.messages.chat;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

/**
 * <pre>
 * 位置
 * </pre>
 *
 * Protobuf type {@code com.drarerex.messages.chat.Location}
 */
public final class Location extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.drarerex.messages.chat.Location)
        LocationOrBuilder {
    /**
     * Each constant is a field's tag on the wire and in the descriptor; bytes already encoded
     * under one number are read back under that number only, so changing a value breaks older
     * data.
     */
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    public static final int FROM_FIELD_NUMBER = 3;
    public static final int SEQ_FIELD_NUMBER = 4;
    public static final int LONGITUDE_FIELD_NUMBER = 5;
    public static final int LATITUDE_FIELD_NUMBER = 6;
    public static final int ADDRESS_FIELD_NUMBER = 7;
    /**
     * Used by Java serialization to check that the writer and reader class versions match.
     */
    public static final long serialVersionUID = 0L;
    // @@protoc_insertion_point(class_scope:com.drarerex.messages.chat.Location)
    public static final Location DEFAULT_INSTANCE = new Location();
    /**
     * Parser shared by every parseFrom overload; each call starts from a fresh Builder, so no
     * state carries over between parses.
     */
    public static final Parser<Location> PARSER = new AbstractParser<Location>() {
        @Override
        public Location parsePartialFrom(CodedInputStream input,
                                         ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Calls toBuilder() on DEFAULT_INSTANCE, so the builder starts with all fields at
            // their zero or empty defaults.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Attaches whatever was read before the failure, so a caller catching the
                // exception can still inspect the partial message.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Wraps other I/O failures in the protobuf exception type that this method
                // declares, again carrying the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check; AbstractParser's parseFrom methods run
            // that check after this returns.
            return builder.buildPartial();
        }
    };
    /**
     * Values of the built message; only the Builder constructor and buildPartial write them, and
     * they start at Java's zero defaults.
     */
    public int from_;
    public long id_;
    public long seq_;
    public double longitude_;
    public double latitude_;
    public long time_;
    /**
     * Holds either a String or a ByteString of UTF-8 text; volatile so a form cached by one thread
     * is seen by others, and a race only repeats the conversion.
     */
    public volatile java.lang.Object address_;

    /**
     * The superclass takes the builder's unknown fields here; the declared fields are assigned
     * afterwards by buildPartial.
     */
    public Location(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Numeric fields keep their zero defaults; the address starts as an empty String, so neither
     * accessor ever finds null.
     */
    public Location() {
        address_ = "";
    }

    /**
     * Schema descriptor held by ChatProto, the same one the Builder returns.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return ChatProto.internal_static_com_drarerex_messages_chat_Location_descriptor;
    }

    public static Location getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Because the receiver is DEFAULT_INSTANCE, toBuilder takes its first branch and returns a
     * bare Builder with no merge.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts from defaults and then copies in the given message's field values.
     */
    public static Builder newBuilder(Location location) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(location);
    }

    /**
     * The ByteBuffer, ByteString and byte[] overloads report bad input only as
     * InvalidProtocolBufferException and check initialization before returning.
     */
    public static Location parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Location parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Location parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Location parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Location parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Location parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, which rethrows an underlying IOException
     * itself instead of the wrapped protobuf form.
     */
    public static Location parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Location parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then parses exactly that many bytes, so several messages
     * can follow one another in one stream; returns null if the stream is already at its end.
     */
    public static Location parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Location parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Location parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Location parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<Location> parser() {
        return PARSER;
    }

    /**
     * On first use, binds the descriptor's fields to the accessor methods of Location and Builder;
     * reflective field access through the descriptor depends on this table.
     */
    @Override
    public FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ChatProto.internal_static_com_drarerex_messages_chat_Location_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Location.class, Builder.class);
    }

    /**
     * Fields found in parsed input whose numbers this class does not declare; they are kept here
     * and not discarded.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * The library calls this to get a fresh empty instance; the parameter only limits who can call
     * it.
     */
    @Override
    public Object newInstance(UnusedPrivateParameter parameter) {
        return new Location();
    }

    /**
     * <pre>
     * 消息id
     * </pre>
     *
     * <code>int64 id = 1;</code>
     */
    public long getId() {
        return id_;
    }

    /**
     * <pre>
     * 时间戳
     * </pre>
     *
     * <code>int64 time = 2;</code>
     */
    public long getTime() {
        return time_;
    }

    /**
     * <code>int32 from = 3;</code>
     */
    public int getFrom() {
        return from_;
    }

    /**
     * <pre>
     * 序号
     * </pre>
     *
     * <code>int64 seq = 4;</code>
     */
    public long getSeq() {
        return seq_;
    }

    /**
     * <pre>
     * 经度
     * </pre>
     *
     * <code>double longitude = 5;</code>
     */
    public double getLongitude() {
        return longitude_;
    }

    /**
     * <pre>
     * 纬度
     * </pre>
     *
     * <code>double latitude = 6;</code>
     */
    public double getLatitude() {
        return latitude_;
    }

    /**
     * <pre>
     * 地址
     * </pre>
     *
     * <code>string address = 7;</code>
     */
    public String getAddress() {
        // If the stored form is a ByteString, it is decoded as UTF-8 once and the String replaces
        // it, so a second call returns that same String object without decoding again.
        java.lang.Object ref = address_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            address_ = s;
            return s;
        }
    }

    /**
     * <pre>
     * 地址
     * </pre>
     *
     * <code>string address = 7;</code>
     */
    public ByteString getAddressBytes() {
        // The reverse of getAddress: a stored String is encoded once and the ByteString is cached,
        // so alternating calls to the two accessors switch the cached form back and forth, and
        // each switch costs one conversion.
        Object ref = address_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            address_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder newBuilderForType(
            BuilderParent parent) {
        // A builder with a parent reports its changes to that parent through onChanged, so a
        // containing builder sees edits made through it.
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public Location getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Location> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder toBuilder() {
        // The default instance skips the merge because every field would be copied from its
        // default value anyway; any other instance gets a new builder carrying its values.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * <pre>
     * 位置
     * </pre>
     *
     * Protobuf type {@code com.drarerex.messages.chat.Location}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.drarerex.messages.chat.Location)
            LocationOrBuilder {
        /**
         * Working copies of the message fields; buildPartial copies each one into the result, so a
         * field left out of that copy would be lost from every built or parsed message.
         */
        public long id_;
        public long time_;
        public int from_;
        public long seq_;
        public double longitude_;
        public double latitude_;
        /**
         * Same String-or-ByteString rule as the message's address_; starts empty, matching the
         * default message.
         */
        public Object address_ = "";

        // Construct using com.drarerex.messages.chat.Location.newBuilder()
        public Builder() {
            maybeForceBuilderInitialization();
        }

        public Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Location_descriptor;
        }

        @Override
        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Location_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Location.class, Builder.class);
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear drops the unknown fields; the values set here are those of
            // DEFAULT_INSTANCE, so building straight after clear gives a message equal to the
            // default.
            super.clear();
            id_ = 0L;

            time_ = 0L;

            from_ = 0;

            seq_ = 0L;

            longitude_ = 0D;

            latitude_ = 0D;

            address_ = "";

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Location_descriptor;
        }

        @Override
        public Location getDefaultInstanceForType() {
            return Location.getDefaultInstance();
        }

        @Override
        public Location build() {
            // Same as buildPartial, but throws UninitializedMessageException when isInitialized
            // reports false.
            Location result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Location buildPartial() {
            // The constructor first hands the builder's unknown fields to the superclass, then
            // each value is copied; address_ is passed over in whichever form it is currently
            // stored.
            Location result = new Location(this);
            result.id_ = id_;
            result.time_ = time_;
            result.from_ = from_;
            result.seq_ = seq_;
            result.longitude_ = longitude_;
            result.latitude_ = latitude_;
            result.address_ = address_;
            // Tells a parent builder, if any, that the current state has been built, so later
            // edits count as changes again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // Returns a new Builder with the same field values, so changes to the copy do not
            // reach this builder.
            return super.clone();
        }

        /**
         * These reflective mutators only narrow the return type to Builder for chaining; the
         * superclass does the work through the accessor table.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * <pre>
         * 消息id
         * </pre>
         *
         * <code>int64 id = 1;</code>
         */
        @Override
        public long getId() {
            return id_;
        }

        /**
         * <pre>
         * 消息id
         * </pre>
         *
         * <code>int64 id = 1;</code>
         */
        public Builder setId(long value) {

            // Any int64 value is accepted with no range check; onChanged notifies a parent
            // builder, and returning this allows calls to be chained.
            id_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 消息id
         * </pre>
         *
         * <code>int64 id = 1;</code>
         */
        public Builder clearId() {

            // Resets to 0L, the default that DEFAULT_INSTANCE also holds.
            id_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 time = 2;</code>
         */
        @Override
        public long getTime() {
            return time_;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 time = 2;</code>
         */
        public Builder setTime(long value) {

            // Stored as given; no clock or ordering check is applied.
            time_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 时间戳
         * </pre>
         *
         * <code>int64 time = 2;</code>
         */
        public Builder clearTime() {

            time_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <code>int32 from = 3;</code>
         */
        @Override
        public int getFrom() {
            return from_;
        }

        /**
         * <code>int32 from = 3;</code>
         */
        public Builder setFrom(int value) {

            // Stored unchanged; negative values are accepted like any other int.
            from_ = value;
            onChanged();
            return this;
        }

        /**
         * <code>int32 from = 3;</code>
         */
        public Builder clearFrom() {

            from_ = 0;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 序号
         * </pre>
         *
         * <code>int64 seq = 4;</code>
         */
        @Override
        public long getSeq() {
            return seq_;
        }

        /**
         * <pre>
         * 序号
         * </pre>
         *
         * <code>int64 seq = 4;</code>
         */
        public Builder setSeq(long value) {

            // The value is not compared with id or time; any long is accepted.
            seq_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 序号
         * </pre>
         *
         * <code>int64 seq = 4;</code>
         */
        public Builder clearSeq() {

            seq_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 经度
         * </pre>
         *
         * <code>double longitude = 5;</code>
         */
        @Override
        public double getLongitude() {
            return longitude_;
        }

        /**
         * <pre>
         * 经度
         * </pre>
         *
         * <code>double longitude = 5;</code>
         */
        public Builder setLongitude(double value) {

            // Any double is stored unchanged, NaN and infinities included; no range is checked.
            longitude_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 经度
         * </pre>
         *
         * <code>double longitude = 5;</code>
         */
        public Builder clearLongitude() {

            longitude_ = 0D;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 纬度
         * </pre>
         *
         * <code>double latitude = 6;</code>
         */
        @Override
        public double getLatitude() {
            return latitude_;
        }

        /**
         * <pre>
         * 纬度
         * </pre>
         *
         * <code>double latitude = 6;</code>
         */
        public Builder setLatitude(double value) {

            // Like longitude, any double is stored with no range check.
            latitude_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 纬度
         * </pre>
         *
         * <code>double latitude = 6;</code>
         */
        public Builder clearLatitude() {

            latitude_ = 0D;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 地址
         * </pre>
         *
         * <code>string address = 7;</code>
         */
        @Override
        public String getAddress() {
            // Decodes a cached ByteString to a String once and keeps the String, the same caching
            // the message's getAddress does.
            Object ref = address_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                address_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * <pre>
         * 地址
         * </pre>
         *
         * <code>string address = 7;</code>
         */
        @Override
        public ByteString
        getAddressBytes() {
            // Encodes a cached String once and keeps the bytes, so a later getAddress has to
            // decode them again.
            Object ref = address_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                address_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * <pre>
         * 地址
         * </pre>
         *
         * <code>string address = 7;</code>
         */
        public Builder setAddress(
                String value) {
            // Rejecting null before the assignment keeps address_ always a String or a ByteString
            // and leaves the builder unchanged on failure.
            if (value == null) {
                throw new NullPointerException();
            }

            address_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 地址
         * </pre>
         *
         * <code>string address = 7;</code>
         */
        public Builder clearAddress() {

            // Takes the empty String that the default instance's no-arg constructor set, so a
            // cleared address reads back as "".
            address_ = getDefaultInstance().getAddress();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 地址
         * </pre>
         *
         * <code>string address = 7;</code>
         */
        public Builder setAddressBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Throws IllegalArgumentException for bytes that are not valid UTF-8, before any
            // assignment, so getAddress never decodes malformed text.
            checkByteStringIsUtf8(value);

            address_ = value;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the unknown fields outright, whereas mergeUnknownFields below combines the
            // given set with the ones already held.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.drarerex.messages.chat.Location)
    }

}
