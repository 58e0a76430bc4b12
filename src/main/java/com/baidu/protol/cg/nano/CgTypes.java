/*
 * Defines protocol-buffer messages built on the nano runtime: Csr with its nested Loginnode and
 * Runtime, a shared User, and Visitor with its own nested Loginnode. Each message follows the same
 * cycle. The constructor calls clear to set defaults, computeSerializedSize adds up the bytes for
 * each field, writeTo emits those same fields in rising field-number order, and mergeFrom reads
 * tags until end of input or an end-group tag. The small int interfaces act as enum value sets,
 * and some mergeFrom cases accept only those values. Optional fields are tracked in a private
 * bitField0_ per class. The static empty arrays and Visitor's sid default are shared and built
 * lazily under InternalNano.LAZY_INIT_LOCK.
 */
package com.baidu.protol.cg.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Holds only nested types and constants, so it is used as a namespace and never instantiated.
 */
public interface CgTypes {
    /**
     * Only User.mergeFrom checks incoming authtype values against this set. Csr.authtype is read
     * as a raw fixed32 with no such check.
     */
    interface AuthType {
        int LOCAL = 0;
        int UC = 1;
        int PAST = 2;
        int UUAP = 3;
        int BRG = 4;
        int DUZHAN = 5;
    }

    /**
     * Message with eleven fields. User and Runtime are nested messages held by reference and
     * written only when non-null, and logininfo is a repeated Loginnode list. checkinfo_ and
     * servicetype_ are optional fields behind bitField0_.
     */
    final class Csr extends MessageNano {
        /**
         * A shared zero-length array returned by emptyArray(). It is volatile so the
         * double-checked lazy init publishes it safely to other threads.
         */
        private static volatile Csr[] _emptyArray;
        /**
         * A login record inside Csr. Six scalar fields are written on every call, and publicip_,
         * cluster_ and tab_ are optional fields gated by bitField0_. Inside this class, Device and
         * Status resolve to Csr.Device and Csr.Status.
         */
        public static final class Loginnode extends MessageNano {
            
            private static volatile Loginnode[] _emptyArray;
            /**
             * After parsing this holds one of Csr.Device's three values or its prior value. Code
             * can still assign any int directly, and writeTo will emit it.
             */
            public int device;
            /**
             * Defaults to 3, which is Csr.Status.UNLOGIN. A fresh node therefore reads as not
             * logged in, not as READY (0).
             */
            public int status;
            public int reason;
            /**
             * Sent as fixed64, so it costs 8 bytes plus a 1-byte tag whatever its value.
             */
            public long logintime;
            /**
             * Defaults to -1 and is written as sfixed64, so the default still costs 9 bytes on the
             * wire.
             */
            public long uuid;
            public long loginid;
            /**
             * Private, unlike the public scalars, so that every change goes through the setter or
             * clear method that keeps presence bit 0x1 in step.
             */
            private byte[] publicip_;
            private int cluster_;
            private byte[] tab_;
            
