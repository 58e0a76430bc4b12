/*
 * Protocol-buffer messages on the nano runtime, grouped as request and acknowledgement pairs for
 * counts and lists, plus nested records that some of them repeat. Each class has public fields
 * that writeTo emits on every call (message fields only when non-null) and private fields whose
 * presence is tracked by bits in bitField0_. Encoding relies on computeSerializedSize counting
 * exactly the bytes writeTo emits. Decoding goes through mergeFrom, which reads tags until the
 * input returns 0, appends to repeated arrays and drops enum values outside the accepted range.
 * Each static parseFrom builds a fresh instance, which the constructor clears, and merges the
 * input into it.
 */
package com.baidu.protol.offline_protocol.nano;

import com.baidu.protol.cg.nano.CgTypes;
import com.baidu.protol.sess.nano.SessBody;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Objects;

/**
 * Holds nothing but nested types; members of an interface are implicitly public and static, so
 * callers reach them as Offline.get_offline_count, Offline.GetCountType and so on, without any
 * instance.
 */
public interface Offline {

    /**
     * Interface constants are implicitly public static final. The values 0 and 1 here are the same
     * two that the mergeFrom methods accept for their private type_ fields; any other value read
     * from the wire is ignored there.
     */
    public interface GetCountType {
        int SESSIONID = 0;
        int USER = 1;
    }

    /**
     * A second pair of int constants with the same numeric values, 0 and 1, as GetCountType.
     * Because both are plain ints, the compiler will not stop a value from one set being passed
     * where the other is meant.
     */
    public interface GetMsgType {
        int PEERTOPEER = 0;
        int ALLTOPEER = 1;
    }

    /**
     * Request message with five fields: 1 a nested user message, 2 eid as fixed32, 3 role as a
     * varint, 4 tab as bytes and 5 type as a varint. Fields 4 and 5 carry presence bits; the first
     * three are public and need no setter.
     */
    public static final class get_offline_count extends MessageNano {
        /**
         * Shared zero-length array handed out by emptyArray(). It is volatile so that a thread
         * which sees it non-null outside the lock also sees the fully built array.
         */
        private static volatile get_offline_count[] _emptyArray;
        public int eid;
        public int role;
        public CgTypes.User user;
        /**
         * Presence of tab_ is bit 0 (mask 1) of bitField0_; writeTo and computeSerializedSize emit
         * field 4 only while that bit is set, even if the array itself is non-empty.
         */
        private byte[] tab_;
        /**
         * Presence is bit 1 (mask 2). The default after clear() or clearType() is 1, not 0, so
         * getType() returns 1 on a fresh message while hasType() is false.
         */
        private int type_;
        private int bitField0_;

