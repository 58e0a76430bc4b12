/*
 * Defines a nano protocol-buffer message for a web message body: a msg byte string, an authtype
 * enum, an optional nested CgTypes.User, two optional fixed32 ids, a repeated list of byte-string
 * tabs and an optional type enum. Optional scalars live in private fields whose setters and clear
 * methods flip bits in bitField0_, and writeTo emits those fields only when their bit is set.
 * computeSerializedSize must count exactly the bytes writeTo emits. mergeFrom reverses the process
 * tag by tag and drops enum values outside the accepted ranges.
 */
package com.baidu.protol.webmsg.nano;

import com.baidu.protol.cg.nano.CgTypes;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface Webmsg {

    public final static class MsgBody extends MessageNano {

        private static volatile MsgBody[] _emptyArray;
        /**
         * Presence bits: 1 for eid, 2 for siteid, 4 for type.
         */
        private int bitField0_;
        /**
         * Public and without a presence bit, so it is always written, including when it is 0.
         */
        public int authtype;
        private int eid_;
        public byte[] msg;
        private int siteid_;
        public byte[][] tabs;
        public CgTypes.User user;
        private int type_;

        public static MsgBody[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int getEid() {
            return this.eid_;
        }

        public MsgBody setEid(int value) {
            this.eid_ = value;
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasEid() {
            return (this.bitField0_ & 1) != 0;
        }

        public MsgBody clearEid() {
            this.eid_ = 0;
            // -2 is the complement of 1, so only the eid flag is cleared; clearSiteid and
            // clearType use -3 and -5 in the same way for bits 2 and 4.
            this.bitField0_ = (this.bitField0_ & -2);
            return this;
        }

        public int getSiteid() {
            return this.siteid_;
        }

        public MsgBody setSiteid(int value) {
            this.siteid_ = value;
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasSiteid() {
            return (this.bitField0_ & 2) != 0;
        }

        public MsgBody clearSiteid() {
            this.siteid_ = 0;
            this.bitField0_ = (this.bitField0_ & -3);
            return this;
        }

        public int getType() {
            return this.type_;
        }

        public MsgBody setType(int value) {
            this.type_ = value;
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasType() {
            return (this.bitField0_ & 4) != 0;
        }

        public MsgBody clearType() {
            this.type_ = 0;
            this.bitField0_ = (this.bitField0_ & -5);
            return this;
        }

        public MsgBody() {
            clear();
        }

        public MsgBody clear() {
            this.bitField0_ = 0;
            // msg is always serialized, even as an empty byte string.
            this.msg = WireFormatNano.EMPTY_BYTES;
            this.authtype = 0;
            this.user = null;
            this.eid_ = 0;
            this.siteid_ = 0;
            this.tabs = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.type_ = 0;
            this.cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            output.writeBytes(1, this.msg);
            output.writeInt32(2, this.authtype);
            if (this.user != null) {
                output.writeMessage(3, this.user);
            }
            if ((this.bitField0_ & 1) != 0) {
                // Fixed32 always takes four bytes plus a one-byte tag, whatever the value.
                output.writeFixed32(4, this.eid_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeFixed32(5, this.siteid_);
            }
            if (this.tabs != null && this.tabs.length > 0) {
                for (int i = 0; i < this.tabs.length; i++) {
                    byte[] element = this.tabs[i];
                    if (element != null) {
                        // Each non-null tab is written as a separate field-6 record; null entries
                        // are skipped and lost on a round trip.
                        output.writeBytes(6, element);
                    }
                }
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeInt32(7, this.type_);
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.msg);
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.authtype);
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.user);
            }
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(4, this.eid_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(5, this.siteid_);
            }
            if (this.tabs != null && this.tabs.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.tabs.length; i++) {
                    byte[] element = this.tabs[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                // Tag 50 fits in one varint byte, so each non-null tab adds one tag byte. For
                // example, two 3-byte tabs give a dataSize of 2 × (1 length byte + 3) = 8 and a
                // dataCount of 2, adding 10 in total.
                size = (size + dataSize) + (dataCount * 1);
            }
            if ((this.bitField0_ & 4) != 0) {
                return size + CodedOutputByteBufferNano.computeInt32Size(7, this.type_);
            }
            return size;
        }

        public MsgBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped; a false return means an end-group tag, which
                        // ends this message.
                        if (WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        return this;
                    case 10:
                        this.msg = input.readBytes();
                        break;
                    case 16:
                        int value = input.readInt32();
                        // Only values 0 through 5 are stored; other numbers are consumed and
                        // ignored, keeping the previous authtype.
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                                this.authtype = value;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 26:
                        // Repeated occurrences of field 3 merge into one User instance.
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    // Tag 37 is field 4 with wire type 5 (4 << 3 | 5), a fixed 32-bit value; tag
                    // 45 is field 5 encoded the same way.
                    case 37:
                        this.eid_ = input.readFixed32();
                        this.bitField0_ |= 1;
                        break;
                    case 45:
                        this.siteid_ = input.readFixed32();
                        this.bitField0_ |= 2;
                        break;
                    case 50:
                        // Counts the run of consecutive tag-50 records so the array is resized
                        // once; new tabs are appended after any existing ones.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                        int i = this.tabs == null ? 0 : this.tabs.length;
                        byte[][] newArray = new byte[(i + arrayLength)][];
                        if (i != 0) {
                            System.arraycopy(this.tabs, 0, newArray, 0, i);
                        }
                        // All but the last element are followed by readTag, which consumes the
                        // next tag 50 in the run; the last one leaves the following tag for the
                        // outer loop.
                        while (i < newArray.length - 1) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                            i++;
                        }
                        newArray[i] = input.readBytes();
                        this.tabs = newArray;
                        break;
                    case 56:
                        int rawValue = input.readInt32();
                        // Only 0 and 1 are stored, the two values listed in NtfType; other values
                        // leave type and its flag untouched.
                        switch (rawValue) {
                            case 0:
                            case 1:
                                this.type_ = rawValue;
                                this.bitField0_ |= 4;
                                break;
                        }
                }
            }
        }

        public static MsgBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgBody(), data);
        }

        public static MsgBody parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new MsgBody().mergeFrom(input);
        }

        /**
         * Named values for the type field; mergeFrom accepts exactly these two.
         */
        public interface NtfType {
            public static final int CHAT = 1;
            public static final int SITE = 0;
        }
    }
}
