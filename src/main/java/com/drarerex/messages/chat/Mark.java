/*
 * Holds a status record for a message (id, time, from, seq and a show flag) and builds it through
 * the nested Builder. PARSER takes an empty Builder from newBuilder(), merges the input into it
 * and calls buildPartial, which copies each of the five builder fields into a new Mark. All fields
 * are primitives, so there is no lazy conversion or caching like a string field would need, and
 * the no-arg constructor leaves every field at its Java default. The descriptor and the accessor
 * table come from ChatProto and drive all reflective access and merging.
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
 * 标记消息状态
 * </pre>
 *
 * Protobuf type {@code com.drarerex.messages.chat.Mark}
 */
public final class Mark extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.drarerex.messages.chat.Mark)
        MarkOrBuilder {
    /**
     * Tags on the wire and in the descriptor; data encoded earlier is read back under these
     * numbers only, so changing a value breaks older data.
     */
    public static final int ID_FIELD_NUMBER = 1;
    public static final int TIME_FIELD_NUMBER = 2;
    public static final int FROM_FIELD_NUMBER = 3;
    public static final int SEQ_FIELD_NUMBER = 4;
    public static final int SHOW_FIELD_NUMBER = 5;
    /**
     * Version marker that Java serialization compares between writer and reader.
     */
    public static final long serialVersionUID = 0L;
    // @@protoc_insertion_point(class_scope:com.drarerex.messages.chat.Mark)
    public static final Mark DEFAULT_INSTANCE = new Mark();
    /**
     * Each parse gets its own Builder, so concurrent or repeated parses share no mutable state.
     */
    public static final Parser<Mark> PARSER = new AbstractParser<Mark>() {
        @Override
        public Mark parsePartialFrom(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // newBuilder returns a bare Builder because the receiver is DEFAULT_INSTANCE, so every
            // field starts at its default.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // The exception carries the fields read before the error, so a caller can see how
                // far parsing got.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Other I/O errors are converted to the declared protobuf exception, with the
                // partial message attached.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(builder.buildPartial());
            }
            // No initialization check at this point; the AbstractParser parseFrom entry points
            // perform it after this returns.
            return builder.buildPartial();
        }
    };
    /**
     * Written only by buildPartial; a field absent from the input keeps its zero or false default.
     */
    public int from_;
    public long id_;
    public long seq_;
    public boolean show_;
    public long time_;

    /**
     * The superclass takes the builder's unknown fields; buildPartial then assigns the five
     * declared fields.
     */
    public Mark(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Nothing to set: 0, 0L and false are already the defaults of these fields.
     */
    public Mark() {
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return ChatProto.internal_static_com_drarerex_messages_chat_Mark_descriptor;
    }

    public static Mark getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Goes through toBuilder on the default instance, whose identity check skips merging and gives
     * an empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Starts empty, then copies the values of the given mark into the builder.
     */
    public static Builder newBuilder(Mark mark) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(mark);
    }

    /**
     * The in-memory overloads report bad input as InvalidProtocolBufferException and check
     * initialization before returning.
     */
    public static Mark parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Mark parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Mark parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Mark parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Mark parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Mark parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads use parseWithIOException, so an underlying IOException reaches the caller
     * unwrapped.
     */
    public static Mark parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Mark parseFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length first and then exactly that many bytes, so marks can be written back
     * to back in one stream; returns null when the stream is already exhausted.
     */
    public static Mark parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static Mark parseDelimitedFrom(
            java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Mark parseFrom(
            CodedInputStream input)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static Mark parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Parser<Mark> parser() {
        return PARSER;
    }

    /**
     * Binds descriptor fields to Mark and Builder accessors on first use; reflective reads, writes
     * and merges rely on it.
     */
    @Override
    public FieldAccessorTable
    internalGetFieldAccessorTable() {
        return ChatProto.internal_static_com_drarerex_messages_chat_Mark_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Mark.class, Builder.class);
    }

    /**
     * Holds fields from parsed input whose numbers this class does not declare, so they are not
     * discarded.
     */
    @Override
    public final UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Gives the library a new empty Mark; the parameter type restricts who can call this.
     */
    @Override
    public Object newInstance(UnusedPrivateParameter parameter) {
        return new Mark();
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
     * 时间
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
     * 显示
     * </pre>
     *
     * <code>bool show = 5;</code>
     */
    public boolean getShow() {
        // false both when the input set it to false and when the field was absent, so the two
        // cases cannot be told apart.
        return show_;
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public Builder newBuilderForType(
            BuilderParent parent) {
        // Edits made through this builder are reported to the parent through onChanged.
        Builder builder = new Builder(parent);
        return builder;
    }

    @Override
    public Mark getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public Parser<Mark> getParserForType() {
        return PARSER;
    }

    @Override
    public Builder toBuilder() {
        // A merge from the default instance would only copy default values, so it is skipped; any
        // other mark is copied into the new builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * <pre>
     * 标记消息状态
     * </pre>
     *
     * Protobuf type {@code com.drarerex.messages.chat.Mark}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.drarerex.messages.chat.Mark)
            MarkOrBuilder {
        /**
         * Working values; buildPartial copies all five of them, and a field added here must be
         * added to that copy and to clear as well.
         */
        public long id_;
        public long time_;
        public int from_;
        public long seq_;
        public boolean show_;

        // Construct using com.drarerex.messages.chat.Mark.newBuilder()
        public Builder() {
            maybeForceBuilderInitialization();
        }

        public Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Mark_descriptor;
        }

        @Override
        public FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Mark_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Mark.class, Builder.class);
        }

        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }

        @Override
        public Builder clear() {
            // super.clear drops the unknown fields; the resets below match DEFAULT_INSTANCE, so
            // building straight after clear gives a message equal to the default.
            super.clear();
            id_ = 0L;

            time_ = 0L;

            from_ = 0;

            seq_ = 0L;

            show_ = false;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return ChatProto.internal_static_com_drarerex_messages_chat_Mark_descriptor;
        }

        @Override
        public Mark getDefaultInstanceForType() {
            return Mark.getDefaultInstance();
        }

        @Override
        public Mark build() {
            // buildPartial followed by an isInitialized check that throws
            // UninitializedMessageException on failure.
            Mark result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Mark buildPartial() {
            // Unknown fields pass to the new Mark through its constructor, and each declared field
            // is then copied by value.
            Mark result = new Mark(this);
            result.id_ = id_;
            result.time_ = time_;
            result.from_ = from_;
            result.seq_ = seq_;
            result.show_ = show_;
            // Lets a parent builder, if there is one, record that the current state has been
            // built.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            // The copy is a separate Builder with the same values; edits to it do not reach this
            // builder.
            return super.clone();
        }

        /**
         * These reflective mutators only narrow the return type; the superclass applies the change
         * through the accessor table.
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

            // No validation of any kind; onChanged informs a parent builder, and returning this
            // allows chained calls.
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

            // Back to 0L, the same value DEFAULT_INSTANCE holds.
            id_ = 0L;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 时间
         * </pre>
         *
         * <code>int64 time = 2;</code>
         */
        public long getTime() {
            return time_;
        }

        /**
         * <pre>
         * 时间
         * </pre>
         *
         * <code>int64 time = 2;</code>
         */
        public Builder setTime(long value) {

            // The value is stored as given, and no clock, unit or ordering check is applied.
            time_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 时间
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
        public int getFrom() {
            return from_;
        }

        /**
         * <code>int32 from = 3;</code>
         */
        public Builder setFrom(int value) {

            // Any int is accepted, including zero and negatives.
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

            // No relation to id or time is enforced; any long is stored as given.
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
         * 显示
         * </pre>
         *
         * <code>bool show = 5;</code>
         */
        public boolean getShow() {
            return show_;
        }

        /**
         * <pre>
         * 显示
         * </pre>
         *
         * <code>bool show = 5;</code>
         */
        public Builder setShow(boolean value) {

            // Stored as given; because false is also the default, setShow(false) builds the same
            // message as clearShow().
            show_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * 显示
         * </pre>
         *
         * <code>bool show = 5;</code>
         */
        public Builder clearShow() {

            // Resets to false, the default that an absent field also reads as.
            show_ = false;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the builder's unknown fields entirely, while mergeUnknownFields below
            // combines the given set with those already held.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.drarerex.messages.chat.Mark)
    }

}
