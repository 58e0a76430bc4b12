/*
 * Defines the binary messages a client exchanges with a login service, each one a protobuf nano
 * class that turns its own fields into bytes and back. Sending goes through writeTo, and
 * computeSerializedSize must count exactly the bytes writeTo emits, because parents prefix nested
 * messages with that size and MessageNano sizes its output buffer by it. Receiving goes through
 * parseFrom, which builds a fresh message whose constructor calls clear, then runs mergeFrom until
 * the input or the current length limit ends. Requests and their _ack answers are separate
 * classes, and the list messages carry nested vst_node and csr_node classes that share names but
 * differ in fields and field numbers.
 */
package com.baidu.protol.login_protocol.nano;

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
 * Groups the login protocol message classes: login and logout, heartbeat, status changes, the
 * online lists and the server's notifications. Each class extends MessageNano. Public fields
 * always take part in serialization (messages and repeated fields only when present); optional
 * fields are tracked with has bits in bitField0_ and written only when set.
 */
public interface Login {

    /**
     * Push channel of the device that logs in: its type and the push service's user and channel
     * ids. Fields: 1 type (int32), 2 userId, 3 channelId. Optional, with has bits: userId,
     * channelId.
     */
    public static final class push_info extends MessageNano {
        /**
         * Created on first use and then shared by every caller of emptyArray; volatile so that a
         * thread which sees the reference also sees a fully built array.
         */
        private static volatile push_info[] _emptyArray;
        /**
         * Has bits for the optional fields: bit 1 is userId and bit 2 is channelId. writeTo,
         * computeSerializedSize and the has methods all read them; type has no bit.
         */
        private int bitField0_;
        /**
         * Written on every writeTo, 0 included, so a parsed message cannot tell a missing type
         * from a zero one.
         */
        public int type;
        /**
         * Holds WireFormatNano.EMPTY_BYTES rather than null while unset, so getUserId never
         * returns null.
         */
        private byte[] userId_;
        private byte[] channelId_;

        public static push_info[] emptyArray() {
            // The first check runs without the lock so that later calls cost one volatile read;
            // the second check inside the lock keeps two racing threads from each making an array.
            if (_emptyArray == null) {
                // The lock is the library's shared lazy-init lock, so every message class here
                // waits on the same object for this one-time step.
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        // A zero-length array has no elements to change, so one instance can be
                        // handed to every caller.
                        _emptyArray = new push_info[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getUserId() {
            // Returns the stored array itself, not a copy, so writing into it changes what the
            // message will send.
            return this.userId_;
        }

        public push_info setUserId(byte[] userId) {
            // requireNonNull throws NullPointerException on null before anything is stored, so a
            // failed call leaves both the value and the has bit untouched.
            this.userId_ = Objects.<byte[]>requireNonNull(userId);
            // Any array, even an empty one, marks the field present, and writeTo will then emit
            // field 2 with length 0.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasUserId() {
            // Tells an explicitly set empty array apart from an unset field, which getUserId alone
            // cannot do.
            return (this.bitField0_ & 1) != 0;
        }

        public push_info clearUserId() {
            // Restores the empty default rather than null, keeping the getter's non-null rule
            // after a clear.
            this.userId_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, every bit but the lowest, so only userId's bit drops and channelId's bit
            // stays as it was.
            this.bitField0_ &= -2;
            return this;
        }

        public byte[] getChannelId() {
            return this.channelId_;
        }

        public push_info setChannelId(byte[] channelId) {
            // Same null rule as setUserId: null throws and nothing changes.
            this.channelId_ = Objects.<byte[]>requireNonNull(channelId);
            // Bit 2 belongs to channelId; each optional field owns its own power of two in
            // bitField0_.
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasChannelId() {
            // Like hasUserId, this is the only way to see whether an empty channelId was set on
            // purpose.
            return (this.bitField0_ & 2) != 0;
        }

        public push_info clearChannelId() {
            this.channelId_ = WireFormatNano.EMPTY_BYTES;
            // -3 is ~2, clearing only the channelId bit.
            this.bitField0_ &= -3;
            return this;
        }

        public push_info() {
            // Every new instance goes through clear, so new and reused messages start from the
            // same defaults.
            clear();
        }

        public push_info clear() {
            // Dropping all has bits at once means neither optional field is written until set
            // again.
            this.bitField0_ = 0;
            this.type = 0;
            this.userId_ = WireFormatNano.EMPTY_BYTES;
            this.channelId_ = WireFormatNano.EMPTY_BYTES;
            // -1 marks the cached size as stale, so the next getSerializedSize call recomputes it
            // through computeSerializedSize.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Fields go out in field-number order, and computeSerializedSize below must cover
            // exactly the same ones under the same conditions.
            output.writeInt32(1, this.type);
            // An unset userId is left off the wire entirely rather than sent as an empty field.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(2, this.userId_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeBytes(3, this.channelId_);
            }
            // The base class runs after the declared fields; the bytes written here are the whole
            // of this message's own content.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base class size and adds each field with its tag. A negative type
            // costs 11 bytes here, since int32 sign-extends to a 10-byte varint plus the 1-byte
            // tag; type 5 costs 2.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
            if ((this.bitField0_ & 1) != 0) {
                // computeBytesSize counts tag, length prefix and data: a 6-byte userId costs 1 + 1
                // + 6 = 8 bytes.
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.userId_);
            }
            // This test has to match writeTo's; if the two disagree, a parent writing this as a
            // nested message would give it the wrong length prefix.
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.channelId_);
            }
            return size;
        }

        @Override
        public push_info mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tag after tag until readTag returns 0, which it does at the end of the input
            // or at the end of the length limit a parent set for this nested message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown tags, and known fields sent with another wire type, are skipped
                        // and dropped, so they are not written back out. parseUnknownField returns
                        // false only on an end-group tag, which ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 8 is field 1 with wire type 0, the varint type: 1 << 3 | 0.
                    case 8: {
                        // A second type on the wire overwrites the first; the last value read
                        // wins.
                        this.type = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2, length-delimited: 2 << 3 | 2.
                    case 18: {
                        this.userId_ = input.readBytes();
                        // Setting the has bit while parsing means a message that is parsed and
                        // then written again keeps the field.
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 26 is field 3, length-delimited: 3 << 3 | 2.
                    case 26: {
                        this.channelId_ = input.readBytes();
                        this.bitField0_ |= 2;
                        break;
                    }
                }
            }
        }

