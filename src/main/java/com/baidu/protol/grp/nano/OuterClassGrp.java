/*
 * Encodes and decodes a set of protobuf-nano wire messages: a group record with its parties and
 * login nodes, an event body with membership-change nodes, a member entry, an info request and
 * reply, a status notice, and count and message queries with their replies. Each class's
 * constructor calls clear() to set defaults. computeSerializedSize and writeTo then emit fields in
 * field-number order, and a mergeFrom tag loop reads them back, with parseFrom wrapping a fresh
 * instance around it. Optional fields are tracked by has-bits in a per-class bitField0_ and
 * written only when set. Plain scalar, bytes and string fields are written on every call, even
 * when zero or empty, and message-typed fields only when non-null. The classes nest one another
 * (GUser reuses Grp.LoginNode, gid_msg carries whole GrpBody records), and every repeated field
 * starts from a shared zero-length array built lazily under one library lock.
 */
package com.baidu.protol.grp.nano;

import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;

/**
 * Acts only as a namespace: every message class and constant group is a nested member, so callers
 * write OuterClassGrp.Grp, OuterClassGrp.GrpBody and so on.
 */
public interface OuterClassGrp {

    /**
     * Group record: a string id that clear() presets to "-1", the parties in cParties, an optional
     * creator user, and four optional numbers tracked by has-bits (createTime 0x1, creatorOprType
     * 0x2, lastTalkTime 0x4, servicetype 0x8).
     */
    public static final class Grp extends
            com.google.protobuf.nano.MessageNano {

        /**
         * Four constants 0 to 3. Party.mergeFrom, ChangeGrpNode.mergeFrom and GUser.mergeFrom keep
         * exactly this range for their right fields and drop any other value, while the setters
         * and public fields accept any int.
         */
        public interface Right {
            int SEND_RECV = 0;
            int RECV = 1;
            int SEND = 2;
            int NONE_RIGHT = 3;
        }

        /**
         * Declared volatile so that the double-checked initialisation in emptyArray publishes the
         * finished array to every thread, not a half-built reference.
         */
        private static volatile Grp[] _emptyArray;

        /**
         * Returns one shared zero-length Grp array. The second null check inside the lock stops
         * two threads that both saw null from each creating and publishing their own array.
         */
        public static Grp[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                // The lock object is the library's single lazy-init lock, shared by every
                // emptyArray method in this file and in other nano messages, so contention here is
                // global but brief.
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Grp[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * One participant of a group. type and user are plain fields; right (has-bit 0x1) and
         * sinfo (has-bit 0x2) are optional; lnodes is a repeated list of LoginNode entries written
         * as field 5.
         */
        public static final class Party extends
                com.google.protobuf.nano.MessageNano {

            private static volatile Party[] _emptyArray;

            /**
             * Supplies the zero-length array that Grp.clear() assigns to cParties, so a fresh Grp
             * never starts with a null party list.
             */
            public static Party[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Party[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * <code>int32 right = 3;</code>
             */
            private int right_;

            /**
             * <code>bytes sinfo = 4;</code>
             */
            private byte[] sinfo_;

            /**
             * <code>repeated .LoginNode lnodes = 5;</code>
             */
            public LoginNode[] lnodes;
            /**
             * Has-bits for this message: 0x1 marks right_ as set and 0x2 marks sinfo_. writeTo,
             * computeSerializedSize and mergeFrom all test or set the same masks, so changing one
             * mask means changing it in every place.
             */
            private int bitField0_;
            /**
             * Field 1, written on every call even when 0. mergeFrom stores only values 0 to 5.
             */
            public int type;
            /**
             * Field 2, written only when non-null. mergeFrom creates it on first sight and merges
             * any later field-2 record into the same object, including one a caller assigned
             * before parsing.
             */
            public
            CgTypes.User user;

            /**
             * Runs clear() so every field holds its default and cachedSize is -1 before the first
             * size or write call.
             */
            public Party() {
                clear();
            }

            public int getRight() {
                // Returns 0 when the field was never set. Use hasRight() to tell that apart from
                // an explicit 0, which is also Right.SEND_RECV.
                return right_;
            }

            public Party setRight(int value) {
                // Stored without a range check. A value such as 7 is written by writeTo, but a
                // later mergeFrom of that output discards it because only 0 to 3 are accepted
                // there.
                right_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasRight() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public Party clearRight() {
                // Resets the value to 0 and drops the has-bit, so the field disappears from the
                // output instead of being written as 0.
                right_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public byte[] getSinfo() {
                return sinfo_;
            }

            public Party setSinfo(byte[] value) {
                // Null is refused here because once the has-bit is set, writeTo hands sinfo_
                // straight to writeBytes. The array is stored by reference, so later edits to the
                // caller's array show up in this message.
                if (value == null) {
                    throw new NullPointerException();
                }
                sinfo_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasSinfo() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public Party clearSinfo() {
                // Uses the library's shared empty byte array rather than null, so getSinfo cannot
                // return null after a clear.
                sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Puts every field back to its default and returns this for chaining. Setting
             * cachedSize to -1 forces the next size request to recompute instead of reusing a
             * value measured for the old contents.
             */
            public Party clear() {
                bitField0_ = 0;
                type = 0;
                user = null;
                right_ = 0;
                sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                // lnodes gets the shared empty LoginNode array, so the write and size loops see
                // length 0 rather than null.
                lnodes = LoginNode.emptyArray();
                cachedSize = -1;
                return this;
            }

            /**
             * Writes type always, user if non-null, right and sinfo only when their has-bits are
             * set, then one field-5 record per non-null lnodes element, skipping null entries.
             * writeMessage takes a nested message's length from its cached size. That size is
             * recomputed when it is -1 after clear() and is otherwise whatever the last size pass
             * stored. So after editing a nested message, run getSerializedSize on this message, as
             * MessageNano.toByteArray does, before calling writeTo directly.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                output.writeInt32(1, this.type);
                if (user != null) {
                    output.writeMessage(2, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(3, right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeBytes(4, sinfo_);
                }
                // Each element becomes its own tag-plus-length record. A three-node list therefore
                // produces three separate field-5 records, which mergeFrom later reassembles in
                // one batch.
                if (lnodes != null && lnodes.length > 0) {
                    for (int i = 0; i < lnodes.length; i++) {
                        LoginNode element = lnodes[i];
                        if (element != null) {
                            output.writeMessage(5, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * Follows writeTo condition for condition, summing tag and payload bytes for each
             * field that writeTo would emit. The two must stay in step: when this Party is nested,
             * this total becomes the length prefix its parent writes.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // type counts even when 0: tag byte plus a one-byte varint gives 2 bytes. A
                // negative value would cost 11, since an int32 varint sign-extends to 10 bytes.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(1, this.type);
                if (user != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(2, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(3, right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeBytesSize(4, sinfo_);
                }
                // Null entries are skipped here exactly as in writeTo; counting them would make
                // the length prefix disagree with the bytes actually written.
                if (lnodes != null && lnodes.length > 0) {
                    for (int i = 0; i < lnodes.length; i++) {
                        LoginNode element = lnodes[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                    .computeMessageSize(5, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Loops over tags until readTag returns 0 or an end-group tag stops parseUnknownField.
             * Nothing is cleared first, so merging into a populated Party overwrites the scalars
             * it meets, merges into an existing user and appends to lnodes.
             */
            @Override
            public Party mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // Tag 0 means the input ran out, or the enclosing message's length limit
                        // was reached, which ends this message.
                        case 0:
                            return this;
                        default: {
                            // Unrecognised tags are skipped and not stored anywhere, so they are
                            // lost if the message is written again. A false return signals an
                            // end-group tag and ends parsing.
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with varint wire type: (1 << 3) | 0.
                        case 8: {
                            int value = input.readInt32();
                            // Values outside 0 to 5 are dropped silently and type keeps its
                            // previous value. For example, reading 9 into a fresh Party leaves
                            // type at 0.
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    this.type = value;
                                    break;
                            }
                            break;
                        }
                        // Tag 18 is field 2, length-delimited: (2 << 3) | 2.
                        case 18: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 24 is field 3, varint. Only 0 to 3 are stored, and only then is the
                        // has-bit set, so an incoming 4 leaves hasRight() false on a fresh Party.
                        case 24: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    right_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                            }
                            break;
                        }
                        // Tag 34 is field 4, length-delimited. If the field repeats, the last
                        // occurrence wins.
                        case 34: {
                            sinfo_ = input.readBytes();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 42 is field 5. A run of consecutive lnodes records is read in one
                        // pass and appended after any nodes already present.
                        case 42:
                            // The library counts how many back-to-back records with tag 42 start
                            // here and then rewinds to the first, so the new array can be sized
                            // once instead of grown per element.
                            int arrayLength = com.google.protobuf.nano.WireFormatNano
                                    .getRepeatedFieldArrayLength(input, 42);
                            int i = lnodes == null ? 0 : lnodes.length;
                            // Example: 2 existing nodes and 3 incoming give a length-5 array.
                            // Slots 0 and 1 receive the old nodes and slots 2 to 4 the new ones.
                            LoginNode[] newArray =
                                    new LoginNode[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(lnodes, 0, newArray, 0, i);
                            }
                            // Every element except the last is followed by readTag, which consumes
                            // the next 42 tag the count promised. In the example this loop fills
                            // slots 2 and 3.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new LoginNode();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // Last one without readTag.
                            newArray[i] = new LoginNode();
                            // Reading the final element without consuming a tag leaves the
                            // following tag for the outer loop's readTag, so the next field is not
                            // skipped.
                            input.readMessage(newArray[i]);
                            // The array is replaced rather than mutated, so code still holding the
                            // old lnodes array keeps seeing the old contents.
                            lnodes = newArray;
                            break;
                    }
                }
            }

            /**
             * Builds a new Party from a complete byte array. The library's static mergeFrom
             * reports malformed bytes as InvalidProtocolBufferNanoException.
             */
            public static Party parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new Party(), data);
            }

            /**
             * Reads from a stream that is already positioned. Parsing stops at end of input, at
             * the stream's current limit, or at an end-group tag.
             */
            public static Party parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new Party().mergeFrom(input);
            }
        }

        /**
         * Login entry: two signed 64-bit ids that are always written, plus an optional tab byte
         * string under has-bit 0x1.
         */
        public static final class LoginNode extends
                com.google.protobuf.nano.MessageNano {

            private static volatile LoginNode[] _emptyArray;

            /**
             * Supplies the zero-length array that Party.clear() and GUser.clear() assign to their
             * lnodes fields.
             */
            public static LoginNode[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LoginNode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * <code>optional bytes tab = 3;</code>
             */
            private byte[] tab_;

            /**
             * Only bit 0x1, for tab_, is used.
             */
            private int bitField0_;
            /**
             * Field 2, sent as sfixed64, so it always takes 8 payload bytes whatever its value.
             */
            public long loginid;
            /**
             * Field 1. Like loginid it is never omitted, so a cleared node still costs 9 + 9 = 18
             * bytes for the two ids.
             */
            public long serviceid;

            public LoginNode() {
                clear();
            }

            public byte[] getTab() {
                return tab_;
            }

            public LoginNode setTab(byte[] value) {
                // Null is refused, and the array is kept by reference rather than copied.
                if (value == null) {
                    throw new NullPointerException();
                }
                tab_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasTab() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public LoginNode clearTab() {
                // Falls back to the shared empty array and drops the has-bit, so tab no longer
                // appears on the wire.
                tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * Both ids return to 0L and tab_ to the empty array. cachedSize -1 forces a fresh size
             * count.
             */
            public LoginNode clear() {
                bitField0_ = 0;
                serviceid = 0L;
                loginid = 0L;
                tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            /**
             * serviceid goes out before loginid because it is field 1; the order follows field
             * numbers, not the order in which the fields are declared.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                output.writeSFixed64(1, this.serviceid);
                output.writeSFixed64(2, this.loginid);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeBytes(3, tab_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: a fresh node sums 9 + 9 = 18 bytes. Setting a 4-byte tab adds 1 tag
                // byte + 1 length byte + 4 = 6, giving 24.
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeSFixed64Size(1, this.serviceid);
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeSFixed64Size(2, this.loginid);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeBytesSize(3, tab_);
                }
                return size;
            }

            /**
             * Same tag loop as Party. Repeated id records overwrite each other, and ids absent
             * from the input keep their current values.
             */
            @Override
            public LoginNode mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 9 is field 1 with 64-bit fixed wire type: (1 << 3) | 1.
                        case 9: {
                            this.serviceid = input.readSFixed64();
                            break;
                        }
                        // Tag 17 is field 2 with the same fixed64 wire type. It is read as signed
                        // to match writeSFixed64.
                        case 17: {
                            this.loginid = input.readSFixed64();
                            break;
                        }
                        // Tag 26 is field 3, length-delimited; the has-bit is set only when this
                        // record actually appears.
                        case 26: {
                            tab_ = input.readBytes();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                    }
                }
            }

            public static LoginNode parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano.mergeFrom(new LoginNode(), data);
            }

            public static LoginNode parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new LoginNode().mergeFrom(input);
            }
        }

        /**
         * Field 7, sent as fixed32, so it always costs 4 payload bytes even for small values;
         * has-bit 0x8.
         */
        private int servicetype_;
        /**
         * Field 2, has-bit 0x1. Both clear() and clearCreateTime() reset it to -1, unlike the
         * other optional numbers, which reset to 0.
         */
        private long createTime_;
        /**
         * Field 5, has-bit 0x2. mergeFrom keeps only 0 to 5.
         */
        private int creatorOprType_;
        /**
         * Field 6, sent as fixed64; has-bit 0x4.
         */
        private long lastTalkTime_;
        private int bitField0_;
        /**
         * Repeated field 3. clear() points it at the shared empty array; null elements are skipped
         * when writing and sizing.
         */
        public Party[] cParties;
        /**
         * Field 4, written only when non-null.
         */
        public
        CgTypes.User creator;

        /**
         * Field 1, always written, including the "-1" that clear() puts in place, so even a blank
         * Grp carries an id on the wire.
         */
        public String id;

        public Grp() {
            clear();
        }

        public long getCreateTime() {
            // Returns -1 when the field was never set, because that is the reset value;
            // hasCreateTime() tells it apart from an explicit -1.
            return createTime_;
        }

        public Grp setCreateTime(long value) {
            createTime_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasCreateTime() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public Grp clearCreateTime() {
            // Resets to -1 to match clear() and drops the has-bit, so no createTime record is
            // written.
            createTime_ = -1L;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public int getCreatorOprType() {
            return creatorOprType_;
        }

        public Grp setCreatorOprType(int value) {
            // No range check here. mergeFrom would ignore anything outside 0 to 5, so such a value
            // does not survive a round trip.
            creatorOprType_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasCreatorOprType() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public Grp clearCreatorOprType() {
            creatorOprType_ = 0;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public long getLastTalkTime() {
            return lastTalkTime_;
        }

        public Grp setLastTalkTime(long value) {
            lastTalkTime_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }

        public boolean hasLastTalkTime() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public Grp clearLastTalkTime() {
            lastTalkTime_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public int getServicetype() {
            return servicetype_;
        }

        public Grp setServicetype(int value) {
            // Stored as given. On the wire it is fixed32, so the full 32-bit pattern is kept,
            // including negative values.
            servicetype_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }

        public boolean hasServicetype() {
            return (bitField0_ & 0x00000008) != 0;
        }

        public Grp clearServicetype() {
            servicetype_ = 0;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        /**
         * Restores every default, including id "-1" and createTime_ -1L, and resets cachedSize.
         * The constructor depends on this for the initial state.
         */
        public Grp clear() {
            bitField0_ = 0;
            id = "-1";
            createTime_ = -1L;
            cParties = Party.emptyArray();
            creator = null;
            creatorOprType_ = 0;
            lastTalkTime_ = 0L;
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes id unconditionally, each optional number only when its has-bit is set, and each
         * non-null party as a separate field-3 record, followed by the creator when present.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            output.writeString(1, id);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeSFixed64(2, createTime_);
            }
            if (cParties != null && cParties.length > 0) {
                for (int i = 0; i < cParties.length; i++) {
                    Party element = cParties[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (creator != null) {
                output.writeMessage(4, creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeInt32(5, creatorOprType_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                // lastTalkTime_ uses fixed64 here and servicetype_ fixed32 below. The matching
                // computeFixed64Size/computeFixed32Size calls and readFixed64/readFixed32 calls
                // must keep the same types or the bytes will not line up.
                output.writeFixed64(6, lastTalkTime_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeFixed32(7, servicetype_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a freshly cleared Grp holds only id "-1", which costs 1 tag byte + 1 length
            // byte + 2 characters = 4 bytes. Setting createTime adds 1 + 8 = 9, giving 13.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, id);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeSFixed64Size(2, createTime_);
            }
            // Each party is counted with its own tag and length prefix, and the party's computed
            // size is cached for the later writeMessage.
            if (cParties != null && cParties.length > 0) {
                for (int i = 0; i < cParties.length; i++) {
                    Party element = cParties[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(3, element);
                    }
                }
            }
            if (creator != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(4, creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(5, creatorOprType_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed64Size(6, lastTalkTime_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed32Size(7, servicetype_);
            }
            return size;
        }

        /**
         * Same loop as the nested messages. Fields absent from the input keep whatever the
         * instance already held, so parseFrom relies on the constructor's clear() for defaults.
         */
        @Override
        public Grp mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, length-delimited, decoded as a UTF-8 string.
                    case 10: {
                        id = input.readString();
                        break;
                    }
                    // Tag 17 is field 2 with fixed64 wire type, read as signed to match
                    // writeSFixed64.
                    case 17: {
                        createTime_ = input.readSFixed64();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 26 is field 3. Parties are gathered in one batch and appended exactly as
                    // Party gathers lnodes.
                    case 26:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = cParties == null ? 0 : cParties.length;
                        Party[] newArray =
                                new Party[i + arrayLength];
                        // On a fresh Grp cParties is the zero-length shared array, so i is 0 and
                        // nothing is copied.
                        if (i != 0) {
                            System.arraycopy(cParties, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Party();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new Party();
                        input.readMessage(newArray[i]);
                        cParties = newArray;
                        break;
                    // Tag 34 is field 4. The creator is created if missing, then merged into.
                    case 34: {
                        if (this.creator == null) {
                            this.creator = new CgTypes.User();
                        }
                        input.readMessage(this.creator);
                        break;
                    }
                    // Tag 40 is field 5, varint. A value outside 0 to 5 is dropped and leaves the
                    // has-bit as it was.
                    case 40: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                creatorOprType_ = value;
                                bitField0_ |= 0x00000002;
                                break;
                        }
                        break;
                    }
                    // Tag 49 is field 6 with fixed64 wire type: (6 << 3) | 1.
                    case 49: {
                        lastTalkTime_ = input.readFixed64();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    // Tag 61 is field 7 with fixed32 wire type: (7 << 3) | 5.
                    case 61: {
                        servicetype_ = input.readFixed32();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                }
            }
        }

        /**
         * Parses a whole byte array into a new Grp, with the defaults from clear() filling any
         * field the bytes leave out.
         */
        public static Grp parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano.mergeFrom(new Grp(), data);
        }

        public static Grp parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new Grp().mergeFrom(input);
        }
    }

    /**
     * Five constants 0 to 4; notify_grp_stat.mergeFrom accepts exactly this range for its action
     * field.
     */
    interface GrpAction {
        int MONITOR = 0;
        int INSERT = 1;
        int UNJOIN = 2;
        int CHANGE_RIGHT = 3;
        int BYE = 4;
    }

    /**
     * Event body: a sender (from, fromtype), optional byte fields gid, reason, sinfo, fromTab and
     * adata, repeated content and changeNode lists, and optional systime and servicetype. gid_msg
     * carries lists of these bodies.
     */
    public static final class GrpBody extends
            com.google.protobuf.nano.MessageNano {

        private static volatile GrpBody[] _emptyArray;

        public static GrpBody[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GrpBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Pair of optional users, add and del, each with an optional type code. add/addtype use
         * fields 1 and 2 and del/deltype fields 3 and 4.
         */
        public static final class ChangeParty extends
                com.google.protobuf.nano.MessageNano {

            private static volatile ChangeParty[] _emptyArray;

            public static ChangeParty[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeParty[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 1, written only when non-null. A repeated field-1 record merges into the same
             * object.
             */
            public CgTypes.User add;

            /**
             * Field 3, handled the same way as add.
             */
            public
            CgTypes.User del;

            /**
             * addtype_ uses has-bit 0x1 and deltype_ has-bit 0x2; mergeFrom keeps only 0 to 5 for
             * either.
             */
            private int addtype_;
            private int deltype_;
            private int bitField0_;

            public ChangeParty() {
                clear();
            }

            /**
             * <code>optional int32 addtype = 2;</code>
             */
            public int getAddtype() {
                // Returns 0 when unset; hasAddtype() distinguishes an explicit 0.
                return addtype_;
            }

            /**
             * <code>optional int32 addtype = 2;</code>
             */
            public ChangeParty setAddtype(int value) {
                // No range check, unlike mergeFrom, which ignores anything outside 0 to 5.
                addtype_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasAddtype() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public ChangeParty clearAddtype() {
                addtype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * <code>optional int32 deltype = 4;</code>
             */
            public int getDeltype() {
                return deltype_;
            }

            /**
             * <code>optional int32 deltype = 4;</code>
             */
            public ChangeParty setDeltype(int value) {
                // Unchecked like setAddtype, and under its own has-bit, 0x2.
                deltype_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasDeltype() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public ChangeParty clearDeltype() {
                deltype_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Both users return to null and both codes to 0 with their has-bits cleared, so a
             * cleared ChangeParty has nothing to write.
             */
            public ChangeParty clear() {
                bitField0_ = 0;
                add = null;
                addtype_ = 0;
                del = null;
                deltype_ = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes add, addtype, del, deltype in field order, each omitted when null or unset.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (add != null) {
                    output.writeMessage(1, add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, addtype_);
                }
                if (del != null) {
                    output.writeMessage(3, del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(4, deltype_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Every field is conditional, so a cleared ChangeParty sizes and serialises to
                // zero bytes.
                int size = super.computeSerializedSize();
                if (add != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(1, add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(2, addtype_);
                }
                if (del != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(3, del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(4, deltype_);
                }
                return size;
            }

            @Override
            public ChangeParty mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, add.
                        case 10: {
                            if (this.add == null) {
                                this.add = new CgTypes.User();
                            }
                            input.readMessage(this.add);
                            break;
                        }
                        // Tag 16 is field 2, varint. For example, 3 is stored and marks
                        // hasAddtype, while 6 is ignored.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    addtype_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                            }
                            break;
                        }
                        // Tag 26 is field 3, del.
                        case 26: {
                            if (this.del == null) {
                                this.del = new CgTypes.User();
                            }
                            input.readMessage(this.del);
                            break;
                        }
                        // Tag 32 is field 4, varint, with the same 0 to 5 filter as addtype.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    deltype_ = value;
                                    bitField0_ |= 0x00000002;
                                    break;
                            }
                            break;
                        }
                    }
                }
            }

            public static ChangeParty parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                // Builds a new ChangeParty from a complete byte array; missing fields keep the
                // cleared defaults.
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new ChangeParty(), data);
            }

            public static ChangeParty parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new ChangeParty().mergeFrom(input);
            }
        }

        /**
         * One membership change: the user, a usertype and a change type, which are always handled,
         * plus optional previous and current rights under has-bits.
         */
        public static final class ChangeGrpNode extends
                com.google.protobuf.nano.MessageNano {

            private static volatile ChangeGrpNode[] _emptyArray;

            /**
             * Supplies the shared empty array used by GrpBody.clear() for changeNode and by
             * notify_grp_stat.clear() for usrs.
             */
            public static ChangeGrpNode[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeGrpNode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 1, written only when non-null.
             */
            public
            CgTypes.User user;
            /**
             * preRight_ uses has-bit 0x1 and curRight_ has-bit 0x2. Both accept only 0 to 3 when
             * parsed.
             */
            private int preRight_;
            private int curRight_;
            private int bitField0_;
            /**
             * Field 5, always written. Parsing keeps only 0 to 2, the same span as the
             * ChangeGrpType constants.
             */
            public int type;
            /**
             * Field 2, always written. Parsing keeps only 0 to 5.
             */
            public int usertype;

            public ChangeGrpNode() {
                clear();
            }

            /**
             * Returns 0 when unset. Because 0 is also Right.SEND_RECV, check hasPreRight() before
             * trusting the value.
             */
            public int getPreRight() {
                return preRight_;
            }

            /**
             * <code>optional int32 preRight = 3;</code>
             */
            public ChangeGrpNode setPreRight(int value) {
                // Stored unchecked. A value outside 0 to 3 survives writeTo but is dropped by the
                // reader.
                preRight_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasPreRight() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public ChangeGrpNode clearPreRight() {
                preRight_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            /**
             * <code>optional int32 curRight = 4;</code>
             */
            public int getCurRight() {
                return curRight_;
            }

            /**
             * <code>optional int32 curRight = 4;</code>
             */
            public ChangeGrpNode setCurRight(int value) {
                // Same rule as setPreRight, under has-bit 0x2.
                curRight_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasCurRight() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public ChangeGrpNode clearCurRight() {
                curRight_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Clears all five values and both has-bits. The always-written usertype and type then
             * go out as 0.
             */
            public ChangeGrpNode clear() {
                bitField0_ = 0;
                user = null;
                usertype = 0;
                preRight_ = 0;
                curRight_ = 0;
                type = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes in field order, so usertype (field 2) falls between the user and the rights,
             * and type (field 5) comes last, even though both are plain fields.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                output.writeInt32(2, this.usertype);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(3, preRight_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(4, curRight_);
                }
                output.writeInt32(5, this.type);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: a cleared node gives 2 bytes for usertype 0 plus 2 for type 0, a total
                // of 4. Setting preRight to 1 adds 2 more, giving 6.
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(1, user);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(2, this.usertype);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(3, preRight_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(4, curRight_);
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(5, this.type);
                return size;
            }

            @Override
            public ChangeGrpNode mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1. The user is created on first sight and merged into
                        // afterwards.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 16 is field 2, varint; 6 or higher, or any negative value, is
                        // ignored.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    this.usertype = value;
                                    break;
                            }
                            break;
                        }
                        // Tag 24 is field 3. A value of 4 or higher is dropped, leaving
                        // hasPreRight() unchanged.
                        case 24: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    preRight_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                            }
                            break;
                        }
                        // Tag 32 is field 4, with the same 0 to 3 filter and has-bit 0x2.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    curRight_ = value;
                                    bitField0_ |= 0x00000002;
                                    break;
                            }
                            break;
                        }
                        // Tag 40 is field 5; only 0, 1 and 2 are kept.
                        case 40: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                    this.type = value;
                                    break;
                            }
                            break;
                        }
                    }
                }
            }

            public static ChangeGrpNode parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new ChangeGrpNode(), data);
            }

            public static ChangeGrpNode parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new ChangeGrpNode().mergeFrom(input);
            }
        }

        /**
         * Three constants 0 to 2, the same set of values that ChangeGrpNode.mergeFrom keeps for
         * type.
         */
        public interface ChangeGrpType {
            int GRP_ADD = 0;
            int GRP_DEL = 1;
            int GRP_CHANGE_RIGHT = 2;
        }

        /**
         * Has-bits: 0x1 gid, 0x2 reason, 0x4 sinfo, 0x8 fromTab, 0x10 adata, 0x20 systime, 0x40
         * servicetype.
         */
        private int bitField0_;
        /**
         * Field 3; it defaults to the shared empty byte array, never null.
         */
        private byte[] gid_;

        /**
         * Repeated field 9 of membership-change nodes.
         */
        public ChangeGrpNode[] changeNode;

        /**
         * Repeated field 5, holding Content messages from the session package; clear() uses that
         * class's shared empty array.
         */
        public SessBody.MsgBody.Content[] content;

        private byte[] reason_;

        private byte[] sinfo_;

        private byte[] fromTab_;

        private byte[] adata_;

        /**
         * Field 10, sent as fixed64.
         */
        private long systime_;

        /**
         * Field 12, sent as fixed32. This class reads no field 11, so a field-11 record is skipped
         * as unknown.
         */
        private int servicetype_;

        /**
         * Field 1, written only when non-null.
         */
        public
        CgTypes.User from;

        /**
         * Field 2, always written. Parsing keeps 0 to 5.
         */
        public int fromtype;

        public GrpBody() {
            clear();
        }

        public byte[] getGid() {
            // Returns the stored array itself, so edits to the result change this message.
            return gid_;
        }

        public GrpBody setGid(byte[] value) {
            // Refuses null and keeps the array by reference, then marks gid as present.
            if (value == null) {
                throw new NullPointerException();
            }
            gid_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasGid() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public GrpBody clearGid() {
            gid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public GrpBody setReason(byte[] value) {
            // Same contract as setGid, under has-bit 0x2.
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public GrpBody clearReason() {
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public byte[] getSinfo() {
            return sinfo_;
        }

        public GrpBody setSinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sinfo_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }

        public boolean hasSinfo() {
            return (bitField0_ & 0x00000004) != 0;
        }

        public GrpBody clearSinfo() {
            sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public byte[] getFromTab() {
            return fromTab_;
        }

        public GrpBody setFromTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            fromTab_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }

        public boolean hasFromTab() {
            return (bitField0_ & 0x00000008) != 0;
        }

        public GrpBody clearFromTab() {
            fromTab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public byte[] getAdata() {
            return adata_;
        }

        /**
         * Same contract as the other byte setters, under has-bit 0x10.
         */
        public GrpBody setAdata(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            adata_ = value;
            bitField0_ |= 0x00000010;
            return this;
        }

        public boolean hasAdata() {
            return (bitField0_ & 0x00000010) != 0;
        }

        public GrpBody clearAdata() {
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000010);
            return this;
        }

        public long getSystime() {
            return systime_;
        }

        public GrpBody setSystime(long value) {
            // Stored as given and marked with has-bit 0x20. On the wire it is 8 fixed bytes,
            // whatever the value.
            systime_ = value;
            bitField0_ |= 0x00000020;
            return this;
        }

        public boolean hasSystime() {
            return (bitField0_ & 0x00000020) != 0;
        }

        public GrpBody clearSystime() {
            systime_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000020);
            return this;
        }

        public int getServicetype() {
            return servicetype_;
        }

        public GrpBody setServicetype(int value) {
            servicetype_ = value;
            bitField0_ |= 0x00000040;
            return this;
        }

        public boolean hasServicetype() {
            return (bitField0_ & 0x00000040) != 0;
        }

        public GrpBody clearServicetype() {
            servicetype_ = 0;
            bitField0_ = (bitField0_ & ~0x00000040);
            return this;
        }

        /**
         * Resets all fields; both repeated lists get their classes' shared empty arrays and every
         * has-bit is cleared.
         */
        public GrpBody clear() {
            bitField0_ = 0;
            from = null;
            fromtype = 0;
            gid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            content = SessBody.MsgBody.Content.emptyArray();
            sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            fromTab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            changeNode = ChangeGrpNode.emptyArray();
            systime_ = 0L;
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * fromtype is the only field written unconditionally. Everything else is gated by a null
         * check, an empty-array check or a has-bit.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (from != null) {
                output.writeMessage(1, from);
            }
            // Written even when 0, so every GrpBody costs at least 2 bytes.
            output.writeInt32(2, this.fromtype);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, gid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            // Each non-null Content becomes a separate field-5 record; null slots are skipped.
            if (content != null && content.length > 0) {
                for (int i = 0; i < content.length; i++) {
                    SessBody.MsgBody.Content element = content[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBytes(6, sinfo_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeBytes(7, fromTab_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.writeBytes(8, adata_);
            }
            // Each non-null ChangeGrpNode becomes its own field-9 record.
            if (changeNode != null && changeNode.length > 0) {
                for (int i = 0; i < changeNode.length; i++) {
                    ChangeGrpNode element = changeNode[i];
                    if (element != null) {
                        output.writeMessage(9, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.writeFixed64(10, systime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                // Field 12 with fixed32 wire type gives the tag (12 << 3) | 5 = 101, the value
                // mergeFrom switches on.
                output.writeFixed32(12, servicetype_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a cleared body sums to 2 bytes for fromtype. Setting a 16-byte gid adds 1 +
            // 1 + 16 = 18, giving 20.
            int size = super.computeSerializedSize();
            if (from != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(1, from);
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(2, this.fromtype);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(3, gid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, reason_);
            }
            if (content != null && content.length > 0) {
                for (int i = 0; i < content.length; i++) {
                    SessBody.MsgBody.Content element = content[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(5, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(6, sinfo_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(7, fromTab_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(8, adata_);
            }
            if (changeNode != null && changeNode.length > 0) {
                for (int i = 0; i < changeNode.length; i++) {
                    ChangeGrpNode element = changeNode[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(9, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed64Size(10, systime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed32Size(12, servicetype_);
            }
            return size;
        }

        /**
         * Reads tags until 0 or an end-group tag. As elsewhere it appends to the repeated lists
         * and keeps earlier values for fields not seen.
         */
        @Override
        public GrpBody mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, from; it is created if missing, then merged into.
                    case 10: {
                        if (this.from == null) {
                            this.from = new CgTypes.User();
                        }
                        input.readMessage(this.from);
                        break;
                    }
                    // Tag 16 is field 2, varint; values outside 0 to 5 leave fromtype unchanged.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.fromtype = value;
                                break;
                        }
                        break;
                    }
                    // Tag 26 is field 3, gid.
                    case 26: {
                        gid_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 34 is field 4, reason.
                    case 34: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // Tag 42 is field 5. Content records are batched and appended as in
                    // Grp.cParties.
                    case 42:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 42);
                        int i = content == null ? 0 : content.length;
                        SessBody.MsgBody.Content[] newArray =
                                new SessBody.MsgBody.Content[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(content, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new SessBody.MsgBody.Content();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new SessBody.MsgBody.Content();
                        input.readMessage(newArray[i]);
                        content = newArray;
                        break;
                    // Tag 50 is field 6, sinfo.
                    case 50: {
                        sinfo_ = input.readBytes();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    // Tag 58 is field 7, fromTab.
                    case 58: {
                        fromTab_ = input.readBytes();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                    // Tag 66 is field 8, adata.
                    case 66: {
                        adata_ = input.readBytes();
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    // Tag 74 is field 9, changeNode, batched the same way.
                    case 74:
                        // The names arrayLength1, i1 and newArray1 are needed because unbraced
                        // case labels share the switch block's scope with the content case's
                        // locals; reusing the names would not compile.
                        int arrayLength1 = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 74);
                        int i1 = changeNode == null ? 0 : changeNode.length;
                        ChangeGrpNode[] newArray1 =
                                new ChangeGrpNode[i1 + arrayLength1];
                        if (i1 != 0) {
                            System.arraycopy(changeNode, 0, newArray1, 0, i1);
                        }
                        for (; i1 < newArray1.length - 1; i1++) {
                            newArray1[i1] = new ChangeGrpNode();
                            input.readMessage(newArray1[i1]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray1[i1] = new ChangeGrpNode();
                        input.readMessage(newArray1[i1]);
                        changeNode = newArray1;
                        break;
                    // Tag 81 is field 10 with fixed64 wire type: (10 << 3) | 1.
                    case 81: {
                        systime_ = input.readFixed64();
                        bitField0_ |= 0x00000020;
                        break;
                    }
                    // Tag 101 is field 12 with fixed32 wire type.
                    case 101: {
                        servicetype_ = input.readFixed32();
                        bitField0_ |= 0x00000040;
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new GrpBody from a complete byte array; absent fields keep the cleared
         * defaults.
         */
        public static GrpBody parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new GrpBody(), data);
        }

        public static GrpBody parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GrpBody().mergeFrom(input);
        }

    }

    /**
     * Member entry: user, type, right, login nodes, servicetype and an optional adata byte string.
     * Only adata has a has-bit; the other scalars are written every time.
     */
    public static final class GUser extends
            com.google.protobuf.nano.MessageNano {

        private static volatile GUser[] _emptyArray;

        public static GUser[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GUser[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 6, has-bit 0x1.
         */
        private byte[] adata_;

        private int bitField0_;
        public
        CgTypes.User user;

        /**
         * Field 2, always written. Parsing keeps 0 to 5.
         */
        public int type;

        /**
         * Field 3, always written. Parsing keeps 0 to 3, the span of Grp.Right.
         */
        public int right;

        /**
         * Field 5, sent as fixed32, so it is always 5 bytes on the wire including the tag.
         */
        public int servicetype;

        public GUser() {
            clear();
        }

        /**
         * <code>optional bytes adata = 6;</code>
         */
        public byte[] getAdata() {
            // Returns the empty array, not null, when adata was never set.
            return adata_;
        }

        /**
         * <code>optional bytes adata = 6;</code>
         */
        public GUser setAdata(byte[] value) {
            // Null is refused, and the array is stored by reference.
            if (value == null) {
                throw new NullPointerException();
            }
            adata_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasAdata() {
            return ((bitField0_ & 0x00000001) != 0);
        }

        public GUser clearAdata() {
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Repeated field 4, reusing Grp.LoginNode. It is declared after the accessors but reset in
         * clear() like the other fields.
         */
        public Grp.LoginNode[] lnodes;

        /**
         * Resets every field; lnodes gets the shared empty LoginNode array.
         */
        public GUser clear() {
            bitField0_ = 0;
            user = null;
            type = 0;
            right = 0;
            lnodes = Grp.LoginNode.emptyArray();
            servicetype = 0;
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * type, right and servicetype are written every time, so a cleared GUser is 2 + 2 + 5 = 9
         * bytes.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (user != null) {
                output.writeMessage(1, user);
            }
            // type is written even when 0, unlike message fields, which are skipped when null.
            output.writeInt32(2, type);
            output.writeInt32(3, this.right);
            if (lnodes != null && lnodes.length > 0) {
                for (int i = 0; i < lnodes.length; i++) {
                    Grp.LoginNode element = lnodes[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            output.writeFixed32(5, servicetype);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(6, adata_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(1, user);
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(2, type);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(3, this.right);
            if (lnodes != null && lnodes.length > 0) {
                for (int i = 0; i < lnodes.length; i++) {
                    Grp.LoginNode element = lnodes[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(4, element);
                    }
                }
            }
            // fixed32 means 1 tag byte + 4 bytes, even for 0.
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeFixed32Size(5, servicetype);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(6, adata_);
            }
            return size;
        }

        /**
         * Same tag loop as the other messages; absent fields keep their current values.
         */
        @Override
        public GUser mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, user.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 16 is field 2, varint; out-of-range values are dropped.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                type = value;
                                break;
                        }
                        break;
                    }
                    // Tag 24 is field 3. Values above 3 are dropped, so an incoming 5 leaves right
                    // unchanged.
                    case 24: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                this.right = value;
                                break;
                        }
                        break;
                    }
                    // Tag 34 is field 4. Login nodes are batched and appended.
                    case 34:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 34);
                        int i = lnodes == null ? 0 : lnodes.length;
                        Grp.LoginNode[] newArray =
                                new Grp.LoginNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(lnodes, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Grp.LoginNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new Grp.LoginNode();
                        input.readMessage(newArray[i]);
                        lnodes = newArray;
                        break;
                    // Tag 45 is field 5 with fixed32 wire type: (5 << 3) | 5.
                    case 45: {
                        servicetype = input.readFixed32();
                        break;
                    }
                    // Tag 50 is field 6, adata, which sets the has-bit.
                    case 50: {
                        adata_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                }
            }
        }

        public static GUser parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new GUser(), data);
        }

        public static GUser parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GUser().mergeFrom(input);
        }

    }

    /**
     * Request naming a group by gid, with a getType selector and an optional user; none of its
     * fields has a has-bit.
     */
    public static final class GetGrpInfo extends
            com.google.protobuf.nano.MessageNano {

        private static volatile GetGrpInfo[] _emptyArray;

        public static GetGrpInfo[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetGrpInfo[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Field 1, always written. Even empty it costs 2 bytes: a tag and a zero length.
         */
        public byte[] gid;

        /**
         * Field 2. This is a plain field despite its getter-like name; parsing keeps only 0 and 1,
         * the GetType constants.
         */
        public int getType;

        /**
         * Field 3, written only when non-null.
         */
        public
        CgTypes.User user;

        public GetGrpInfo() {
            clear();
        }

        /**
         * There is no bitField0_ to reset, since every field here is plain.
         */
        public GetGrpInfo clear() {
            gid = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            getType = 0;
            user = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes gid and getType unconditionally, then user if present.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            output.writeBytes(1, gid);
            output.writeInt32(2, this.getType);
            if (user != null) {
                output.writeMessage(3, user);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a cleared request is 2 bytes for the empty gid plus 2 bytes for getType 0,
            // a total of 4.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBytesSize(1, gid);
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(2, this.getType);
            if (user != null) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeMessageSize(3, user);
            }
            return size;
        }

        @Override
        public GetGrpInfo mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1; the last gid record wins.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 16 is field 2; anything other than 0 or 1 is ignored.
                    case 16: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.getType = value;
                                break;
                        }
                        break;
                    }
                    // Tag 26 is field 3, user.
                    case 26: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                }
            }
        }

        public static GetGrpInfo parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new GetGrpInfo(), data);
        }

        public static GetGrpInfo parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetGrpInfo().mergeFrom(input);
        }

        /**
         * Values for getType; they are also the only values mergeFrom accepts.
         */
        public interface GetType {
            int GET_COUNT = 0; // get group users' count only
            int GET_LIST = 1;  // get group users list
        }
    }

    /**
     * Reply carrying gid, an optional fixed32 count (has-bit 0x1), the member list users and an
     * optional reason (has-bit 0x2).
     */
    public static final class GetGrpInfoAck extends
            com.google.protobuf.nano.MessageNano {

        private static volatile GetGrpInfoAck[] _emptyArray;

        public static GetGrpInfoAck[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new GetGrpInfoAck[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Member entry in the reply: besides the user, an optional type (has-bit 0x1, 0 to 5 when
         * parsed) and an optional adata (has-bit 0x2).
         */
        public static final class GrpUserNode extends
                com.google.protobuf.nano.MessageNano {

            private static volatile GrpUserNode[] _emptyArray;

            public static GrpUserNode[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new GrpUserNode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 2, has-bit 0x1.
             */
            private int type_;

            private byte[] adata_;
            private int bitField0_;
            public
            CgTypes.User user;

            public GrpUserNode() {
                clear();
            }

            /**
             * Returns 0 when unset; hasType() tells that apart from an explicit 0.
             */
            public int getType() {
                return type_;
            }

            public GrpUserNode setType(int value) {
                // Stored unchecked; a value outside 0 to 5 is dropped by mergeFrom on the
                // receiving side.
                type_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasType() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public GrpUserNode clearType() {
                type_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public byte[] getAdata() {
                return adata_;
            }

            public GrpUserNode setAdata(byte[] value) {
                // Null is refused, and the array is stored by reference.
                if (value == null) {
                    throw new NullPointerException();
                }
                adata_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasAdata() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public GrpUserNode clearAdata() {
                adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public GrpUserNode clear() {
                bitField0_ = 0;
                user = null;
                type_ = 0;
                adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            /**
             * All three fields are optional, so a cleared node writes nothing.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                if (user != null) {
                    output.writeMessage(1, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeBytes(3, adata_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (user != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(1, user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeInt32Size(2, type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeBytesSize(3, adata_);
                }
                return size;
            }

            @Override
            public GrpUserNode mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 16 is field 2, varint, kept only for 0 to 5.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    type_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                            }
                            break;
                        }
                        // Tag 26 is field 3, adata.
                        case 26: {
                            adata_ = input.readBytes();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                    }
                }
            }

            public static GrpUserNode parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new GrpUserNode(), data);
            }

            public static GrpUserNode parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new GrpUserNode().mergeFrom(input);
            }
        }

        /**
         * Field 1, always written, even when empty.
         */
        public byte[] gid;
        private int bitField0_;

        /**
         * Field 2, written as fixed32 only when set: 5 bytes in all.
         */
        private int count_;

        /**
         * Repeated field 3; clear() gives it the shared empty GrpUserNode array.
         */
        public GrpUserNode[] users;
        /**
         * Field 4, has-bit 0x2.
         */
        private byte[] reason_;

        public GetGrpInfoAck() {
            clear();
        }

        public int getCount() {
            return count_;
        }

        public GetGrpInfoAck setCount(int value) {
            // Marks count as present, so even a count of 0 is sent when set this way.
            count_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasCount() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public GetGrpInfoAck clearCount() {
            count_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public GetGrpInfoAck setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public GetGrpInfoAck clearReason() {
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public GetGrpInfoAck clear() {
            bitField0_ = 0;
            gid = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            count_ = 0;
            users = GrpUserNode.emptyArray();
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes gid always, count when set, each non-null user as a field-3 record, then reason
         * when set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            output.writeBytes(1, gid);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeFixed32(2, count_);
            }
            if (users != null && users.length > 0) {
                for (int i = 0; i < users.length; i++) {
                    GrpUserNode element = users[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a cleared reply is 2 bytes for the empty gid. Setting count adds 5, giving
            // 7.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBytesSize(1, gid);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed32Size(2, count_);
            }
            if (users != null && users.length > 0) {
                for (int i = 0; i < users.length; i++) {
                    GrpUserNode element = users[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(3, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, reason_);
            }
            return size;
        }

        /**
         * Appends to users and overwrites the scalars it meets, as in the other messages.
         */
        @Override
        public GetGrpInfoAck mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, gid.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 21 is field 2 with fixed32 wire type: (2 << 3) | 5.
                    case 21: {
                        count_ = input.readFixed32();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 26 is field 3. Users are batched and appended.
                    case 26:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 26);
                        int i = users == null ? 0 : users.length;
                        GrpUserNode[] newArray =
                                new GrpUserNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(users, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new GrpUserNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new GrpUserNode();
                        input.readMessage(newArray[i]);
                        users = newArray;
                        break;
                    // Tag 34 is field 4, reason.
                    case 34: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        }

        public static GetGrpInfoAck parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new GetGrpInfoAck(), data);
        }

        public static GetGrpInfoAck parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new GetGrpInfoAck().mergeFrom(input);
        }
    }

    /**
     * Status notice: gid is always written, followed by a repeated list of GrpBody.ChangeGrpNode
     * under usrs, and optional action, reason, adata and sinfo.
     */
    public static final class notify_grp_stat extends
            com.google.protobuf.nano.MessageNano {

        private static volatile notify_grp_stat[] _emptyArray;

        public static notify_grp_stat[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_grp_stat[0];
                    }
                }
            }
            return _emptyArray;
        }

        private byte[] adata_;

        private byte[] sinfo_;
        /**
         * The bits do not follow field order: 0x1 action_, 0x2 reason_, 0x4 adata_, 0x8 sinfo_. A
         * new optional field needs an unused bit, such as 0x10.
         */
        private int bitField0_;
        /**
         * Field 1, always written.
         */
        public byte[] gid;

        /**
         * Repeated field 2, reusing GrpBody.ChangeGrpNode.
         */
        public GrpBody.ChangeGrpNode[] usrs;

        /**
         * Field 3, has-bit 0x1. Parsing keeps 0 to 4, the span of GrpAction.
         */
        private int action_;

        private byte[] reason_;

        public notify_grp_stat() {
            clear();
        }

        /**
         * <code>bytes adata = 5;</code>
         */
        public byte[] getAdata() {
            return adata_;
        }

        /**
         * <code>bytes adata = 5;</code>
         */
        public notify_grp_stat setAdata(byte[] value) {
            // Null is refused; the has-bit used is 0x4, not 0x1, because of the bit order above.
            if (value == null) {
                throw new NullPointerException();
            }
            adata_ = value;
            bitField0_ |= 0x00000004;
            return this;
        }

        public boolean hasAdata() {
            return (bitField0_ & 0x00000004) != 0;
        }

        /**
         * <code>bytes adata = 5;</code>
         */
        public notify_grp_stat clearAdata() {
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000004);
            return this;
        }

        public byte[] getSinfo() {
            return sinfo_;
        }

        public notify_grp_stat setSinfo(byte[] value) {
            // Same contract, under has-bit 0x8.
            if (value == null) {
                throw new NullPointerException();
            }
            sinfo_ = value;
            bitField0_ |= 0x00000008;
            return this;
        }

        public boolean hasSinfo() {
            return (bitField0_ & 0x00000008) != 0;
        }

        public notify_grp_stat clearSinfo() {
            sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000008);
            return this;
        }

        public int getAction() {
            return action_;
        }

        public notify_grp_stat setAction(int value) {
            // Stored unchecked, with has-bit 0x1; values above 4 are dropped by the reader.
            action_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasAction() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public notify_grp_stat clearAction() {
            action_ = 0;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getReason() {
            return reason_;
        }

        public notify_grp_stat setReason(byte[] value) {
            // Same contract as setAdata, under has-bit 0x2.
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public notify_grp_stat clearReason() {
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        /**
         * Resets every field and clears all four has-bits at once.
         */
        public notify_grp_stat clear() {
            bitField0_ = 0;
            gid = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            usrs = GrpBody.ChangeGrpNode.emptyArray();
            action_ = 0;
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            adata_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            sinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes gid, then each non-null change node, then the four optional fields in field order
         * 3 to 6, whatever their bit positions.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            output.writeBytes(1, gid);
            if (usrs != null && usrs.length > 0) {
                for (int i = 0; i < usrs.length; i++) {
                    GrpBody.ChangeGrpNode element = usrs[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeInt32(3, action_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, reason_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBytes(5, adata_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeBytes(6, sinfo_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a cleared notice is 2 bytes for the empty gid. Setting action 4 adds 2,
            // giving 4.
            int size = super.computeSerializedSize();
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeBytesSize(1, gid);
            if (usrs != null && usrs.length > 0) {
                for (int i = 0; i < usrs.length; i++) {
                    GrpBody.ChangeGrpNode element = usrs[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeInt32Size(3, action_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, reason_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(5, adata_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(6, sinfo_);
            }
            return size;
        }

        @Override
        public notify_grp_stat mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            // Same loop; usrs is appended to and the optional fields set their has-bits only when
            // read.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1, gid.
                    case 10: {
                        gid = input.readBytes();
                        break;
                    }
                    // Tag 18 is field 2. Change nodes are batched and appended.
                    case 18:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 18);
                        int i = usrs == null ? 0 : usrs.length;
                        GrpBody.ChangeGrpNode[] newArray =
                                new GrpBody.ChangeGrpNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(usrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new GrpBody.ChangeGrpNode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new GrpBody.ChangeGrpNode();
                        input.readMessage(newArray[i]);
                        usrs = newArray;
                        break;
                    // Tag 24 is field 3, varint; 5 and above are ignored.
                    case 24: {
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                action_ = value;
                                bitField0_ |= 0x00000001;
                                break;
                        }
                        break;
                    }
                    // Tag 34 is field 4, reason.
                    case 34: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // Tag 42 is field 5, adata.
                    case 42: {
                        adata_ = input.readBytes();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    // Tag 50 is field 6, sinfo.
                    case 50: {
                        sinfo_ = input.readBytes();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                }
            }
        }

        public static notify_grp_stat parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new notify_grp_stat(), data);
        }

        public static notify_grp_stat parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new notify_grp_stat().mergeFrom(input);
        }

    }

    /**
     * Request listing group ids as a repeated bytes field, grpIds, plus an optional tab under
     * has-bit 0x1.
     */
    public static final class get_gid_count extends
            com.google.protobuf.nano.MessageNano {

        private static volatile get_gid_count[] _emptyArray;

        public static get_gid_count[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_count[0];
                    }
                }
            }
            return _emptyArray;
        }

        private byte[] tab_;

        private int bitField0_;

        /**
         * Repeated field 1 of raw byte strings. clear() sets it to the library's shared empty
         * array of arrays.
         */
        public byte[][] grpIds;

        public get_gid_count() {
            clear();
        }

        public byte[] getTab() {
            return tab_;
        }

        public get_gid_count setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            tab_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasTab() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_count clearTab() {
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        /**
         * Resets grpIds, tab_ and the has-bit; cachedSize -1 forces a recount.
         */
        public get_gid_count clear() {
            bitField0_ = 0;
            grpIds = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES_ARRAY;
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            // Each non-null id becomes its own field-1 record; null entries vanish from the
            // output.
            if (grpIds != null && grpIds.length > 0) {
                for (int i = 0; i < grpIds.length; i++) {
                    byte[] element = grpIds[i];
                    if (element != null) {
                        output.writeBytes(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(2, tab_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (grpIds != null && grpIds.length > 0) {
                // Sums payload sizes and the count of non-null ids separately, then adds the tags
                // for all ids in one step.
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < grpIds.length; i++) {
                    byte[] element = grpIds[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Field 1 with wire type 2 has tag 10, which fits in one varint byte, so each id
                // costs 1 tag byte. Example: ids of 3 and 5 bytes give (1 + 3) + (1 + 5) = 10
                // payload bytes plus 2 tag bytes = 12.
                size += 1 * dataCount;
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(2, tab_);
            }
            return size;
        }

        @Override
        public get_gid_count mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1. Ids are read directly with readBytes instead of
                    // readMessage; otherwise the batching matches the message lists.
                    case 10:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = grpIds == null ? 0 : grpIds.length;
                        byte[][] newArray =
                                new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(grpIds, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = input.readBytes();
                        grpIds = newArray;
                        break;
                    // Tag 18 is field 2, tab.
                    case 18: {
                        tab_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                }
            }
        }

        public static get_gid_count parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new get_gid_count(), data);
        }

        public static get_gid_count parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new get_gid_count().mergeFrom(input);
        }

    }

    /**
     * Reply holding per-group counts, a fixed32 status that is always written, and an optional
     * reason (has-bit 0x1) and tab (has-bit 0x2).
     */
    public static final class get_gid_count_ack extends
            com.google.protobuf.nano.MessageNano {

        private static volatile get_gid_count_ack[] _emptyArray;

        public static get_gid_count_ack[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_count_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * One group-id and count pair; both are always written.
         */
        public static final class gid_count extends
                com.google.protobuf.nano.MessageNano {

            private static volatile gid_count[] _emptyArray;

            public static gid_count[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new gid_count[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 1, always written, even when empty.
             */
            public byte[] grpId;

            /**
             * Field 2, fixed64, so it is always 9 bytes including the tag.
             */
            public long msgCount;

            public gid_count() {
                clear();
            }

            public gid_count clear() {
                grpId = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                msgCount = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                output.writeBytes(1, grpId);
                output.writeFixed64(2, msgCount);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: a cleared entry is 2 bytes for the empty grpId plus 9 bytes, a total of
                // 11.
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(1, grpId);
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed64Size(2, msgCount);
                return size;
            }

            @Override
            public gid_count mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Tag 10 is field 1, grpId.
                        case 10: {
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 17 is field 2 with fixed64 wire type.
                        case 17: {
                            msgCount = input.readFixed64();
                            break;
                        }
                    }
                }
            }

            public static gid_count parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new gid_count(), data);
            }

            public static gid_count parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new gid_count().mergeFrom(input);
            }
        }

        /**
         * Field 4, has-bit 0x2, even though it is declared before reason_, whose bit is 0x1.
         */
        private byte[] tab_;

        private int bitField0_;

        /**
         * Repeated field 1; clear() gives it the shared empty gid_count array.
         */
        public gid_count[] gidCounts;

        private byte[] reason_;

        /**
         * Field 2, fixed32, always written.
         */
        public int status;

        public get_gid_count_ack() {
            clear();
        }

        public byte[] getReason() {
            return reason_;
        }

        public get_gid_count_ack setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_count_ack clearReason() {
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }

        public get_gid_count_ack setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            tab_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasTab() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public get_gid_count_ack clearTab() {
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        public get_gid_count_ack clear() {
            bitField0_ = 0;
            gidCounts = gid_count.emptyArray();
            status = 0;
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes the count entries first because they are field 1, then status, reason and tab.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (gidCounts != null && gidCounts.length > 0) {
                for (int i = 0; i < gidCounts.length; i++) {
                    gid_count element = gidCounts[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            output.writeFixed32(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, tab_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a cleared reply is 5 bytes for status. Each cleared gid_count adds its 11
            // bytes plus 1 tag byte and 1 length byte, so one entry gives 5 + 13 = 18.
            int size = super.computeSerializedSize();
            if (gidCounts != null && gidCounts.length > 0) {
                for (int i = 0; i < gidCounts.length; i++) {
                    gid_count element = gidCounts[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeFixed32Size(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, tab_);
            }
            return size;
        }

        @Override
        public get_gid_count_ack mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1. Entries are batched and appended.
                    case 10:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = gidCounts == null ? 0 : gidCounts.length;
                        gid_count[] newArray =
                                new gid_count[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(gidCounts, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new gid_count();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new gid_count();
                        input.readMessage(newArray[i]);
                        gidCounts = newArray;
                        break;
                    // Tag 21 is field 2 with fixed32 wire type.
                    case 21: {
                        status = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, reason.
                    case 26: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 34 is field 4, tab.
                    case 34: {
                        tab_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        }

        public static get_gid_count_ack parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new get_gid_count_ack(), data);
        }

        public static get_gid_count_ack parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new get_gid_count_ack().mergeFrom(input);
        }
    }

    /**
     * Request listing one msg_condition per group, plus an optional tab under has-bit 0x1.
     */
    public static final class get_gid_msg extends
            com.google.protobuf.nano.MessageNano {

        private static volatile get_gid_msg[] _emptyArray;

        public static get_gid_msg[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_msg[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Per-group query: grpId and size are always written, with optional starttime (has-bit
         * 0x1) and endtime (has-bit 0x2), all as fixed-width numbers.
         */
        public static final class msg_condition extends
                com.google.protobuf.nano.MessageNano {

            private static volatile msg_condition[] _emptyArray;

            public static msg_condition[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new msg_condition[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 4, fixed64, has-bit 0x2.
             */
            private long endtime_;
            private int bitField0_;
            /**
             * Field 1, always written.
             */
            public byte[] grpId;

            /**
             * Field 3, fixed64, has-bit 0x1.
             */
            private long starttime_;

            /**
             * Field 2, fixed32. Inside computeSerializedSize the local running total has the same
             * name and hides this field.
             */
            public int size;

            public msg_condition() {
                clear();
            }

            public long getStarttime() {
                return starttime_;
            }

            public msg_condition setStarttime(long value) {
                // Marks starttime as present; even 0L is then written as 8 bytes.
                starttime_ = value;
                bitField0_ |= 0x00000001;
                return this;
            }

            public boolean hasStarttime() {
                return (bitField0_ & 0x00000001) != 0;
            }

            public msg_condition clearStarttime() {
                starttime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public long getEndtime() {
                return endtime_;
            }

            public msg_condition setEndtime(long value) {
                endtime_ = value;
                bitField0_ |= 0x00000002;
                return this;
            }

            public boolean hasEndtime() {
                return (bitField0_ & 0x00000002) != 0;
            }

            public msg_condition clearEndtime() {
                endtime_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Resets grpId, size and both times and clears both has-bits.
             */
            public msg_condition clear() {
                bitField0_ = 0;
                grpId = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                size = 0;
                starttime_ = 0L;
                endtime_ = 0L;
                cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                output.writeBytes(1, grpId);
                output.writeFixed32(2, size);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeFixed64(3, starttime_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeFixed64(4, endtime_);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // The local named size hides the field, so the field must be read as this.size in
                // this method; a bare size would add the running total to itself.
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(1, grpId);
                // this.size selects the field; the result is always 5 bytes. Example: a cleared
                // condition is 2 + 5 = 7 bytes, and each time that is set adds 9.
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed32Size(2, this.size);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeFixed64Size(3, starttime_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeFixed64Size(4, endtime_);
                }
                return size;
            }

            @Override
            public msg_condition mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 21 is field 2, fixed32. Here no local hides the field, so the bare
                        // name assigns it.
                        case 21: {
                            size = input.readFixed32();
                            break;
                        }
                        // Tag 25 is field 3 with fixed64 wire type: (3 << 3) | 1.
                        case 25: {
                            starttime_ = input.readFixed64();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 33 is field 4 with fixed64 wire type: (4 << 3) | 1.
                        case 33: {
                            endtime_ = input.readFixed64();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                    }
                }
            }

            public static msg_condition parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new msg_condition(), data);
            }

            public static msg_condition parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new msg_condition().mergeFrom(input);
            }
        }

        private byte[] tab_;

        private int bitField0_;

        /**
         * Repeated field 1; clear() gives it the shared empty msg_condition array.
         */
        public msg_condition[] gidMsgs;

        public get_gid_msg() {
            clear();
        }

        public byte[] getTab() {
            return tab_;
        }

        public get_gid_msg setTab(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            tab_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasTab() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_msg clearTab() {
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public get_gid_msg clear() {
            bitField0_ = 0;
            gidMsgs = msg_condition.emptyArray();
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null condition as a field-1 record, then tab when set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    msg_condition element = gidMsgs[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(2, tab_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: one cleared condition costs 7 + 1 tag + 1 length = 9 bytes, and the request
            // has nothing else unless tab is set.
            int size = super.computeSerializedSize();
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    msg_condition element = gidMsgs[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(2, tab_);
            }
            return size;
        }

        @Override
        public get_gid_msg mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1. Conditions are batched and appended.
                    case 10:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = gidMsgs == null ? 0 : gidMsgs.length;
                        msg_condition[] newArray =
                                new msg_condition[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(gidMsgs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new msg_condition();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new msg_condition();
                        input.readMessage(newArray[i]);
                        gidMsgs = newArray;
                        break;
                    // Tag 18 is field 2, tab.
                    case 18: {
                        tab_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                }
            }
        }

        public static get_gid_msg parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new get_gid_msg(), data);
        }

        public static get_gid_msg parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new get_gid_msg().mergeFrom(input);
        }
    }

    /**
     * Reply holding per-group message batches (gid_msg), a fixed32 status, and an optional reason
     * (has-bit 0x1) and tab (has-bit 0x2), laid out like get_gid_count_ack.
     */
    public static final class get_gid_msg_ack extends
            com.google.protobuf.nano.MessageNano {

        private static volatile get_gid_msg_ack[] _emptyArray;

        public static get_gid_msg_ack[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_gid_msg_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * One group's batch: grpId, the messages as full GrpBody records, and a fixed32 value
         * named more; all are always written.
         */
        public static final class gid_msg extends
                com.google.protobuf.nano.MessageNano {

            private static volatile gid_msg[] _emptyArray;

            public static gid_msg[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new gid_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Field 3, fixed32, always written.
             */
            public int more;

            /**
             * Repeated field 2 of GrpBody; each nested body is sized and written by its own rules.
             */
            public GrpBody[] msgs;
            public byte[] grpId;

            public gid_msg() {
                clear();
            }

            /**
             * Resets all three fields; msgs gets GrpBody's shared empty array.
             */
            public gid_msg clear() {
                grpId = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
                msgs = GrpBody.emptyArray();
                more = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes grpId, then each non-null body as a field-2 record, then more.
             */
            @Override
            public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                    throws java.io.IOException {
                output.writeBytes(1, grpId);
                if (msgs != null && msgs.length > 0) {
                    for (int i = 0; i < msgs.length; i++) {
                        GrpBody element = msgs[i];
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }
                output.writeFixed32(3, more);
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Example: a cleared batch is 2 bytes for the empty grpId plus 5 for more, a total
                // of 7. One cleared GrpBody adds 1 tag + 1 length + 2 = 4, giving 11.
                int size = super.computeSerializedSize();
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(1, grpId);
                if (msgs != null && msgs.length > 0) {
                    for (int i = 0; i < msgs.length; i++) {
                        GrpBody element = msgs[i];
                        if (element != null) {
                            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                    .computeMessageSize(2, element);
                        }
                    }
                }
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeFixed32Size(3, more);
                return size;
            }

            @Override
            public gid_msg mergeFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // Tag 10 is field 1, grpId.
                            grpId = input.readBytes();
                            break;
                        }
                        // Tag 18 is field 2. Bodies are batched and appended, each parsed by
                        // GrpBody.mergeFrom within its own length limit.
                        case 18:
                            int arrayLength = com.google.protobuf.nano.WireFormatNano
                                    .getRepeatedFieldArrayLength(input, 18);
                            int i = msgs == null ? 0 : msgs.length;
                            GrpBody[] newArray =
                                    new GrpBody[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(msgs, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new GrpBody();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            // Last one without readTag.
                            newArray[i] = new GrpBody();
                            input.readMessage(newArray[i]);
                            msgs = newArray;
                            break;
                        // Tag 29 is field 3 with fixed32 wire type: (3 << 3) | 5.
                        case 29: {
                            more = input.readFixed32();
                            break;
                        }
                    }
                }
            }

            public static gid_msg parseFrom(byte[] data)
                    throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
                return com.google.protobuf.nano.MessageNano
                        .mergeFrom(new gid_msg(), data);
            }

            public static gid_msg parseFrom(
                    com.google.protobuf.nano.CodedInputByteBufferNano input)
                    throws java.io.IOException {
                return new gid_msg().mergeFrom(input);
            }
        }

        private byte[] tab_;

        private int bitField0_;

        /**
         * Repeated field 1 of per-group batches.
         */
        public gid_msg[] gidMsgs;

        private byte[] reason_;

        /**
         * Field 2, fixed32, always written.
         */
        public int status;

        public get_gid_msg_ack() {
            clear();
        }

        public byte[] getReason() {
            return reason_;
        }

        public get_gid_msg_ack setReason(byte[] value) {
            // Null is refused, and the has-bit used is 0x1.
            if (value == null) {
                throw new NullPointerException();
            }
            reason_ = value;
            bitField0_ |= 0x00000001;
            return this;
        }

        public boolean hasReason() {
            return (bitField0_ & 0x00000001) != 0;
        }

        public get_gid_msg_ack clearReason() {
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000001);
            return this;
        }

        public byte[] getTab() {
            return tab_;
        }

        public get_gid_msg_ack setTab(byte[] value) {
            // Null is refused, and the has-bit used is 0x2.
            if (value == null) {
                throw new NullPointerException();
            }
            tab_ = value;
            bitField0_ |= 0x00000002;
            return this;
        }

        public boolean hasTab() {
            return (bitField0_ & 0x00000002) != 0;
        }

        public get_gid_msg_ack clearTab() {
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x00000002);
            return this;
        }

        /**
         * Resets every field; gidMsgs gets gid_msg's shared empty array.
         */
        public get_gid_msg_ack clear() {
            bitField0_ = 0;
            gidMsgs = gid_msg.emptyArray();
            status = 0;
            reason_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            tab_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes batches first as field 1, then status, then reason and tab when their has-bits
         * are set.
         */
        @Override
        public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
                throws java.io.IOException {
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    gid_msg element = gidMsgs[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            output.writeFixed32(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeBytes(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(4, tab_);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Example: a reply holding one cleared batch is 7 + 1 tag + 1 length = 9 bytes for the
            // batch plus 5 for status, a total of 14.
            int size = super.computeSerializedSize();
            if (gidMsgs != null && gidMsgs.length > 0) {
                for (int i = 0; i < gidMsgs.length; i++) {
                    gid_msg element = gidMsgs[i];
                    if (element != null) {
                        size += com.google.protobuf.nano.CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeFixed32Size(2, status);
            if ((bitField0_ & 0x00000001) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(3, reason_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += com.google.protobuf.nano.CodedOutputByteBufferNano
                        .computeBytesSize(4, tab_);
            }
            return size;
        }

        @Override
        public get_gid_msg_ack mergeFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default: {
                        if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1. Batches are appended after any already present.
                    case 10:
                        int arrayLength = com.google.protobuf.nano.WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        int i = gidMsgs == null ? 0 : gidMsgs.length;
                        gid_msg[] newArray =
                                new gid_msg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(gidMsgs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new gid_msg();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new gid_msg();
                        input.readMessage(newArray[i]);
                        gidMsgs = newArray;
                        break;
                    // Tag 21 is field 2 with fixed32 wire type.
                    case 21: {
                        status = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, reason.
                    case 26: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 34 is field 4, tab.
                    case 34: {
                        tab_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                }
            }
        }

        /**
         * Builds a new reply from a complete byte array; absent fields keep the cleared defaults,
         * with status 0.
         */
        public static get_gid_msg_ack parseFrom(byte[] data)
                throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
            return com.google.protobuf.nano.MessageNano
                    .mergeFrom(new get_gid_msg_ack(), data);
        }

        public static get_gid_msg_ack parseFrom(
                com.google.protobuf.nano.CodedInputByteBufferNano input)
                throws java.io.IOException {
            return new get_gid_msg_ack().mergeFrom(input);
        }

    }
}