        /**
         * Double-checked lazy creation under the runtime's shared LAZY_INIT_LOCK: the unlocked
         * null check keeps the common path lock-free, and the second check inside the lock stops
         * two racing threads from each creating an array. Every caller gets the same zero-length
         * instance.
         */
        public static get_offline_count[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_count[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Returns the stored array itself, not a copy, so changing its contents changes what a
         * later writeTo emits; cachedSize is not reset when that happens.
         */
        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_count setTab(byte[] tab) {
            // Objects.requireNonNull throws NullPointerException before the bit is set, so a null
            // argument leaves both tab_ and the presence bit as they were. A zero-length array is
            // accepted and still marks the field present, so field 4 is written with length 0.
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_count clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            // -2 is all ones except bit 0, so this AND clears only the tab presence bit. Example:
            // bitField0_ 3 (both set) becomes 2, leaving the type bit intact.
            this.bitField0_ &= -2;
            return this;
        }

        public int getType() {
            return this.type_;
        }

        public get_offline_count setType(int type) {
            this.type_ = type;
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasType() {
            return (this.bitField0_ & 2) != 0;
        }

        public get_offline_count clearType() {
            // Restores the value 1, matching clear(), and -3 (all ones except bit 1) clears only
            // the type presence bit, so 3 becomes 1.
            this.type_ = 1;
            this.bitField0_ &= -3;
            return this;
        }

        public get_offline_count() {
            // Routing construction through clear() keeps the default values in one place;
            // parseFrom relies on this to start from defaults before merging.
            clear();
        }

        /**
         * Resets every field to its default and drops all presence bits at once by zeroing
         * bitField0_. Returning this lets a caller reuse one instance, for example msg.clear()
         * followed by a merge.
         */
        public get_offline_count clear() {
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.role = 0;
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.type_ = 1;
            // -1 marks the size as not yet computed, so the next size request recomputes it rather
            // than reusing a figure from before the reset.
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes fields in ascending field-number order. user is skipped while null, eid and role
         * are written on every call even when zero, and tab and type only when their presence bits
         * are set.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // Fixed32 costs one tag byte plus exactly four bytes regardless of value, so eid 0 and
            // eid 0xFFFFFFFF both take 5 bytes on the wire.
            output.writeFixed32(2, this.eid);
            // Written as a varint even when 0. A non-negative role up to 127 takes one byte after
            // the tag; a negative int32 is sign-extended and takes ten.
            output.writeInt32(3, this.role);
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(4, this.tab_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(5, this.type_);
            }
            super.writeTo(output);
        }

        /**
         * Must mirror writeTo field for field, or the declared length of an enclosing message will
         * not match the bytes written. Example with defaults: user null contributes nothing, eid
         * gives 1+4 = 5, role 0 gives 1+1 = 2, no presence bits, so the total is 7 plus the base
         * class's part.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }

            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.role);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.tab_);
            }

            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.type_);
            }

            return size;
        }

        /**
         * Merges into the current object rather than replacing it: fields absent from the input
         * keep their present values, and a message field that appears is merged into any existing
         * object.
         */
        public get_offline_count mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            // readTag returns 0 at the end of the buffer or at the current length limit, which
            // ends the loop; a nested message therefore stops at its own length boundary.
            while ((tag = input.readTag()) != 0) {
                int value;
                switch (tag) {
                    // A tag is field number shifted left three bits plus wire type; 10 = (1<<3)|2,
                    // field 1 length-delimited, the user message.
                    case 10:
                        // The existing user object is reused, so two occurrences of field 1 in the
                        // input are combined into one object instead of the second replacing the
                        // first.
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    // 21 = (2<<3)|5, field 2 as fixed32; readFixed32 returns the four bytes as a
                    // signed int, so values above 2^31-1 appear negative.
                    case 21:
                        this.eid = input.readFixed32();
                        break;
                    // 24 = (3<<3)|0, field 3 as a varint. Only 0 to 5 are stored; any other value,
                    // for example 9, is read and dropped, so role keeps whatever value it had
                    // before.
                    case 24:
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                // Falling through into default just reaches break, so the accepted
                                // cases and the rejected ones leave the switch the same way.
                                this.role = value;
                            default:
                                break;
                        }
                        break;
                    // 34 = (4<<3)|2, field 4 length-delimited; readBytes returns a new array, and
                    // the presence bit is set even when its length is 0.
                    case 34:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    // 40 = (5<<3)|0, field 5 as a varint. Only 0 or 1 updates type_ and sets the
                    // presence bit; a value such as 2 leaves both type_ and hasType() unchanged.
                    case 40:
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.type_ = value;
                                this.bitField0_ |= 2;
                            default:
                                break;
                        }
                        break;
                    default:
                        // Any tag not handled above is skipped by the runtime. It returns false on
                        // an end-group tag, and mergeFrom then returns early with the fields read
                        // so far. Skipped fields are not kept, so they are lost on re-encoding.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        /**
         * Delegates to the runtime helper, which wraps the array and merges the whole of it into a
         * new instance; malformed bytes raise InvalidProtocolBufferNanoException.
         */
        public static get_offline_count parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_count(), data);
        }

        /**
         * Reads until readTag returns 0, so the input must end or be limited at the end of this
         * message; any bytes after it in the same buffer would be parsed as more fields of it.
         */
        public static get_offline_count parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_count()).mergeFrom(input);
        }
    }

    /**
     * Reply message: 1 result as fixed32, 2 a repeated CountBody, 3 tab as bytes, 4 a repeated
     * SidCountBody, and 5 type as a varint. Only tab and type carry presence bits; the two arrays
     * count as present when they hold non-null entries.
     */
    public static final class get_offline_count_ack extends MessageNano {
        private static volatile get_offline_count_ack[] _emptyArray;
        public int result;
        /**
         * Repeated field 2. After clear() it points at the shared zero-length array from
         * CountBody.emptyArray(), never at null.
         */
        public CountBody[] item;
        public SidCountBody[] sidItem;
        private byte[] tab_;
        private int type_;
        private int bitField0_;

        public static get_offline_count_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_count_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_count_ack setTab(byte[] tab) {
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_count_ack clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.bitField0_ &= -2;
            return this;
        }

        public int getType() {
            return this.type_;
        }

        public get_offline_count_ack setType(int type) {
            this.type_ = type;
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasType() {
            return (this.bitField0_ & 2) != 0;
        }

        public get_offline_count_ack clearType() {
            this.type_ = 1;
            this.bitField0_ &= -3;
            return this;
        }

        public get_offline_count_ack() {
            clear();
        }

        public get_offline_count_ack clear() {
            this.bitField0_ = 0;
            this.result = 0;
            // The shared zero-length arrays cost nothing to assign and cannot be written into,
            // because mergeFrom builds a new array rather than filling the old one.
            this.item = CountBody.emptyArray();
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.sidItem = SidCountBody.emptyArray();
            this.type_ = 1;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeFixed32(1, this.result);
            int i;
            // Null entries are skipped, so the number of field-2 records written can be lower than
            // item.length; a null array is treated like an empty one.
            if (this.item != null && this.item.length > 0) {
                for(i = 0; i < this.item.length; ++i) {
                    CountBody element = this.item[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }

            // Written between the two repeated fields because writeTo keeps field-number order,
            // and tab is field 3.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(3, this.tab_);
            }

            // Same pattern for field 4: each non-null SidCountBody becomes one length-delimited
            // record, and the loop index i is shared with the loop above.
            if (this.sidItem != null && this.sidItem.length > 0) {
                for(i = 0; i < this.sidItem.length; ++i) {
                    SidCountBody element = this.sidItem[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }

            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(5, this.type_);
            }

            super.writeTo(output);
        }

        /**
         * Has to skip exactly the same null elements and unset bits as writeTo. Example: result 0
         * (5 bytes) plus two CountBody elements each encoding to 7 bytes (1 tag + 1 length + 7 = 9
         * each) gives 23, before tab and type.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            int i;
            if (this.item != null && this.item.length > 0) {
                for(i = 0; i < this.item.length; ++i) {
                    CountBody element = this.item[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }

            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.tab_);
            }

            if (this.sidItem != null && this.sidItem.length > 0) {
                for(i = 0; i < this.sidItem.length; ++i) {
                    SidCountBody element = this.sidItem[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }

            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.type_);
            }

            return size;
        }

        public get_offline_count_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                int arrayLength;
                int i;
                switch (tag) {
                    // 13 = (1<<3)|5, field 1 as fixed32.
                    case 13:
                        this.result = input.readFixed32();
                        break;
                    case 18:
                        // The runtime counts how many consecutive field-2 records start here,
                        // including the one whose tag was just read, then moves back so the
                        // records can be read in order. The count lets the array grow once per run
                        // rather than once per record.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        i = this.item == null ? 0 : this.item.length;
                        // New records are appended after any existing ones. Example: item already
                        // has 2 entries and 3 records follow, so the new array has 5 slots, slots
                        // 0 and 1 are copied and slots 2, 3 and 4 are read.
                        CountBody[] newItem = new CountBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.item, 0, newItem, 0, i);
                        }

                        // Every record except the last is followed by reading the next tag, which
                        // the count above guarantees is another field-2 tag; this consumes it so
                        // the next readMessage starts at the length prefix.
                        while(i < newItem.length - 1) {
                            newItem[i] = new CountBody();
                            input.readMessage(newItem[i]);
                            input.readTag();
                            ++i;
                        }

                        // The last record of the run is read without consuming the following tag,
                        // leaving that tag for the outer while loop to read and dispatch.
                        newItem[i] = new CountBody();
                        input.readMessage(newItem[i]);
                        this.item = newItem;
                        break;
                    case 26:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    case 34:
                        // Same append scheme for field 4 (tag 34 = (4<<3)|2); i restarts from the
                        // current length of sidItem, so earlier entries survive.
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        i = this.sidItem == null ? 0 : this.sidItem.length;
                        SidCountBody[] newSidItem = new SidCountBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.sidItem, 0, newSidItem, 0, i);
                        }

                        while(i < newSidItem.length - 1) {
                            newSidItem[i] = new SidCountBody();
                            input.readMessage(newSidItem[i]);
                            input.readTag();
                            ++i;
                        }

                        newSidItem[i] = new SidCountBody();
                        input.readMessage(newSidItem[i]);
                        this.sidItem = newSidItem;
                        break;
                    case 40:
                        // Here arrayLength holds the decoded type value, not a length; only 0 or 1
                        // updates type_ and sets the presence bit.
                        arrayLength = input.readInt32();
                        switch (arrayLength) {
                            case 0:
                            case 1:
                                this.type_ = arrayLength;
                                this.bitField0_ |= 2;
                            default:
                                break;
                        }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        public static get_offline_count_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_count_ack(), data);
        }

        public static get_offline_count_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_count_ack()).mergeFrom(input);
        }

        /**
         * Record used in the repeated field 2: 1 sender as a nested user, 2 count as fixed32, 3
         * role as a varint. Unlike the public role fields elsewhere, this role has a presence bit,
         * so it is written only once set.
         */
        public static final class CountBody extends MessageNano {
            private static volatile CountBody[] _emptyArray;
            public int count;
            public CgTypes.User sender;
            private int role_;
            /**
             * Only bit 0 (mask 1) is used, for role_.
             */
            private int bitField0_;

            public static CountBody[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new CountBody[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getRole() {
                return this.role_;
            }

            public CountBody setRole(int role) {
                this.role_ = role;
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasRole() {
                return (this.bitField0_ & 1) != 0;
            }

            /**
             * Resets role_ to 0 and clears bit 0 with -2; after this hasRole() is false and
             * writeTo omits field 3.
             */
            public CountBody clearRole() {
                this.role_ = 0;
                this.bitField0_ &= -2;
                return this;
            }

            public CountBody() {
                clear();
            }

            /**
             * cachedSize is reset as well, because the enclosing message counts this record's size
             * when it is written as a length-delimited field.
             */
            public CountBody clear() {
                this.bitField0_ = 0;
                this.sender = null;
                this.count = 0;
                this.role_ = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * sender is omitted while null, count is written on every call, role only while bit 0
             * is set.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.sender != null) {
                    output.writeMessage(1, this.sender);
                }

                output.writeFixed32(2, this.count);
                if ((this.bitField0_ & 1) != 0) {
                    output.writeInt32(3, this.role_);
                }

                super.writeTo(output);
            }

            /**
             * With sender null, count 0 and no role the result is 5 bytes (1 tag + 4); setting
             * role 3 adds 1+1 = 2 for 7.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.sender);
                }

                size += CodedOutputByteBufferNano.computeFixed32Size(2, this.count);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.role_);
                }

                return size;
            }

            /**
             * The same tag scheme as the outer messages: 10 sender, 21 count (field 2 fixed32), 24
             * role (field 3 varint).
             */
            public CountBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int value;
                while ((value = input.readTag()) != 0) {
                    switch (value) {
                        case 10:
                            if (this.sender == null) {
                                this.sender = new CgTypes.User();
                            }

                            input.readMessage(this.sender);
                            break;
                        case 21:
                            this.count = input.readFixed32();
                            break;
                        // Role values 0 to 5 are stored and mark the field present; any other
                        // value is dropped and leaves both role_ and its bit unchanged.
                        case 24:
                            int role = input.readInt32();
                            switch (role) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    this.role_ = role;
                                    this.bitField0_ |= 1;
                                default:
                                    break;
                            }
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, value)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static CountBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new CountBody(), data);
            }

            public static CountBody parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new CountBody()).mergeFrom(input);
            }
        }

        /**
         * Record for the repeated field 4: 1 sid as bytes and 2 count as fixed32. It has no
         * presence bits, so both fields are written on every call.
         */
        public static final class SidCountBody extends MessageNano {
            private static volatile SidCountBody[] _emptyArray;
            public byte[] sid;
            public int count;

            public static SidCountBody[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new SidCountBody[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public SidCountBody() {
                clear();
            }

            public SidCountBody clear() {
                // The empty-bytes constant is assigned rather than null, so writeTo can call
                // writeBytes without a null check.
                this.sid = WireFormatNano.EMPTY_BYTES;
                this.count = 0;
                this.cachedSize = -1;
                return this;
            }

            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Even an empty sid is written: tag 10 plus a zero length, two bytes.
                output.writeBytes(1, this.sid);
                output.writeFixed32(2, this.count);
                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                // Example: a 16-byte sid gives 1 tag + 1 length + 16 = 18, count gives 5, total 23
                // before the base class's part.
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.sid);
                size += CodedOutputByteBufferNano.computeFixed32Size(2, this.count);
                return size;
            }

            public SidCountBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int value;
                while ((value = input.readTag()) != 0) {
                    switch (value) {
                        // 10 = field 1 length-delimited; a repeated occurrence replaces the
                        // earlier bytes rather than concatenating them.
                        case 10:
                            this.sid = input.readBytes();
                            break;
                        case 21:
                            this.count = input.readFixed32();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, value)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static SidCountBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new SidCountBody(), data);
            }

            public static SidCountBody parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new SidCountBody()).mergeFrom(input);
            }
        }
    }


    /**
     * Request message with nine fields: 1 receiver and 2 sender as nested users, 3 eid fixed32, 4
     * role varint, 5 size fixed32, 6 tab bytes, 7 starttime and 8 endtime fixed64, 9 type varint.
     * Fields 6 to 9 use presence bits 1, 2, 4 and 8.
     */
    public static final class get_offline_list extends MessageNano {
        private static volatile get_offline_list[] _emptyArray;
        public CgTypes.User receiver;
        public CgTypes.User sender;
        public int eid;
        public int role;
        /**
         * Public field 5; in computeSerializedSize a local variable with the same name shadows it,
         * which is why that method writes this.size.
         */
        public int size;
        private byte[] tab_;
        /**
         * Presence bit mask 2; written as fixed64, so every value costs 8 bytes plus the tag.
         */
        private long starttime_;
        /**
         * Presence bit mask 4, encoded the same way as starttime_.
         */
        private long endtime_;
        /**
         * Presence bit mask 8. Its default is 0 here, unlike get_offline_count, where clear() sets
         * type_ to 1.
         */
        private int type_;
        private int bitField0_;

        public static get_offline_list[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_list[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_list setTab(byte[] tab) {
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_list clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.bitField0_ &= -2;
            return this;
        }

        public long getStarttime() {
            return this.starttime_;
        }

        /**
         * Setting a value, even 0L, marks the field present, so writeTo emits 9 bytes for it;
         * clearStarttime is the only way to drop it again.
         */
        public get_offline_list setStarttime(long starttime) {
            this.starttime_ = starttime;
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasStarttime() {
            return (this.bitField0_ & 2) != 0;
        }

        public get_offline_list clearStarttime() {
            this.starttime_ = 0L;
            this.bitField0_ &= -3;
            return this;
        }

        public long getEndtime() {
            return this.endtime_;
        }

        public get_offline_list setEndtime(long endtime) {
            this.endtime_ = endtime;
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasEndtime() {
            return (this.bitField0_ & 4) != 0;
        }

        public get_offline_list clearEndtime() {
            this.endtime_ = 0L;
            // -5 is all ones except bit 2, so this clears only the endtime bit; 15 becomes 11.
            this.bitField0_ &= -5;
            return this;
        }

        public int getType() {
            return this.type_;
        }

        public get_offline_list setType(int type) {
            this.type_ = type;
            this.bitField0_ |= 8;
            return this;
        }

        public boolean hasType() {
            return (this.bitField0_ & 8) != 0;
        }

        public get_offline_list clearType() {
            this.type_ = 0;
            // -9 clears only bit 3, the type bit; 15 becomes 7.
            this.bitField0_ &= -9;
            return this;
        }

        public get_offline_list() {
            clear();
        }

        public get_offline_list clear() {
            this.bitField0_ = 0;
            this.receiver = null;
            this.sender = null;
            this.eid = 0;
            this.role = 0;
            this.size = 0;
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.starttime_ = 0L;
            this.endtime_ = 0L;
            this.type_ = 0;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes in field-number order; receiver and sender are skipped while null, fields 3 to 5
         * are written on every call, and 6 to 9 depend on their presence bits.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.receiver != null) {
                output.writeMessage(1, this.receiver);
            }

            if (this.sender != null) {
                output.writeMessage(2, this.sender);
            }

            output.writeFixed32(3, this.eid);
            output.writeInt32(4, this.role);
            output.writeFixed32(5, this.size);
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(6, this.tab_);
            }

            if ((this.bitField0_ & 2) != 0) {
                // Fixed64 takes one tag byte plus exactly 8 bytes, so any starttime value costs 9
                // bytes.
                output.writeFixed64(7, this.starttime_);
            }

            if ((this.bitField0_ & 4) != 0) {
                output.writeFixed64(8, this.endtime_);
            }

            if ((this.bitField0_ & 8) != 0) {
                output.writeInt32(9, this.type_);
            }

            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.receiver != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.receiver);
            }

            if (this.sender != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.sender);
            }

            size += CodedOutputByteBufferNano.computeFixed32Size(3, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.role);
            // this.size is the message field; the unqualified size on this line is the local
            // running total, and dropping the qualifier would add the total to itself.
            size += CodedOutputByteBufferNano.computeFixed32Size(5, this.size);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.tab_);
            }

            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(7, this.starttime_);
            }

            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(8, this.endtime_);
            }

            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(9, this.type_);
            }

            return size;
        }

        /**
         * Same merge rules as the other messages: unknown tags are skipped, message fields merge
         * into existing objects, and out-of-range enum values are dropped.
         */
        public get_offline_list mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                int value;
                switch (tag) {
                    case 10:
                        if (this.receiver == null) {
                            this.receiver = new CgTypes.User();
                        }

                        input.readMessage(this.receiver);
                        break;
                    case 18:
                        if (this.sender == null) {
                            this.sender = new CgTypes.User();
                        }

                        input.readMessage(this.sender);
                        break;
                    // 29 = (3<<3)|5, field 3 eid as fixed32.
                    case 29:
                        this.eid = input.readFixed32();
                        break;
                    // 32 = (4<<3)|0, field 4 role; only 0 to 5 are stored, and role has no
                    // presence bit.
                    case 32:
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.role = value;
                            default:
                                break;
                        }
                        break;
                    // 45 = (5<<3)|5, field 5 size as fixed32.
                    case 45:
                        this.size = input.readFixed32();
                        break;
                    // 50 = (6<<3)|2, field 6 tab.
                    case 50:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    // 57 = (7<<3)|1, wire type 1 being a 64-bit value, field 7 starttime.
                    case 57:
                        this.starttime_ = input.readFixed64();
                        this.bitField0_ |= 2;
                        break;
                    // 65 = (8<<3)|1, field 8 endtime.
                    case 65:
                        this.endtime_ = input.readFixed64();
                        this.bitField0_ |= 4;
                        break;
                    // 72 = (9<<3)|0, field 9 type; 0 and 1 are stored and set bit mask 8, other
                    // values are dropped.
                    case 72:
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                                this.type_ = value;
                                this.bitField0_ |= 8;
                            default:
                                break;
                        }
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        public static get_offline_list parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list(), data);
        }

        public static get_offline_list parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_list()).mergeFrom(input);
        }
    }

    /**
     * Reply message: 1 result fixed32, 2 a repeated message record from SessBody, 3 more as
     * fixed32, 4 tab as bytes with a presence bit, 5 sender as a nested user.
     */
    public static final class get_offline_list_ack extends MessageNano {
        private static volatile get_offline_list_ack[] _emptyArray;
        public int result;
        public SessBody.MsgBody[] msgs;
        public int more;
        public CgTypes.User sender;
        private byte[] tab_;
        private int bitField0_;

        public static get_offline_list_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_list_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_list_ack setTab(byte[] tab) {
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_list_ack clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.bitField0_ &= -2;
            return this;
        }

        public get_offline_list_ack() {
            clear();
        }

        public get_offline_list_ack clear() {
            this.bitField0_ = 0;
            this.result = 0;
            // A shared empty array from SessBody.MsgBody rather than null, so writeTo's loop
            // simply does nothing until records are merged in.
            this.msgs = SessBody.MsgBody.emptyArray();
            this.more = 0;
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.sender = null;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeFixed32(1, this.result);
            int i;
            // Each non-null record becomes one length-delimited field 2; null entries are skipped,
            // so the reader may get fewer records than the array length.
            if (this.msgs != null && this.msgs.length > 0) {
                for(i = 0; i < this.msgs.length; ++i) {
                    SessBody.MsgBody element = this.msgs[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }

            // more is written on every call as fixed32, costing 5 bytes even when 0.
            output.writeFixed32(3, this.more);
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(4, this.tab_);
            }

            // sender comes last because it is field 5; it is written only while non-null.
            if (this.sender != null) {
                output.writeMessage(5, this.sender);
            }

            super.writeTo(output);
        }

        /**
         * Must skip the same nulls and unset bit as writeTo. Example with defaults and no records:
         * result 5 plus more 5 gives 10 bytes.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            int i;
            if (this.msgs != null && this.msgs.length > 0) {
                for(i = 0; i < this.msgs.length; ++i) {
                    SessBody.MsgBody element = this.msgs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }

            size += CodedOutputByteBufferNano.computeFixed32Size(3, this.more);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.tab_);
            }

            if (this.sender != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.sender);
            }

            return size;
        }

        public get_offline_list_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                int arrayLength;
                switch (tag) {
                    case 13:
                        this.result = input.readFixed32();
                        break;
                    // Tag 18 = (2<<3)|2. Records are appended using the count-then-read scheme:
                    // all but the last record consume the following tag, and the last leaves it
                    // for the outer loop.
                    case 18:
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.msgs == null ? 0 : this.msgs.length;
                        SessBody.MsgBody[] newMsgs = new SessBody.MsgBody[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.msgs, 0, newMsgs, 0, i);
                        }

                        while(i < newMsgs.length - 1) {
                            newMsgs[i] = new SessBody.MsgBody();
                            input.readMessage(newMsgs[i]);
                            input.readTag();
                            ++i;
                        }

                        newMsgs[i] = new SessBody.MsgBody();
                        input.readMessage(newMsgs[i]);
                        this.msgs = newMsgs;
                        break;
                    // 29 = (3<<3)|5, field 3 more as fixed32.
                    case 29:
                        this.more = input.readFixed32();
                        break;
                    case 34:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    // 42 = (5<<3)|2, field 5 sender; an existing sender object is reused and
                    // merged into.
                    case 42:
                        if (this.sender == null) {
                            this.sender = new CgTypes.User();
                        }

                        input.readMessage(this.sender);
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        public static get_offline_list_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list_ack(), data);
        }

        public static get_offline_list_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_list_ack()).mergeFrom(input);
        }
    }

    /**
     * Request message: 1 receiver as a nested user, 2 a repeated sender record, 3 a repeated sid
     * record, 4 eid fixed32, 5 role varint, 6 tab bytes. Only tab has a presence bit.
     */
    public static final class get_offline_list_by_sid extends MessageNano {
        private static volatile get_offline_list_by_sid[] _emptyArray;
        public CgTypes.User receiver;
        /**
         * The element type is the nested class sender below, not a user message.
         */
        public sender[] senders;
        public sid[] sids;
        public int eid;
        public int role;
        private byte[] tab_;
        private int bitField0_;

        public static get_offline_list_by_sid[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_list_by_sid[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_list_by_sid setTab(byte[] tab) {
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_list_by_sid clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.bitField0_ &= -2;
            return this;
        }

        public get_offline_list_by_sid() {
            clear();
        }

        public get_offline_list_by_sid clear() {
            this.bitField0_ = 0;
            this.receiver = null;
            // sender and sid name the nested classes here only because this class has no field or
            // variable with those names; if one were added, Java would resolve the name to the
            // variable and these calls would no longer compile.
            this.senders = sender.emptyArray();
            this.sids = sid.emptyArray();
            this.eid = 0;
            this.role = 0;
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes the two repeated fields in field order (2 then 3) between receiver and eid; null
         * arrays and null elements are skipped.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i;
            if (this.receiver != null) {
                output.writeMessage(1, this.receiver);
            }

            if (this.senders != null && this.senders.length > 0) {
                for(i = 0; i < this.senders.length; ++i) {
                    sender element = this.senders[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }

            if (this.sids != null && this.sids.length > 0) {
                for(i = 0; i < this.sids.length; ++i) {
                    sid element = this.sids[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }

            output.writeFixed32(4, this.eid);
            output.writeInt32(5, this.role);
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(6, this.tab_);
            }

            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, including the null checks on both arrays and their elements, so the
         * count matches the bytes written.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.receiver != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.receiver);
            }

            int i;
            if (this.senders != null && this.senders.length > 0) {
                for(i = 0; i < this.senders.length; ++i) {
                    sender element = this.senders[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }

            if (this.sids != null && this.sids.length > 0) {
                for(i = 0; i < this.sids.length; ++i) {
                    sid element = this.sids[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }

            size += CodedOutputByteBufferNano.computeFixed32Size(4, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.role);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.tab_);
            }

            return size;
        }

        public get_offline_list_by_sid mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                int value;
                switch (tag) {
                    case 10:
                        if (this.receiver == null) {
                            this.receiver = new CgTypes.User();
                        }

                        input.readMessage(this.receiver);
                        break;
                    case 18:
                        // value holds the count of consecutive field-2 records here; the same
                        // variable later holds the role value.
                        value = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.senders == null ? 0 : this.senders.length;
                        sender[] newSenders = new sender[i + value];
                        if (i != 0) {
                            System.arraycopy(this.senders, 0, newSenders, 0, i);
                        }

                        // Reads each record but the last and then consumes the tag of the next
                        // one, which must be another field-2 tag for the count above to hold.
                        while(i < newSenders.length - 1) {
                            newSenders[i] = new sender();
                            input.readMessage(newSenders[i]);
                            input.readTag();
                            ++i;
                        }

                        newSenders[i] = new sender();
                        input.readMessage(newSenders[i]);
                        this.senders = newSenders;
                        break;
                    case 26:
                        value = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // i was declared under case 18, but a switch body is a single scope, so
                        // case 26 reuses the variable and must assign it before use.
                        i = this.sids == null ? 0 : this.sids.length;
                        sid[] newSids = new sid[i + value];
                        if (i != 0) {
                            System.arraycopy(this.sids, 0, newSids, 0, i);
                        }

                        // Same append loop for field 3; existing sids keep their positions and new
                        // ones follow them.
                        while(i < newSids.length - 1) {
                            newSids[i] = new sid();
                            input.readMessage(newSids[i]);
                            input.readTag();
                            ++i;
                        }

                        newSids[i] = new sid();
                        input.readMessage(newSids[i]);
                        this.sids = newSids;
                        break;
                    // 37 = (4<<3)|5, field 4 eid as fixed32.
                    case 37:
                        this.eid = input.readFixed32();
                        break;
                    // 40 = (5<<3)|0, field 5 role; values 0 to 5 are stored, others are dropped.
                    case 40:
                        value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.role = value;
                            default:
                                break;
                        }
                        break;
                    // 50 = (6<<3)|2, field 6 tab; sets bit 0 so the field is written back out.
                    case 50:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        public static get_offline_list_by_sid parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list_by_sid(), data);
        }

        public static get_offline_list_by_sid parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_list_by_sid()).mergeFrom(input);
        }

        /**
         * Record for repeated field 2 of the enclosing request: 1 a nested user, 2 size fixed32, 3
         * senderRole varint, 4 starttime and 5 endtime fixed64, 6 type varint. Inside this class,
         * this.sender is the user field, while the plain name sender as a type means the class
         * itself.
         */
        public static final class sender extends MessageNano {
            private static volatile sender[] _emptyArray;
            public CgTypes.User sender;
            public int size;
            /**
             * Public and written on every call; on parsing only 0 to 5 are accepted.
             */
            public int senderRole;
            private long starttime_;
            private long endtime_;
            /**
             * Presence bit mask 4; the default is 0 and only 0 or 1 are accepted on parsing.
             */
            private int type_;
            private int bitField0_;

            public static sender[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sender[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getStarttime() {
                return this.starttime_;
            }

            public sender setStarttime(long starttime) {
                this.starttime_ = starttime;
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasStarttime() {
                return (this.bitField0_ & 1) != 0;
            }

            public sender clearStarttime() {
                this.starttime_ = 0L;
                this.bitField0_ &= -2;
                return this;
            }

            public long getEndtime() {
                return this.endtime_;
            }

            public sender setEndtime(long endtime) {
                this.endtime_ = endtime;
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasEndtime() {
                return (this.bitField0_ & 2) != 0;
            }

            public sender clearEndtime() {
                this.endtime_ = 0L;
                this.bitField0_ &= -3;
                return this;
            }

            public int getType() {
                return this.type_;
            }

            public sender setType(int type) {
                this.type_ = type;
                this.bitField0_ |= 4;
                return this;
            }

            public boolean hasType() {
                return (this.bitField0_ & 4) != 0;
            }

            public sender clearType() {
                this.type_ = 0;
                this.bitField0_ &= -5;
                return this;
            }

            public sender() {
                clear();
            }

            /**
             * Zeroing bitField0_ drops the starttime, endtime and type presence bits together, so
             * a cleared record writes only fields 2 and 3.
             */
            public sender clear() {
                this.bitField0_ = 0;
                this.sender = null;
                this.size = 0;
                this.senderRole = 0;
                this.starttime_ = 0L;
                this.endtime_ = 0L;
                this.type_ = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * Field order 1 to 6; the user is skipped while null, size and senderRole are written
             * on every call, the last three only with their bits.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.sender != null) {
                    output.writeMessage(1, this.sender);
                }

                output.writeFixed32(2, this.size);
                output.writeInt32(3, this.senderRole);
                if ((this.bitField0_ & 1) != 0) {
                    output.writeFixed64(4, this.starttime_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    output.writeFixed64(5, this.endtime_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    output.writeInt32(6, this.type_);
                }

                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                // The local size shadows the field of the same name, so the field is read as
                // this.size. Example with defaults: 5 for size plus 2 for senderRole gives 7.
                int size = super.computeSerializedSize();
                if (this.sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.sender);
                }

                size += CodedOutputByteBufferNano.computeFixed32Size(2, this.size);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.senderRole);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(4, this.starttime_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(5, this.endtime_);
                }

                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, this.type_);
                }

                return size;
            }

            public sender mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    int value;
                    switch (tag) {
                        case 10:
                            if (this.sender == null) {
                                this.sender = new CgTypes.User();
                            }

                            input.readMessage(this.sender);
                            break;
                        case 21:
                            this.size = input.readFixed32();
                            break;
                        // 24 = (3<<3)|0, field 3 senderRole; values outside 0 to 5 leave the old
                        // value.
                        case 24:
                            value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    this.senderRole = value;
                                default:
                                    break;
                            }
                            break;
                        // 33 = (4<<3)|1, field 4 starttime as fixed64.
                        case 33:
                            this.starttime_ = input.readFixed64();
                            this.bitField0_ |= 1;
                            break;
                        // 41 = (5<<3)|1, field 5 endtime.
                        case 41:
                            this.endtime_ = input.readFixed64();
                            this.bitField0_ |= 2;
                            break;
                        // 48 = (6<<3)|0, field 6 type; 0 or 1 set bit mask 4, others are dropped.
                        case 48:
                            value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                    this.type_ = value;
                                    this.bitField0_ |= 4;
                                default:
                                    break;
                            }
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static sender parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new sender(), data);
            }

            public static sender parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new sender()).mergeFrom(input);
            }
        }

        /**
         * Record for repeated field 3 of the enclosing request: 1 sid as bytes, 2 size fixed32, 3
         * starttime and 4 endtime as fixed64 with presence bits 1 and 2. Its byte field shares the
         * class's name; this.sid is the field.
         */
        public static final class sid extends MessageNano {
            private static volatile sid[] _emptyArray;
            public byte[] sid;
            public int size;
            private long starttime_;
            private long endtime_;
            private int bitField0_;

            public static sid[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sid[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public long getStarttime() {
                return this.starttime_;
            }

            public sid setStarttime(long starttime) {
                this.starttime_ = starttime;
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasStarttime() {
                return (this.bitField0_ & 1) != 0;
            }

            public sid clearStarttime() {
                this.starttime_ = 0L;
                this.bitField0_ &= -2;
                return this;
            }

            public long getEndtime() {
                return this.endtime_;
            }

            public sid setEndtime(long endtime) {
                this.endtime_ = endtime;
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasEndtime() {
                return (this.bitField0_ & 2) != 0;
            }

            public sid clearEndtime() {
                this.endtime_ = 0L;
                this.bitField0_ &= -3;
                return this;
            }

            public sid() {
                clear();
            }

            public sid clear() {
                this.bitField0_ = 0;
                this.sid = WireFormatNano.EMPTY_BYTES;
                this.size = 0;
                this.starttime_ = 0L;
                this.endtime_ = 0L;
                this.cachedSize = -1;
                return this;
            }

            /**
             * sid and size are written on every call; an empty sid still costs two bytes (tag plus
             * zero length).
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                output.writeBytes(1, this.sid);
                output.writeFixed32(2, this.size);
                if ((this.bitField0_ & 1) != 0) {
                    output.writeFixed64(3, this.starttime_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    output.writeFixed64(4, this.endtime_);
                }

                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                // Starts from the base part plus the two fields written on every call. Example: an
                // 8-byte sid gives 1+1+8 = 10, size gives 5, so 15 before the optional times add 9
                // each.
                int size = super.computeSerializedSize() + CodedOutputByteBufferNano.computeBytesSize(1, this.sid) + CodedOutputByteBufferNano.computeFixed32Size(2, this.size);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(3, this.starttime_);
                }

                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(4, this.endtime_);
                }

                return size;
            }

            public sid mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    switch (tag) {
                        case 10:
                            this.sid = input.readBytes();
                            break;
                        case 21:
                            this.size = input.readFixed32();
                            break;
                        // 25 = (3<<3)|1, field 3 starttime here; tag numbers are per class, so 33
                        // means starttime in sender but endtime below.
                        case 25:
                            this.starttime_ = input.readFixed64();
                            this.bitField0_ |= 1;
                            break;
                        // 33 = (4<<3)|1, field 4 endtime in this record.
                        case 33:
                            this.endtime_ = input.readFixed64();
                            this.bitField0_ |= 2;
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static sid parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new sid(), data);
            }

            public static sid parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new sid()).mergeFrom(input);
            }
        }
    }


    /**
     * Reply message: 1 result fixed32, 2 a repeated sid_msg, 3 a repeated sender_msg, 4 tab as
     * bytes with a presence bit.
     */
    public static final class get_offline_list_by_sid_ack extends MessageNano {
        private static volatile get_offline_list_by_sid_ack[] _emptyArray;
        public int result;
        public sid_msg[] sidMsgs;
        public sender_msg[] senderMsgs;
        private byte[] tab_;
        private int bitField0_;

        public static get_offline_list_by_sid_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new get_offline_list_by_sid_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getTab() {
            return this.tab_;
        }

        public get_offline_list_by_sid_ack setTab(byte[] tab) {
            this.tab_ = Objects.<byte[]>requireNonNull(tab);
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasTab() {
            return (this.bitField0_ & 1) != 0;
        }

        public get_offline_list_by_sid_ack clearTab() {
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.bitField0_ &= -2;
            return this;
        }

        public get_offline_list_by_sid_ack() {
            clear();
        }

        public get_offline_list_by_sid_ack clear() {
            this.bitField0_ = 0;
            this.result = 0;
            this.sidMsgs = sid_msg.emptyArray();
            this.senderMsgs = sender_msg.emptyArray();
            this.tab_ = WireFormatNano.EMPTY_BYTES;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Writes result first, then each non-null record of the two arrays in field order, then
         * tab if its bit is set.
         */
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeFixed32(1, this.result);
            int i;
            if (this.sidMsgs != null && this.sidMsgs.length > 0) {
                for(i = 0; i < this.sidMsgs.length; ++i) {
                    sid_msg element = this.sidMsgs[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }

            if (this.senderMsgs != null && this.senderMsgs.length > 0) {
                for(i = 0; i < this.senderMsgs.length; ++i) {
                    sender_msg element = this.senderMsgs[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }

            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(4, this.tab_);
            }

            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, including the skipped null elements. Example with no records and no
         * tab: 5 bytes for result.
         */
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            int i;
            if (this.sidMsgs != null && this.sidMsgs.length > 0) {
                for(i = 0; i < this.sidMsgs.length; ++i) {
                    sid_msg element = this.sidMsgs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }

            if (this.senderMsgs != null && this.senderMsgs.length > 0) {
                for(i = 0; i < this.senderMsgs.length; ++i) {
                    sender_msg element = this.senderMsgs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }

            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.tab_);
            }

            return size;
        }

        public get_offline_list_by_sid_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            int tag;
            while ((tag = input.readTag()) != 0) {
                int arrayLength;
                switch (tag) {
                    case 13:
                        this.result = input.readFixed32();
                        break;
                    case 18:
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        // Appends to sidMsgs: with 1 existing entry and 2 incoming records, the
                        // new array has 3 slots and slots 1 and 2 are read.
                        int i = this.sidMsgs == null ? 0 : this.sidMsgs.length;
                        sid_msg[] newSidMsgs = new sid_msg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.sidMsgs, 0, newSidMsgs, 0, i);
                        }

                        while(i < newSidMsgs.length - 1) {
                            newSidMsgs[i] = new sid_msg();
                            input.readMessage(newSidMsgs[i]);
                            input.readTag();
                            ++i;
                        }

                        newSidMsgs[i] = new sid_msg();
                        input.readMessage(newSidMsgs[i]);
                        this.sidMsgs = newSidMsgs;
                        break;
                    case 26:
                        arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // i, declared under case 18, is reassigned here for the senderMsgs array,
                        // again starting at its current length so earlier entries are kept.
                        i = this.senderMsgs == null ? 0 : this.senderMsgs.length;
                        sender_msg[] newSenderMsgs = new sender_msg[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.senderMsgs, 0, newSenderMsgs, 0, i);
                        }

                        while(i < newSenderMsgs.length - 1) {
                            newSenderMsgs[i] = new sender_msg();
                            input.readMessage(newSenderMsgs[i]);
                            input.readTag();
                            ++i;
                        }

                        newSenderMsgs[i] = new sender_msg();
                        input.readMessage(newSenderMsgs[i]);
                        this.senderMsgs = newSenderMsgs;
                        break;
                    case 34:
                        this.tab_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                }
            }

            return this;
        }

        public static get_offline_list_by_sid_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new get_offline_list_by_sid_ack(), data);
        }

        public static get_offline_list_by_sid_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            return (new get_offline_list_by_sid_ack()).mergeFrom(input);
        }

        /**
         * Record for repeated field 2: 1 sid bytes, 2 a repeated message record from SessBody, 3
         * more fixed32. It has no presence bits, so sid and more are written on every call.
         */
        public static final class sid_msg extends MessageNano {
            private static volatile sid_msg[] _emptyArray;
            public byte[] sid;
            public SessBody.MsgBody[] msgs;
            public int more;

            public static sid_msg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sid_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public sid_msg() {
                clear();
            }

            public sid_msg clear() {
                this.sid = WireFormatNano.EMPTY_BYTES;
                this.msgs = SessBody.MsgBody.emptyArray();
                this.more = 0;
                this.cachedSize = -1;
                return this;
            }

            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Writes sid even when empty, then the non-null records, then more.
                output.writeBytes(1, this.sid);
                int i;
                if (this.msgs != null && this.msgs.length > 0) {
                    for(i = 0; i < this.msgs.length; ++i) {
                        SessBody.MsgBody element = this.msgs[i];
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }

                output.writeFixed32(3, this.more);
                super.writeTo(output);
            }

            /**
             * With an empty sid and no records: 2 for sid plus 5 for more gives 7.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.sid);
                int i;
                if (this.msgs != null && this.msgs.length > 0) {
                    for(i = 0; i < this.msgs.length; ++i) {
                        SessBody.MsgBody element = this.msgs[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }

                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.more);
                return size;
            }

            public sid_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    int arrayLength;
                    switch (tag) {
                        case 10:
                            this.sid = input.readBytes();
                            break;
                        // 18 = (2<<3)|2. Records are appended by the same count-then-read loop as
                        // the outer messages, so nested msgs arrays grow the same way.
                        case 18:
                            arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = this.msgs == null ? 0 : this.msgs.length;
                            SessBody.MsgBody[] newMsgs = new SessBody.MsgBody[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.msgs, 0, newMsgs, 0, i);
                            }

                            while(i < newMsgs.length - 1) {
                                newMsgs[i] = new SessBody.MsgBody();
                                input.readMessage(newMsgs[i]);
                                input.readTag();
                                ++i;
                            }

                            newMsgs[i] = new SessBody.MsgBody();
                            input.readMessage(newMsgs[i]);
                            this.msgs = newMsgs;
                            break;
                        // 29 = (3<<3)|5, field 3 more as fixed32.
                        case 29:
                            this.more = input.readFixed32();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static sid_msg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new sid_msg(), data);
            }

            public static sid_msg parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new sid_msg()).mergeFrom(input);
            }
        }

        /**
         * Record for repeated field 3: 1 sender as a nested user, 2 a repeated message record, 3
         * more fixed32, 4 senderRole varint. Only the user and the array can be absent from the
         * output.
         */
        public static final class sender_msg extends MessageNano {
            private static volatile sender_msg[] _emptyArray;
            public CgTypes.User sender;
            public SessBody.MsgBody[] msgs;
            public int more;
            public int senderRole;

            public static sender_msg[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new sender_msg[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public sender_msg() {
                clear();
            }

            public sender_msg clear() {
                this.sender = null;
                this.msgs = SessBody.MsgBody.emptyArray();
                this.more = 0;
                this.senderRole = 0;
                this.cachedSize = -1;
                return this;
            }

            /**
             * The user is skipped while null; each non-null record becomes field 2, then more and
             * senderRole are written on every call.
             */
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (this.sender != null) {
                    output.writeMessage(1, this.sender);
                }

                if (this.msgs != null && this.msgs.length > 0) {
                    for(int i = 0; i < this.msgs.length; ++i) {
                        SessBody.MsgBody element = this.msgs[i];
                        if (element != null) {
                            output.writeMessage(2, element);
                        }
                    }
                }

                output.writeFixed32(3, this.more);
                output.writeInt32(4, this.senderRole);
                super.writeTo(output);
            }

            /**
             * With no user and no records: more 5 plus senderRole 2 gives 7.
             */
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.sender != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.sender);
                }

                int i;
                if (this.msgs != null && this.msgs.length > 0) {
                    for(i = 0; i < this.msgs.length; ++i) {
                        SessBody.MsgBody element = this.msgs[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                        }
                    }
                }

                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.more);
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.senderRole);
                return size;
            }

            public sender_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
                int tag;
                while ((tag = input.readTag()) != 0) {
                    int arrayLength;
                    switch (tag) {
                        case 10:
                            if (this.sender == null) {
                                this.sender = new CgTypes.User();
                            }

                            input.readMessage(this.sender);
                            break;
                        // Appends records to msgs in the same count-then-read manner; the last
                        // record of a run leaves the next tag for the outer loop.
                        case 18:
                            arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                            int i = this.msgs == null ? 0 : this.msgs.length;
                            SessBody.MsgBody[] newMsgs = new SessBody.MsgBody[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.msgs, 0, newMsgs, 0, i);
                            }

                            while(i < newMsgs.length - 1) {
                                newMsgs[i] = new SessBody.MsgBody();
                                input.readMessage(newMsgs[i]);
                                input.readTag();
                                ++i;
                            }

                            newMsgs[i] = new SessBody.MsgBody();
                            input.readMessage(newMsgs[i]);
                            this.msgs = newMsgs;
                            break;
                        case 29:
                            this.more = input.readFixed32();
                            break;
                        // 32 = (4<<3)|0, field 4 senderRole; arrayLength holds the decoded value
                        // here, and only 0 to 5 are stored.
                        case 32:
                            arrayLength = input.readInt32();
                            switch (arrayLength) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                    this.senderRole = arrayLength;
                                default:
                                    break;
                            }
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                    }
                }

                return this;
            }

            public static sender_msg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new sender_msg(), data);
            }

            public static sender_msg parseFrom(CodedInputByteBufferNano input) throws IOException {
                return (new sender_msg()).mergeFrom(input);
            }
        }


    }
}