        public static push_info parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Parses a whole byte array into a new message; malformed data comes out as
            // InvalidProtocolBufferNanoException rather than a half-filled message.
            return MessageNano.mergeFrom(new push_info(), data);
        }

        public static push_info parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until readTag gives 0, so the caller has to bound the input to this message's
            // bytes when more data follows.
            return new push_info().mergeFrom(input);
        }
    }

    /**
     * Agent login request. Fields: 1 user, 2 eid (fixed32), 3 device (int32), 4 role (int32), 5
     * status (int32), 6 username, 7 passwd, 8 checkinfo, 9 servicetype (fixed32), 10 mac (repeated
     * bytes), 11 ip (repeated bytes), 12 vcode, 13 industry, 14 retry (int32), 15 version, 16
     * reserved, 17 publicip, 18 pushinfo (push_info). Optional, with has bits: status, username,
     * passwd, checkinfo, servicetype, vcode, industry, retry, version, reserved, publicip.
     */
    public static final class login extends MessageNano {
        /**
         * Same lazily made shared empty array as push_info.emptyArray.
         */
        private static volatile login[] _emptyArray;
        /**
         * Has bits: 1 status, 2 username, 4 passwd, 8 checkinfo, 16 servicetype, 32 vcode, 64
         * industry, 128 retry, 256 version, 512 reserved, 1024 publicip. user, eid, device, role,
         * the repeated fields and pushinfo have no bit.
         */
        private int bitField0_;
        /**
         * Null means no user, and writeTo then leaves field 1 out; mergeFrom creates the object on
         * the first field-1 tag.
         */
        public CgTypes.User user;
        /**
         * Sent as fixed32, always 4 data bytes; a value above 2147483647 arrives in this int as a
         * negative number.
         */
        public int eid;
        /**
         * device and role are written on every call, 0 included.
         */
        public int device;
        public int role;
        /**
         * Only meaningful when hasStatus is true; otherwise it is 0, and an explicitly set 0 looks
         * the same without the has bit.
         */
        private int status_;
        private byte[] username_;
        private byte[] passwd_;
        private byte[] checkinfo_;
        /**
         * Sent as fixed32 like eid, but only when its has bit is set.
         */
        private int servicetype_;
        /**
         * Each non-null element is written as its own field-10 entry, in array order; null
         * elements are skipped.
         */
        public byte[][] mac;
        /**
         * Same handling as mac, under field 11.
         */
        public byte[][] ip;
        private byte[] vcode_;
        private byte[] industry_;
        private int retry_;
        private byte[] version_;
        private byte[] reserved_;
        private byte[] publicip_;
        /**
         * Nested push_info, written as field 18 only when non-null.
         */
        public push_info pushinfo;

        public static login[] emptyArray() {
            // Same double-checked lazy setup as in push_info.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new login[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int getStatus() {
            // Returns 0 both when unset and when set to 0; hasStatus tells the two apart.
            return this.status_;
        }

        public login setStatus(int status) {
            // An int cannot be null, so unlike the byte setters there is nothing to check before
            // storing.
            this.status_ = status;
            // Bit 1 is status's; this is what makes writeTo emit field 5.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasStatus() {
            // True after setStatus or after parsing a field-5 entry, and false again after
            // clearStatus or clear.
            return (this.bitField0_ & 1) != 0;
        }

        public login clearStatus() {
            // Resets to the default as well as dropping the bit, so getStatus reads 0 afterwards.
            this.status_ = 0;
            // -2 is ~1, clearing status's bit alone.
            this.bitField0_ &= -2;
            return this;
        }

        public byte[] getUsername() {
            // Returns the stored array itself, not a copy.
            return this.username_;
        }

        public login setUsername(byte[] username) {
            // Throws NullPointerException on null before storing; the caller's array is kept by
            // reference.
            this.username_ = Objects.<byte[]>requireNonNull(username);
            // Bit 2 marks username as present.
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasUsername() {
            return (this.bitField0_ & 2) != 0;
        }

        public login clearUsername() {
            this.username_ = WireFormatNano.EMPTY_BYTES;
            // -3 is ~2, clearing only username's bit.
            this.bitField0_ &= -3;
            return this;
        }

        public byte[] getPasswd() {
            return this.passwd_;
        }

        public login setPasswd(byte[] passwd) {
            // Same null rule as setUsername.
            this.passwd_ = Objects.<byte[]>requireNonNull(passwd);
            // Bit 4 is passwd's.
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasPasswd() {
            return (this.bitField0_ & 4) != 0;
        }

        public login clearPasswd() {
            this.passwd_ = WireFormatNano.EMPTY_BYTES;
            // -5 is ~4, clearing only passwd's bit.
            this.bitField0_ &= -5;
            return this;
        }

        public byte[] getCheckinfo() {
            return this.checkinfo_;
        }

        public login setCheckinfo(byte[] checkinfo) {
            // Null throws before anything is stored.
            this.checkinfo_ = Objects.<byte[]>requireNonNull(checkinfo);
            // Bit 8 is checkinfo's.
            this.bitField0_ |= 8;
            return this;
        }

        public boolean hasCheckinfo() {
            return (this.bitField0_ & 8) != 0;
        }

        public login clearCheckinfo() {
            this.checkinfo_ = WireFormatNano.EMPTY_BYTES;
            // -9 is ~8, clearing only checkinfo's bit.
            this.bitField0_ &= -9;
            return this;
        }

        public int getServicetype() {
            // Like getStatus, 0 here may mean unset; check hasServicetype.
            return this.servicetype_;
        }

        public login setServicetype(int servicetype) {
            // Any int is accepted; as fixed32 it always costs 4 bytes plus the tag.
            this.servicetype_ = servicetype;
            // Bit 16 is servicetype's.
            this.bitField0_ |= 16;
            return this;
        }

        public boolean hasServicetype() {
            return (this.bitField0_ & 16) != 0;
        }

        public login clearServicetype() {
            this.servicetype_ = 0;
            // -17 is ~16, clearing only servicetype's bit.
            this.bitField0_ &= -17;
            return this;
        }

        public byte[] getVcode() {
            return this.vcode_;
        }

        public login setVcode(byte[] vcode) {
            // Null throws before anything is stored.
            this.vcode_ = Objects.<byte[]>requireNonNull(vcode);
            // Bit 32 is vcode's.
            this.bitField0_ |= 32;
            return this;
        }

        public boolean hasVcode() {
            return (this.bitField0_ & 32) != 0;
        }

        public login clearVcode() {
            this.vcode_ = WireFormatNano.EMPTY_BYTES;
            // -33 is ~32, clearing only vcode's bit.
            this.bitField0_ &= -33;
            return this;
        }

        public byte[] getIndustry() {
            return this.industry_;
        }

        public login setIndustry(byte[] industry) {
            // Null throws before anything is stored.
            this.industry_ = Objects.<byte[]>requireNonNull(industry);
            // Bit 64 is industry's.
            this.bitField0_ |= 64;
            return this;
        }

        public boolean hasIndustry() {
            return (this.bitField0_ & 64) != 0;
        }

        public login clearIndustry() {
            this.industry_ = WireFormatNano.EMPTY_BYTES;
            // -65 is ~64, clearing only industry's bit.
            this.bitField0_ &= -65;
            return this;
        }

        public int getRetry() {
            return this.retry_;
        }

        public login setRetry(int retry) {
            // Written as an int32 varint: a retry count from 0 to 127 takes a single byte after
            // its tag.
            this.retry_ = retry;
            // Bit 128 is retry's.
            this.bitField0_ |= 128;
            return this;
        }

        public boolean hasRetry() {
            return (this.bitField0_ & 128) != 0;
        }

        public login clearRetry() {
            this.retry_ = 0;
            // -129 is ~128, clearing only retry's bit.
            this.bitField0_ &= -129;
            return this;
        }

        public byte[] getVersion() {
            return this.version_;
        }

        public login setVersion(byte[] version) {
            // Null throws before anything is stored.
            this.version_ = Objects.<byte[]>requireNonNull(version);
            // Bit 256 is version's.
            this.bitField0_ |= 256;
            return this;
        }

        public boolean hasVersion() {
            return (this.bitField0_ & 256) != 0;
        }

        public login clearVersion() {
            this.version_ = WireFormatNano.EMPTY_BYTES;
            // -257 is ~256, clearing only version's bit.
            this.bitField0_ &= -257;
            return this;
        }

        public byte[] getReserved() {
            return this.reserved_;
        }

        public login setReserved(byte[] reserved) {
            // Null throws before anything is stored.
            this.reserved_ = Objects.<byte[]>requireNonNull(reserved);
            // Bit 512 is reserved's.
            this.bitField0_ |= 512;
            return this;
        }

        public boolean hasReserved() {
            return (this.bitField0_ & 512) != 0;
        }

        public login clearReserved() {
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            // -513 is ~512, clearing only reserved's bit.
            this.bitField0_ &= -513;
            return this;
        }

        public byte[] getPublicip() {
            return this.publicip_;
        }

        public login setPublicip(byte[] publicip) {
            // Null throws before anything is stored.
            this.publicip_ = Objects.<byte[]>requireNonNull(publicip);
            // Bit 1024 is publicip's, the highest bit this message uses.
            this.bitField0_ |= 1024;
            return this;
        }

        public boolean hasPublicip() {
            return (this.bitField0_ & 1024) != 0;
        }

        public login clearPublicip() {
            this.publicip_ = WireFormatNano.EMPTY_BYTES;
            // -1025 is ~1024, clearing only publicip's bit.
            this.bitField0_ &= -1025;
            return this;
        }

        public login() {
            // New instances pass through clear so that the byte fields start as empty arrays, not
            // null.
            clear();
        }

        /**
         * Resets every field to its default and drops all has bits in one step; nested messages go
         * back to null and repeated fields to the library's shared empty array.
         */
        public login clear() {
            // With the bits at 0, none of the eleven optional fields will be written until set
            // again.
            this.bitField0_ = 0;
            // The old user object is dropped, not cleared, so anyone still holding it keeps its
            // contents.
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.role = 0;
            this.status_ = 0;
            this.username_ = WireFormatNano.EMPTY_BYTES;
            this.passwd_ = WireFormatNano.EMPTY_BYTES;
            this.checkinfo_ = WireFormatNano.EMPTY_BYTES;
            this.servicetype_ = 0;
            // EMPTY_BYTES_ARRAY is shared, but mergeFrom never writes into it; it always builds a
            // new array and assigns that, so the shared one stays empty.
            this.mac = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.ip = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.vcode_ = WireFormatNano.EMPTY_BYTES;
            this.industry_ = WireFormatNano.EMPTY_BYTES;
            this.retry_ = 0;
            this.version_ = WireFormatNano.EMPTY_BYTES;
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            this.publicip_ = WireFormatNano.EMPTY_BYTES;
            // Nested messages default to null rather than an empty instance, so writeTo leaves
            // field 18 out.
            this.pushinfo = null;
            // Any size cached before the clear no longer matches, so it is marked stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user goes out with a length prefix taken from its own serialized size, then its
            // bytes.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid, device and role have no has bits, so they are written on every call, zeros
            // included.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            output.writeInt32(4, this.role);
            // From here each optional field is written only if its has bit is set, in field-number
            // order.
            if ((this.bitField0_ & 1) != 0) {
                output.writeInt32(5, this.status_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeBytes(6, this.username_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(7, this.passwd_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeBytes(8, this.checkinfo_);
            }
            if ((this.bitField0_ & 16) != 0) {
                // servicetype uses the fixed32 encoding: tag 77 plus 4 bytes.
                output.writeFixed32(9, this.servicetype_);
            }
            // The length check only saves the loop for empty arrays; nulls inside the array are
            // skipped one by one, so the receiver may see fewer entries than the array has.
            if (this.mac != null && this.mac.length > 0) {
                for (int i = 0; i < this.mac.length; i++) {
                    byte[] element = this.mac[i];
                    if (element != null) {
                        output.writeBytes(10, element);
                    }
                }
            }
            // ip entries go out as field 11, one entry per non-null element, in array order.
            if (this.ip != null && this.ip.length > 0) {
                for (int i = 0; i < this.ip.length; i++) {
                    byte[] element = this.ip[i];
                    if (element != null) {
                        output.writeBytes(11, element);
                    }
                }
            }
            // Fields 12 to 15 come after the repeated ones, keeping field-number order on the
            // wire.
            if ((this.bitField0_ & 32) != 0) {
                output.writeBytes(12, this.vcode_);
            }
            if ((this.bitField0_ & 64) != 0) {
                output.writeBytes(13, this.industry_);
            }
            if ((this.bitField0_ & 128) != 0) {
                output.writeInt32(14, this.retry_);
            }
            if ((this.bitField0_ & 256) != 0) {
                output.writeBytes(15, this.version_);
            }
            if ((this.bitField0_ & 512) != 0) {
                // Field 16's tag is 16 << 3 | 2 = 130, which is above 127 and so needs a two-byte
                // varint; computeBytesSize counts that.
                output.writeBytes(16, this.reserved_);
            }
            if ((this.bitField0_ & 1024) != 0) {
                // Field 17's tag 138 is also a two-byte varint.
                output.writeBytes(17, this.publicip_);
            }
            if (this.pushinfo != null) {
                // pushinfo goes last as field 18, with its own length prefix.
                output.writeMessage(18, this.pushinfo);
            }
            // Hands over to the base class after every declared field.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Starts from the base size and adds each field exactly as writeTo emits it; nested
            // messages go through computeMessageSize, which also fills their cached size.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                // computeMessageSize counts the tag, the length prefix and the nested body.
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            // A fixed32 field always costs 5 bytes: a one-byte tag and 4 data bytes.
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            // A negative device or role costs 11 bytes each, since int32 sign-extends to 10 varint
            // bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.role);
            if ((this.bitField0_ & 1) != 0) {
                // Same has-bit test as in writeTo, so an unset status adds nothing.
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.status_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.username_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, this.passwd_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(8, this.checkinfo_);
            }
            if ((this.bitField0_ & 16) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(9, this.servicetype_);
            }
            // Repeated bytes are summed as payload sizes without tags, then one tag byte per
            // written element is added. Two 6-byte MACs give 2 * (1 length byte + 6) = 14, plus 2
            // tag bytes, so 16.
            if (this.mac != null && this.mac.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.mac.length; i++) {
                    byte[] element = this.mac[i];
                    // Nulls are not counted, matching writeTo, which skips them.
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // The 1 is the size of tag 82 (field 10, wire type 2), which fits in one varint
                // byte.
                size += 1 * dataCount;
            }
            if (this.ip != null && this.ip.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.ip.length; i++) {
                    byte[] element = this.ip[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 90 for field 11 fits in one byte as well, so again one byte per element.
                size += 1 * dataCount;
            }
            if ((this.bitField0_ & 32) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(12, this.vcode_);
            }
            if ((this.bitField0_ & 64) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(13, this.industry_);
            }
            if ((this.bitField0_ & 128) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(14, this.retry_);
            }
            if ((this.bitField0_ & 256) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(15, this.version_);
            }
            if ((this.bitField0_ & 512) != 0) {
                // For field 16, computeBytesSize counts the two-byte tag, so an empty reserved
                // costs 3 bytes.
                size += CodedOutputByteBufferNano.computeBytesSize(16, this.reserved_);
            }
            if ((this.bitField0_ & 1024) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(17, this.publicip_);
            }
            if (this.pushinfo != null) {
                // computeMessageSize includes pushinfo's two-byte tag (146) and its length prefix.
                size += CodedOutputByteBufferNano.computeMessageSize(18, this.pushinfo);
            }
            // Must equal the byte count writeTo emits; toByteArray allocates exactly this many
            // bytes.
            return size;
        }

        @Override
        public login mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads tag after tag until readTag returns 0 at the end of input or of this message's
            // length limit.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown tags are skipped and lost, and returning false here means an
                        // end-group tag was read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, length-delimited. An existing user is merged into rather
                    // than replaced, so two field-1 entries combine into one object.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 with wire type 5, fixed32: 2 << 3 | 5.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint: 3 << 3 | 0.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4 as a varint.
                    case 32: {
                        this.role = input.readInt32();
                        break;
                    }
                    // Tag 40 is field 5, status; parsing sets the has bit so a reparsed message
                    // writes it back out.
                    case 40: {
                        this.status_ = input.readInt32();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 50 is field 6, username, length-delimited.
                    case 50: {
                        this.username_ = input.readBytes();
                        this.bitField0_ |= 2;
                        break;
                    }
                    // Tag 58 is field 7, passwd.
                    case 58: {
                        this.passwd_ = input.readBytes();
                        this.bitField0_ |= 4;
                        break;
                    }
                    // Tag 66 is field 8, checkinfo.
                    case 66: {
                        this.checkinfo_ = input.readBytes();
                        this.bitField0_ |= 8;
                        break;
                    }
                    // Tag 77 is field 9 as fixed32: 9 << 3 | 5.
                    case 77: {
                        this.servicetype_ = input.readFixed32();
                        this.bitField0_ |= 16;
                        break;
                    }
                    // Tag 82 starts a run of field-10 entries.
                    case 82: {
                        // Counts how many field-10 tags follow one after another from here,
                        // including this one, without consuming input, so the array grows once for
                        // the whole run. Three MACs in a row give 3.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 82);
                        // Existing entries are kept: a message that already holds 2 MACs and reads
                        // 3 more ends with 5.
                        int i = this.mac == null ? 0 : this.mac.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.mac, 0, newArray, 0, i);
                        }
                        // Each element but the last is followed by a readTag that consumes the
                        // next field-10 tag; the count above guarantees that tag is there.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        // The last element is read without consuming a tag, so the outer loop's
                        // readTag sees whatever field comes next.
                        newArray[i] = input.readBytes();
                        // The field is replaced by the new array, never written into, so the
                        // shared empty default stays untouched.
                        this.mac = newArray;
                        break;
                    }
                    // Tag 90 starts a run of field-11 entries, handled exactly like mac.
                    case 90: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
                        int i = this.ip == null ? 0 : this.ip.length;
                        // Existing ip entries are copied in front, so repeated runs of field 11
                        // append.
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.ip, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        this.ip = newArray;
                        break;
                    }
                    // Tag 98 is field 12, vcode.
                    case 98: {
                        this.vcode_ = input.readBytes();
                        this.bitField0_ |= 32;
                        break;
                    }
                    // Tag 106 is field 13, industry.
                    case 106: {
                        this.industry_ = input.readBytes();
                        this.bitField0_ |= 64;
                        break;
                    }
                    // Tag 112 is field 14 as a varint: 14 << 3 | 0.
                    case 112: {
                        this.retry_ = input.readInt32();
                        this.bitField0_ |= 128;
                        break;
                    }
                    // Tag 122 is field 15, version.
                    case 122: {
                        this.version_ = input.readBytes();
                        this.bitField0_ |= 256;
                        break;
                    }
                    // Tag 130 is field 16; its varint spans two bytes on the wire, but readTag
                    // returns the decoded number.
                    case 130: {
                        this.reserved_ = input.readBytes();
                        this.bitField0_ |= 512;
                        break;
                    }
                    // Tag 138 is field 17, publicip.
                    case 138: {
                        this.publicip_ = input.readBytes();
                        this.bitField0_ |= 1024;
                        break;
                    }
                    // Tag 146 is field 18: 18 << 3 | 2. Like user, an existing pushinfo is merged
                    // into.
                    case 146: {
                        if (this.pushinfo == null) {
                            this.pushinfo = new push_info();
                        }
                        input.readMessage(this.pushinfo);
                        break;
                    }
                }
            }
        }

        public static login parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Runs mergeFrom over the whole array and wraps malformed data in
            // InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new login(), data);
        }

        public static login parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Stops at the first 0 tag, so the input must end or be limited where this message
            // ends.
            return new login().mergeFrom(input);
        }
    }

    /**
     * Answer to login. A result other than 0 is a failure and authfailinfo tells why. Fields: 1
     * result (fixed32), 2 user, 3 nickname, 4 token, 5 status (int32), 6 authfailinfo, 7 reserved.
     * Optional, with has bits: token, status, authfailinfo, reserved.
     */
    public static final class login_ack extends MessageNano {
        /**
         * Same lazily made shared empty array as the other messages.
         */
        private static volatile login_ack[] _emptyArray;
        /**
         * Has bits: 1 token, 2 status, 4 authfailinfo, 8 reserved.
         */
        private int bitField0_;
        /**
         * fixed32 with no has bit: written on every call, and input without field 1 leaves it at
         * 0.
         */
        public int result;
        /**
         * Null unless set or parsed; writeTo omits field 2 while it is null.
         */
        public CgTypes.User user;
        /**
         * A plain public field with no has bit: always written, as a tag with zero length when
         * empty.
         */
        public byte[] nickname;
        /**
         * Kept as EMPTY_BYTES while unset, so getToken never returns null.
         */
        private byte[] token_;
        private int status_;
        private byte[] authfailinfo_;
        private byte[] reserved_;

        public static login_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new login_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            return this.token_;
        }

        public login_ack setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 is token's.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 1) != 0;
        }

        public login_ack clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing only token's bit.
            this.bitField0_ &= -2;
            return this;
        }

        public int getStatus() {
            return this.status_;
        }

        public login_ack setStatus(int status) {
            // Stored as given; int32 encoding makes negatives cost 10 data bytes.
            this.status_ = status;
            // Bit 2 is status's.
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasStatus() {
            return (this.bitField0_ & 2) != 0;
        }

        public login_ack clearStatus() {
            this.status_ = 0;
            // -3 is ~2, clearing only status's bit.
            this.bitField0_ &= -3;
            return this;
        }

        public byte[] getAuthfailinfo() {
            return this.authfailinfo_;
        }

        public login_ack setAuthfailinfo(byte[] authfailinfo) {
            // Null throws before anything is stored.
            this.authfailinfo_ = Objects.<byte[]>requireNonNull(authfailinfo);
            // Bit 4 is authfailinfo's.
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasAuthfailinfo() {
            return (this.bitField0_ & 4) != 0;
        }

        public login_ack clearAuthfailinfo() {
            this.authfailinfo_ = WireFormatNano.EMPTY_BYTES;
            // -5 is ~4, clearing only authfailinfo's bit.
            this.bitField0_ &= -5;
            return this;
        }

        public byte[] getReserved() {
            return this.reserved_;
        }

        public login_ack setReserved(byte[] reserved) {
            // Null throws before anything is stored.
            this.reserved_ = Objects.<byte[]>requireNonNull(reserved);
            // Bit 8 is reserved's.
            this.bitField0_ |= 8;
            return this;
        }

        public boolean hasReserved() {
            return (this.bitField0_ & 8) != 0;
        }

        public login_ack clearReserved() {
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            // -9 is ~8, clearing only reserved's bit.
            this.bitField0_ &= -9;
            return this;
        }

        public login_ack() {
            // Every new instance starts from clear's defaults.
            clear();
        }

        public login_ack clear() {
            // All four optional fields stop being written until set again.
            this.bitField0_ = 0;
            this.result = 0;
            this.user = null;
            // nickname resets to empty, not null, since writeTo writes it unconditionally.
            this.nickname = WireFormatNano.EMPTY_BYTES;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            this.status_ = 0;
            this.authfailinfo_ = WireFormatNano.EMPTY_BYTES;
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result is written first, even when 0.
            output.writeFixed32(1, this.result);
            if (this.user != null) {
                output.writeMessage(2, this.user);
            }
            // Written unconditionally; an empty nickname still costs 2 bytes, the tag and a zero
            // length.
            output.writeBytes(3, this.nickname);
            // From here only fields whose has bit is set go out, in field-number order.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(4, this.token_);
            }
            if ((this.bitField0_ & 2) != 0) {
                output.writeInt32(5, this.status_);
            }
            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(6, this.authfailinfo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                output.writeBytes(7, this.reserved_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields writeTo emits. With only result set and nickname empty, the
            // total is 5 + 2 = 7 bytes.
            int size = super.computeSerializedSize();
            // 5 bytes: tag 13 plus 4 data bytes.
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
            }
            // Counted unconditionally, matching writeTo.
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.nickname);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.token_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.status_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.authfailinfo_);
            }
            if ((this.bitField0_ & 8) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(7, this.reserved_);
            }
            // Must match writeTo byte for byte, since toByteArray allocates exactly this many
            // bytes.
            return size;
        }

        @Override
        public login_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0 at the end of the input.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Skipped fields are dropped and never written back.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32: 1 << 3 | 5.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                    // Tag 18 is field 2, the nested user, merged into any existing object.
                    case 18: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 26 is field 3, nickname; no has bit is involved.
                    case 26: {
                        this.nickname = input.readBytes();
                        break;
                    }
                    // Tag 34 is field 4, token; the has bit makes it survive a reparse.
                    case 34: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 40 is field 5 as a varint.
                    case 40: {
                        this.status_ = input.readInt32();
                        this.bitField0_ |= 2;
                        break;
                    }
                    // Tag 50 is field 6, authfailinfo.
                    case 50: {
                        this.authfailinfo_ = input.readBytes();
                        this.bitField0_ |= 4;
                        break;
                    }
                    // Tag 58 is field 7, reserved.
                    case 58: {
                        this.reserved_ = input.readBytes();
                        this.bitField0_ |= 8;
                        break;
                    }
                }
            }
        }

        public static login_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Turns malformed bytes into InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new login_ack(), data);
        }

        public static login_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag, so the caller bounds the input.
            return new login_ack().mergeFrom(input);
        }
    }

    /**
     * Agent logout request. Fields: 1 user, 2 eid (fixed32), 3 device (int32), 4 role (int32), 5
     * servicetype (fixed32), 6 token, 7 mac (repeated bytes), 8 ip (repeated bytes), 9 publicip.
     * Optional, with has bits: servicetype, token, publicip.
     */
    public static final class logout extends MessageNano {
        /**
         * Same shared empty array pattern.
         */
        private static volatile logout[] _emptyArray;
        /**
         * Has bits: 1 servicetype, 2 token, 4 publicip.
         */
        private int bitField0_;
        /**
         * Null means field 1 is left out.
         */
        public CgTypes.User user;
        /**
         * fixed32 without a has bit, always written.
         */
        public int eid;
        /**
         * device and role are always written, zeros included.
         */
        public int device;
        public int role;
        /**
         * fixed32 like in login, but here field 5.
         */
        private int servicetype_;
        private byte[] token_;
        /**
         * mac and ip are fields 7 and 8 here, not 10 and 11 as in login, so the tags differ.
         */
        public byte[][] mac;
        public byte[][] ip;
        /**
         * Field 9 here; EMPTY_BYTES while unset.
         */
        private byte[] publicip_;

        public static logout[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new logout[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int getServicetype() {
            // 0 may mean unset; check hasServicetype.
            return this.servicetype_;
        }

        public logout setServicetype(int servicetype) {
            // Any int is accepted; fixed32 always costs 4 bytes.
            this.servicetype_ = servicetype;
            // Bit 1 is servicetype's.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasServicetype() {
            return (this.bitField0_ & 1) != 0;
        }

        public logout clearServicetype() {
            this.servicetype_ = 0;
            // -2 is ~1, clearing only servicetype's bit.
            this.bitField0_ &= -2;
            return this;
        }

        public byte[] getToken() {
            return this.token_;
        }

        public logout setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 2 is token's.
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 2) != 0;
        }

        public logout clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -3 is ~2, clearing only token's bit.
            this.bitField0_ &= -3;
            return this;
        }

        public byte[] getPublicip() {
            return this.publicip_;
        }

        public logout setPublicip(byte[] publicip) {
            // Null throws before anything is stored.
            this.publicip_ = Objects.<byte[]>requireNonNull(publicip);
            // Bit 4 is publicip's.
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasPublicip() {
            return (this.bitField0_ & 4) != 0;
        }

        public logout clearPublicip() {
            this.publicip_ = WireFormatNano.EMPTY_BYTES;
            // -5 is ~4, clearing only publicip's bit.
            this.bitField0_ &= -5;
            return this;
        }

        public logout() {
            // Starts every instance from clear's defaults.
            clear();
        }

        public logout clear() {
            // Drops all three has bits at once.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.role = 0;
            this.servicetype_ = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // Both repeated fields get the shared empty array, which mergeFrom replaces rather
            // than fills.
            this.mac = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.ip = WireFormatNano.EMPTY_BYTES_ARRAY;
            this.publicip_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user goes out only when non-null, length-prefixed.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // The fields without has bits are always written.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            output.writeInt32(4, this.role);
            // servicetype is field 5 here, tag 45.
            if ((this.bitField0_ & 1) != 0) {
                output.writeFixed32(5, this.servicetype_);
            }
            if ((this.bitField0_ & 2) != 0) {
                // token is field 6, tag 50.
                output.writeBytes(6, this.token_);
            }
            // Each non-null MAC becomes its own field-7 entry; nulls are skipped.
            if (this.mac != null && this.mac.length > 0) {
                for (int i = 0; i < this.mac.length; i++) {
                    byte[] element = this.mac[i];
                    if (element != null) {
                        output.writeBytes(7, element);
                    }
                }
            }
            // Each non-null IP becomes a field-8 entry.
            if (this.ip != null && this.ip.length > 0) {
                for (int i = 0; i < this.ip.length; i++) {
                    byte[] element = this.ip[i];
                    if (element != null) {
                        output.writeBytes(8, element);
                    }
                }
            }
            // publicip goes last as field 9.
            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(9, this.publicip_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Adds up the same fields under the same conditions as writeTo.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            // Always 5 bytes for eid.
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.role);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(5, this.servicetype_);
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.token_);
            }
            // Same sum as in login: payload sizes without tags first, then one tag byte per
            // non-null element.
            if (this.mac != null && this.mac.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.mac.length; i++) {
                    byte[] element = this.mac[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 58 for field 7 fits in one byte, so one byte per element.
                size += 1 * dataCount;
            }
            if (this.ip != null && this.ip.length > 0) {
                int dataCount = 0;
                int dataSize = 0;
                for (int i = 0; i < this.ip.length; i++) {
                    byte[] element = this.ip[i];
                    if (element != null) {
                        dataCount++;
                        dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                    }
                }
                size += dataSize;
                // Tag 66 for field 8 also fits in one byte.
                size += 1 * dataCount;
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(9, this.publicip_);
            }
            // Must match writeTo exactly.
            return size;
        }

        @Override
        public logout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user, merged into any existing object.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4 as a varint.
                    case 32: {
                        this.role = input.readInt32();
                        break;
                    }
                    // Tag 45 is field 5 as fixed32: 5 << 3 | 5.
                    case 45: {
                        this.servicetype_ = input.readFixed32();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 50 is field 6, token.
                    case 50: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 2;
                        break;
                    }
                    // Tag 58 starts a run of field-7 MACs, appended after any already held.
                    case 58: {
                        // Counts the consecutive field-7 tags from here without consuming them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 58);
                        int i = this.mac == null ? 0 : this.mac.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.mac, 0, newArray, 0, i);
                        }
                        // Reads each element and then consumes the next field-7 tag, except after
                        // the last.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        // The last element leaves the next tag for the outer loop.
                        newArray[i] = input.readBytes();
                        this.mac = newArray;
                        break;
                    }
                    // Tag 66 starts a run of field-8 IPs, handled the same way.
                    case 66: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                        int i = this.ip == null ? 0 : this.ip.length;
                        byte[][] newArray = new byte[i + arrayLength][];
                        if (i != 0) {
                            System.arraycopy(this.ip, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readBytes();
                            input.readTag();
                        }
                        newArray[i] = input.readBytes();
                        this.ip = newArray;
                        break;
                    }
                    // Tag 74 is field 9, publicip: 9 << 3 | 2.
                    case 74: {
                        this.publicip_ = input.readBytes();
                        this.bitField0_ |= 4;
                        break;
                    }
                }
            }
        }

        public static logout parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new logout(), data);
        }

        public static logout parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new logout().mergeFrom(input);
        }
    }

    /**
     * Answer to logout; result 0 is success. Fields: 1 result (fixed32).
     */
    public static final class logout_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile logout_ack[] _emptyArray;
        /**
         * No has bit: always written, and input without field 1 yields 0.
         */
        public int result;

        public static logout_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new logout_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public logout_ack() {
            // Runs clear so result starts at 0.
            clear();
        }

        public logout_ack clear() {
            // Only the one field and the cached size to reset.
            this.result = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Always 5 bytes on the wire: tag 13 plus 4 data bytes.
            output.writeFixed32(1, this.result);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Always 5, so this message is 5 bytes plus whatever the base class adds.
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            return size;
        }

        @Override
        public logout_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Any field but field 1 is skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32; a repeated entry overwrites the earlier one.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                }
            }
        }

        public static logout_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed bytes raise InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new logout_ack(), data);
        }

        public static logout_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new logout_ack().mergeFrom(input);
        }
    }

    /**
     * Keep-alive request of a logged-in agent. Fields: 1 user, 2 eid (fixed32), 3 device (int32), 4
     * token. Optional, with has bits: token.
     */
    public static final class agt_heartbeat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_heartbeat[] _emptyArray;
        /**
         * Only bit 1 is used, for token.
         */
        private int bitField0_;
        /**
         * Left out of the wire while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * int32, always written.
         */
        public int device;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] token_;

        public static agt_heartbeat[] emptyArray() {
            // Double-checked so only the first call takes the lock.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_heartbeat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            // The stored array itself, not a copy.
            return this.token_;
        }

        public agt_heartbeat setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 marks token as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            // Tells an empty token that was set apart from an unset one.
            return (this.bitField0_ & 1) != 0;
        }

        public agt_heartbeat clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the token bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_heartbeat() {
            // Runs clear so every instance starts the same.
            clear();
        }

        public agt_heartbeat clear() {
            // No token will be written until set again.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user goes out only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid and device are written on every call, zeros included.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            // token is written only when its has bit is set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(4, this.token_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo: a heartbeat with no user and no token is 5 + 2 = 7
            // bytes.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            // fixed32 costs a flat 5 bytes.
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            // device 0 costs 2 bytes, a negative device 11.
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.token_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_heartbeat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user, merged into any existing one.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 34 is field 4, token: 4 << 3 | 2.
                    case 34: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static agt_heartbeat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_heartbeat(), data);
        }

        public static agt_heartbeat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_heartbeat().mergeFrom(input);
        }
    }

    /**
     * Answer to agt_heartbeat; result 0 is success. Fields: 1 result (fixed32).
     */
    public static final class agt_heartbeat_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_heartbeat_ack[] _emptyArray;
        /**
         * No has bit: always written, and 0 when field 1 is absent.
         */
        public int result;

        public static agt_heartbeat_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_heartbeat_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public agt_heartbeat_ack() {
            // Runs clear, so result starts at 0.
            clear();
        }

        public agt_heartbeat_ack clear() {
            // Resets the one field and marks the cached size stale.
            this.result = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Always 5 bytes.
            output.writeFixed32(1, this.result);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Fixed at 5 bytes for the only field.
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            return size;
        }

        @Override
        public agt_heartbeat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Everything but field 1 is skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                }
            }
        }

        public static agt_heartbeat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_heartbeat_ack(), data);
        }

        public static agt_heartbeat_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_heartbeat_ack().mergeFrom(input);
        }
    }

    /**
     * Request to change the agent's own status. Fields: 1 user, 2 eid (fixed32), 3 device (int32),
     * 4 status (int32), 5 token. Optional, with has bits: token.
     */
    public static final class agt_changestat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_changestat[] _emptyArray;
        /**
         * Only bit 1 is used, for token.
         */
        private int bitField0_;
        /**
         * Left out while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        public int device;
        /**
         * The requested status as int32, always written even when 0.
         */
        public int status;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] token_;

        public static agt_changestat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_changestat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            // The stored array itself, not a copy.
            return this.token_;
        }

        public agt_changestat setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 marks token as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_changestat clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the token bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_changestat() {
            // Runs clear so every instance starts the same.
            clear();
        }

        public agt_changestat clear() {
            // token stops being written.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.status = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user goes out only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid, device and status are always written, in field order 2, 3, 4.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            output.writeInt32(4, this.status);
            // token is written only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(5, this.token_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            // A status from 0 to 127 costs 2 bytes; a negative one 11.
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.status);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.token_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_changestat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user, merged into any existing one.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4 as a varint, the status.
                    case 32: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, token: 5 << 3 | 2.
                    case 42: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static agt_changestat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_changestat(), data);
        }

        public static agt_changestat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_changestat().mergeFrom(input);
        }
    }

    /**
     * Answer to agt_changestat with the status now in force. Fields: 1 result (fixed32), 2 status
     * (int32).
     */
    public static final class agt_changestat_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_changestat_ack[] _emptyArray;
        /**
         * fixed32 with no has bit, always written.
         */
        public int result;
        /**
         * int32, field 2, with no has bit, so a 0 status cannot be told apart from a missing one.
         */
        public int status;

        public static agt_changestat_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_changestat_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public agt_changestat_ack() {
            // Runs clear so both fields start at 0.
            clear();
        }

        public agt_changestat_ack clear() {
            // Both fields reset; no has bits to clear.
            this.result = 0;
            this.status = 0;
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result first, then status, always both.
            output.writeFixed32(1, this.result);
            output.writeInt32(2, this.status);
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // At least 5 + 2 = 7 bytes, since both fields are always counted.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            // A negative status raises this part from 2 to 11 bytes.
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.status);
            return size;
        }

        @Override
        public agt_changestat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                    // Tag 16 is field 2 as a varint: 2 << 3 | 0.
                    case 16: {
                        this.status = input.readInt32();
                        break;
                    }
                }
            }
        }

        public static agt_changestat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_changestat_ack(), data);
        }

        public static agt_changestat_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_changestat_ack().mergeFrom(input);
        }
    }

    /**
     * Request for the list of online visitors and agents. Fields: 1 user, 2 eid (fixed32), 3 token.
     * Optional, with has bits: token.
     */
    public static final class agt_getcomlist extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomlist[] _emptyArray;
        /**
         * Only bit 1 is used, for token.
         */
        private int bitField0_;
        /**
         * Left out while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] token_;

        public static agt_getcomlist[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomlist[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            // The stored array itself, not a copy.
            return this.token_;
        }

        public agt_getcomlist setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 marks token as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomlist clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the token bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomlist() {
            // Runs clear so every instance starts the same.
            clear();
        }

        public agt_getcomlist clear() {
            // token stops being written.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user is written only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid is always written.
            output.writeFixed32(2, this.eid);
            // token, field 3, only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(3, this.token_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo; with no user and no token it is 5 bytes.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.token_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_getcomlist mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user, merged into any existing one.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, token.
                    case 26: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static agt_getcomlist parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomlist(), data);
        }

        public static agt_getcomlist parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomlist().mergeFrom(input);
        }
    }

    /**
     * Answer to agt_getcomlist: the online visitors and agents. Fields: 1 result (fixed32), 2
     * reason, 3 visitors (repeated vst_node), 4 csrs (repeated csr_node). Optional, with has bits:
     * reason.
     */
    public static final class agt_getcomlist_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomlist_ack[] _emptyArray;
        /**
         * Only bit 1 is used, for reason.
         */
        private int bitField0_;
        /**
         * fixed32, always written.
         */
        public int result;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] reason_;
        /**
         * Resolves to this class's own nested vst_node, not the same-named classes of the other
         * list messages.
         */
        public vst_node[] visitors;
        /**
         * Likewise this class's own nested csr_node.
         */
        public csr_node[] csrs;

        public static agt_getcomlist_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomlist_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getReason() {
            // The stored array itself, not a copy.
            return this.reason_;
        }

        public agt_getcomlist_ack setReason(byte[] reason) {
            // Null throws before anything is stored.
            this.reason_ = Objects.<byte[]>requireNonNull(reason);
            // Bit 1 marks reason as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasReason() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomlist_ack clearReason() {
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the reason bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomlist_ack() {
            // Runs clear so both lists start empty, not null.
            clear();
        }

        public agt_getcomlist_ack clear() {
            // reason stops being written.
            this.bitField0_ = 0;
            this.result = 0;
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // The nested class's shared empty array, so the field is never null right after clear.
            this.visitors = vst_node.emptyArray();
            // Same for csrs, with csr_node's own shared array.
            this.csrs = csr_node.emptyArray();
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result always goes first.
            output.writeFixed32(1, this.result);
            // reason only when its has bit is set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(2, this.reason_);
            }
            // Each non-null visitor becomes its own length-prefixed field-3 entry, in array order;
            // null slots are skipped.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        // The length prefix comes from the element's own serialized size.
                        output.writeMessage(3, element);
                    }
                }
            }
            // Each non-null agent becomes a field-4 entry, after all the visitors.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.reason_);
            }
            // Repeated messages are counted one element at a time, since each entry has its own
            // length prefix.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        // computeMessageSize counts tag, length prefix and body for each visitor,
                        // and fills the element's cached size.
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        // Same per-element count for each agent, under field 4.
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            // Must match writeTo, including the skipped null slots.
            return size;
        }

        @Override
        public agt_getcomlist_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                    // Tag 18 is field 2, reason; sets the has bit.
                    case 18: {
                        this.reason_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 26 starts a run of field-3 visitors.
                    case 26: {
                        // Counts the consecutive field-3 tags without consuming input, so the
                        // array grows once per run.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        // Visitors already held stay in front; parsing appends to them.
                        int i = this.visitors == null ? 0 : this.visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh vst_node, so entries never share state.
                            newArray[i] = new vst_node();
                            // readMessage limits the input to this entry's length, so the node's
                            // mergeFrom stops at the entry's end when readTag returns 0.
                            input.readMessage(newArray[i]);
                            // Consumes the next field-3 tag that the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        // The last visitor leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.visitors = newArray;
                        break;
                    }
                    // Tag 34 starts a run of field-4 agents, handled the same way.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.csrs == null ? 0 : this.csrs.length;
                        // Existing agents are copied in front of the new ones.
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        // The last agent is read without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.csrs = newArray;
                        break;
                    }
                }
            }
        }

        public static agt_getcomlist_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomlist_ack(), data);
        }

        public static agt_getcomlist_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomlist_ack().mergeFrom(input);
        }

        /**
         * One online visitor. Fields: 1 user, 2 nickname, 3 eid (fixed32), 4 device (int32), 5
         * siteid (fixed32), 6 info. Optional, with has bits: siteid, info.
         */
        public static final class vst_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear as its visitors default.
             */
            private static volatile vst_node[] _emptyArray;
            /**
             * Bit 1 is siteid and bit 2 is info.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * No has bit: always written, as a tag and zero length when empty.
             */
            public byte[] nickname;
            /**
             * Here eid is field 3, after nickname, whereas the request messages put it at field 2.
             */
            public int eid;
            /**
             * int32, always written.
             */
            public int device;
            /**
             * fixed32, only when its has bit is set.
             */
            private int siteid_;
            /**
             * EMPTY_BYTES until set or parsed.
             */
            private byte[] info_;

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getSiteid() {
                // 0 may mean unset; check hasSiteid.
                return this.siteid_;
            }

            public vst_node setSiteid(int siteid) {
                // Any int is accepted; as fixed32 it costs 4 bytes.
                this.siteid_ = siteid;
                // Bit 1 is siteid's.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasSiteid() {
                return (this.bitField0_ & 1) != 0;
            }

            public vst_node clearSiteid() {
                this.siteid_ = 0;
                // -2 is ~1, clearing only siteid's bit.
                this.bitField0_ &= -2;
                return this;
            }

            public byte[] getInfo() {
                // The stored array itself, not a copy.
                return this.info_;
            }

            public vst_node setInfo(byte[] info) {
                // Null throws before anything is stored.
                this.info_ = Objects.<byte[]>requireNonNull(info);
                // Bit 2 is info's.
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 2) != 0;
            }

            public vst_node clearInfo() {
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // -3 is ~2, clearing only info's bit.
                this.bitField0_ &= -3;
                return this;
            }

            public vst_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public vst_node clear() {
                // Both optional fields stop being written.
                this.bitField0_ = 0;
                this.user = null;
                this.nickname = WireFormatNano.EMPTY_BYTES;
                this.eid = 0;
                this.device = 0;
                this.siteid_ = 0;
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // nickname, eid and device always go out.
                output.writeBytes(2, this.nickname);
                output.writeFixed32(3, this.eid);
                output.writeInt32(4, this.device);
                // siteid, field 5, only when set.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeFixed32(5, this.siteid_);
                }
                // info, field 6, only when set.
                if ((this.bitField0_ & 2) != 0) {
                    output.writeBytes(6, this.info_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo; the parent's computeMessageSize relies on this
                // total for the node's length prefix.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                // An empty nickname costs 2 bytes.
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.nickname);
                // 5 bytes for the fixed32 eid.
                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.eid);
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.device);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed32Size(5, this.siteid_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(6, this.info_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0, here usually the end of the parent's length
                // limit.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user, merged into any existing one.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 18 is field 2, nickname.
                        case 18: {
                            this.nickname = input.readBytes();
                            break;
                        }
                        // Tag 29 is field 3 as fixed32: 3 << 3 | 5.
                        case 29: {
                            this.eid = input.readFixed32();
                            break;
                        }
                        // Tag 32 is field 4 as a varint.
                        case 32: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 45 is field 5 as fixed32.
                        case 45: {
                            this.siteid_ = input.readFixed32();
                            this.bitField0_ |= 1;
                            break;
                        }
                        // Tag 50 is field 6, info.
                        case 50: {
                            this.info_ = input.readBytes();
                            this.bitField0_ |= 2;
                            break;
                        }
                    }
                }
            }

            public static vst_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new vst_node(), data);
            }

            public static vst_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new vst_node().mergeFrom(input);
            }
        }

        /**
         * One online agent. Fields: 1 user, 2 nickname, 3 eid (fixed32), 4 device (int32), 5 info.
         * Optional, with has bits: info.
         */
        public static final class csr_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear as its csrs default.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * Only bit 1 is used, for info.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * Always written, even when empty.
             */
            public byte[] nickname;
            /**
             * Field 3 as fixed32, always written.
             */
            public int eid;
            /**
             * int32, always written.
             */
            public int device;
            /**
             * EMPTY_BYTES until set or parsed.
             */
            private byte[] info_;

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getInfo() {
                // The stored array itself, not a copy.
                return this.info_;
            }

            public csr_node setInfo(byte[] info) {
                // Null throws before anything is stored.
                this.info_ = Objects.<byte[]>requireNonNull(info);
                // Bit 1 marks info as present.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 1) != 0;
            }

            public csr_node clearInfo() {
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // -2 is ~1, clearing the info bit.
                this.bitField0_ &= -2;
                return this;
            }

            public csr_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public csr_node clear() {
                // info stops being written.
                this.bitField0_ = 0;
                this.user = null;
                this.nickname = WireFormatNano.EMPTY_BYTES;
                this.eid = 0;
                this.device = 0;
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // nickname, eid and device always go out.
                output.writeBytes(2, this.nickname);
                output.writeFixed32(3, this.eid);
                output.writeInt32(4, this.device);
                // info, field 5, only when set.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeBytes(5, this.info_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo; with no user and empty nickname it is 2 + 5 + 2
                // = 9 bytes.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.nickname);
                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.eid);
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.device);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, this.info_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 18 is field 2, nickname.
                        case 18: {
                            this.nickname = input.readBytes();
                            break;
                        }
                        // Tag 29 is field 3 as fixed32.
                        case 29: {
                            this.eid = input.readFixed32();
                            break;
                        }
                        // Tag 32 is field 4 as a varint.
                        case 32: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 42 is field 5, info.
                        case 42: {
                            this.info_ = input.readBytes();
                            this.bitField0_ |= 1;
                            break;
                        }
                    }
                }
            }

            public static csr_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new csr_node(), data);
            }

            public static csr_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new csr_node().mergeFrom(input);
            }
        }
    }

    /**
     * Request for the list of online visitors and agents with their status. Fields: 1 user, 2 eid
     * (fixed32), 3 device (int32), 4 datatype (int32), 5 token. Optional, with has bits: token.
     */
    public static final class agt_getcomliststat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomliststat[] _emptyArray;
        /**
         * Only bit 1 is used, for token.
         */
        private int bitField0_;
        /**
         * Left out while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * int32, always written.
         */
        public int device;
        /**
         * Field 4 as int32 with no has bit, so 0 is sent when it was never set.
         */
        public int datatype;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] token_;

        public static agt_getcomliststat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomliststat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            // The stored array itself, not a copy.
            return this.token_;
        }

        public agt_getcomliststat setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 marks token as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomliststat clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the token bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomliststat() {
            // Runs clear so every instance starts the same.
            clear();
        }

        public agt_getcomliststat clear() {
            // token stops being written.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.datatype = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user is written only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid, device and datatype always go out, in field order.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            output.writeInt32(4, this.datatype);
            // token, field 5, only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(5, this.token_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            // A negative datatype would cost 11 bytes here instead of 2.
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.datatype);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.token_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_getcomliststat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4, datatype, as a varint.
                    case 32: {
                        this.datatype = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, token.
                    case 42: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static agt_getcomliststat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomliststat(), data);
        }

        public static agt_getcomliststat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomliststat().mergeFrom(input);
        }
    }

    /**
     * Answer to agt_getcomliststat: the online visitors and agents with their status. Fields: 1
     * result (fixed32), 2 reason, 3 visitors (repeated vst_node), 4 csrs (repeated csr_node).
     * Optional, with has bits: reason.
     */
    public static final class agt_getcomliststat_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomliststat_ack[] _emptyArray;
        /**
         * Only bit 1 is used, for reason.
         */
        private int bitField0_;
        /**
         * fixed32, always written.
         */
        public int result;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] reason_;
        /**
         * This class's own nested vst_node, whose fields and numbers differ from
         * agt_getcomlist_ack.vst_node.
         */
        public vst_node[] visitors;
        /**
         * This class's own nested csr_node, which carries a stat and a list of session ids.
         */
        public csr_node[] csrs;

        public static agt_getcomliststat_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomliststat_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getReason() {
            // The stored array itself, not a copy.
            return this.reason_;
        }

        public agt_getcomliststat_ack setReason(byte[] reason) {
            // Null throws before anything is stored.
            this.reason_ = Objects.<byte[]>requireNonNull(reason);
            // Bit 1 marks reason as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasReason() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomliststat_ack clearReason() {
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the reason bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomliststat_ack() {
            // Runs clear so both lists start as empty arrays.
            clear();
        }

        public agt_getcomliststat_ack clear() {
            // reason stops being written.
            this.bitField0_ = 0;
            this.result = 0;
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // The nested class's shared empty array, never null after clear.
            this.visitors = vst_node.emptyArray();
            // Same for csrs.
            this.csrs = csr_node.emptyArray();
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result always goes first.
            output.writeFixed32(1, this.result);
            // reason only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(2, this.reason_);
            }
            // One length-prefixed field-3 entry per non-null visitor, in array order.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // One field-4 entry per non-null agent, after all visitors.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.reason_);
            }
            // Per-element message sizes, since each entry has its own tag and length prefix.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            // Same per-element count for agents.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_getcomliststat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                    // Tag 18 is field 2, reason.
                    case 18: {
                        this.reason_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 26 starts a run of field-3 visitors, appended after any already held.
                    case 26: {
                        // Counts consecutive field-3 tags without consuming them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.visitors == null ? 0 : this.visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh node filled only from its own length-limited
                            // bytes.
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-3 tag the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        // The last visitor leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.visitors = newArray;
                        break;
                    }
                    // Tag 34 starts a run of field-4 agents, handled the same way.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.csrs == null ? 0 : this.csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        // The last agent is read without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.csrs = newArray;
                        break;
                    }
                }
            }
        }

        public static agt_getcomliststat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomliststat_ack(), data);
        }

        public static agt_getcomliststat_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomliststat_ack().mergeFrom(input);
        }

        /**
         * One visitor and its status. Fields: 1 user, 2 device (int32), 3 stat (int32), 4
         * sessionid, 5 info, 6 siteid (fixed32), 7 timestamp (fixed64). Optional, with has bits:
         * sessionid, info, siteid, timestamp.
         */
        public static final class vst_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile vst_node[] _emptyArray;
            /**
             * Bits: 1 sessionid, 2 info, 4 siteid, 8 timestamp.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * device is field 2 here, always written.
             */
            public int device;
            /**
             * stat is field 3, always written.
             */
            public int stat;
            /**
             * EMPTY_BYTES until set or parsed.
             */
            private byte[] sessionid_;
            private byte[] info_;
            /**
             * fixed32, only when its has bit is set.
             */
            private int siteid_;
            /**
             * fixed64 when set: 8 data bytes, 9 with the tag.
             */
            private long timestamp_;

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getSessionid() {
                // The stored array itself, not a copy.
                return this.sessionid_;
            }

            public vst_node setSessionid(byte[] sessionid) {
                // Null throws before anything is stored.
                this.sessionid_ = Objects.<byte[]>requireNonNull(sessionid);
                // Bit 1 is sessionid's.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasSessionid() {
                return (this.bitField0_ & 1) != 0;
            }

            public vst_node clearSessionid() {
                this.sessionid_ = WireFormatNano.EMPTY_BYTES;
                // -2 is ~1, clearing only sessionid's bit.
                this.bitField0_ &= -2;
                return this;
            }

            public byte[] getInfo() {
                // The stored array itself, not a copy.
                return this.info_;
            }

            public vst_node setInfo(byte[] info) {
                // Null throws before anything is stored.
                this.info_ = Objects.<byte[]>requireNonNull(info);
                // Bit 2 is info's.
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 2) != 0;
            }

            public vst_node clearInfo() {
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // -3 is ~2, clearing only info's bit.
                this.bitField0_ &= -3;
                return this;
            }

            public int getSiteid() {
                // 0 may mean unset; check hasSiteid.
                return this.siteid_;
            }

            public vst_node setSiteid(int siteid) {
                // Any int is accepted.
                this.siteid_ = siteid;
                // Bit 4 is siteid's.
                this.bitField0_ |= 4;
                return this;
            }

            public boolean hasSiteid() {
                return (this.bitField0_ & 4) != 0;
            }

            public vst_node clearSiteid() {
                this.siteid_ = 0;
                // -5 is ~4, clearing only siteid's bit.
                this.bitField0_ &= -5;
                return this;
            }

            public long getTimestamp() {
                // 0 may mean unset; check hasTimestamp.
                return this.timestamp_;
            }

            public vst_node setTimestamp(long timestamp) {
                // Any long is accepted; fixed64 always costs 8 bytes.
                this.timestamp_ = timestamp;
                // Bit 8 is timestamp's.
                this.bitField0_ |= 8;
                return this;
            }

            public boolean hasTimestamp() {
                return (this.bitField0_ & 8) != 0;
            }

            public vst_node clearTimestamp() {
                this.timestamp_ = 0L;
                // -9 is ~8, clearing only timestamp's bit.
                this.bitField0_ &= -9;
                return this;
            }

            public vst_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public vst_node clear() {
                // All four optional fields stop being written.
                this.bitField0_ = 0;
                this.user = null;
                this.device = 0;
                this.stat = 0;
                this.sessionid_ = WireFormatNano.EMPTY_BYTES;
                this.info_ = WireFormatNano.EMPTY_BYTES;
                this.siteid_ = 0;
                this.timestamp_ = 0L;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // device and stat always go out.
                output.writeInt32(2, this.device);
                output.writeInt32(3, this.stat);
                // The four optional fields follow in field order 4 to 7, each only when its bit is
                // set.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeBytes(4, this.sessionid_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    output.writeBytes(5, this.info_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    output.writeFixed32(6, this.siteid_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    // timestamp as fixed64, tag 57 plus 8 bytes.
                    output.writeFixed64(7, this.timestamp_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo; a node with only device and stat at 0 is 4
                // bytes.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.device);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.stat);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(4, this.sessionid_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, this.info_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed32Size(6, this.siteid_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    // 9 bytes for a set timestamp.
                    size += CodedOutputByteBufferNano.computeFixed64Size(7, this.timestamp_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 16 is field 2, device, as a varint.
                        case 16: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3, stat, as a varint.
                        case 24: {
                            this.stat = input.readInt32();
                            break;
                        }
                        // Tag 34 is field 4, sessionid.
                        case 34: {
                            this.sessionid_ = input.readBytes();
                            this.bitField0_ |= 1;
                            break;
                        }
                        // Tag 42 is field 5, info.
                        case 42: {
                            this.info_ = input.readBytes();
                            this.bitField0_ |= 2;
                            break;
                        }
                        // Tag 53 is field 6 as fixed32: 6 << 3 | 5.
                        case 53: {
                            this.siteid_ = input.readFixed32();
                            this.bitField0_ |= 4;
                            break;
                        }
                        // Tag 57 is field 7 with wire type 1, the 64-bit type: 7 << 3 | 1.
                        case 57: {
                            this.timestamp_ = input.readFixed64();
                            this.bitField0_ |= 8;
                            break;
                        }
                    }
                }
            }

            public static vst_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new vst_node(), data);
            }

            public static vst_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new vst_node().mergeFrom(input);
            }
        }

        /**
         * One agent, its status and the sessions it serves. Fields: 1 user, 2 nickname, 3 eid
         * (fixed32), 4 device (int32), 5 stat (int32), 6 sessionid (repeated bytes), 7 info.
         * Optional, with has bits: info.
         */
        public static final class csr_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * Only bit 1 is used, for info.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * Always written, even when empty.
             */
            public byte[] nickname;
            /**
             * fixed32, field 3.
             */
            public int eid;
            public int device;
            /**
             * stat is field 5, always written.
             */
            public int stat;
            /**
             * Repeated bytes, field 6: one entry per non-null session id.
             */
            public byte[][] sessionid;
            /**
             * EMPTY_BYTES until set or parsed.
             */
            private byte[] info_;

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getInfo() {
                // The stored array itself, not a copy.
                return this.info_;
            }

            public csr_node setInfo(byte[] info) {
                // Null throws before anything is stored.
                this.info_ = Objects.<byte[]>requireNonNull(info);
                // Bit 1 marks info as present.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 1) != 0;
            }

            public csr_node clearInfo() {
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // -2 is ~1, clearing the info bit.
                this.bitField0_ &= -2;
                return this;
            }

            public csr_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public csr_node clear() {
                // info stops being written.
                this.bitField0_ = 0;
                this.user = null;
                this.nickname = WireFormatNano.EMPTY_BYTES;
                this.eid = 0;
                this.device = 0;
                this.stat = 0;
                // Shared empty default; mergeFrom replaces it rather than filling it.
                this.sessionid = WireFormatNano.EMPTY_BYTES_ARRAY;
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // nickname, eid, device and stat always go out.
                output.writeBytes(2, this.nickname);
                output.writeFixed32(3, this.eid);
                output.writeInt32(4, this.device);
                output.writeInt32(5, this.stat);
                // Each non-null session id becomes its own field-6 entry, in array order.
                if (this.sessionid != null && this.sessionid.length > 0) {
                    for (int i = 0; i < this.sessionid.length; i++) {
                        byte[] element = this.sessionid[i];
                        if (element != null) {
                            output.writeBytes(6, element);
                        }
                    }
                }
                // info, field 7, only when set.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeBytes(7, this.info_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.nickname);
                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.eid);
                size += CodedOutputByteBufferNano.computeInt32Size(4, this.device);
                size += CodedOutputByteBufferNano.computeInt32Size(5, this.stat);
                // Payload sizes first, then one tag byte per non-null session id. Two 10-byte ids
                // give 2 * 11 + 2 = 24 bytes.
                if (this.sessionid != null && this.sessionid.length > 0) {
                    int dataCount = 0;
                    int dataSize = 0;
                    for (int i = 0; i < this.sessionid.length; i++) {
                        byte[] element = this.sessionid[i];
                        if (element != null) {
                            dataCount++;
                            dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                        }
                    }
                    size += dataSize;
                    // Tag 50 for field 6 fits in one varint byte.
                    size += 1 * dataCount;
                }
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(7, this.info_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 18 is field 2, nickname.
                        case 18: {
                            this.nickname = input.readBytes();
                            break;
                        }
                        // Tag 29 is field 3 as fixed32.
                        case 29: {
                            this.eid = input.readFixed32();
                            break;
                        }
                        // Tag 32 is field 4 as a varint.
                        case 32: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 40 is field 5, stat.
                        case 40: {
                            this.stat = input.readInt32();
                            break;
                        }
                        // Tag 50 starts a run of field-6 session ids.
                        case 50: {
                            // Counts consecutive field-6 tags without consuming them.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                            // Ids already held stay in front; the run is appended.
                            int i = this.sessionid == null ? 0 : this.sessionid.length;
                            byte[][] newArray = new byte[i + arrayLength][];
                            if (i != 0) {
                                System.arraycopy(this.sessionid, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                // Each id but the last is followed by consuming the next field-6
                                // tag.
                                newArray[i] = input.readBytes();
                                input.readTag();
                            }
                            // The last id leaves the following tag for the outer loop.
                            newArray[i] = input.readBytes();
                            this.sessionid = newArray;
                            break;
                        }
                        // Tag 58 is field 7, info.
                        case 58: {
                            this.info_ = input.readBytes();
                            this.bitField0_ |= 1;
                            break;
                        }
                    }
                }
            }

            public static csr_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new csr_node(), data);
            }

            public static csr_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new csr_node().mergeFrom(input);
            }
        }
    }

    /**
     * Request for the status of the given visitors and agents. Fields: 1 user, 2 eid (fixed32), 3
     * token, 4 visitors (repeated vst_node), 5 csrs (repeated csr_node). Optional, with has bits:
     * token.
     */
    public static final class agt_getcomstat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomstat[] _emptyArray;
        /**
         * Only bit 1 is used, for token.
         */
        private int bitField0_;
        /**
         * Left out while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] token_;
        /**
         * In this request visitors and csrs are fields 4 and 5, one number higher than in the
         * answer, because token takes field 3.
         */
        public vst_node[] visitors;
        /**
         * This class's own nested csr_node, which has only user, eid and device.
         */
        public csr_node[] csrs;

        public static agt_getcomstat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomstat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getToken() {
            // The stored array itself, not a copy.
            return this.token_;
        }

        public agt_getcomstat setToken(byte[] token) {
            // Null throws before anything is stored.
            this.token_ = Objects.<byte[]>requireNonNull(token);
            // Bit 1 marks token as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasToken() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomstat clearToken() {
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the token bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomstat() {
            // Runs clear so both lists start as empty arrays.
            clear();
        }

        public agt_getcomstat clear() {
            // token stops being written.
            this.bitField0_ = 0;
            this.user = null;
            this.eid = 0;
            this.token_ = WireFormatNano.EMPTY_BYTES;
            // The nested class's shared empty array.
            this.visitors = vst_node.emptyArray();
            // Same for csrs.
            this.csrs = csr_node.emptyArray();
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user is written only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // eid always goes out.
            output.writeFixed32(2, this.eid);
            // token only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(3, this.token_);
            }
            // One length-prefixed field-4 entry per non-null visitor.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // One field-5 entry per non-null agent, after the visitors.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        output.writeMessage(5, element);
                    }
                }
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.token_);
            }
            // Per-element message sizes for visitors.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            // Per-element message sizes for agents.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(5, element);
                    }
                }
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_getcomstat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 26 is field 3, token.
                    case 26: {
                        this.token_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 34 starts a run of field-4 visitors, appended after any already held.
                    case 34: {
                        // Counts consecutive field-4 tags without consuming them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.visitors == null ? 0 : this.visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh node filled from its own bytes.
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-4 tag the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        // The last visitor leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.visitors = newArray;
                        break;
                    }
                    // Tag 42 starts a run of field-5 agents: 5 << 3 | 2.
                    case 42: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int i = this.csrs == null ? 0 : this.csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        // The last agent is read without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.csrs = newArray;
                        break;
                    }
                }
            }
        }

        public static agt_getcomstat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomstat(), data);
        }

        public static agt_getcomstat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomstat().mergeFrom(input);
        }

        /**
         * A visitor whose status is asked for. Fields: 1 user, 2 eid (fixed32), 3 device (int32), 4
         * siteid (fixed32). Optional, with has bits: siteid.
         */
        public static final class vst_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile vst_node[] _emptyArray;
            /**
             * Only bit 1 is used, for siteid.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * fixed32, field 2, always written.
             */
            public int eid;
            /**
             * int32, field 3, always written.
             */
            public int device;
            /**
             * fixed32, field 4, only when its has bit is set.
             */
            private int siteid_;

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public int getSiteid() {
                // 0 may mean unset; check hasSiteid.
                return this.siteid_;
            }

            public vst_node setSiteid(int siteid) {
                // Any int is accepted.
                this.siteid_ = siteid;
                // Bit 1 marks siteid as present.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasSiteid() {
                return (this.bitField0_ & 1) != 0;
            }

            public vst_node clearSiteid() {
                this.siteid_ = 0;
                // -2 is ~1, clearing the siteid bit.
                this.bitField0_ &= -2;
                return this;
            }

            public vst_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public vst_node clear() {
                // siteid stops being written.
                this.bitField0_ = 0;
                this.user = null;
                this.eid = 0;
                this.device = 0;
                this.siteid_ = 0;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // eid and device always go out.
                output.writeFixed32(2, this.eid);
                output.writeInt32(3, this.device);
                // siteid only when set, costing 5 bytes.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeFixed32(4, this.siteid_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo; with no user and no siteid it is 5 + 2 = 7
                // bytes.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed32Size(4, this.siteid_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 21 is field 2 as fixed32.
                        case 21: {
                            this.eid = input.readFixed32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint.
                        case 24: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 37 is field 4 as fixed32: 4 << 3 | 5.
                        case 37: {
                            this.siteid_ = input.readFixed32();
                            this.bitField0_ |= 1;
                            break;
                        }
                    }
                }
            }

            public static vst_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new vst_node(), data);
            }

            public static vst_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new vst_node().mergeFrom(input);
            }
        }

        /**
         * An agent whose status is asked for. Fields: 1 user, 2 eid (fixed32), 3 device (int32).
         */
        public static final class csr_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * With no optional fields this class keeps no bitField0_; user is left out only while
             * null.
             */
            public CgTypes.User user;
            /**
             * fixed32, always written.
             */
            public int eid;
            /**
             * int32, always written.
             */
            public int device;

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public csr_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public csr_node clear() {
                // Three fields and the cached size make up the whole reset.
                this.user = null;
                this.eid = 0;
                this.device = 0;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // eid and device always go out.
                output.writeFixed32(2, this.eid);
                output.writeInt32(3, this.device);
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
                // Must match writeTo.
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 21 is field 2 as fixed32.
                        case 21: {
                            this.eid = input.readFixed32();
                            break;
                        }
                        // Tag 24 is field 3 as a varint.
                        case 24: {
                            this.device = input.readInt32();
                            break;
                        }
                    }
                }
            }

            public static csr_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new csr_node(), data);
            }

            public static csr_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new csr_node().mergeFrom(input);
            }
        }
    }

    /**
     * Answer to agt_getcomstat: the status of the visitors and agents asked for. Fields: 1 result
     * (fixed32), 2 reason, 3 visitors (repeated vst_node), 4 csrs (repeated csr_node). Optional,
     * with has bits: reason.
     */
    public static final class agt_getcomstat_ack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile agt_getcomstat_ack[] _emptyArray;
        /**
         * Only bit 1 is used, for reason.
         */
        private int bitField0_;
        /**
         * fixed32, always written.
         */
        public int result;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] reason_;
        /**
         * This class's own nested vst_node, not the request's vst_node of the same name.
         */
        public vst_node[] visitors;
        /**
         * This class's own nested csr_node, which carries stat and session ids but no nickname or
         * eid.
         */
        public csr_node[] csrs;

        public static agt_getcomstat_ack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new agt_getcomstat_ack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getReason() {
            // The stored array itself, not a copy.
            return this.reason_;
        }

        public agt_getcomstat_ack setReason(byte[] reason) {
            // Null throws before anything is stored.
            this.reason_ = Objects.<byte[]>requireNonNull(reason);
            // Bit 1 marks reason as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasReason() {
            return (this.bitField0_ & 1) != 0;
        }

        public agt_getcomstat_ack clearReason() {
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the reason bit.
            this.bitField0_ &= -2;
            return this;
        }

        public agt_getcomstat_ack() {
            // Runs clear so both lists start as empty arrays.
            clear();
        }

        public agt_getcomstat_ack clear() {
            // reason stops being written.
            this.bitField0_ = 0;
            this.result = 0;
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // The nested class's shared empty array.
            this.visitors = vst_node.emptyArray();
            // Same for csrs.
            this.csrs = csr_node.emptyArray();
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // result always goes first.
            output.writeFixed32(1, this.result);
            // reason only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(2, this.reason_);
            }
            // One length-prefixed field-3 entry per non-null visitor.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // One field-4 entry per non-null agent.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeFixed32Size(1, this.result);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.reason_);
            }
            // Per-element message sizes for visitors.
            if (this.visitors != null && this.visitors.length > 0) {
                for (int i = 0; i < this.visitors.length; i++) {
                    vst_node element = this.visitors[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            // Per-element message sizes for agents.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    csr_node element = this.csrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public agt_getcomstat_ack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 13 is field 1 as fixed32.
                    case 13: {
                        this.result = input.readFixed32();
                        break;
                    }
                    // Tag 18 is field 2, reason.
                    case 18: {
                        this.reason_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 26 starts a run of field-3 visitors, appended after any already held.
                    case 26: {
                        // Counts consecutive field-3 tags without consuming them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = this.visitors == null ? 0 : this.visitors.length;
                        vst_node[] newArray = new vst_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.visitors, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh node.
                            newArray[i] = new vst_node();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-3 tag the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new vst_node();
                        // The last visitor leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.visitors = newArray;
                        break;
                    }
                    // Tag 34 starts a run of field-4 agents, handled the same way.
                    case 34: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.csrs == null ? 0 : this.csrs.length;
                        csr_node[] newArray = new csr_node[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new csr_node();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new csr_node();
                        // The last agent is read without consuming the next tag.
                        input.readMessage(newArray[i]);
                        this.csrs = newArray;
                        break;
                    }
                }
            }
        }

        public static agt_getcomstat_ack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new agt_getcomstat_ack(), data);
        }

        public static agt_getcomstat_ack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new agt_getcomstat_ack().mergeFrom(input);
        }

        /**
         * One visitor and its status. Fields: 1 user, 2 device (int32), 3 stat (int32), 4
         * sessionid, 5 info, 6 siteid (fixed32), 7 timestamp (fixed64). Optional, with has bits:
         * sessionid, info, siteid, timestamp.
         */
        public static final class vst_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile vst_node[] _emptyArray;
            /**
             * Bits: 1 sessionid, 2 info, 4 siteid, 8 timestamp.
             */
            private int bitField0_;
            /**
             * Left out while null.
             */
            public CgTypes.User user;
            /**
             * Field 2, always written.
             */
            public int device;
            /**
             * Field 3, always written.
             */
            public int stat;
            /**
             * EMPTY_BYTES until set or parsed.
             */
            private byte[] sessionid_;
            private byte[] info_;
            /**
             * fixed32, only when set.
             */
            private int siteid_;
            /**
             * fixed64, only when set.
             */
            private long timestamp_;

            public static vst_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new vst_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public byte[] getSessionid() {
                // The stored array itself, not a copy.
                return this.sessionid_;
            }

            public vst_node setSessionid(byte[] sessionid) {
                // Null throws before anything is stored.
                this.sessionid_ = Objects.<byte[]>requireNonNull(sessionid);
                // Bit 1 is sessionid's.
                this.bitField0_ |= 1;
                return this;
            }

            public boolean hasSessionid() {
                return (this.bitField0_ & 1) != 0;
            }

            public vst_node clearSessionid() {
                this.sessionid_ = WireFormatNano.EMPTY_BYTES;
                // -2 is ~1, clearing only sessionid's bit.
                this.bitField0_ &= -2;
                return this;
            }

            public byte[] getInfo() {
                // The stored array itself, not a copy.
                return this.info_;
            }

            public vst_node setInfo(byte[] info) {
                // Null throws before anything is stored.
                this.info_ = Objects.<byte[]>requireNonNull(info);
                // Bit 2 is info's.
                this.bitField0_ |= 2;
                return this;
            }

            public boolean hasInfo() {
                return (this.bitField0_ & 2) != 0;
            }

            public vst_node clearInfo() {
                this.info_ = WireFormatNano.EMPTY_BYTES;
                // -3 is ~2, clearing only info's bit.
                this.bitField0_ &= -3;
                return this;
            }

            public int getSiteid() {
                // 0 may mean unset; check hasSiteid.
                return this.siteid_;
            }

            public vst_node setSiteid(int siteid) {
                // Any int is accepted.
                this.siteid_ = siteid;
                // Bit 4 is siteid's.
                this.bitField0_ |= 4;
                return this;
            }

            public boolean hasSiteid() {
                return (this.bitField0_ & 4) != 0;
            }

            public vst_node clearSiteid() {
                this.siteid_ = 0;
                // -5 is ~4, clearing only siteid's bit.
                this.bitField0_ &= -5;
                return this;
            }

            public long getTimestamp() {
                // 0 may mean unset; check hasTimestamp.
                return this.timestamp_;
            }

            public vst_node setTimestamp(long timestamp) {
                // Any long is accepted.
                this.timestamp_ = timestamp;
                // Bit 8 is timestamp's.
                this.bitField0_ |= 8;
                return this;
            }

            public boolean hasTimestamp() {
                return (this.bitField0_ & 8) != 0;
            }

            public vst_node clearTimestamp() {
                this.timestamp_ = 0L;
                // -9 is ~8, clearing only timestamp's bit.
                this.bitField0_ &= -9;
                return this;
            }

            public vst_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public vst_node clear() {
                // All four optional fields stop being written.
                this.bitField0_ = 0;
                this.user = null;
                this.device = 0;
                this.stat = 0;
                this.sessionid_ = WireFormatNano.EMPTY_BYTES;
                this.info_ = WireFormatNano.EMPTY_BYTES;
                this.siteid_ = 0;
                this.timestamp_ = 0L;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // device and stat always go out.
                output.writeInt32(2, this.device);
                output.writeInt32(3, this.stat);
                // Optional fields follow in field order 4 to 7, each only when its bit is set.
                if ((this.bitField0_ & 1) != 0) {
                    output.writeBytes(4, this.sessionid_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    output.writeBytes(5, this.info_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    output.writeFixed32(6, this.siteid_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    // timestamp as fixed64.
                    output.writeFixed64(7, this.timestamp_);
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.device);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.stat);
                if ((this.bitField0_ & 1) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(4, this.sessionid_);
                }
                if ((this.bitField0_ & 2) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, this.info_);
                }
                if ((this.bitField0_ & 4) != 0) {
                    // 5 bytes for a set siteid.
                    size += CodedOutputByteBufferNano.computeFixed32Size(6, this.siteid_);
                }
                if ((this.bitField0_ & 8) != 0) {
                    // 9 bytes for a set timestamp.
                    size += CodedOutputByteBufferNano.computeFixed64Size(7, this.timestamp_);
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public vst_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 16 is field 2, device.
                        case 16: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3, stat.
                        case 24: {
                            this.stat = input.readInt32();
                            break;
                        }
                        // Tag 34 is field 4, sessionid.
                        case 34: {
                            this.sessionid_ = input.readBytes();
                            this.bitField0_ |= 1;
                            break;
                        }
                        // Tag 42 is field 5, info.
                        case 42: {
                            this.info_ = input.readBytes();
                            this.bitField0_ |= 2;
                            break;
                        }
                        // Tag 53 is field 6 as fixed32.
                        case 53: {
                            this.siteid_ = input.readFixed32();
                            this.bitField0_ |= 4;
                            break;
                        }
                        // Tag 57 is field 7 as fixed64.
                        case 57: {
                            this.timestamp_ = input.readFixed64();
                            this.bitField0_ |= 8;
                            break;
                        }
                    }
                }
            }

            public static vst_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new vst_node(), data);
            }

            public static vst_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new vst_node().mergeFrom(input);
            }
        }

        /**
         * One agent, its status and the sessions it serves. Fields: 1 user, 2 device (int32), 3
         * stat (int32), 4 sessionid (repeated bytes).
         */
        public static final class csr_node extends MessageNano {
            /**
             * Shared empty array, used by the parent's clear.
             */
            private static volatile csr_node[] _emptyArray;
            /**
             * No optional fields, so no bitField0_; user is left out while null.
             */
            public CgTypes.User user;
            /**
             * Field 2, always written.
             */
            public int device;
            /**
             * Field 3, always written.
             */
            public int stat;
            /**
             * Repeated bytes under field 4 here, not field 6 as in
             * agt_getcomliststat_ack.csr_node.
             */
            public byte[][] sessionid;

            public static csr_node[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new csr_node[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public csr_node() {
                // Runs clear so the fields start at their defaults.
                clear();
            }

            public csr_node clear() {
                this.user = null;
                this.device = 0;
                this.stat = 0;
                // Shared empty default; mergeFrom replaces it rather than filling it.
                this.sessionid = WireFormatNano.EMPTY_BYTES_ARRAY;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // user is written only when non-null.
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                // device and stat always go out.
                output.writeInt32(2, this.device);
                output.writeInt32(3, this.stat);
                // One field-4 entry per non-null session id, in array order.
                if (this.sessionid != null && this.sessionid.length > 0) {
                    for (int i = 0; i < this.sessionid.length; i++) {
                        byte[] element = this.sessionid[i];
                        if (element != null) {
                            output.writeBytes(4, element);
                        }
                    }
                }
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same fields as writeTo.
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                size += CodedOutputByteBufferNano.computeInt32Size(2, this.device);
                size += CodedOutputByteBufferNano.computeInt32Size(3, this.stat);
                // Payload sizes first, then one tag byte per non-null id.
                if (this.sessionid != null && this.sessionid.length > 0) {
                    int dataCount = 0;
                    int dataSize = 0;
                    for (int i = 0; i < this.sessionid.length; i++) {
                        byte[] element = this.sessionid[i];
                        if (element != null) {
                            dataCount++;
                            dataSize += CodedOutputByteBufferNano.computeBytesSizeNoTag(element);
                        }
                    }
                    size += dataSize;
                    // Tag 34 for field 4 fits in one varint byte.
                    size += 1 * dataCount;
                }
                // Must match writeTo.
                return size;
            }

            @Override
            public csr_node mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, the user.
                        case 10: {
                            if (this.user == null) {
                                this.user = new CgTypes.User();
                            }
                            input.readMessage(this.user);
                            break;
                        }
                        // Tag 16 is field 2, device.
                        case 16: {
                            this.device = input.readInt32();
                            break;
                        }
                        // Tag 24 is field 3, stat.
                        case 24: {
                            this.stat = input.readInt32();
                            break;
                        }
                        // Tag 34 starts a run of field-4 session ids, appended after any already
                        // held.
                        case 34: {
                            // Counts consecutive field-4 tags without consuming them.
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                            int i = this.sessionid == null ? 0 : this.sessionid.length;
                            byte[][] newArray = new byte[i + arrayLength][];
                            if (i != 0) {
                                System.arraycopy(this.sessionid, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                // Each id but the last is followed by consuming the next field-4
                                // tag.
                                newArray[i] = input.readBytes();
                                input.readTag();
                            }
                            // The last id leaves the following tag for the outer loop.
                            newArray[i] = input.readBytes();
                            this.sessionid = newArray;
                            break;
                        }
                    }
                }
            }

            public static csr_node parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new csr_node(), data);
            }

            public static csr_node parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new csr_node().mergeFrom(input);
            }
        }
    }

    /**
     * Several packets sent as one: each item holds a packet header and its body. Fields: 1 msg
     * (repeated item), 2 loginid (sfixed64). Optional, with has bits: loginid.
     */
    public static final class batch_msg extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile batch_msg[] _emptyArray;
        /**
         * Only bit 1 is used, for loginid.
         */
        private int bitField0_;
        /**
         * Each non-null item is written as its own field-1 entry, in array order.
         */
        public item[] msg;
        /**
         * sfixed64: a signed 64-bit value sent as 8 bytes, so negative ids cost no more than
         * positive ones.
         */
        private long loginid_;

        public static batch_msg[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new batch_msg[0];
                    }
                }
            }
            return _emptyArray;
        }

        public long getLoginid() {
            // 0 may mean unset; check hasLoginid.
            return this.loginid_;
        }

        public batch_msg setLoginid(long loginid) {
            // Any long is accepted, negatives included.
            this.loginid_ = loginid;
            // Bit 1 marks loginid as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasLoginid() {
            return (this.bitField0_ & 1) != 0;
        }

        public batch_msg clearLoginid() {
            this.loginid_ = 0L;
            // -2 is ~1, clearing the loginid bit.
            this.bitField0_ &= -2;
            return this;
        }

        public batch_msg() {
            // Runs clear so msg starts as an empty array.
            clear();
        }

        public batch_msg clear() {
            // loginid stops being written.
            this.bitField0_ = 0;
            // item's shared empty array, never null after clear.
            this.msg = item.emptyArray();
            this.loginid_ = 0L;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Items go out first, before loginid, keeping field-number order.
            if (this.msg != null && this.msg.length > 0) {
                for (int i = 0; i < this.msg.length; i++) {
                    item element = this.msg[i];
                    if (element != null) {
                        // Each item is length-prefixed with its own serialized size.
                        output.writeMessage(1, element);
                    }
                }
            }
            // loginid only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeSFixed64(2, this.loginid_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            if (this.msg != null && this.msg.length > 0) {
                for (int i = 0; i < this.msg.length; i++) {
                    item element = this.msg[i];
                    if (element != null) {
                        // Counts tag, length prefix and body of each item; an empty item adds 1 +
                        // 1 + 4 = 6 bytes.
                        size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if ((this.bitField0_ & 1) != 0) {
                // 9 bytes when set: tag 17 plus 8 data bytes.
                size += CodedOutputByteBufferNano.computeSFixed64Size(2, this.loginid_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public batch_msg mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 starts a run of field-1 items.
                    case 10: {
                        // Counts consecutive field-1 tags without consuming them, so a batch of
                        // ten items allocates once.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        // Items already held stay in front; the run is appended.
                        int i = this.msg == null ? 0 : this.msg.length;
                        item[] newArray = new item[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.msg, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh item filled from its own length-limited
                            // bytes.
                            newArray[i] = new item();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-1 tag the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new item();
                        // The last item leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.msg = newArray;
                        break;
                    }
                    // Tag 17 is field 2 with wire type 1, the 64-bit type: 2 << 3 | 1.
                    case 17: {
                        this.loginid_ = input.readSFixed64();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static batch_msg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new batch_msg(), data);
        }

        public static batch_msg parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new batch_msg().mergeFrom(input);
        }

        /**
         * One packet of the batch: header bytes and body bytes. Fields: 1 msghead, 2 msg.
         */
        public static final class item extends MessageNano {
            /**
             * Shared empty array, used by batch_msg's clear.
             */
            private static volatile item[] _emptyArray;
            /**
             * Always written, even when empty.
             */
            public byte[] msghead;
            /**
             * Always written; it holds raw bytes that are not parsed here.
             */
            public byte[] msg;

            public static item[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new item[0];
                        }
                    }
                }
                return _emptyArray;
            }

            public item() {
                // Runs clear so both fields start as empty arrays.
                clear();
            }

            public item clear() {
                // Both byte fields reset to the shared empty array, not null.
                this.msghead = WireFormatNano.EMPTY_BYTES;
                this.msg = WireFormatNano.EMPTY_BYTES;
                // Marks the cached size stale.
                this.cachedSize = -1;
                return this;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Both fields are always written; an empty item is 4 bytes, a tag and a zero
                // length for each.
                output.writeBytes(1, this.msghead);
                output.writeBytes(2, this.msg);
                // Hands over to the base class after the declared fields.
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                // Sums the same two fields as writeTo.
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.msghead);
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
                // Must match writeTo.
                return size;
            }

            @Override
            public item mergeFrom(CodedInputByteBufferNano input) throws IOException {
                // Loops until readTag returns 0.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        default:
                            // Unknown fields are skipped and lost.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        // Tag 10 is field 1, msghead.
                        case 10: {
                            this.msghead = input.readBytes();
                            break;
                        }
                        // Tag 18 is field 2, msg; a second entry overwrites the first.
                        case 18: {
                            this.msg = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public static item parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
                // Malformed data raises InvalidProtocolBufferNanoException.
                return MessageNano.mergeFrom(new item(), data);
            }

            public static item parseFrom(CodedInputByteBufferNano input) throws IOException {
                // Reads until a 0 tag.
                return new item().mergeFrom(input);
            }
        }
    }

    /**
     * Tells the client that its login was ended by the server, and why. Fields: 1 reason (int32), 2
     * reserved. Optional, with has bits: reserved.
     */
    public static final class notify_kickout extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile notify_kickout[] _emptyArray;
        /**
         * Only bit 1 is used, for reserved.
         */
        private int bitField0_;
        /**
         * int32 with no has bit: always written, and 0 when field 1 is absent.
         */
        public int reason;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] reserved_;

        public static notify_kickout[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_kickout[0];
                    }
                }
            }
            return _emptyArray;
        }

        public byte[] getReserved() {
            // The stored array itself, not a copy.
            return this.reserved_;
        }

        public notify_kickout setReserved(byte[] reserved) {
            // Null throws before anything is stored.
            this.reserved_ = Objects.<byte[]>requireNonNull(reserved);
            // Bit 1 marks reserved as present.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasReserved() {
            return (this.bitField0_ & 1) != 0;
        }

        public notify_kickout clearReserved() {
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            // -2 is ~1, clearing the reserved bit.
            this.bitField0_ &= -2;
            return this;
        }

        public notify_kickout() {
            // Runs clear so the fields start at their defaults.
            clear();
        }

        public notify_kickout clear() {
            // reserved stops being written.
            this.bitField0_ = 0;
            this.reason = 0;
            this.reserved_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // reason always goes first; a negative reason costs 11 bytes with its tag.
            output.writeInt32(1, this.reason);
            // reserved only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeBytes(2, this.reserved_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo; with reason 0 and no reserved it is 2 bytes.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.reason);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.reserved_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public notify_kickout mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 8 is field 1 as a varint.
                    case 8: {
                        this.reason = input.readInt32();
                        break;
                    }
                    // Tag 18 is field 2, reserved.
                    case 18: {
                        this.reserved_ = input.readBytes();
                        this.bitField0_ |= 1;
                        break;
                    }
                }
            }
        }

        public static notify_kickout parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new notify_kickout(), data);
        }

        public static notify_kickout parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new notify_kickout().mergeFrom(input);
        }
    }

    /**
     * Tells the client that an agent's status changed. Fields: 1 user, 2 eid (fixed32), 3 device
     * (int32), 4 status (int32), 5 nickname.
     */
    public static final class notify_agt_stat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile notify_agt_stat[] _emptyArray;
        /**
         * No optional fields, so no has bits; user is left out only while null.
         */
        public CgTypes.User user;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * int32, always written.
         */
        public int device;
        /**
         * int32, always written, 0 included.
         */
        public int status;
        /**
         * Always written, as a tag and zero length when empty.
         */
        public byte[] nickname;

        public static notify_agt_stat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_agt_stat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public notify_agt_stat() {
            // Runs clear so the fields start at their defaults.
            clear();
        }

        public notify_agt_stat clear() {
            // Every field resets; there are no has bits to clear.
            this.user = null;
            this.eid = 0;
            this.device = 0;
            this.status = 0;
            this.nickname = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user is written only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // The remaining four fields always go out, in field order 2 to 5.
            output.writeFixed32(2, this.eid);
            output.writeInt32(3, this.device);
            output.writeInt32(4, this.status);
            output.writeBytes(5, this.nickname);
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo; with no user and everything at 0 it is 5 + 2 + 2 +
            // 2 = 11 bytes.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.device);
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.status);
            size += CodedOutputByteBufferNano.computeBytesSize(5, this.nickname);
            // Must match writeTo.
            return size;
        }

        @Override
        public notify_agt_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 24 is field 3 as a varint.
                    case 24: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 32 is field 4, status.
                    case 32: {
                        this.status = input.readInt32();
                        break;
                    }
                    // Tag 42 is field 5, nickname.
                    case 42: {
                        this.nickname = input.readBytes();
                        break;
                    }
                }
            }
        }

        public static notify_agt_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new notify_agt_stat(), data);
        }

        public static notify_agt_stat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new notify_agt_stat().mergeFrom(input);
        }
    }

    /**
     * Visitor status notification. The client now receives this notification as JSON, so the
     * message carries no fields of its own.
     */
    public static final class notify_vst_stat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile notify_vst_stat[] _emptyArray;

        public static notify_vst_stat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_vst_stat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public notify_vst_stat() {
            // Runs clear, which here only resets the cached size.
            clear();
        }

        public notify_vst_stat clear() {
            // With no fields, the cached size is the only state to reset.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // No declared fields, so only the base class writes anything.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // The size is whatever the base class counts, since nothing is added here.
            int size = super.computeSerializedSize();
            return size;
        }

        @Override
        public notify_vst_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Every tag is unknown to this class, so mergeFrom skips field after field until the
            // input ends and keeps nothing.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Returning false means an end-group tag was read.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        public static notify_vst_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data still raises InvalidProtocolBufferNanoException, even though nothing
            // is kept.
            return MessageNano.mergeFrom(new notify_vst_stat(), data);
        }

        public static notify_vst_stat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new notify_vst_stat().mergeFrom(input);
        }
    }

    /**
     * Tells the client that the agents of a session changed. Fields: 1 sessionid, 2 eid (fixed32),
     * 3 siteid (fixed32), 4 csrs (repeated SessBody.MsgBody.ChangeSessionNode), 5 reason, 6 adata.
     * Optional, with has bits: siteid, reason, adata.
     */
    public static final class notify_sess_stat extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile notify_sess_stat[] _emptyArray;
        /**
         * Bits: 1 siteid, 2 reason, 4 adata.
         */
        private int bitField0_;
        /**
         * Field 1 with no has bit: always written, even when empty.
         */
        public byte[] sessionid;
        /**
         * fixed32, always written.
         */
        public int eid;
        /**
         * fixed32, only when its has bit is set.
         */
        private int siteid_;
        /**
         * Elements are SessBody.MsgBody.ChangeSessionNode messages, written and parsed through
         * MessageNano like the local types.
         */
        public SessBody.MsgBody.ChangeSessionNode[] csrs;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] reason_;
        /**
         * EMPTY_BYTES until set or parsed.
         */
        private byte[] adata_;

        public static notify_sess_stat[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new notify_sess_stat[0];
                    }
                }
            }
            return _emptyArray;
        }

        public int getSiteid() {
            // 0 may mean unset; check hasSiteid.
            return this.siteid_;
        }

        public notify_sess_stat setSiteid(int siteid) {
            // Any int is accepted.
            this.siteid_ = siteid;
            // Bit 1 is siteid's.
            this.bitField0_ |= 1;
            return this;
        }

        public boolean hasSiteid() {
            return (this.bitField0_ & 1) != 0;
        }

        public notify_sess_stat clearSiteid() {
            this.siteid_ = 0;
            // -2 is ~1, clearing only siteid's bit.
            this.bitField0_ &= -2;
            return this;
        }

        public byte[] getReason() {
            // The stored array itself, not a copy.
            return this.reason_;
        }

        public notify_sess_stat setReason(byte[] reason) {
            // Null throws before anything is stored.
            this.reason_ = Objects.<byte[]>requireNonNull(reason);
            // Bit 2 is reason's.
            this.bitField0_ |= 2;
            return this;
        }

        public boolean hasReason() {
            return (this.bitField0_ & 2) != 0;
        }

        public notify_sess_stat clearReason() {
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            // -3 is ~2, clearing only reason's bit.
            this.bitField0_ &= -3;
            return this;
        }

        public byte[] getAdata() {
            // The stored array itself, not a copy.
            return this.adata_;
        }

        public notify_sess_stat setAdata(byte[] adata) {
            // Null throws before anything is stored.
            this.adata_ = Objects.<byte[]>requireNonNull(adata);
            // Bit 4 is adata's.
            this.bitField0_ |= 4;
            return this;
        }

        public boolean hasAdata() {
            return (this.bitField0_ & 4) != 0;
        }

        public notify_sess_stat clearAdata() {
            this.adata_ = WireFormatNano.EMPTY_BYTES;
            // -5 is ~4, clearing only adata's bit.
            this.bitField0_ &= -5;
            return this;
        }

        public notify_sess_stat() {
            // Runs clear so csrs starts as an empty array.
            clear();
        }

        public notify_sess_stat clear() {
            // All three optional fields stop being written.
            this.bitField0_ = 0;
            this.sessionid = WireFormatNano.EMPTY_BYTES;
            this.eid = 0;
            this.siteid_ = 0;
            // Uses ChangeSessionNode's own shared empty array as the default.
            this.csrs = SessBody.MsgBody.ChangeSessionNode.emptyArray();
            this.reason_ = WireFormatNano.EMPTY_BYTES;
            this.adata_ = WireFormatNano.EMPTY_BYTES;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // sessionid and eid always go first.
            output.writeBytes(1, this.sessionid);
            output.writeFixed32(2, this.eid);
            // siteid, field 3, only when set.
            if ((this.bitField0_ & 1) != 0) {
                output.writeFixed32(3, this.siteid_);
            }
            // One length-prefixed field-4 entry per non-null node, in array order.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    SessBody.MsgBody.ChangeSessionNode element = this.csrs[i];
                    if (element != null) {
                        output.writeMessage(4, element);
                    }
                }
            }
            // reason, field 5, only when set.
            if ((this.bitField0_ & 2) != 0) {
                output.writeBytes(5, this.reason_);
            }
            // adata, field 6, only when set.
            if ((this.bitField0_ & 4) != 0) {
                output.writeBytes(6, this.adata_);
            }
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo.
            int size = super.computeSerializedSize();
            // An empty sessionid still costs 2 bytes.
            size += CodedOutputByteBufferNano.computeBytesSize(1, this.sessionid);
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            if ((this.bitField0_ & 1) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(3, this.siteid_);
            }
            // Per-element message sizes, each with tag and length prefix.
            if (this.csrs != null && this.csrs.length > 0) {
                for (int i = 0; i < this.csrs.length; i++) {
                    SessBody.MsgBody.ChangeSessionNode element = this.csrs[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(4, element);
                    }
                }
            }
            if ((this.bitField0_ & 2) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.reason_);
            }
            if ((this.bitField0_ & 4) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.adata_);
            }
            // Must match writeTo.
            return size;
        }

        @Override
        public notify_sess_stat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 here is field 1, the sessionid bytes, not a nested user as in the
                    // other messages.
                    case 10: {
                        this.sessionid = input.readBytes();
                        break;
                    }
                    // Tag 21 is field 2 as fixed32.
                    case 21: {
                        this.eid = input.readFixed32();
                        break;
                    }
                    // Tag 29 is field 3 as fixed32.
                    case 29: {
                        this.siteid_ = input.readFixed32();
                        this.bitField0_ |= 1;
                        break;
                    }
                    // Tag 34 starts a run of field-4 nodes, appended after any already held.
                    case 34: {
                        // Counts consecutive field-4 tags without consuming them.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                        int i = this.csrs == null ? 0 : this.csrs.length;
                        SessBody.MsgBody.ChangeSessionNode[] newArray = new SessBody.MsgBody.ChangeSessionNode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(this.csrs, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            // Each entry gets a fresh node filled from its own length-limited
                            // bytes.
                            newArray[i] = new SessBody.MsgBody.ChangeSessionNode();
                            input.readMessage(newArray[i]);
                            // Consumes the next field-4 tag the count guaranteed.
                            input.readTag();
                        }
                        newArray[i] = new SessBody.MsgBody.ChangeSessionNode();
                        // The last node leaves the following tag for the outer loop.
                        input.readMessage(newArray[i]);
                        this.csrs = newArray;
                        break;
                    }
                    // Tag 42 is field 5, reason.
                    case 42: {
                        this.reason_ = input.readBytes();
                        this.bitField0_ |= 2;
                        break;
                    }
                    // Tag 50 is field 6, adata.
                    case 50: {
                        this.adata_ = input.readBytes();
                        this.bitField0_ |= 4;
                        break;
                    }
                }
            }
        }

        public static notify_sess_stat parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new notify_sess_stat(), data);
        }

        public static notify_sess_stat parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new notify_sess_stat().mergeFrom(input);
        }
    }

    /**
     * Visitor enter or leave notification forwarded by the client. Fields: 1 user, 2 device
     * (int32), 3 siteid (fixed32).
     */
    public static final class vst_pack extends MessageNano {
        /**
         * Shared empty array, made on first use.
         */
        private static volatile vst_pack[] _emptyArray;
        /**
         * No optional fields, so no has bits; user is left out only while null.
         */
        public CgTypes.User user;
        /**
         * Field 2 as int32, always written.
         */
        public int device;
        /**
         * A plain fixed32 here, always written, unlike the optional siteid_ of the node classes.
         */
        public int siteid;

        public static vst_pack[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new vst_pack[0];
                    }
                }
            }
            return _emptyArray;
        }

        public vst_pack() {
            // Runs clear so the fields start at their defaults.
            clear();
        }

        public vst_pack clear() {
            // Every field resets; there are no has bits to clear.
            this.user = null;
            this.device = 0;
            this.siteid = 0;
            // Marks the cached size stale.
            this.cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // user is written only when non-null.
            if (this.user != null) {
                output.writeMessage(1, this.user);
            }
            // device goes out as a varint before the fixed32 siteid, in field order.
            output.writeInt32(2, this.device);
            output.writeFixed32(3, this.siteid);
            // Hands over to the base class after the declared fields.
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Sums the same fields as writeTo; with no user, device 0 and any siteid it is 2 + 5 =
            // 7 bytes.
            int size = super.computeSerializedSize();
            if (this.user != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
            }
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.device);
            size += CodedOutputByteBufferNano.computeFixed32Size(3, this.siteid);
            // Must match writeTo.
            return size;
        }

        @Override
        public vst_pack mergeFrom(CodedInputByteBufferNano input) throws IOException {
            // Loops until readTag returns 0.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    default:
                        // Unknown fields are skipped and lost.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    // Tag 10 is field 1, the user, merged into any existing one.
                    case 10: {
                        if (this.user == null) {
                            this.user = new CgTypes.User();
                        }
                        input.readMessage(this.user);
                        break;
                    }
                    // Tag 16 is field 2, device, as a varint.
                    case 16: {
                        this.device = input.readInt32();
                        break;
                    }
                    // Tag 29 is field 3 as fixed32.
                    case 29: {
                        this.siteid = input.readFixed32();
                        break;
                    }
                }
            }
        }

        public static vst_pack parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            // Malformed data raises InvalidProtocolBufferNanoException.
            return MessageNano.mergeFrom(new vst_pack(), data);
        }

        public static vst_pack parseFrom(CodedInputByteBufferNano input) throws IOException {
            // Reads until a 0 tag.
            return new vst_pack().mergeFrom(input);
        }
    }
}
