/*
 * Encodes and decodes six protobuf-lite messages: a version-and-nonce record, a type-and-data
 * extension, two hello messages that nest those two, a plain data carrier and a
 * level-and-description record. Incoming bytes go through each class's PARSER into a private
 * constructor that loops over wire tags, stores values, sets presence bits in bitField0_ and
 * freezes any repeated lists. Outgoing messages are assembled in a nested Builder: buildPartial
 * copies values and presence bits into a new message, and build then rejects it if a required
 * field is absent. Each class keeps one static default instance, which serves as the value of
 * unset nested fields and as a shortcut in merges. Each message also caches its encoded size and
 * its required-field check after the first call.
 */
package com.baidu.swan.bdtls.impl.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Namespace only: every member is a nested interface or static class, and the private constructor
 * keeps the outer class from being instantiated.
 */
public final class Bdtls {

    private Bdtls() {
    }

    /**
     * Shared marker type for Random and its Builder; it declares no accessors, so callers reach
     * fields through the concrete classes.
     */
    public interface RandomOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required int32 version (field 1, wire tag 8) and a required bytes nonce
     * (field 2, wire tag 18); both hello messages embed one as field 1.
     */
    public static final class Random extends GeneratedMessageLite implements RandomOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Builds a Random directly from a stream through the private parsing constructor;
         * parsePartialFrom does not check required fields, so the result may report hasVersion or
         * hasNonce as false.
         */
        public static Parser<Random> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseRandom(input, extensionRegistry);
            }

            public Random parseRandom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Random(input, extensionRegistry);
            }
        };
        /**
         * Created with the no-init constructor, so its fields stay null until the static block
         * below runs initFields; its presence bits stay 0, so every has method on it returns false
         * and merges treat it as empty.
         */
        private final static Random defaultInstance = new Random(true);
        /**
         * Cache for isInitialized: -1 means not computed yet, 0 means a required field is missing,
         * 1 means complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize, -1 meaning not computed; it stays valid because fields are
         * written only by the parsing constructor and by buildPartialRandom, both before the
         * message is handed out.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 for version, 2 for nonce. A field holding its default value still
         * counts as present when its bit is set, and is then written out.
         */
        private int bitField0_;
        private ByteString nonce_;
        private int version_;

        static {
            // Static initializers run in textual order, so defaultInstance already exists here and
            // receives 0 and an empty ByteString instead of nulls.
            defaultInstance.initFields();
        }

        /**
         * Used only by buildPartialRandom, which assigns the values and presence bits after this
         * returns.
         */
        private Random(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Only for the shared default instance; the flag is not read and fields are left for the
         * static block to fill.
         */
        private Random(boolean noInit) {
        }

        public static Random getDefaultRandom() {
            return Random.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultRandomForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForRandom();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForRandom();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Reads tags until readTag returns 0 at end of input. Tag 8 is field 1 as a varint
         * (1<<3|0) and tag 18 is field 2 length-delimited (2<<3|2); a later occurrence of either
         * overwrites the earlier value and sets the same bit again. Any other tag goes to
         * parseUnknownField. On error the exception carries this half-filled message, so a
         * builder's mergeFrom can keep what was read.
         */
        private Random(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults first, so a field absent from the input reads as 0 or an empty ByteString
            // rather than null.
            this.initFields();
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                // Tag 0 marks the end of input; the break below leaves only the
                                // switch, and the while condition then sees done.
                                done = true;
                                break;
                            }
                            case 8: {
                                this.bitField0_ |= 1;
                                this.version_ = input.readInt32();
                                continue;
                            }
                            case 18: {
                                this.bitField0_ |= 2;
                                this.nonce_ = input.readBytes();
                                continue;
                            }
                            default: {
                                // Skips a field this message does not know; a false return, as for
                                // an end-group tag, stops the loop without an error.
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        // Attaching this lets a builder recover the fields read before the
                        // failure.
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        // Stream-level failures are rewrapped so callers handle one checked
                        // exception type, again carrying the partial message.
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    // The outer catch runs for every failure so the message is finished the same
                    // way as on success before it escapes inside the exception.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<Random> getParserForType() {
            return Random.PARSER;
        }

        public boolean hasVersion() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getVersion() {
            return this.version_;
        }

        public boolean hasNonce() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getNonce() {
            return this.nonce_;
        }

        private void initFields() {
            this.version_ = 0;
            this.nonce_ = ByteString.EMPTY;
        }

        /**
         * Checks version, then nonce, and stores the outcome in memoizedIsInitialized, so later
         * calls return the cached answer. Example: a Random parsed from a stream holding only tag
         * 8 returns false and caches 0.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasVersion()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasNonce()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // The return value is unused; the call fills the size cache, which a parent message
            // also reads when it writes this Random with a length prefix.
            this.getSerializedSize();
            // Only fields with their presence bit set are written, in field-number order, so an
            // unset nonce produces no bytes at all.
            if((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.version_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.nonce_);
            }
        }

        /**
         * Sums tag plus encoded value for each present field. Example: version 1 with a 16-byte
         * nonce costs 1+1 for field 1 and 1+1+16 for field 2, 20 in all. A negative version costs
         * 10 value bytes because int32 varints are sign-extended to 64 bits.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeInt32Size(1, this.version_);
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.nonce_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Random getDefaultRandomForType() {
            return Random.defaultInstance;
        }

        /**
         * Mutable holder for a Random under construction. Its bitField0_ uses the same bits as the
         * message (1 version, 2 nonce), so buildPartialRandom copies them across unchanged.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements RandomOrBuilder {
            private int bitField0_;

            private int version_;
            private ByteString nonce_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets each value and drops its bit: -2 is ~1 and -3 is ~2 in two's complement, so
             * each mask clears exactly one presence bit.
             */
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                super.clear();
                this.version_ = 0;
                this.bitField0_ &= -2;
                this.nonce_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // Snapshots this builder as a partial message and merges it into a fresh builder,
                // so the copy gets the same values and bits and later setters on either builder do
                // not affect the other.
                return create().mergeRandom(this.buildPartialRandom());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Random getDefaultInstanceForType() {
                return Random.getDefaultRandom();
            }

            @Override
            public MessageLite build() {
                return this.buildRandom();
            }

            /**
             * Throws UninitializedMessageException, an unchecked exception, when version or nonce
             * was never set; buildPartialRandom returns the message without that check.
             */
            public Random buildRandom() {
                Random result = this.buildPartialRandom();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Creates a new message on every call and leaves the builder usable. ByteString values
             * are shared rather than copied, which works because ByteString is immutable. Example:
             * builder bits 2 (nonce only) give message bits 2, so hasVersion is false even though
             * version_ holds 0.
             */
            public Random buildPartialRandom() {
                Random result = new Random(this);
                int fromBitField = this.bitField0_;
                int toBitField = (fromBitField & 1) != 1 ? 0 : 1;
                result.version_ = this.version_;
                if((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }

                result.nonce_ = this.nonce_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialRandom();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeRandom(((Random)other));
            }

            /**
             * Copies only the fields present in other, overwriting this builder's values; absent
             * ones keep their current value. The identity check skips the default instance, which
             * has no presence bits. Example: builder with version 2, other with only nonce N,
             * gives version 2 and nonce N. A null other fails with NullPointerException at the
             * first field check.
             */
            public Builder mergeRandom(Random other) {
                if(other == Random.getDefaultRandom()) {
                    return this;
                }

                if(other.hasVersion()) {
                    this.setVersion(other.getVersion());
                }

                if(other.hasNonce()) {
                    this.setNonce(other.getNonce());
                }

                return this;
            }

            /**
             * Same required fields as the message, but recomputed on every call because a
             * builder's fields can still change.
             */
            @Override
            public final boolean isInitialized() {
                if(!this.hasVersion()) {
                    return false;
                }

                if(!this.hasNonce()) {
                    return false;
                }

                return true;
            }

            /**
             * Parses one whole Random from input and merges it over this builder. If parsing
             * fails, the finally block first merges the partial message carried by the exception,
             * so fields read before the error are kept, and then the exception propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Random parsed;
                Random unfinished = null;
                try {
                    // parsePartialFrom does not enforce required fields; call buildRandom
                    // afterwards to get that check.
                    parsed = Random.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (Random) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeRandom(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeRandom(parsed);
                }

                return this;
            }

            public boolean hasVersion() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Any int is accepted; setting 0 still marks version present, unlike leaving it unset.
             */
            public Builder setVersion(int value) {
                this.bitField0_ |= 1;
                this.version_ = value;
                return this;
            }

            public boolean hasNonce() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Rejects null before touching state; an empty ByteString is accepted and still marks
             * nonce present, which satisfies isInitialized.
             */
            public Builder setNonce(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 2;
                this.nonce_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Starts from an empty builder and merges the prototype, so presence bits carry over and
         * fields unset in the prototype stay unset; passing the default instance gives an empty
         * builder.
         */
        public static Builder newBuilder(Random prototype) {
            return Random.newBuilder().mergeRandom(prototype);
        }

        public Builder newBuilderForRandom() {
            return Random.newBuilder();
        }

        /**
         * The hello parsers call this when a second random field arrives, so the new one can be
         * merged onto the first.
         */
        public Builder toBuilderForRandom() {
            return Random.newBuilder(this);
        }
    }

    public interface ExtensionOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required uint32 type (field 1, wire tag 8) and required bytes data (field 2,
     * wire tag 18); both hello messages carry a repeated list of these.
     */
    public static final class Extension extends GeneratedMessageLite implements ExtensionOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Builds an Extension from a stream without the required-field check, like Random's
         * PARSER; the hello parsers use it for each embedded entry.
         */
        public static Parser<Extension> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseExtension(input, extensionRegistry);
            }

            public Extension parseExtension(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Extension(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance; its fields are filled by the static block below and its presence
         * bits stay 0.
         */
        private final static Extension defaultInstance = new Extension(true);
        /**
         * Cache for isInitialized: -1 unknown, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize, valid because the fields are only written before the
         * message is handed out.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 for type, 2 for data.
         */
        private int bitField0_;
        private ByteString data_;
        private int type_;

        static {
            defaultInstance.initFields();
        }

        private Extension(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Extension(boolean noInit) {
        }

        public static Extension getDefaultExtension() {
            return Extension.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultExtensionForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForExtension();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForExtension();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Same tag loop as Random, but field 1 is read as uint32: the varint's low 32 bits are
         * kept in an int, so values above 2^31-1 come back negative. Repeated tags overwrite,
         * unknown tags are skipped, and an error carries this partial message.
         */
        private Extension(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults first so an absent data field reads as an empty ByteString rather than
            // null.
            this.initFields();
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            case 8: {
                                this.bitField0_ |= 1;
                                this.type_ = input.readUInt32();
                                continue;
                            }
                            case 18: {
                                this.bitField0_ |= 2;
                                this.data_ = input.readBytes();
                                continue;
                            }
                            default: {
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        // Lets the builder's mergeFrom keep the type or data already read when the
                        // stream breaks off.
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    // Finishes the partial message before it leaves inside the exception, matching
                    // the success path below.
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<Extension> getParserForType() {
            return Extension.PARSER;
        }

        public boolean hasType() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getType() {
            return this.type_;
        }

        public boolean hasData() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getData() {
            return this.data_;
        }

        private void initFields() {
            this.type_ = 0;
            this.data_ = ByteString.EMPTY;
        }

        /**
         * Checks type before data and caches the answer, so an Extension must not change after the
         * first call.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasType()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasData()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache that the hello messages read for this extension's length
            // prefix.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.type_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.data_);
            }
        }

        /**
         * Example: type 300 needs two varint bytes, so field 1 costs 3; a 5-byte data costs
         * 1+1+5=7; total 10. Unlike int32, a uint32 holding -1 costs 5 value bytes, not 10.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.type_);
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.data_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Extension getDefaultExtensionForType() {
            return Extension.defaultInstance;
        }

        /**
         * Mutable holder for an Extension; bits 1 (type) and 2 (data) match the message, so
         * buildPartialExtension copies them directly.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements ExtensionOrBuilder {
            private int bitField0_;

            private int type_;
            private ByteString data_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears values and bits; -2 and -3 are the masks that drop bits 1 and 2.
             */
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                super.clear();
                this.type_ = 0;
                this.bitField0_ &= -2;
                this.data_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // Copies through a partial message, so the clone has its own bits and values and
                // later setters stay independent.
                return create().mergeExtension(this.buildPartialExtension());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Extension getDefaultInstanceForType() {
                return Extension.getDefaultExtension();
            }

            @Override
            public MessageLite build() {
                return this.buildExtension();
            }

            /**
             * Throws UninitializedMessageException when type or data is unset.
             */
            public Extension buildExtension() {
                Extension result = this.buildPartialExtension();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Builds a new message each call, sharing the immutable ByteString. Example: builder
             * bits 1 (type only) give message bits 1, so hasData is false and isInitialized
             * rejects it.
             */
            public Extension buildPartialExtension() {
                Extension result = new Extension(this);
                int fromBitField = this.bitField0_;
                int toBitField = (fromBitField & 1) != 1 ? 0 : 1;
                result.type_ = this.type_;
                if((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }

                result.data_ = this.data_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialExtension();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeExtension(((Extension)other));
            }

            /**
             * Overwrites only fields present in other; the default instance is skipped by
             * identity, and a null other throws at the first field check.
             */
            public Builder mergeExtension(Extension other) {
                if(other == Extension.getDefaultExtension()) {
                    return this;
                }

                if(other.hasType()) {
                    this.setType(other.getType());
                }

                if(other.hasData()) {
                    this.setData(other.getData());
                }

                return this;
            }

            /**
             * Recomputed each call because the builder can still change.
             */
            @Override
            public final boolean isInitialized() {
                if(!this.hasType()) {
                    return false;
                }

                if(!this.hasData()) {
                    return false;
                }

                return true;
            }

            /**
             * On a parse error the partial Extension is merged in the finally block before the
             * exception propagates, so fields read so far are kept; on success the full parse is
             * merged.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Extension parsed;
                Extension unfinished = null;
                try {
                    parsed = Extension.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (Extension) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeExtension(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeExtension(parsed);
                }

                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Any int is stored as is; a negative value is later written as a five-byte uint32
             * varint.
             */
            public Builder setType(int value) {
                this.bitField0_ |= 1;
                this.type_ = value;
                return this;
            }

            public boolean hasData() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Null is rejected before any state changes; an empty ByteString still counts as
             * present.
             */
            public Builder setData(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 2;
                this.data_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Presence carries over from the prototype because the merge copies only set fields.
         */
        public static Builder newBuilder(Extension prototype) {
            return Extension.newBuilder().mergeExtension(prototype);
        }

        public Builder newBuilderForExtension() {
            return Extension.newBuilder();
        }

        public Builder toBuilderForExtension() {
            return Extension.newBuilder(this);
        }
    }

    public interface ClientHelloOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required nested Random (field 1), repeated bytes cipher suites (field 2),
     * repeated Extension entries (field 3) and an optional bytes signature (field 4).
     * isInitialized checks only the random and each extension; suites and signature may be absent.
     */
    public static final class ClientHello extends GeneratedMessageLite implements ClientHelloOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Entry point for parsing a ClientHello from a stream; like the other parsers it returns
         * the message without the required-field check.
         */
        public static Parser<ClientHello> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseClientHello(input, extensionRegistry);
            }

            public ClientHello parseClientHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ClientHello(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance; its random_ is Random's default instance and both lists are the
         * shared empty list.
         */
        private final static ClientHello defaultInstance = new ClientHello(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Message presence bits: 1 for random, 2 for signature. Repeated fields have no bit; an
         * empty list means none were given.
         */
        private int bitField0_;
        private ByteString signature_;
        /**
         * Either the shared empty list or an unmodifiable wrapper, so callers cannot change a
         * built or parsed message through it.
         */
        private List<Extension> extensions_;
        private List<ByteString> cipherSuites_;
        private Random random_;

        static {
            // Runs initFields, which calls Random.getDefaultRandom and so loads Random first,
            // making its default instance available here.
            defaultInstance.initFields();
        }

        private ClientHello(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private ClientHello(boolean noInit) {
        }

        public static ClientHello getDefaultClientHello() {
            return ClientHello.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultClientHelloForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForClientHello();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForClientHello();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * mutableBitField tracks which lists have been swapped from the shared empty list to a
         * fresh ArrayList: 2 for cipher suites, 4 for extensions. The first element of each
         * creates the list and later ones append, so wire order is kept. Tags are 10 random, 18
         * suite, 26 extension and 34 signature.
         */
        private ClientHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            int mutableBitField = 0;
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                done = true;
                                break;
                            }

                            case 10: {
                                // A repeated random field is merged into the one read before.
                                Random.Builder randomBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    randomBuilder = this.random_.toBuilderForRandom();
                                }

                                // readMessage reads a length prefix and parses exactly that many
                                // bytes with Random.PARSER, without a required-field check.
                                this.random_ = input.readMessage(Random.PARSER, extensionRegistry);
                                // The builder was taken before reading, so values from the first
                                // random survive unless the second sets them; buildPartialRandom
                                // keeps a merged random even when it still lacks a required field.
                                if(randomBuilder != null) {
                                    randomBuilder.mergeRandom(this.random_);
                                    this.random_ = randomBuilder.buildPartialRandom();
                                }

                                this.bitField0_ |= 1;
                                continue;
                            }

                            case 18: {
                                if((mutableBitField & 2) != 2) {
                                    // Replaces the immutable empty list set by initFields, which
                                    // would reject add.
                                    this.cipherSuites_ = new ArrayList<>();
                                    mutableBitField |= 2;
                                }

                                this.cipherSuites_.add(input.readBytes());
                                continue;
                            }

                            case 26: {
                                if((mutableBitField & 4) != 4) {
                                    this.extensions_ = new ArrayList<>();
                                    mutableBitField |= 4;
                                }

                                // Each tag 26 adds one Extension parsed from its own
                                // length-delimited slice; its required fields are checked later by
                                // isInitialized, not here.
                                this.extensions_.add(input.readMessage(Extension.PARSER, extensionRegistry));
                                continue;
                            }

                            case 34: {
                                this.bitField0_ |= 2;
                                // A later signature tag replaces the earlier bytes.
                                this.signature_ = input.readBytes();
                                continue;
                            }

                            default: {
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    // Wraps the lists before the exception escapes, because a builder may adopt
                    // the unfinished message's list as its own and must not see it change.
                    if((mutableBitField & 2) == 2) {
                        this.cipherSuites_ = Collections.unmodifiableList(this.cipherSuites_);
                    }

                    if((mutableBitField & 4) == 4) {
                        this.extensions_ = Collections.unmodifiableList(this.extensions_);
                    }

                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            // Wraps the lists on success too; a list never touched keeps the shared empty list,
            // which is already immutable.
            if((mutableBitField & 2) == 2) {
                this.cipherSuites_ = Collections.unmodifiableList(this.cipherSuites_);
            }

            if((mutableBitField & 4) == 4) {
                this.extensions_ = Collections.unmodifiableList(this.extensions_);
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<ClientHello> getParserForType() {
            return ClientHello.PARSER;
        }

        public boolean hasRandom() {
            return (this.bitField0_ & 1) == 1;
        }

        public Random getRandom() {
            return this.random_;
        }

        /**
         * Returns the stored list itself; it is unmodifiable, so add or remove throws
         * UnsupportedOperationException.
         */
        public List<ByteString> getCipherSuitesList() {
            return this.cipherSuites_;
        }

        public int getExtensionsCount() {
            return this.extensions_.size();
        }

        /**
         * An index outside 0 to getExtensionsCount()-1 throws IndexOutOfBoundsException from the
         * list.
         */
        public Extension getExtensions(int index) {
            return this.extensions_.get(index);
        }

        public boolean hasSignature() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getSignature() {
            return this.signature_;
        }

        /**
         * Fills defaults so a parsed hello with no random holds Random's default instance rather
         * than null, and missing lists read as empty.
         */
        private void initFields() {
            this.random_ = Random.getDefaultRandom();
            this.cipherSuites_ = Collections.emptyList();
            this.extensions_ = Collections.emptyList();
            this.signature_ = ByteString.EMPTY;
        }

        /**
         * Requires random to be present and itself complete, then checks every extension, stopping
         * at the first incomplete one. Example: a hello whose random lacks a nonce is rejected
         * even though hasRandom is true. The result is cached in memoizedIsInitialized.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasRandom()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.getRandom().isInitialized()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                int index;
                for(index = 0; index < this.getExtensionsCount(); ++index) {
                    if(!this.getExtensions(index).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                        return initialized;
                    }
                }

                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int index;
            // Fills this message's size cache; writeMessage then reads the nested random's and
            // each extension's cached size for their length prefixes.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.random_);
            }

            // Each suite is a separate tag 18 record rather than one packed block, in stored
            // order.
            for(index = 0; index < this.cipherSuites_.size(); ++index) {
                output.writeBytes(2, this.cipherSuites_.get(index));
            }

            for(index = 0; index < this.extensions_.size(); ++index) {
                output.writeMessage(3, this.extensions_.get(index));
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(4, this.signature_);
            }
        }

        /**
         * The random costs its tag, a length varint and its own size; suites are summed without
         * tags and then one tag byte per suite is added, because tag 18 fits in a single byte.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.random_);
            }

            int dataSize = 0;
            for(int index = 0; index < this.cipherSuites_.size(); ++index) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.cipherSuites_.get(index));
            }

            // Example: two 3-byte suites give dataSize 2*(1+3)=8 plus 2 tag bytes, adding 10 to
            // the size.
            size = size + dataSize + this.getCipherSuitesList().size() * 1;
            for(int index = 0; index < this.extensions_.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(3, this.extensions_.get(index));
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(4, this.signature_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Returns the shared empty hello, whose has methods are all false.
         */
        public ClientHello getDefaultClientHelloForType() {
            return ClientHello.defaultInstance;
        }

        public Builder toBuilderForClientHello() {
            return ClientHello.newBuilder(this);
        }

        public Builder newBuilderForClientHello() {
            return ClientHello.newBuilder();
        }

        /**
         * Presence and list contents carry over from the prototype; its lists are adopted by
         * reference, not copied, until the builder's next add.
         */
        public static Builder newBuilder(ClientHello prototype) {
            return ClientHello.newBuilder().mergeClientHello(prototype);
        }

        /**
         * Builder bits differ from the message: 1 random present, 2 the suite list is a private
         * mutable ArrayList, 4 the extension list is mutable, 8 signature present.
         * buildPartialClientHello turns bit 8 into the message's bit 2.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements ClientHelloOrBuilder {

            /**
             * Holds both presence and list-ownership flags, so clearing one bit by mistake can
             * make the builder write into a list it shares.
             */
            private int bitField0_;
            private Random random_ = Random.getDefaultRandom();
            private List<ByteString> cipherSuites_ = Collections.emptyList();
            private List<Extension> extensions_ = Collections.emptyList();
            private ByteString signature_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Masks -2, -3, -5 and -9 drop bits 1, 2, 4 and 8 in turn; both lists go back to the
             * shared empty list, so any mutable copy is dropped.
             */
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                super.clear();
                this.random_ = Random.getDefaultRandom();
                this.bitField0_ &= -2;
                this.cipherSuites_ = Collections.emptyList();
                this.bitField0_ &= -3;
                this.extensions_ = Collections.emptyList();
                this.bitField0_ &= -5;
                this.signature_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // buildPartialClientHello freezes this builder's lists, so the clone and this
                // builder share them read-only and each copies before its next add.
                return create().mergeClientHello(this.buildPartialClientHello());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public ClientHello getDefaultInstanceForType() {
                return ClientHello.getDefaultClientHello();
            }

            @Override
            public MessageLite build() {
                return this.buildClientHello();
            }

            /**
             * Throws UninitializedMessageException when random is absent or incomplete, or any
             * extension is incomplete; a missing signature or empty suite list does not block it.
             */
            public ClientHello buildClientHello() {
                ClientHello result = this.buildPartialClientHello();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Hands the lists to the message after wrapping them unmodifiable and clearing the
             * mutable bits, so a later add on this builder copies into a new ArrayList instead of
             * changing the built message. Example: builder bits 1|2|8 = 11 give message bits 1|2 =
             * 3 and leave the builder at 9.
             */
            public ClientHello buildPartialClientHello() {
                ClientHello result = new ClientHello(this);
                int fromBitField = this.bitField0_;
                int toBitField = (fromBitField & 1) != 1 ? 0 : 1;
                result.random_ = this.random_;
                if((this.bitField0_ & 2) == 2) {
                    this.cipherSuites_ = Collections.unmodifiableList(this.cipherSuites_);
                    this.bitField0_ &= -3;
                }

                result.cipherSuites_ = this.cipherSuites_;
                if((this.bitField0_ & 4) == 4) {
                    this.extensions_ = Collections.unmodifiableList(this.extensions_);
                    this.bitField0_ &= -5;
                }

                result.extensions_ = this.extensions_;
                if((fromBitField & 8) == 8) {
                    toBitField |= 2;
                }

                result.signature_ = this.signature_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialClientHello();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeClientHello(((ClientHello)other));
            }

            /**
             * Merges random field by field through mergeRandom, appends suites and extensions
             * after the existing ones, and overwrites signature only when other has one. If this
             * builder's list is empty it adopts other's unmodifiable list and clears its mutable
             * bit, delaying any copy until the next add.
             */
            public Builder mergeClientHello(ClientHello other) {
                if(other == ClientHello.getDefaultClientHello()) {
                    return this;
                }

                if(other.hasRandom()) {
                    // Uses the builder's merge so a random already set here is combined with
                    // other's rather than replaced.
                    this.mergeRandom(other.getRandom());
                }

                if(!other.cipherSuites_.isEmpty()) {
                    if(this.cipherSuites_.isEmpty()) {
                        this.cipherSuites_ = other.cipherSuites_;
                        this.bitField0_ &= -3;
                    }
                    else {
                        // Copies a shared or adopted list into a private ArrayList first, so
                        // other's list is never modified.
                        this.ensureCipherSuitesIsMutable();
                        this.cipherSuites_.addAll(other.cipherSuites_);
                    }
                }

                if(!other.extensions_.isEmpty()) {
                    if(this.extensions_.isEmpty()) {
                        this.extensions_ = other.extensions_;
                        this.bitField0_ &= -5;
                    }
                    else {
                        this.ensureExtensionsIsMutable();
                        this.extensions_.addAll(other.extensions_);
                    }
                }

                if(other.hasSignature()) {
                    this.setSignature(other.getSignature());
                }

                return this;
            }

            /**
             * Same checks as the message's isInitialized, recomputed on every call since the
             * builder can still change.
             */
            @Override
            public final boolean isInitialized() {
                if(!this.hasRandom()) {
                    return false;
                }

                if(!this.getRandom().isInitialized()) {
                    return false;
                }

                int index;
                for(index = 0; index < this.getExtensionsCount(); ++index) {
                    if(!this.getExtensions(index).isInitialized()) {
                        return false;
                    }
                }

                return true;
            }

            /**
             * Same recovery as the other builders: fields parsed before an error are merged in the
             * finally block, and repeated entries from that partial message are appended to any
             * already here.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientHello parsed;
                ClientHello unfinished = null;
                try {
                    parsed = ClientHello.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (ClientHello) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeClientHello(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeClientHello(parsed);
                }

                return this;
            }

            public boolean hasRandom() {
                return (this.bitField0_ & 1) == 1;
            }

            public Random getRandom() {
                return this.random_;
            }

            /**
             * Replaces the random outright, unlike mergeRandom; null is rejected before any state
             * changes.
             */
            public Builder setRandom(Random value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.random_ = value;
                this.bitField0_ |= 1;
                return this;
            }

            /**
             * If a non-default random is already present, builds a merged copy in which fields set
             * in value win and the rest are kept; otherwise value is taken as is. Example: current
             * version 1 with nonce A, value with only version 2, gives version 2 and nonce A. The
             * existing random object is not changed.
             */
            public Builder mergeRandom(Random value) {
                if((this.bitField0_ & 1) == 1 && this.random_ != Random.getDefaultRandom()) {
                    this.random_ = Random.newBuilder(this.random_).mergeRandom(value).buildPartialRandom();
                }
                else {
                    this.random_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            /**
             * Copy-on-write: the first add after a build, an adoption in a merge or a clear copies
             * the current list into a new ArrayList and sets bit 2; later adds reuse that copy.
             */
            private void ensureCipherSuitesIsMutable() {
                if((this.bitField0_ & 2) != 2) {
                    this.cipherSuites_ = new ArrayList<>(this.cipherSuites_);
                    this.bitField0_ |= 2;
                }
            }

            /**
             * Appends in call order; null is rejected before the list is touched, so a failed call
             * leaves the builder unchanged.
             */
            public Builder addCipherSuite(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.ensureCipherSuitesIsMutable();
                this.cipherSuites_.add(value);
                return this;
            }

            private void ensureExtensionsIsMutable() {
                if((this.bitField0_ & 4) != 4) {
                    this.extensions_ = new ArrayList<>(this.extensions_);
                    this.bitField0_ |= 4;
                }
            }

            public int getExtensionsCount() {
                return this.extensions_.size();
            }

            public Extension getExtensions(int index) {
                return this.extensions_.get(index);
            }

            /**
             * Stores the Extension as given; its required fields are checked only when the hello
             * is built or checked.
             */
            public Builder addExtension(Extension value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.ensureExtensionsIsMutable();
                this.extensions_.add(value);
                return this;
            }

            /**
             * Sets builder bit 8, which buildPartialClientHello maps to message bit 2.
             */
            public Builder setSignature(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 8;
                this.signature_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    public interface ServerHelloOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required random (field 1), sessionId bytes (field 2), cipherSuite uint32
     * (field 3) and signature bytes (field 4), plus repeated Extension entries (field 5). Unlike
     * the client hello it carries a single numeric suite, and all four singular fields are
     * required.
     */
    public static final class ServerHello extends GeneratedMessageLite implements ServerHelloOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Stream parser without the required-field check; parseServerHelloFrom below goes through
         * it with the check added.
         */
        public static Parser<ServerHello> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseServerHello(input, extensionRegistry);
            }

            public ServerHello parseServerHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ServerHello(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance, filled by the static block; all presence bits are 0.
         */
        private final static ServerHello defaultInstance = new ServerHello(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private List<Extension> extensions_;
        /**
         * Presence bits: 1 random, 2 sessionId, 4 cipherSuite, 8 signature. The extension list has
         * no bit.
         */
        private int bitField0_;
        private ByteString signature_;
        private int cipherSuite_;
        private ByteString sessionId_;
        private Random random_;

        static {
            // Loads Random through initFields so the nested default random is ready before this
            // default instance is used.
            defaultInstance.initFields();
        }

        private ServerHello(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private ServerHello(boolean noInit) {
        }

        public static ServerHello getDefaultServerHello() {
            return ServerHello.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultServerHelloForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForServerHello();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForServerHello();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Tags here are 10 random, 18 sessionId, 24 cipherSuite as a varint (3<<3|0), 34 signature
         * and 42 extension (5<<3|2). Bit 16 of mutableBitField marks that the extension list was
         * replaced by a fresh ArrayList, so later entries append in wire order.
         */
        private ServerHello(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            int mutableBitField = 0;
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            case 10: {
                                // A repeated random field is merged into the one read before.
                                Random.Builder randomBuilder = null;
                                if((this.bitField0_ & 1) == 1) {
                                    randomBuilder = this.random_.toBuilderForRandom();
                                }

                                this.random_ = input.readMessage(Random.PARSER, extensionRegistry);
                                // The builder was taken before reading, so fields from an earlier
                                // random survive unless the new one sets them; buildPartialRandom
                                // keeps the merge even if required fields are still missing.
                                if(randomBuilder != null) {
                                    randomBuilder.mergeRandom(this.random_);
                                    this.random_ = randomBuilder.buildPartialRandom();
                                }

                                this.bitField0_ |= 1;
                                continue;
                            }
                            case 18: {
                                this.bitField0_ |= 2;
                                this.sessionId_ = input.readBytes();
                                continue;
                            }
                            case 24: {
                                this.bitField0_ |= 4;
                                // Stored as the low 32 bits of the varint, so a value above 2^31-1
                                // reads as a negative int.
                                this.cipherSuite_ = input.readUInt32();
                                continue;
                            }
                            case 34: {
                                this.bitField0_ |= 8;
                                this.signature_ = input.readBytes();
                                continue;
                            }
                            case 42: {
                                if((mutableBitField & 16) != 16) {
                                    // Replaces the immutable empty list from initFields before the
                                    // first add.
                                    this.extensions_ = new ArrayList<>();
                                    mutableBitField |= 16;
                                }

                                this.extensions_.add(input.readMessage(Extension.PARSER, extensionRegistry));
                                continue;
                            }
                            default: {
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    // Freezes the list before the exception escapes, since a builder may adopt the
                    // unfinished message's list directly.
                    if((mutableBitField & 16) == 16) {
                        this.extensions_ = Collections.unmodifiableList(this.extensions_);
                    }

                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            // Freezes on success too; an untouched list stays the shared empty list.
            if((mutableBitField & 16) == 16) {
                this.extensions_ = Collections.unmodifiableList(this.extensions_);
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<ServerHello> getParserForType() {
            return ServerHello.PARSER;
        }

        public boolean hasRandom() {
            return (this.bitField0_ & 1) == 1;
        }

        public Random getRandom() {
            return this.random_;
        }

        public boolean hasSessionId() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getSessionId() {
            return this.sessionId_;
        }

        public boolean hasCipherSuite() {
            return (this.bitField0_ & 4) == 4;
        }

        public int getCipherSuite() {
            return this.cipherSuite_;
        }

        public boolean hasSignature() {
            return (this.bitField0_ & 8) == 8;
        }

        public ByteString getSignature() {
            return this.signature_;
        }

        /**
         * Unmodifiable after construction; callers must copy it before changing anything.
         */
        public List<Extension> getExtensionsList() {
            return this.extensions_;
        }

        public int getExtensionsCount() {
            return this.extensions_.size();
        }

        public Extension getExtensions(int index) {
            return this.extensions_.get(index);
        }

        /**
         * Defaults keep every getter non-null for fields absent from the input.
         */
        private void initFields() {
            this.random_ = Random.getDefaultRandom();
            this.sessionId_ = ByteString.EMPTY;
            this.cipherSuite_ = 0;
            this.signature_ = ByteString.EMPTY;
            this.extensions_ = Collections.emptyList();
        }

        /**
         * Fails on the first missing field in the order random, sessionId, cipherSuite, signature,
         * then on an incomplete random, then on the first incomplete extension; the answer is
         * cached. A present but empty sessionId or signature passes.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasRandom()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasSessionId()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasCipherSuite()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasSignature()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.getRandom().isInitialized()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                int index;
                for(index = 0; index < this.getExtensionsCount(); ++index) {
                    if(!this.getExtensions(index).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        initialized = false;
                        return initialized;
                    }
                }

                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int index;
            // Fills the size cache first; writeMessage reads the nested random's and each
            // extension's cached size for the length prefix.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.random_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.sessionId_);
            }

            if((this.bitField0_ & 4) == 4) {
                output.writeUInt32(3, this.cipherSuite_);
            }

            if((this.bitField0_ & 8) == 8) {
                output.writeBytes(4, this.signature_);
            }

            // Extensions come last because they are field 5, each as its own tag 42 record in
            // stored order.
            for(index = 0; index < this.extensions_.size(); ++index) {
                output.writeMessage(5, this.extensions_.get(index));
            }
        }

        /**
         * Example: a random of size 4 costs 1+1+4=6, an 8-byte sessionId 1+1+8=10, cipherSuite
         * 20000 needs three varint bytes so 4, and a 64-byte signature 1+1+64=66; with no
         * extensions the total is 86.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeMessageSize(1, this.random_);
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.sessionId_);
            }

            if((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeUInt32Size(3, this.cipherSuite_);
            }

            if((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(4, this.signature_);
            }

            for(int index = 0; index < this.extensions_.size(); ++index) {
                size += CodedOutputStream.computeMessageSize(5, this.extensions_.get(index));
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public ServerHello getDefaultServerHelloForType() {
            return ServerHello.defaultInstance;
        }

        public Builder toBuilderForServerHello() {
            return ServerHello.newBuilder(this);
        }

        public Builder newBuilderForServerHello() {
            return ServerHello.newBuilder();
        }

        /**
         * Presence bits and the extension list carry over from the prototype; the list is adopted
         * by reference until the next add.
         */
        public static Builder newBuilder(ServerHello prototype) {
            return ServerHello.newBuilder().mergeServerHello(prototype);
        }

        /**
         * Bits 1, 2, 4 and 8 mirror the message's presence bits; bit 16 marks the extension list
         * as a private mutable copy and is never passed to the message.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements ServerHelloOrBuilder {

            private int bitField0_;
            private int cipherSuite_;
            private Random random_ = Random.getDefaultRandom();
            private ByteString sessionId_ = ByteString.EMPTY;
            private ByteString signature_ = ByteString.EMPTY;
            private List<Extension> extensions_ = Collections.emptyList();

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Masks -2, -3, -5, -9 and -17 each drop one of bits 1, 2, 4, 8 and 16; the extension
             * list goes back to the shared empty list.
             */
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                super.clear();
                this.random_ = Random.getDefaultRandom();
                this.bitField0_ &= -2;
                this.sessionId_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                this.cipherSuite_ = 0;
                this.bitField0_ &= -5;
                this.signature_ = ByteString.EMPTY;
                this.bitField0_ &= -9;
                this.extensions_ = Collections.emptyList();
                this.bitField0_ &= -17;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // buildPartialServerHello freezes the extension list, so the clone and this
                // builder share it until either adds.
                return create().mergeServerHello(this.buildPartialServerHello());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public ServerHello getDefaultInstanceForType() {
                return ServerHello.getDefaultServerHello();
            }

            @Override
            public MessageLite build() {
                return this.buildServerHello();
            }

            /**
             * Throws UninitializedMessageException when any of the four singular fields is unset,
             * the random is incomplete or an extension is incomplete.
             */
            public ServerHello buildServerHello() {
                ServerHello result = this.buildPartialServerHello();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Presence bits 1 to 8 copy straight across; the extension list is frozen and bit 16
             * cleared so later changes here copy first. Example: builder bits 31 give message bits
             * 15 and leave the builder at 15.
             */
            public ServerHello buildPartialServerHello() {
                ServerHello result = new ServerHello(this);
                int fromBitField = this.bitField0_;
                int toBitField = (fromBitField & 1) != 1 ? 0 : 1;
                result.random_ = this.random_;
                if((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }

                result.sessionId_ = this.sessionId_;
                if((fromBitField & 4) == 4) {
                    toBitField |= 4;
                }

                result.cipherSuite_ = this.cipherSuite_;
                if((fromBitField & 8) == 8) {
                    toBitField |= 8;
                }

                result.signature_ = this.signature_;
                if((this.bitField0_ & 16) == 16) {
                    this.extensions_ = Collections.unmodifiableList(this.extensions_);
                    this.bitField0_ &= -17;
                }

                result.extensions_ = this.extensions_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialServerHello();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeServerHello(((ServerHello)other));
            }

            /**
             * Merges random field by field, overwrites sessionId, cipherSuite and signature only
             * when other has them, and appends extensions, adopting other's list when this one is
             * empty.
             */
            public Builder mergeServerHello(ServerHello other) {
                if(other == ServerHello.getDefaultServerHello()) {
                    return this;
                }

                if(other.hasRandom()) {
                    this.mergeRandom(other.getRandom());
                }

                if(other.hasSessionId()) {
                    this.setSessionId(other.getSessionId());
                }

                if(other.hasCipherSuite()) {
                    this.setCipherSuite(other.getCipherSuite());
                }

                if(other.hasSignature()) {
                    this.setSignature(other.getSignature());
                }

                if(!other.extensions_.isEmpty()) {
                    if(this.extensions_.isEmpty()) {
                        this.extensions_ = other.extensions_;
                        this.bitField0_ &= -17;
                    }
                    else {
                        // Copies a shared list into a private ArrayList before appending, so
                        // other's list is left unchanged.
                        this.ensureExtensionsIsMutable();
                        this.extensions_.addAll(other.extensions_);
                    }
                }

                return this;
            }

            /**
             * Recomputed each call, in the same order as the message's check.
             */
            @Override
            public final boolean isInitialized() {
                if(!this.hasRandom()) {
                    return false;
                }

                if(!this.hasSessionId()) {
                    return false;
                }

                if(!this.hasCipherSuite()) {
                    return false;
                }

                if(!this.hasSignature()) {
                    return false;
                }

                if(!this.getRandom().isInitialized()) {
                    return false;
                }

                int index;
                for(index = 0; index < this.getExtensionsCount(); ++index) {
                    if(!this.getExtensions(index).isInitialized()) {
                        return false;
                    }
                }

                return true;
            }

            /**
             * Parses a full ServerHello and merges it; on a parse error the partial message is
             * merged in the finally block before the exception propagates.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ServerHello parsed;
                ServerHello unfinished = null;
                try {
                    parsed = ServerHello.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (ServerHello) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeServerHello(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeServerHello(parsed);
                }

                return this;
            }

            public boolean hasRandom() {
                return (this.bitField0_ & 1) == 1;
            }

            public Random getRandom() {
                return this.random_;
            }

            /**
             * Combines with an existing non-default random, values from value winning field by
             * field; otherwise takes value as is. Example: a builder still holding the default
             * random simply takes value, because the identity check treats the default as empty.
             */
            public Builder mergeRandom(Random value) {
                if((this.bitField0_ & 1) == 1 && this.random_ != Random.getDefaultRandom()) {
                    this.random_ = Random.newBuilder(this.random_).mergeRandom(value).buildPartialRandom();
                }
                else {
                    this.random_ = value;
                }

                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasSessionId() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Null is rejected before any state changes; an empty ByteString counts as present.
             */
            public Builder setSessionId(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 2;
                this.sessionId_ = value;
                return this;
            }

            public boolean hasCipherSuite() {
                return (this.bitField0_ & 4) == 4;
            }

            /**
             * Any int is accepted; a negative value is written as a five-byte uint32 varint.
             */
            public Builder setCipherSuite(int value) {
                this.bitField0_ |= 4;
                this.cipherSuite_ = value;
                return this;
            }

            public boolean hasSignature() {
                return (this.bitField0_ & 8) == 8;
            }

            public Builder setSignature(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 8;
                this.signature_ = value;
                return this;
            }

            /**
             * Copy-on-write for extensions: the first change after a build, an adoption or a clear
             * copies the list into a new ArrayList and sets bit 16.
             */
            private void ensureExtensionsIsMutable() {
                if((this.bitField0_ & 16) != 16) {
                    this.extensions_ = new ArrayList<>(this.extensions_);
                    this.bitField0_ |= 16;
                }
            }

            public int getExtensionsCount() {
                return this.extensions_.size();
            }

            public Extension getExtensions(int index) {
                return this.extensions_.get(index);
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Unlike parsePartialFrom, AbstractParser.parseFrom checks required fields and turns a
         * missing one into InvalidProtocolBufferException, so a returned ServerHello passes
         * isInitialized; malformed bytes fail the same way.
         */
        public static ServerHello parseServerHelloFrom(byte[] data) throws InvalidProtocolBufferException {
            return ServerHello.PARSER.parseFrom(data);
        }
    }

    public interface ApplicationDataOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with one required bytes field, data (field 1, wire tag 10).
     */
    public static final class ApplicationData extends GeneratedMessageLite implements ApplicationDataOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Stream parser without the required-field check, returning whatever data was read.
         */
        public static Parser<ApplicationData> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseApplicationData(input, extensionRegistry);
            }

            public ApplicationData parseApplicationData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ApplicationData(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance; hasData on it is false.
         */
        private final static ApplicationData defaultInstance = new ApplicationData(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Single presence bit 1 for data.
         */
        private int bitField0_;
        private ByteString data_;

        static {
            defaultInstance.initFields();
        }

        private ApplicationData(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private ApplicationData(boolean noInit) {
        }

        public static ApplicationData getDefaultApplicationData() {
            return ApplicationData.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultApplicationDataForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForApplicationData();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForApplicationData();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Tag 10 is field 1 length-delimited (1<<3|2); a repeated occurrence replaces the earlier
         * bytes, and unknown tags are skipped.
         */
        private ApplicationData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                done = true;
                                break;
                            }

                            case 10: {
                                this.bitField0_ |= 1;
                                this.data_ = input.readBytes();
                                continue;
                            }

                            default: {
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        // Lets a builder keep data already read when the stream breaks off.
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<ApplicationData> getParserForType() {
            return ApplicationData.PARSER;
        }

        public boolean hasData() {
            return (this.bitField0_ & 1) == 1;
        }

        public ByteString getData() {
            return this.data_;
        }

        private void initFields() {
            this.data_ = ByteString.EMPTY;
        }

        /**
         * Only data is required; an empty but present data passes. The result is cached.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasData()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache used when this message's length is needed.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeBytes(1, this.data_);
            }
        }

        /**
         * Example: 200 bytes of data need a two-byte length varint, so the size is 1+2+200=203;
         * with data unset the size is 0.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeBytesSize(1, this.data_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public ApplicationData getDefaultApplicationDataForType() {
            return ApplicationData.defaultInstance;
        }

        public Builder toBuilderForApplicationData() {
            return ApplicationData.newBuilder(this);
        }

        public Builder newBuilderForApplicationData() {
            return ApplicationData.newBuilder();
        }

        public static Builder newBuilder(ApplicationData prototype) {
            return ApplicationData.newBuilder().mergeApplicationData(prototype);
        }

        /**
         * Mutable holder with one presence bit, 1 for data, matching the message.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements ApplicationDataOrBuilder {

            private int bitField0_;
            private ByteString data_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                // Drops bit 1 with the mask -2 and resets data to empty.
                super.clear();
                this.data_ = ByteString.EMPTY;
                this.bitField0_ &= -2;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // Copies through a partial message so the clone is independent of this builder.
                return create().mergeApplicationData(this.buildPartialApplicationData());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public ApplicationData getDefaultInstanceForType() {
                return ApplicationData.getDefaultApplicationData();
            }

            @Override
            public MessageLite build() {
                return this.buildApplicationData();
            }

            /**
             * Throws UninitializedMessageException when data was never set.
             */
            public ApplicationData buildApplicationData() {
                ApplicationData result = this.buildPartialApplicationData();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Copies the single presence bit and shares the immutable ByteString.
             */
            public ApplicationData buildPartialApplicationData() {
                ApplicationData result = new ApplicationData(this);
                int toBitField = (this.bitField0_ & 1) != 1 ? 0 : 1;
                result.data_ = this.data_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialApplicationData();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeApplicationData(((ApplicationData)other));
            }

            /**
             * Copies data only when other has it; the default instance is skipped by identity.
             */
            public Builder mergeApplicationData(ApplicationData other) {
                if(other == ApplicationData.getDefaultApplicationData()) {
                    return this;
                }

                if(other.hasData()) {
                    this.setData(other.getData());
                }

                return this;
            }

            @Override
            public final boolean isInitialized() {
                if(!this.hasData()) {
                    return false;
                }

                return true;
            }

            /**
             * Keeps data read before a parse error by merging the partial message in the finally
             * block, then rethrows.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ApplicationData parsed;
                ApplicationData unfinished = null;
                try {
                    parsed = ApplicationData.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (ApplicationData) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeApplicationData(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeApplicationData(parsed);
                }

                return this;
            }

            public boolean hasData() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Null is rejected; an empty ByteString still marks data present.
             */
            public Builder setData(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 1;
                this.data_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }
    }

    public interface AlertOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required uint32 level (field 1, wire tag 8) and required bytes description
     * (field 2, wire tag 18).
     */
    public static final class Alert extends GeneratedMessageLite implements AlertOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Stream parser without the required-field check; parseAlertFrom below adds it.
         */
        public static Parser<Alert> PARSER = new AbstractParser() {
            @Override
            public Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return this.parseAlert(input, extensionRegistry);
            }

            public Alert parseAlert(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Alert(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance with no presence bits, filled by the static block.
         */
        private final static Alert defaultInstance = new Alert(true);
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 1 for level, 2 for description.
         */
        private int bitField0_;
        private ByteString description_;
        private int level_;

        static {
            defaultInstance.initFields();
        }

        private Alert(GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        private Alert(boolean noInit) {
        }

        public static Alert getDefaultAlert() {
            return Alert.defaultInstance;
        }

        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultAlertForType();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return newBuilderForAlert();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderForAlert();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Field 1 is read as uint32, so a varint above 2^31-1 ends up as a negative int; repeated
         * tags overwrite and unknown tags are skipped.
         */
        private Alert(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this.initFields();
            boolean done = false;
            while(!done) {
                try {
                    try {
                        int tag = input.readTag();
                        switch(tag) {
                            case 0: {
                                done = true;
                                break;
                            }
                            case 8: {
                                this.bitField0_ |= 1;
                                this.level_ = input.readUInt32();
                                continue;
                            }
                            case 18: {
                                this.bitField0_ |= 2;
                                this.description_ = input.readBytes();
                                continue;
                            }
                            default: {
                                if(this.parseUnknownField(input, extensionRegistry, tag)) {
                                    continue;
                                }

                                done = true;
                            }
                        }
                    }
                    catch(InvalidProtocolBufferException e) {
                        // Carries the partial Alert so a builder can keep the level or description
                        // already read.
                        throw e.setUnfinishedMessage(this);
                    }
                    catch(IOException e) {
                        throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
                    }
                }
                catch(Throwable e) {
                    this.makeExtensionsImmutable();
                    throw e;
                }
            }

            this.makeExtensionsImmutable();
        }

        @Override
        public Parser<Alert> getParserForType() {
            return Alert.PARSER;
        }

        public boolean hasLevel() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getLevel() {
            return this.level_;
        }

        public boolean hasDescription() {
            return (this.bitField0_ & 2) == 2;
        }

        public ByteString getDescription() {
            return this.description_;
        }

        private void initFields() {
            this.level_ = 0;
            this.description_ = ByteString.EMPTY;
        }

        /**
         * Requires level, then description, and caches the outcome.
         */
        @Override
        public final boolean isInitialized() {
            boolean initialized = true;
            byte memoized = this.memoizedIsInitialized;
            if(memoized != -1) {
                return memoized == 1;
            }

            if(!this.hasLevel()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else if(!this.hasDescription()) {
                this.memoizedIsInitialized = 0;
                initialized = false;
            }
            else {
                this.memoizedIsInitialized = 1;
            }

            return initialized;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing present fields in number order.
            this.getSerializedSize();
            if((this.bitField0_ & 1) == 1) {
                output.writeUInt32(1, this.level_);
            }

            if((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, this.description_);
            }
        }

        /**
         * Example: level 2 costs 1+1=2 and a 10-byte description 1+1+10=12, so the size is 14.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if(size != -1) {
                return size;
            }

            size = 0;
            if((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeUInt32Size(1, this.level_);
            }

            if((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeBytesSize(2, this.description_);
            }

            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Alert getDefaultAlertForType() {
            return Alert.defaultInstance;
        }

        public Builder toBuilderForAlert() {
            return Alert.newBuilder(this);
        }

        public Builder newBuilderForAlert() {
            return Alert.newBuilder();
        }

        public static Builder newBuilder(Alert prototype) {
            return Alert.newBuilder().mergeAlert(prototype);
        }

        /**
         * Mutable holder whose bits 1 (level) and 2 (description) match the message's.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder
                implements AlertOrBuilder {

            private int bitField0_;
            private int level_;
            private ByteString description_ = ByteString.EMPTY;

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private static Builder create() {
                return new Builder();
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clear() {
                // Masks -2 and -3 drop bits 1 and 2 while values return to their defaults.
                super.clear();
                this.level_ = 0;
                this.bitField0_ &= -2;
                this.description_ = ByteString.EMPTY;
                this.bitField0_ &= -3;
                return this;
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Builder clone() {
                // Copies through a partial message, giving an independent builder with the same
                // values and bits.
                return create().mergeAlert(this.buildPartialAlert());
            }

            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public Alert getDefaultInstanceForType() {
                return Alert.getDefaultAlert();
            }

            @Override
            public MessageLite build() {
                return this.buildAlert();
            }

            /**
             * Throws UninitializedMessageException when level or description is unset.
             */
            public Alert buildAlert() {
                Alert result = this.buildPartialAlert();
                if(!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }

                return result;
            }

            /**
             * Copies both presence bits and shares the immutable description. Example: builder
             * bits 1 give message bits 1, so the result fails isInitialized.
             */
            public Alert buildPartialAlert() {
                Alert result = new Alert(this);
                int fromBitField = this.bitField0_;
                int toBitField = (fromBitField & 1) != 1 ? 0 : 1;
                result.level_ = this.level_;
                if((fromBitField & 2) == 2) {
                    toBitField |= 2;
                }

                result.description_ = this.description_;
                result.bitField0_ = toBitField;
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                return this.buildPartialAlert();
            }
            @Override  // com.google.protobuf.GeneratedMessageLite$Builder
            public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
                return this.mergeAlert(((Alert)other));
            }

            /**
             * Overwrites only fields present in other; the default instance is skipped by
             * identity.
             */
            public Builder mergeAlert(Alert other) {
                if(other == Alert.getDefaultAlert()) {
                    return this;
                }

                if(other.hasLevel()) {
                    this.setLevel(other.getLevel());
                }

                if(other.hasDescription()) {
                    this.setDescription(other.getDescription());
                }

                return this;
            }

            @Override
            public final boolean isInitialized() {
                if(!this.hasLevel()) {
                    return false;
                }

                if(!this.hasDescription()) {
                    return false;
                }

                return true;
            }

            /**
             * Merges the partial Alert on a parse error before rethrowing, otherwise the full
             * parse.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Alert parsed;
                Alert unfinished = null;
                try {
                    parsed = Alert.PARSER.parsePartialFrom(input, extensionRegistry);
                }
                catch(InvalidProtocolBufferException e) {
                    unfinished = (Alert) e.getUnfinishedMessage();
                    throw e;
                }
                finally {
                    if(unfinished != null) {
                        this.mergeAlert(unfinished);
                    }
                }

                if(parsed != null) {
                    this.mergeAlert(parsed);
                }

                return this;
            }

            public boolean hasLevel() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Any int is accepted; 0 still marks level present.
             */
            public Builder setLevel(int value) {
                this.bitField0_ |= 1;
                this.level_ = value;
                return this;
            }

            public boolean hasDescription() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Null is rejected before any state changes; an empty ByteString counts as present.
             */
            public Builder setDescription(ByteString value) {
                if(value == null) {
                    throw new NullPointerException();
                }

                this.bitField0_ |= 2;
                this.description_ = value;
                return this;
            }

            private void maybeForceBuilderInitialization() {
            }
        }

        /**
         * Parses a complete Alert from a byte array; a missing level or description, or malformed
         * bytes, surface as InvalidProtocolBufferException.
         */
        public static Alert parseAlertFrom(byte[] data) throws InvalidProtocolBufferException {
            return Alert.PARSER.parseFrom(data);
        }
    }

}
