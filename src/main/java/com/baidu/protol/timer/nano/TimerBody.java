/*
 * Defines nano protocol-buffer messages for a timer payload: MsgBody holds a repeated list of Info
 * entries, and each Info carries an id byte string, an optional status enum and an optional nested
 * CgTypes.User. Serialization goes through writeTo, which emits fields in field-number order.
 * computeSerializedSize must count exactly the bytes writeTo produces so the library can prefix
 * nested messages with their length. Parsing enters through parseFrom into mergeFrom, which reads
 * tags until the input ends. A nested Info is filled by the library calling Info.mergeFrom on a
 * length-limited slice of the stream.
 */
package com.baidu.protol.timer.nano;

import com.baidu.protol.cg.nano.CgTypes;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface TimerBody {

    public final static class MsgBody extends
            MessageNano {

        /**
         * Shared zero-length array created once on first use; volatile so the double-checked lock
         * in emptyArray publishes a fully built array to other threads.
         */
        private static volatile MsgBody[] _emptyArray;
        /**
         * Repeated field 1; it starts as the shared empty array rather than null, though writeTo
         * and computeSerializedSize also tolerate a null array and null elements.
         */
        public Info[] infos;

        public static MsgBody[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (
                        InternalNano.LAZY_INIT_LOCK) {
                    // Rechecked under the lock because another thread may have created the array
                    // between the first check and acquiring the lock.
                    if (_emptyArray == null) {
                        _emptyArray = new MsgBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        public MsgBody() {
            clear();
        }

        public MsgBody clear() {
            infos = Info.emptyArray();
            // -1 marks the cached serialized size as stale so the next size query recomputes it.
            cachedSize = -1;
            return this;
        }

        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (this.infos != null && this.infos.length > 0) {
                for (int i = 0; i < this.infos.length; i++) {
                    Info element = this.infos[i];
                    if (element != null) {
                        // Each non-null entry becomes its own length-delimited record with field
                        // number 1; null entries are skipped, so they disappear on a round trip.
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.infos != null && this.infos.length > 0) {
                for (int i = 0; i < this.infos.length; i++) {
                    Info element = this.infos[i];
                    if (element != null) {
                        // Must skip the same null entries as writeTo, otherwise the computed size
                        // would not match the bytes written.
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(1, element);
                    }
                }
            }
            return size;
        }

        public MsgBody mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input is exhausted.
                    case 0:
                        return this;
                    default: {
                        // Unknown fields are skipped; a false return signals an end-group tag,
                        // which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited Info.
                    case 10: {
                        // Counts how many consecutive records with tag 10 start at the current
                        // position without consuming them, so the array grows only once for the
                        // whole run.
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 10);
                        // Parsing appends rather than replaces: with 2 existing entries and a run
                        // of 3, the new array has length 5, the first 2 are copied and filling
                        // starts at index 2.
                        int i = this.infos == null ? 0 : this.infos.length;
                        Info[] newArray = new Info[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.infos, 0, newArray, 0, i);
                        }
                        // Every element but the last is followed by readTag, which consumes the
                        // next tag 10 of the run; the last is read without it so the outer loop
                        // reads the following tag itself.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Info();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Info();
                        input.readMessage(newArray[i]);
                        this.infos = newArray;
                        break;
                    }
                }
            }
        }

        public static MsgBody parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgBody(), data);
        }

        public static MsgBody parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new MsgBody().mergeFrom(input);
        }

        public final static class Info extends
                MessageNano {

            private static volatile Info[] _emptyArray;
            /**
             * Bit value 1 records whether status was set or parsed, which decides whether it is
             * written.
             */
            private int bitField0_;
            public byte[] id;
            private int status_;
            public CgTypes.User user;

            public static Info[] emptyArray() {
                // Lazily initializes the empty array
                if (_emptyArray == null) {
                    synchronized (
                            InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Info[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getStatus() {
                return this.status_;
            }

            public Info setStatus(int value) {
                this.status_ = value;
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasStatus() {
                return (this.bitField0_ & 1) != 0;
            }

            public Info clearStatus() {
                this.status_ = 0;
                // -2 has every bit set except the lowest, so only the status flag is cleared.
                this.bitField0_ = (this.bitField0_ & -2);
                return this;
            }

            public Info() {
                clear();
            }

            public Info clear() {
                this.bitField0_ = 0;
                // id has no presence flag and is always serialized, even when empty.
                this.id = WireFormatNano.EMPTY_BYTES;
                this.status_ = 0;
                this.user = null;
                this.cachedSize = -1;
                return this;
            }

            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                output.writeBytes(1, this.id);
                // Written only when its flag is set, so an explicit setStatus(0) is sent but the
                // default 0 is not.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeInt32(2, this.status_);
                }
                if (this.user != null) {
                    output.writeMessage(3, this.user);
                }
                super.writeTo(output);
            }

            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1,
                        this.id);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2,
                            this.status_);
                }
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3,
                            this.user);
                }
                return size;
            }

            public Info mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            this.id = input.readBytes();
                            break;
                        }
                        // Tag 16 is field 2 encoded as a varint.
                        case 16: {
                            int value = input.readInt32();
                            // Only values 0 through 6 are accepted; any other number is read and
                            // discarded, leaving status and its flag unchanged.
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                    this.status_ = value;
                                    this.bitField0_ |= 1;
                                    break;
                            }
                            break;
                        }

                        case 26: {
                            // Repeated occurrences of field 3 merge into the same User rather than
                            // replacing it.
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                    }
                }
            }

            public static Info parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Info(), data);
            }

            public static Info parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Info().mergeFrom(input);
            }
        }

    }

}