            /**
             * Double-checked lazy init: the outer null test avoids taking the lock on the common
             * path, and the inner test stops two threads that both saw null from each making an
             * array.
             */
            public static Loginnode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Loginnode[0];
                        }
                    }
                }
                return _emptyArray;
            }
            
            /**
             * Presence bits for the optional fields: 0x1 for publicip_, 0x2 for cluster_ and 0x4
             * for tab_. writeTo and computeSerializedSize read these bits, not the field values.
             */
            private int bitField0_;
            
            public byte[] getPublicip() {
                return publicip_;
            }
            
            
            /**
             * Rejects null, because writeTo and computeSerializedSize would dereference the array
             * once bit 0x1 is set. The caller's array is stored as it is, so later edits to it
             * change what gets serialized.
             */
            public Loginnode setPublicip(byte[] value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                publicip_ = value;
                bitField0_ |= 0x1;
                return this;
            }
            
            
            /**
             * Reports the presence bit, not the content. setPublicip with a zero-length array
             * still makes this true and causes an empty field 7 to be written.
             */
            public boolean hasPublicip() {
                return (bitField0_ & 0x1) != 0;
            }
            
            
            /**
             * Resets both the value and bit 0x1. Resetting only the value would still emit an
             * empty field 7.
             */
            public Loginnode clearPublicip() {
                publicip_ = WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x1);
                return this;
            }
            
            
            public int getCluster() {
                return cluster_;
            }
            
            
            /**
             * Any value marks the field present, including 0, so setCluster(0) adds 5 bytes (tag
             * plus fixed 4) to the output.
             */
            public Loginnode setCluster(int value) {
                cluster_ = value;
                bitField0_ |= 0x2;
                return this;
            }
            
            
            public boolean hasCluster() {
                return (bitField0_ & 0x2) != 0;
            }
            
            
            public Loginnode clearCluster() {
                cluster_ = 0;
                bitField0_ = (bitField0_ & ~0x2);
                return this;
            }
            
            
            public byte[] getTab() {
                return tab_;
            }
            
            
            /**
             * Like setPublicip: null is rejected and the given array is kept by reference under
             * presence bit 0x4.
             */
            public Loginnode setTab(byte[] value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                tab_ = value;
                bitField0_ |= 0x4;
                return this;
            }
            
            
            public boolean hasTab() {
                return (bitField0_ & 0x4) != 0;
            }
            
            
            /**
             * Clears bit 0x4 so field 9 is dropped from both sizing and writing.
             */
            public Loginnode clearTab() {
                tab_ = WireFormatNano.EMPTY_BYTES;
                bitField0_ = (bitField0_ & ~0x4);
                return this;
            }
            
            /**
             * All defaults come from clear(), so a new node and a cleared node always match.
             */
            public Loginnode() {
                clear();
            }
            
            /**
             * Resets every field and presence bit, so the object can be reused for another
             * mergeFrom. mergeFrom alone overwrites or adds to existing values.
             */
            public Loginnode clear() {
                bitField0_ = 0;
                device = 0;
                // 3 is Csr.Status.UNLOGIN.
                status = 3;
                reason = 0;
                logintime = 0L;
                // The id fields use -1 as their default, not 0.
                uuid = -1L;
                loginid = -1L;
                publicip_ = WireFormatNano.EMPTY_BYTES;
                cluster_ = 0;
                tab_ = WireFormatNano.EMPTY_BYTES;
                // -1 marks the cached serialized size as not yet computed, so the next size
                // request from the runtime calls computeSerializedSize again.
                cachedSize = -1;
                return this;
            }
            
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                // The six fields without presence bits are written on every call, even at their
                // defaults. Readers therefore see them explicitly rather than inferring defaults.
                output.writeInt32(1, device);
                output.writeInt32(2, status);
                // sfixed32 uses 4 bytes whatever the sign. A negative reason does not expand to
                // the 10-byte varint that writeInt32 would use.
                output.writeSFixed32(3, reason);
                output.writeFixed64(4, logintime);
                output.writeSFixed64(5, uuid);
                output.writeSFixed64(6, loginid);
                // Optional fields are emitted only when their presence bit is set, in field order
                // 7, 8, 9, matching computeSerializedSize.
                if ((1 & bitField0_) != 0) {
                    output.writeBytes(7, publicip_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    output.writeSFixed32(8, cluster_);
                }
                if ((4 & bitField0_) != 0) {
                    output.writeBytes(9, tab_);
                }
                // Adds whatever the MessageNano base class writes after this message's own fields.
                super.writeTo(output);
            }
            
            @Override
            protected int computeSerializedSize() {
                // Must add exactly the bytes writeTo emits, field for field. Worked default:
                // device 0 (1+1) + status 3 (1+1) + reason (1+4) + logintime (1+8) + uuid (1+8) +
                // loginid (1+8) = 36 bytes. A negative device would take 11 bytes on its own.
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, device);
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, status);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(3, reason);
                size += CodedOutputByteBufferNano
                        .computeFixed64Size(4, logintime);
                size += CodedOutputByteBufferNano
                        .computeSFixed64Size(5, uuid);
                size += CodedOutputByteBufferNano
                        .computeSFixed64Size(6, loginid);
                // These three checks must match the ones in writeTo exactly, or the declared
                // length of an enclosing message will be wrong.
                if ((1 & bitField0_) != 0) {
                    size += CodedOutputByteBufferNano
                        .computeBytesSize(7, publicip_);
                }
                if ((bitField0_ & 0x2) != 0) {
                    size += CodedOutputByteBufferNano
                        .computeSFixed32Size(8, cluster_);
                }
                if ((4 & bitField0_) != 0) {
                    size += CodedOutputByteBufferNano
                        .computeBytesSize(9, tab_);
                }
                return size;
            }
            
            @Override
            public Loginnode mergeFrom(
                    CodedInputByteBufferNano input) throws IOException {
                // Each tag is (field number << 3) | wire type. For example, 8 is field 1 as a
                // varint, 29 is field 3 as fixed32 and 58 is field 7 as length-delimited.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at end of input, which ends the merge normally.
                        case 0:
                            return this;
                        case 8: {
                            int value = input.readInt32();
                            // Only Csr.Device values are kept. A value such as 7 is read and
                            // discarded, and device keeps whatever it held before this merge.
                            switch (value) {
                                case Device.DEV_PC:
                                case Device.DEV_MOBILE:
                                case Device.DEV_WEB:
                                    device = value;
                                    break;
                            }
                            break;
                        }
                        case 16: {
                            int value = input.readInt32();
                            // Same filter for status: values outside 0..3 leave the prior status,
                            // which is 3 on a freshly cleared node.
                            switch (value) {
                                case Status.READY:
                                case Status.BUSY:
                                case Status.LEAVE:
                                case Status.UNLOGIN:
                                    status = value;
                                    break;
                            }
                            break;
                        }
                        // Field 3, wire type 5 (fixed32).
                        case 29: {
                            reason = input.readSFixed32();
                            break;
                        }
                        // Field 4, wire type 1 (fixed64). 41 and 49 below are fields 5 and 6 with
                        // the same wire type.
                        case 33: {
                            logintime = input.readFixed64();
                            break;
                        }
                        case 41: {
                            uuid = input.readSFixed64();
                            break;
                        }
                        case 49: {
                            loginid = input.readSFixed64();
                            break;
                        }
                        // Parsing sets the presence bit as well as the value, so a parsed field is
                        // written again on re-serialization even if it is empty.
                        case 58: {
                            publicip_ = input.readBytes();
                            bitField0_ |= 0x1;
                            break;
                        }
                        // Field 8, wire type 5. Any cluster value read here, 0 included, marks the
                        // field present.
                        case 69: {
                            cluster_ = input.readSFixed32();
                            bitField0_ |= 0x2;
                            break;
                        }
                        case 74: {
                            tab_ = input.readBytes();
                            bitField0_ |= 0x4;
                            break;
                        }
                        // Unknown fields are skipped, not kept, so re-serializing a parsed node
                        // drops them. A false result means an end-group tag, which ends this
                        // message.
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }
            
            /**
             * Builds a fresh node and merges the whole array into it. Malformed bytes surface as
             * InvalidProtocolBufferNanoException.
             */
            public static Loginnode parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Loginnode(), data);
            }
            
            /**
             * Reads until the stream ends or an end-group tag ends this message. The new node
             * starts from clear() defaults.
             */
            public static Loginnode parseFrom(
                    CodedInputByteBufferNano input) throws IOException {
                return new Loginnode().mergeFrom(input);
            }
        }
        
        /**
         * Counters and session ids nested in Csr as field 9. Ten sfixed32/fixed64 scalars are
         * written on every call, and sessions is a repeated bytes field.
         */
        public static final class Runtime extends MessageNano {
            
            private static volatile Runtime[] _emptyArray;
            public int totalvstduration;
            public int totalduration;
            public int totalvstcount;
            public int totalcount;
            public int curvstcount;
            public int curcount;
            /**
             * The two finish-time fields default to -1, not 0.
             */
            public int lastvstfinishtm;
            public int lastcsrfinishtm;
            /**
             * Repeated field 9. Each non-null element becomes its own length-delimited record.
             * Null entries are skipped by both writeTo and computeSerializedSize.
             */
            public byte[][] sessions;
            public int curquecount;
            public long lastheartbeat;
            
            public static Runtime[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Runtime[0];
                        }
                    }
                }
                return _emptyArray;
            }
            
            public Runtime() {
                clear();
            }
            
            /**
             * Resets every field to its default and marks the size cache stale. sessions goes back
             * to the shared empty byte-array constant.
             */
            public Runtime clear() {
                totalvstduration = 0;
                totalduration = 0;
                totalvstcount = 0;
                totalcount = 0;
                curvstcount = 0;
                curcount = 0;
                // -1 defaults for the finish times, matching the field comment above.
                lastvstfinishtm = -1;
                lastcsrfinishtm = -1;
                sessions = WireFormatNano.EMPTY_BYTES_ARRAY;
                curquecount = 0;
                lastheartbeat = 0L;
                cachedSize = -1;
                return this;
            }
            
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                // Every 32-bit counter here is fixed width, so each costs exactly 5 bytes (1 tag
                // plus 4), whatever its value.
                output.writeSFixed32(1, totalvstduration);
                output.writeSFixed32(2, totalduration);
                output.writeSFixed32(3, totalvstcount);
                output.writeSFixed32(4, totalcount);
                output.writeSFixed32(5, curvstcount);
                output.writeSFixed32(6, curcount);
                output.writeSFixed32(7, lastvstfinishtm);
                output.writeSFixed32(8, lastcsrfinishtm);
                // One tag-9 record per non-null element. Writing them between fields 8 and 10
                // keeps the output in field-number order.
                if (sessions != null && sessions.length > 0) {
                    for (int i = 0; i < sessions.length; i++) {
                        byte[] element = sessions[i];
                        if (element != null) {
                            output.writeBytes(9, element);
                        }
                    }
                }
                // Fields 10 and 11 come after the repeated field to keep rising field order.
                output.writeSFixed32(10, curquecount);
                output.writeFixed64(11, lastheartbeat);
                super.writeTo(output);
            }
            
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(1, totalvstduration);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(2, totalduration);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(3, totalvstcount);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(4, totalcount);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(5, curvstcount);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(6, curcount);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(7, lastvstfinishtm);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(8, lastcsrfinishtm);
                {
                    // Sums only non-null sessions, as writeTo does. Example: entries of 3 and 5
                    // bytes give dataSize (1+3)+(1+5) = 10, plus 2 tag bytes, for 12.
                    int dataSize = 0;
                    int dataCount = 0;
                    if (sessions != null && sessions.length > 0) {
                        for (int i = 0; i < sessions.length; i++) {
                            byte[] element = sessions[i];
                            if (element != null) {
                                dataCount++;
                                dataSize += CodedOutputByteBufferNano
                                    .computeBytesSizeNoTag(element);
                            }
                        }
                        size += dataSize;
                        // Tag 74 fits in one varint byte, so each element adds exactly one tag
                        // byte.
                        size += 1 * dataCount;
                    }
                }
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(10, curquecount);
                size += CodedOutputByteBufferNano
                        .computeFixed64Size(11, lastheartbeat);
                return size;
            }
            
            @Override
            public Runtime mergeFrom(
                    CodedInputByteBufferNano input) throws IOException {
                // Runtime has no enum fields, so every recognised tag stores its value without
                // checks.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Field 1, wire type 5. 21 to 69 below are fields 2 to 8 with the same
                        // wire type.
                        case 13: {
                            totalvstduration = input.readSFixed32();
                            break;
                        }
                        case 21: {
                            totalduration = input.readSFixed32();
                            break;
                        }
                        case 29: {
                            totalvstcount = input.readSFixed32();
                            break;
                        }
                        case 37: {
                            totalcount = input.readSFixed32();
                            break;
                        }
                        case 45: {
                            curvstcount = input.readSFixed32();
                            break;
                        }
                        case 53: {
                            curcount = input.readSFixed32();
                            break;
                        }
                        case 61: {
                            lastvstfinishtm = input.readSFixed32();
                            break;
                        }
                        case 69: {
                            lastcsrfinishtm = input.readSFixed32();
                            break;
                        }
                        // Tag 74 is field 9 as length-delimited, the repeated sessions field.
                        case 74: {
                            // Counts how many consecutive tag-74 records lie ahead, so the array
                            // can be grown once for the whole run.
                            int arrayLength = WireFormatNano
                                    .getRepeatedFieldArrayLength(input, 74);
                            // New elements are added after existing ones. Merging twice therefore
                            // joins the lists rather than replacing them.
                            int i = sessions == null ? 0 : sessions.length;
                            byte[][] newArray = new byte[i + arrayLength][];
                            if (i != 0) {
                                System.arraycopy(sessions, 0, newArray, 0, i);
                            }
                            // Each element except the last is followed by a readTag that consumes
                            // the next tag-74 marker.
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readBytes();
                                input.readTag();
                            }
                            // Last one without readTag.
                            newArray[i] = input.readBytes();
                            // The last element gets no readTag, because the outer loop's next
                            // readTag must see the following field's tag.
                            sessions = newArray;
                            break;
                        }
                        // Field 10, wire type 5.
                        case 85: {
                            curquecount = input.readSFixed32();
                            break;
                        }
                        // Field 11, wire type 1 (fixed64).
                        case 89: {
                            lastheartbeat = input.readFixed64();
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }
            
            /**
             * Same pattern as the other byte-array parsers: a fresh instance, with malformed input
             * reported as InvalidProtocolBufferNanoException.
             */
            public static Runtime parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Runtime(), data);
            }
            
            public static Runtime parseFrom(
                    CodedInputByteBufferNano input) throws IOException {
                return new Runtime().mergeFrom(input);
            }
        }
        
        
        /**
         * Uses the same double-checked lazy init as the nested classes, sharing one lock object
         * with them.
         */
        public static Csr[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Csr[0];
                    }
                }
            }
            return _emptyArray;
        }
        
        /**
         * Used by Csr.Loginnode.mergeFrom to filter device values. Visitor has its own two-value
         * Device set.
         */
        public interface Device {
            int DEV_PC = 0;
            int DEV_MOBILE = 1;
            int DEV_WEB = 2;
        }
        
        /**
         * Values accepted for Csr.Loginnode.status. 3 is also that field's default.
         */
        public interface Status {
            int READY = 0;
            int BUSY = 1;
            int LEAVE = 2;
            int UNLOGIN = 3;
        }
        
        /**
         * Nested message (field 1). Null means absent, and both writeTo and computeSerializedSize
         * skip it.
         */
        public User user;
        /**
         * Written on every call, even when empty, with a 2-byte minimum (tag plus zero length).
         */
        public byte[] nickname;
        public int eid;
        public byte[] gid;
        public int siteid;
        /**
         * Unlike User.authtype, read and written as fixed32 with no check against AuthType.
         */
        public int authtype;
        public int notifytype;
        /**
         * Optional field 8. The presence bit, not the array's length, decides whether it is sent.
         */
        private byte[] checkinfo_;
        public Runtime runtime;
        /**
         * Repeated field 10. It starts as the shared empty Loginnode array, and mergeFrom replaces
         * it with a new array rather than writing into it.
         */
        public Loginnode[] logininfo;
        private int servicetype_;
        
        /**
         * 0x1 marks checkinfo_ and 0x2 marks servicetype_ as present.
         */
        private int bitField0_;
        
        public byte[] getCheckinfo() {
            return checkinfo_;
        }
        
        
        /**
         * Null is rejected because writeTo would dereference the array once bit 0x1 is set.
         */
        public Csr setCheckinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkinfo_ = value;
            bitField0_ |= 0x1;
            return this;
        }
        
        
        public boolean hasCheckinfo() {
            return (bitField0_ & 0x1) != 0;
        }
        
        
        public Csr clearCheckinfo() {
            checkinfo_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x1);
            return this;
        }
        
        
        public int getServicetype() {
            return servicetype_;
        }
        
        
        /**
         * Setting any value, 0 included, makes field 11 appear in the output.
         */
        public Csr setServicetype(int value) {
            servicetype_ = value;
            bitField0_ |= 0x2;
            return this;
        }
        
        
        public boolean hasServicetype() {
            return (bitField0_ & 0x2) != 0;
        }
        
        
        public Csr clearServicetype() {
            servicetype_ = 0;
            bitField0_ = (bitField0_ & ~0x2);
            return this;
        }
        
        /**
         * Defaults come only from clear(), so reuse through clear() gives the same state as a new
         * object.
         */
        public Csr() {
            clear();
        }
        
        /**
         * Nested messages go back to null, not to empty instances, so nothing is written for them
         * until they are set or parsed.
         */
        public Csr clear() {
            bitField0_ = 0;
            user = null;
            nickname = WireFormatNano.EMPTY_BYTES;
            eid = 0;
            gid = WireFormatNano.EMPTY_BYTES;
            siteid = 0;
            authtype = 0;
            notifytype = 0;
            checkinfo_ = WireFormatNano.EMPTY_BYTES;
            runtime = null;
            // Shares the single zero-length array. This is harmless because an empty array has no
            // slots to write into.
            logininfo = Loginnode.emptyArray();
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Nested messages are written only when present. writeMessage prefixes the message's
            // length.
            if (user != null) {
                output.writeMessage(1, user);
            }
            // nickname and gid are written on every call, unlike checkinfo_, which needs its
            // presence bit.
            output.writeBytes(2, nickname);
            output.writeFixed32(3, eid);
            output.writeBytes(4, gid);
            output.writeFixed32(5, siteid);
            output.writeFixed32(6, authtype);
            output.writeFixed32(7, notifytype);
            // Field 8 is gated by bit 0x1, matching computeSerializedSize.
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(8, checkinfo_);
            }
            if (runtime != null) {
                output.writeMessage(9, runtime);
            }
            // One field-10 record per non-null Loginnode. Null slots are skipped here and in the
            // size sum.
            if (logininfo != null && logininfo.length > 0) {
                for (int i = 0; i < logininfo.length; i++) {
                    Loginnode element = logininfo[i];
                    if (element != null) {
                        output.writeMessage(10, element);
                    }
                }
            }
            // servicetype_ is written last, as field 11, only when bit 0x2 is set.
            if ((bitField0_ & 0x2) != 0) {
                output.writeFixed32(11, servicetype_);
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            // Example with no user, runtime, logins or optional bits, and empty nickname and gid:
            // (1+1) + 5 + (1+1) + 5 + 5 + 5 = 24 bytes. computeMessageSize also sizes each nested
            // message, so sizing the parent before writing prepares the children.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano
                    .computeBytesSize(2, nickname);
            size += CodedOutputByteBufferNano
                    .computeFixed32Size(3, eid);
            size += CodedOutputByteBufferNano
                    .computeBytesSize(4, gid);
            size += CodedOutputByteBufferNano
                    .computeFixed32Size(5, siteid);
            size += CodedOutputByteBufferNano
                    .computeFixed32Size(6, authtype);
            size += CodedOutputByteBufferNano
                    .computeFixed32Size(7, notifytype);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano
                    .computeBytesSize(8, checkinfo_);
            }
            if (runtime != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(9, runtime);
            }
            // Must skip the same null entries that writeTo skips, or the size would count records
            // that are never written.
            if (logininfo != null && logininfo.length > 0) {
                for (int i = 0; i < logininfo.length; i++) {
                    Loginnode element = logininfo[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano
                                .computeMessageSize(10, element);
                    }
                }
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano
                    .computeFixed32Size(11, servicetype_);
            }
            return size;
        }
        
        @Override
        public Csr mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags: 10 is field 1 as message, 29 is field 3 as fixed32, 82 is field 10 as message,
            // and 93 is field 11 as fixed32.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // An existing user is merged into rather than replaced, so a second field-1
                    // record adds to the first.
                    case 10: {
                        if (user == null) {
                            user = new User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    case 18: {
                        nickname = input.readBytes();
                        break;
                    }
                    // 29, 45, 53 and 61 are fields 3, 5, 6 and 7, each read as raw fixed32 with no
                    // enum check.
                    case 29: {
                        eid = input.readFixed32();
                        break;
                    }
                    case 34: {
                        gid = input.readBytes();
                        break;
                    }
                    case 45: {
                        siteid = input.readFixed32();
                        break;
                    }
                    case 53: {
                        authtype = input.readFixed32();
                        break;
                    }
                    case 61: {
                        notifytype = input.readFixed32();
                        break;
                    }
                    case 66: {
                        checkinfo_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    }
                    // Like user, runtime is created on first sight and merged into afterwards.
                    case 74: {
                        if (runtime == null) {
                            runtime = new Runtime();
                        }
                        input.readMessage(runtime);
                        break;
                    }
                    // Repeated Loginnode records. Each gets a fresh instance, so its defaults
                    // (status 3, ids -1) apply to any fields missing from the record.
                    case 82: {
                        int arrayLength = WireFormatNano
                                .getRepeatedFieldArrayLength(input, 82);
                        int i = logininfo == null ? 0 : logininfo.length;
                        Loginnode[] newArray = new Loginnode[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(logininfo, 0, newArray, 0, i);
                        }
                        // The readTag between elements consumes the next tag-82 marker. The last
                        // element skips it so the outer loop reads the following tag.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Loginnode();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        // Last one without readTag.
                        newArray[i] = new Loginnode();
                        input.readMessage(newArray[i]);
                        logininfo = newArray;
                        break;
                    }
                    // Sets bit 0x2 so a parsed servicetype is written again on re-serialization.
                    case 93: {
                        servicetype_ = input.readFixed32();
                        bitField0_ |= 0x2;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Parses a complete Csr from a byte array. Malformed bytes surface as
         * InvalidProtocolBufferNanoException.
         */
        public static Csr parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Csr(), data);
        }
        
        public static Csr parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new Csr().mergeFrom(input);
        }
    }
    
    /**
     * Message shared by Csr and Visitor as field 1. id and authtype are written on every call, and
     * eid_ is optional behind bit 0x1.
     */
    final class User extends MessageNano {
        private static volatile User[] _emptyArray;
        
        /**
         * Field 1, written even when empty.
         */
        public byte[] id;
        /**
         * Field 2. mergeFrom keeps it only when the value is in AuthType, while writeTo emits
         * whatever int it holds.
         */
        public int authtype;
        /**
         * Optional field 3, sent only after setEid or a parsed field 3.
         */
        private int eid_;
        
        private int bitField0_;
        
        public int getEid() {
            return eid_;
        }
        
        
        /**
         * Marks the field present for any value, including 0.
         */
        public User setEid(int value) {
            eid_ = value;
            bitField0_ |= 0x1;
            return this;
        }
        
        
        public boolean hasEid() {
            return (bitField0_ & 0x1) != 0;
        }
        
        
        public User clearEid() {
            eid_ = 0;
            bitField0_ = (bitField0_ & ~0x1);
            return this;
        }
        
        public static User[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new User[0];
                    }
                }
            }
            return _emptyArray;
        }
        
        
        public User() {
            clear();
        }
        
        /**
         * Clears the presence bit together with eid_, so a cleared User no longer sends field 3.
         */
        public User clear() {
            bitField0_ = 0;
            id = WireFormatNano.EMPTY_BYTES;
            authtype = 0;
            eid_ = 0;
            cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Field order 1, 2, 3 matches computeSerializedSize.
            output.writeBytes(1, id);
            // Written as a varint, so small AuthType values cost one byte. A negative value would
            // cost 10.
            output.writeInt32(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                output.writeFixed32(3, eid_);
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            // Example: a 4-byte id gives (1+1+4) = 6, authtype 1 adds (1+1) = 8, and a set eid
            // adds 5, for 13 bytes.
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano
                    .computeBytesSize(1, id);
            size += CodedOutputByteBufferNano
                    .computeInt32Size(2, authtype);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano
                    .computeFixed32Size(3, eid_);
            }
            return size;
        }
        
        @Override
        public User mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags: 10 is field 1 as bytes, 16 is field 2 as varint, and 29 is field 3 as fixed32.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        id = input.readBytes();
                        break;
                    }
                    case 16: {
                        int value = input.readInt32();
                        // Values outside 0..5 are dropped, leaving authtype as it was: 0 (LOCAL)
                        // for a freshly cleared User.
                        switch (value) {
                            case AuthType.LOCAL:
                            case AuthType.UC:
                            case AuthType.PAST:
                            case AuthType.UUAP:
                            case AuthType.BRG:
                            case AuthType.DUZHAN:
                                authtype = value;
                                break;
                        }
                        break;
                    }
                    // Sets the presence bit, so even a parsed 0 is written back out.
                    case 29: {
                        eid_ = input.readFixed32();
                        bitField0_ |= 0x1;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Parses a complete User from a byte array. Malformed bytes surface as
         * InvalidProtocolBufferNanoException.
         */
        public static User parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new User(), data);
        }
        
        public static User parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new User().mergeFrom(input);
        }
    }
    
    /**
     * Message carrying a User, a notify type, sid bytes, optional checkinfo_/servicetype_, and one
     * Loginnode rather than a list. sid gets a non-empty default that is built once per class.
     */
    final class Visitor extends MessageNano {
        
        /**
         * A visitor's login record, separate from Csr.Loginnode. Inside this class, Device and
         * Status resolve to Visitor.Device and Visitor.Status.
         */
        public static final class Loginnode extends MessageNano {
            
            private static volatile Loginnode[] _emptyArray;
            public int device;
            /**
             * Defaults to 5, which is Visitor.Status.LEAVE.
             */
            public int status;
            public int reason;
            public long entertime;
            /**
             * Field 5, sent as fixed32, so it always takes 4 bytes plus the tag.
             */
            public int enterip;
            public long uuid;
            /**
             * Repeated sfixed64 field 7. writeTo uses one tag per value, but mergeFrom accepts
             * both that form and the packed form.
             */
            public long[] loginid;
            /**
             * Optional field 8, behind presence bit 0x1.
             */
            private long timestamp_;
            
            public long getTimestamp() {
                return timestamp_;
            }
            
            
            /**
             * Any value, 0 included, marks field 8 present.
             */
            public Loginnode setTimestamp(long value) {
                timestamp_ = value;
                bitField0_ |= 0x1;
                return this;
            }
            
            
            public boolean hasTimestamp() {
                return (bitField0_ & 0x1) != 0;
            }
            
            
            public Loginnode clearTimestamp() {
                timestamp_ = 0L;
                bitField0_ = (bitField0_ & ~0x1);
                return this;
            }
            
            public static Loginnode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Loginnode[0];
                        }
                    }
                }
                return _emptyArray;
            }
            
            /**
             * Only bit 0x1 (timestamp_) is used in this class.
             */
            private int bitField0_;
            
            public Loginnode() {
                clear();
            }
            
            /**
             * loginid goes back to the shared empty long array. mergeFrom replaces the array
             * rather than writing into it.
             */
            public Loginnode clear() {
                bitField0_ = 0;
                device = 0;
                // 5 is Visitor.Status.LEAVE.
                status = 5;
                reason = 0;
                entertime = 0L;
                enterip = 0;
                uuid = -1L;
                loginid = WireFormatNano.EMPTY_LONG_ARRAY;
                timestamp_ = 0L;
                cachedSize = -1;
                return this;
            }
            
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                // Fields 1 to 6 are written on every call, in field order.
                output.writeInt32(1, device);
                output.writeInt32(2, status);
                output.writeSFixed32(3, reason);
                output.writeFixed64(4, entertime);
                // enterip is written as fixed32, although reason and uuid use the signed fixed
                // encodings.
                output.writeFixed32(5, enterip);
                output.writeSFixed64(6, uuid);
                // Unpacked form: every id carries its own tag, so n ids take 9n bytes.
                if (loginid != null && loginid.length > 0) {
                    for (int i = 0; i < loginid.length; i++) {
                        output.writeSFixed64(7, loginid[i]);
                    }
                }
                if ((bitField0_ & 0x1) != 0) {
                    output.writeFixed64(8, timestamp_);
                }
                super.writeTo(output);
            }
            
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano
                        .computeInt32Size(1, device);
                size += CodedOutputByteBufferNano
                        .computeInt32Size(2, status);
                size += CodedOutputByteBufferNano
                        .computeSFixed32Size(3, reason);
                size += CodedOutputByteBufferNano
                        .computeFixed64Size(4, entertime);
                size += CodedOutputByteBufferNano
                        .computeFixed32Size(5, enterip);
                size += CodedOutputByteBufferNano
                        .computeSFixed64Size(6, uuid);
                // Matches the unpacked writeTo: 8 data bytes plus 1 tag byte per id. For example,
                // 3 ids give 24 + 3 = 27 bytes.
                if (loginid != null && loginid.length > 0) {
                    {
                        size += 8 * loginid.length;
                        size += 1 * loginid.length;
                    }
                }
                if ((bitField0_ & 0x1) != 0) {
                    size += CodedOutputByteBufferNano
                        .computeFixed64Size(8, timestamp_);
                }
                return size;
            }
            
            @Override
            public Loginnode mergeFrom(
                    CodedInputByteBufferNano input) throws IOException {
                // Tags 57 and 58 are both field 7: 57 is one unpacked fixed64 value and 58 is a
                // packed run.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8: {
                            int value = input.readInt32();
                            // Only DEV_PC and DEV_MOBILE are kept. A 2, which Csr accepts as
                            // DEV_WEB, is dropped here, and device keeps its prior value.
                            switch (value) {
                                case Device.DEV_PC:
                                case Device.DEV_MOBILE:
                                    device = value;
                                    break;
                            }
                            break;
                        }
                        case 16: {
                            int value = input.readInt32();
                            // All seven Visitor.Status values are accepted. Anything else leaves
                            // status unchanged, which is 5 (LEAVE) after clear.
                            switch (value) {
                                case Status.ENTER:
                                case Status.ROUTING:
                                case Status.QUEUEING:
                                case Status.ALERTING:
                                case Status.TALKING:
                                case Status.LEAVE:
                                case Status.TRANSFERING:
                                    status = value;
                                    break;
                            }
                            break;
                        }
                        case 29: {
                            reason = input.readSFixed32();
                            break;
                        }
                        case 33: {
                            entertime = input.readFixed64();
                            break;
                        }
                        // Field 5, wire type 5. 49 below is field 6 as fixed64.
                        case 45: {
                            enterip = input.readFixed32();
                            break;
                        }
                        case 49: {
                            uuid = input.readSFixed64();
                            break;
                        }
                        // Unpacked run: counts the consecutive tag-57 records, appends after
                        // existing ids, and leaves the final tag for the outer loop.
                        case 57: {
                            int arrayLength = WireFormatNano
                                    .getRepeatedFieldArrayLength(input, 57);
                            int i = loginid == null ? 0 : loginid.length;
                            long[] newArray = new long[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(loginid, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = input.readSFixed64();
                                input.readTag();
                            }
                            // Last one without readTag.
                            newArray[i] = input.readSFixed64();
                            loginid = newArray;
                            break;
                        }
                        // Packed form: one length-prefixed block holding back-to-back 8-byte
                        // values.
                        case 58: {
                            int length = input.readRawVarint32();
                            // Limits reading to this block, so the value loop cannot run into the
                            // next field.
                            int limit = input.pushLimit(length);
                            // Each sfixed64 takes 8 bytes, so a 24-byte block holds 3 ids.
                            int arrayLength = length / 8;
                            int i = loginid == null ? 0 : loginid.length;
                            long[] newArray = new long[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(loginid, 0, newArray, 0, i);
                            }
                            // No readTag between values here, because packed values have no tags
                            // of their own.
                            for (; i < newArray.length; i++) {
                                newArray[i] = input.readSFixed64();
                            }
                            loginid = newArray;
                            // Restores the outer message's read limit once the block is used up.
                            input.popLimit(limit);
                            break;
                        }
                        // Field 8, wire type 1. The presence bit is set along with the value.
                        case 65: {
                            timestamp_ = input.readFixed64();
                            bitField0_ |= 0x1;
                            break;
                        }
                        default: {
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                        }
                    }
                }
            }
            
            /**
             * Parses a complete Visitor.Loginnode from a byte array. Malformed bytes surface as
             * InvalidProtocolBufferNanoException.
             */
            public static Loginnode parseFrom(byte[] data)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Loginnode(), data);
            }
            
            public static Loginnode parseFrom(
                    CodedInputByteBufferNano input) throws IOException {
                return new Loginnode().mergeFrom(input);
            }
        }
        
        
        /**
         * Shared zero-length array for emptyArray(), published through a volatile field.
         */
        private static volatile Visitor[] _emptyArray;
        
        
        public User user;
        public int notifytype;
        /**
         * The class-wide default for sid. It is built once by the first constructor call and
         * copied into each instance by clear().
         */
        private static byte[] _sidDefault;
        /**
         * Field 3, written on every call. After clear() it holds a private copy of the default
         * bytes.
         */
        public byte[] sid;
        private byte[] checkinfo_;
        /**
         * A single nested Loginnode (field 5), null when absent, unlike Csr's repeated list.
         */
        public Loginnode logininfo;
        private int servicetype_;
        
        /**
         * 0x1 marks checkinfo_ and 0x2 marks servicetype_ as present.
         */
        private int bitField0_;
        
        public byte[] getCheckinfo() {
            return checkinfo_;
        }
        
        
        /**
         * Null is rejected because writeTo would dereference the array once bit 0x1 is set.
         */
        public Visitor setCheckinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkinfo_ = value;
            bitField0_ |= 0x1;
            return this;
        }
        
        
        public boolean hasCheckinfo() {
            return (bitField0_ & 0x1) != 0;
        }
        
        
        public Visitor clearCheckinfo() {
            checkinfo_ = WireFormatNano.EMPTY_BYTES;
            bitField0_ = (bitField0_ & ~0x1);
            return this;
        }
        
        
        public int getServicetype() {
            return servicetype_;
        }
        
        
        /**
         * Marks field 6 present for any value, including 0.
         */
        public Visitor setServicetype(int value) {
            servicetype_ = value;
            bitField0_ |= 0x2;
            return this;
        }
        
        
        public boolean hasServicetype() {
            return (bitField0_ & 0x2) != 0;
        }
        
        
        public Visitor clearServicetype() {
            servicetype_ = 0;
            bitField0_ = (bitField0_ & ~0x2);
            return this;
        }
        
        /**
         * Same double-checked lazy init as the other emptyArray methods.
         */
        public static Visitor[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Visitor[0];
                    }
                }
            }
            return _emptyArray;
        }
        
        /**
         * The status set used by Visitor.Loginnode. LEAVE (5) is its default.
         */
        public interface Status {
            int ENTER = 0;
            int ROUTING = 1;
            int QUEUEING = 2;
            int ALERTING = 3;
            int TALKING = 4;
            int LEAVE = 5;
            int TRANSFERING = 6;
        }
        /**
         * Narrower than Csr.Device: there is no web value.
         */
        public interface Device {
            int DEV_PC = 0;
            int DEV_MOBILE = 1;
        }
        
        
        /**
         * Volatile, so a thread that sees true also sees the _sidDefault written before it.
         */
        private static volatile boolean _classInitialized;
        
        /**
         * Builds _sidDefault from the text "-1" once for the class, using double-checked locking
         * on the shared lock. This must happen before clear(), which clones it.
         */
        public Visitor() {
            // Lazily initialise the default value of sid.
            if (!_classInitialized) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (!_classInitialized) {
                        _sidDefault = InternalNano.bytesDefaultValue(
                            "-1");
                        _classInitialized = true;
                    }
                }
            }
            // By this point _sidDefault is set, so the clone in clear() has a source.
            clear();
        }
        
        /**
         * Resets nested messages to null and sid to a fresh copy of the default, so a reused
         * Visitor matches a new one.
         */
        public Visitor clear() {
            bitField0_ = 0;
            user = null;
            notifytype = 0;
            // Cloning gives each instance its own array, so writing into one Visitor's sid cannot
            // change the default or another instance.
            sid = (byte[]) _sidDefault.clone();
            checkinfo_ = WireFormatNano.EMPTY_BYTES;
            logininfo = null;
            servicetype_ = 0;
            cachedSize = -1;
            return this;
        }
        
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // Field order 1 to 6 matches computeSerializedSize. user and logininfo appear only
            // when non-null.
            if (user != null) {
                output.writeMessage(1, user);
            }
            output.writeFixed32(2, notifytype);
            // sid is sent on every call, even when it still holds the default bytes.
            output.writeBytes(3, sid);
            if ((bitField0_ & 0x1) != 0) {
                output.writeBytes(4, checkinfo_);
            }
            if (logininfo != null) {
                output.writeMessage(5, logininfo);
            }
            if ((bitField0_ & 0x2) != 0) {
                output.writeFixed32(6, servicetype_);
            }
            super.writeTo(output);
        }
        
        @Override
        protected int computeSerializedSize() {
            // Example with no user, no logininfo and no optional bits, and a 2-byte sid:
            // notifytype (1+4) + sid (1+1+2) = 9 bytes.
            int size = super.computeSerializedSize();
            if (user != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(1, user);
            }
            size += CodedOutputByteBufferNano
                    .computeFixed32Size(2, notifytype);
            size += CodedOutputByteBufferNano
                    .computeBytesSize(3, sid);
            if ((bitField0_ & 0x1) != 0) {
                size += CodedOutputByteBufferNano
                    .computeBytesSize(4, checkinfo_);
            }
            if (logininfo != null) {
                size += CodedOutputByteBufferNano
                        .computeMessageSize(5, logininfo);
            }
            if ((bitField0_ & 0x2) != 0) {
                size += CodedOutputByteBufferNano
                    .computeFixed32Size(6, servicetype_);
            }
            return size;
        }
        
        @Override
        public Visitor mergeFrom(
                CodedInputByteBufferNano input) throws IOException {
            // Tags: 10 and 42 are nested messages, 21 and 53 are fixed32 fields 2 and 6, and 26
            // and 34 are bytes fields 3 and 4.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        if (user == null) {
                            user = new User();
                        }
                        input.readMessage(user);
                        break;
                    }
                    // Field 2, read as raw fixed32 with no enum check.
                    case 21: {
                        notifytype = input.readFixed32();
                        break;
                    }
                    // The parsed bytes replace the default copy, so a parsed empty sid stays empty
                    // rather than reverting to the default.
                    case 26: {
                        sid = input.readBytes();
                        break;
                    }
                    case 34: {
                        checkinfo_ = input.readBytes();
                        bitField0_ |= 0x1;
                        break;
                    }
                    // Creates the Loginnode on first sight, then merges later field-5 records into
                    // the same instance.
                    case 42: {
                        if (logininfo == null) {
                            logininfo = new Loginnode();
                        }
                        input.readMessage(logininfo);
                        break;
                    }
                    // Field 6. Sets bit 0x2 so the value is written again on re-serialization.
                    case 53: {
                        servicetype_ = input.readFixed32();
                        bitField0_ |= 0x2;
                        break;
                    }
                    default: {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                    }
                }
            }
        }
        
        /**
         * Parses a complete Visitor from a byte array. The constructor runs first, so the sid
         * default is ready before any bytes are read.
         */
        public static Visitor parseFrom(byte[] data)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Visitor(), data);
        }
        
        /**
         * Reads until end of stream or an end-group tag. Fields missing from the input keep the
         * constructor's defaults.
         */
        public static Visitor parseFrom(
                CodedInputByteBufferNano input) throws IOException {
            return new Visitor().mergeFrom(input);
        }
    }
}
