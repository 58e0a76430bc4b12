/*
 * Models sessions, their parties and trace entries, a queue-pick request, a message record and a
 * message body (with nested content, device, app-info, party-change and session-change messages)
 * as protocol-buffer nano messages. Each class keeps its optional scalar fields behind a private
 * bitField0_ mask, and writeTo emits a field only when its bit is set or, for nested messages,
 * when the reference is non-null. computeSerializedSize walks the same fields under the same
 * tests, so the length it reports matches the bytes writeTo produces. mergeFrom loops over wire
 * tags until the input ends, sets fields and their bits, keeps enum-typed ints only for listed
 * codes, and appends repeated records to any existing array. Nesting runs Session to Party to
 * Trace, and MsgRecord wraps a MsgBody together with Session.Party entries.
 */
package com.baidu.protol.sess.nano;

import com.baidu.protol.cg.nano.CgTypes;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * baidu.sess namespace body
 *
 */
public interface SessBody {
    /**
     * Members message.
     * 会话
     */
    public static final class Session extends MessageNano {
        /**
         * Shared zero-length Session array returned for empty repeated fields; volatile so an
         * array assigned under the lock is visible to threads that read it without taking the
         * lock.
         */
        private static volatile Session[] _emptyArray;
        /**
         * @return Repeated Session
         */
        public static Session[] emptyArray() {
            // Double-checked lazy creation: the unlocked test skips the library-wide lock once the
            // array exists, and the second test inside the lock stops two threads that both saw
            // null from each assigning their own array.
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Session[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence mask: 0x1 create_time, 0x2 last_talk_time, 0x4 only_csrs, 0x8 finished, 0x10
         * maxrecep, 0x20 queue_time, 0x40 creator_opr_type, 0x80 creator_siteid, 0x100
         * visitor_siteid, 0x200 record_key, 0x400 servicetype. A set bit makes writeTo send the
         * field even when it holds its default value.
         */
        private int bitField0_;

        // optional string id = 1;
        /**
         * 会话id
         */
        public String id;

        // optional sfixed64 create_time = 2;
        /**
         * 创建时间
         */
        private long createTime_;
        /**
         * <code>optional sfixed64 create_time = 2;</code>
         *
         * <pre>
         * 创建时间
         * </pre>
         */
        public long getCreateTime() {
            // Returns the stored value whether or not the field is present; when hasCreateTime is
            // false this is the -1 placed by clear().
            return createTime_;
        }
        /**
         * <code>optional sfixed64 create_time = 2;</code>
         *
         * <pre>
         * 创建时间
         * </pre>
         */
        public Session setCreateTime(long value) {
            // Marking the field present makes writeTo send field 2 as an sfixed64, one tag byte
            // plus eight data bytes, even for -1.
            bitField0_ |= 0x00000001;
            createTime_ = value;
            return this;
        }
        /**
         * <code>optional sfixed64 create_time = 2;</code>
         *
         * <pre>
         * 创建时间
         * </pre>
         */
        public boolean hasCreateTime() {
            // The only way to tell an explicit -1 from an unset create time, since both leave
            // createTime_ at -1.
            return (bitField0_ & 0x00000001) != 0;
        }
        /**
         * <code>optional sfixed64 create_time = 2;</code>
         *
         * <pre>
         * 创建时间
         * </pre>
         */
        public Session clearCreateTime() {
            // Drops bit 0x1 and restores -1, the same value clear() uses, so a cleared field is
            // not written.
            bitField0_ = (bitField0_ & ~0x00000001);
            createTime_ = -1L;
            return this;
        }

        // optional fixed64 last_talk_time = 6;
        /**
         * 最后交流时间
         */
        private long lastTalkTime_;
        /**
         * <code>optional fixed64 last_talk_time = 6;</code>
         *
         * <pre>
         * 最后交流时间
         * </pre>
         */
        public long getLastTalkTime() {
            // Yields 0 when the field was never set or read.
            return lastTalkTime_;
        }
        /**
         * <code>optional fixed64 last_talk_time = 6;</code>
         *
         * <pre>
         * 最后交流时间
         * </pre>
         */
        public Session setLastTalkTime(long value) {
            // Bit 0x2; last_talk_time travels as fixed64 under field 6, eight data bytes for any
            // value including negative longs.
            bitField0_ |= 0x00000002;
            lastTalkTime_ = value;
            return this;
        }
        /**
         * <code>optional fixed64 last_talk_time = 6;</code>
         *
         * <pre>
         * 最后交流时间
         * </pre>
         */
        public boolean hasLastTalkTime() {
            return (bitField0_ & 0x00000002) != 0;
        }
        /**
         * <code>optional fixed64 last_talk_time = 6;</code>
         *
         * <pre>
         * 最后交流时间
         * </pre>
         */
        public Session clearLastTalkTime() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to 0, while createTime and queueTime reset to -1.
            lastTalkTime_ = 0L;
            return this;
        }

        // optional bool only_csrs = 7;
        /**
         * 是否只有客服参与
         */
        private boolean onlyCsrs_;
        /**
         * <code>optional bool only_csrs = 7;</code>
         *
         * <pre>
         * 是否只有客服参与
         * </pre>
         */
        public boolean getOnlyCsrs() {
            // Returns false both for an absent field and for an explicit false; hasOnlyCsrs
            // separates the two.
            return onlyCsrs_;
        }
        /**
         * <code>optional bool only_csrs = 7;</code>
         *
         * <pre>
         * 是否只有客服参与
         * </pre>
         */
        public Session setOnlyCsrs(boolean value) {
            // Bit 0x4; once set, a false value is still written, costing one tag byte plus one
            // varint byte.
            bitField0_ |= 0x00000004;
            onlyCsrs_ = value;
            return this;
        }
        /**
         * <code>optional bool only_csrs = 7;</code>
         *
         * <pre>
         * 是否只有客服参与
         * </pre>
         */
        public boolean hasOnlyCsrs() {
            return (bitField0_ & 0x00000004) != 0;
        }
        /**
         * <code>optional bool only_csrs = 7;</code>
         *
         * <pre>
         * 是否只有客服参与
         * </pre>
         */
        public Session clearOnlyCsrs() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Clears bit 0x4 so the field is left out of writeTo and computeSerializedSize.
            onlyCsrs_ = false;
            return this;
        }

        // optional bool finished = 8;
        /**
         * 是否结束
         */
        private boolean finished_;
        /**
         * <code>optional bool finished = 8;</code>
         *
         * <pre>
         * 是否结束
         * </pre>
         */
        public boolean getFinished() {
            // Returns false when unset as well as when explicitly false.
            return finished_;
        }
        /**
         * <code>optional bool finished = 8;</code>
         *
         * <pre>
         * 是否结束
         * </pre>
         */
        public Session setFinished(boolean value) {
            // Bit 0x8 records presence, so an explicit false survives a write and read as
            // hasFinished() true.
            bitField0_ |= 0x00000008;
            finished_ = value;
            return this;
        }
        /**
         * <code>optional bool finished = 8;</code>
         *
         * <pre>
         * 是否结束
         * </pre>
         */
        public boolean hasFinished() {
            return (bitField0_ & 0x00000008) != 0;
        }
        /**
         * <code>optional bool finished = 8;</code>
         *
         * <pre>
         * 是否结束
         * </pre>
         */
        public Session clearFinished() {
            bitField0_ = (bitField0_ & ~0x00000008);
            // Restores false and drops bit 0x8, matching the state after clear().
            finished_ = false;
            return this;
        }

        // optional sfixed32 maxrecep = 9 [default = -1];
        /**
         * 客服服务上限
         */
        private int maxrecep_;
        /**
         * <code>optional sfixed32 maxrecep = 9 [default = -1];</code>
         *
         * <pre>
         * 客服服务上限
         * </pre>
         */
        public int getMaxrecep() {
            // Returns -1 when unset, the default also given by clear() and clearMaxrecep().
            return maxrecep_;
        }
        /**
         * <code>optional sfixed32 maxrecep = 9 [default = -1];</code>
         *
         * <pre>
         * 客服服务上限
         * </pre>
         */
        public Session setMaxrecep(int value) {
            // Bit 0x10; written as sfixed32 under field 9, so -1 and any other int take the same
            // four data bytes.
            bitField0_ |= 0x00000010;
            maxrecep_ = value;
            return this;
        }
        /**
         * <code>optional sfixed32 maxrecep = 9 [default = -1];</code>
         *
         * <pre>
         * 客服服务上限
         * </pre>
         */
        public boolean hasMaxrecep() {
            return (bitField0_ & 0x00000010) != 0;
        }
        /**
         * <code>optional sfixed32 maxrecep = 9 [default = -1];</code>
         *
         * <pre>
         * 客服服务上限
         * </pre>
         */
        public Session clearMaxrecep() {
            bitField0_ = (bitField0_ & ~0x00000010);
            // Restores -1 rather than 0, keeping the field's declared default.
            maxrecep_ = -1;
            return this;
        }

        // optional sfixed64 queue_time = 10;
        /**
         * 队列时间
         */
        private long queueTime_;
        /**
         * <code>optional sfixed64 queue_time = 10;</code>
         *
         * <pre>
         * 队列时间
         * </pre>
         */
        public long getQueueTime() {
            // Returns -1 when the field has not been set or read.
            return queueTime_;
        }
        /**
         * <code>optional sfixed64 queue_time = 10;</code>
         *
         * <pre>
         * 队列时间
         * </pre>
         */
        public Session setQueueTime(long value) {
            // Bit 0x20; queue_time goes out as sfixed64 under field 10, one tag byte plus eight
            // data bytes.
            bitField0_ |= 0x00000020;
            queueTime_ = value;
            return this;
        }
        /**
         * <code>optional sfixed64 queue_time = 10;</code>
         *
         * <pre>
         * 队列时间
         * </pre>
         */
        public boolean hasQueueTime() {
            return (bitField0_ & 0x00000020) != 0;
        }
        /**
         * <code>optional sfixed64 queue_time = 10;</code>
         *
         * <pre>
         * 队列时间
         * </pre>
         */
        public Session clearQueueTime() {
            bitField0_ = (bitField0_ & ~0x00000020);
            // Back to -1 with bit 0x20 cleared.
            queueTime_ = -1L;
            return this;
        }

        // optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;
        /**
         * <code>optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;</code>
         */
        private int creatorOprType_;
        /**
         * <code>optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;</code>
         */
        public int getCreatorOprType() {
            // Returns a raw int; with nothing set it is 0, the value of MsgBody.OprType.CSR, so
            // only hasCreatorOprType tells CSR from absent.
            return creatorOprType_;
        }
        /**
         * <code>optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;</code>
         */
        public Session setCreatorOprType(int value) {
            // Stores any int without a range check, but a value outside MsgBody.OprType's 0 to 5
            // is dropped by mergeFrom on the receiving side.
            bitField0_ |= 0x00000040;
            creatorOprType_ = value;
            return this;
        }
        /**
         * <code>optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;</code>
         */
        public boolean hasCreatorOprType() {
            return (bitField0_ & 0x00000040) != 0;
        }
        /**
         * <code>optional .baidu.sess.MsgBody.OprType creator_opr_type = 11;</code>
         */
        public Session clearCreatorOprType() {
            bitField0_ = (bitField0_ & ~0x00000040);
            // Resets to 0, which coincides with OprType.CSR; the cleared bit is what keeps it off
            // the wire.
            creatorOprType_ = 0;
            return this;
        }

        // optional fixed64 creator_siteid = 12;
        /**
         * 创建者siteid
         */
        private long creatorSiteid_;
        /**
         * <code>optional fixed64 creator_siteid = 12;</code>
         *
         * <pre>
         * 创建者siteid
         * </pre>
         */
        public long getCreatorSiteid() {
            // Returns 0 when unset.
            return creatorSiteid_;
        }
        /**
         * <code>optional fixed64 creator_siteid = 12;</code>
         *
         * <pre>
         * 创建者siteid
         * </pre>
         */
        public Session setCreatorSiteid(long value) {
            // Bit 0x80; field 12 is fixed64, so the id always costs eight data bytes plus one tag
            // byte.
            bitField0_ |= 0x00000080;
            creatorSiteid_ = value;
            return this;
        }
        /**
         * <code>optional fixed64 creator_siteid = 12;</code>
         *
         * <pre>
         * 创建者siteid
         * </pre>
         */
        public boolean hasCreatorSiteid() {
            return (bitField0_ & 0x00000080) != 0;
        }
        /**
         * <code>optional fixed64 creator_siteid = 12;</code>
         *
         * <pre>
         * 创建者siteid
         * </pre>
         */
        public Session clearCreatorSiteid() {
            bitField0_ = (bitField0_ & ~0x00000080);
            // Restores 0 and drops bit 0x80.
            creatorSiteid_ = 0L;
            return this;
        }

        // optional fixed64 visitor_siteid = 13;
        private long visitorSiteid_;
        /**
         * <code>optional fixed64 visitor_siteid = 13;</code>
         */
        public long getVisitorSiteid() {
            // Returns 0 when the field has not been set or parsed.
            return visitorSiteid_;
        }
        /**
         * <code>optional fixed64 visitor_siteid = 13;</code>
         */
        public Session setVisitorSiteid(long value) {
            // Bit 0x100; written as fixed64 under field 13.
            bitField0_ |= 0x00000100;
            visitorSiteid_ = value;
            return this;
        }
        /**
         * <code>optional fixed64 visitor_siteid = 13;</code>
         */
        public boolean hasVisitorSiteid() {
            return (bitField0_ & 0x00000100) != 0;
        }
        /**
         * <code>optional fixed64 visitor_siteid = 13;</code>
         */
        public Session clearVisitorSiteid() {
            bitField0_ = (bitField0_ & ~0x00000100);
            // Restores 0 and drops bit 0x100.
            visitorSiteid_ = 0L;
            return this;
        }

        // optional string record_key = 14 [default = ""];
        /**
         * 唯一标识会话记录（普通会话上报使用）
         */
        private String recordKey_;
        /**
         * <code>optional string record_key = 14 [default = ""];</code>
         *
         * <pre>
         * 唯一标识会话记录（普通会话上报使用）
         * </pre>
         */
        public String getRecordKey() {
            // Returns the empty string from clear() when nothing was set; setRecordKey rejects
            // null, so the shown code does not store null here.
            return recordKey_;
        }
        /**
         * <code>optional string record_key = 14 [default = ""];</code>
         *
         * <pre>
         * 唯一标识会话记录（普通会话上报使用）
         * </pre>
         */
        public Session setRecordKey(String value) {
            // Null is rejected before any state changes, so a failed call leaves both recordKey_
            // and bit 0x200 untouched.
            if (value == null) throw new NullPointerException();
            bitField0_ |= 0x00000200;
            recordKey_ = value;
            return this;
        }
        /**
         * <code>optional string record_key = 14 [default = ""];</code>
         *
         * <pre>
         * 唯一标识会话记录（普通会话上报使用）
         * </pre>
         */
        public boolean hasRecordKey() {
            // Reports bit 0x200; an empty string set explicitly still counts as present and is
            // written.
            return (bitField0_ & 0x00000200) != 0;
        }
        /**
         * <code>optional string record_key = 14 [default = ""];</code>
         *
         * <pre>
         * 唯一标识会话记录（普通会话上报使用）
         * </pre>
         */
        public Session clearRecordKey() {
            bitField0_ = (bitField0_ & ~0x00000200);
            // Resets to the empty string, not null.
            recordKey_ = "";
            return this;
        }

        // optional fixed32 servicetype = 15 [default = 0];
        /**
         * <code>optional fixed32 servicetype = 15 [default = 0];</code>
         */
        private int servicetype_;
        /**
         * <code>optional fixed32 servicetype = 15 [default = 0];</code>
         */
        public int getServicetype() {
            // Returns 0 when unset.
            return servicetype_;
        }
        /**
         * <code>optional fixed32 servicetype = 15 [default = 0];</code>
         */
        public Session setServicetype(int value) {
            // Bit 0x400; field 15 is fixed32, one tag byte plus four data bytes.
            bitField0_ |= 0x00000400;
            servicetype_ = value;
            return this;
        }
        /**
         * <code>optional fixed32 servicetype = 15 [default = 0];</code>
         */
        public boolean hasServicetype() {
            return (bitField0_ & 0x00000400) != 0;
        }
        /**
         * <code>optional fixed32 servicetype = 15 [default = 0];</code>
         */
        public Session clearServicetype() {
            bitField0_ = (bitField0_ & ~0x00000400);
            // Restores 0 and drops bit 0x400.
            servicetype_ = 0;
            return this;
        }

        // repeated .baidu.sess.Session.Party c_parties = 3;
        /**
         * 参与者
         */
        public Party[] cParties;

        // optional .baidu.cg.User visitor = 4;
        /**
         * 访客
         */
        public CgTypes.User visitor;

        // optional .baidu.cg.User creator = 5;
        /**
         * 创建者
         */
        public CgTypes.User creator;

        /**
         * Every new Session passes through clear(), so defaults such as id "-1", createTime -1 and
         * maxrecep -1 are in place before any setter or mergeFrom call.
         */
        public Session() {
            clear();
        }

        /**
         * Returns the instance to its initial state so it can be reused: every presence bit
         * dropped, nested users nulled, cParties pointed at the shared empty array, and cachedSize
         * set to -1 so a size measured for earlier contents is not reused.
         */
        public Session clear() {
            bitField0_ = 0;
            // id has no presence bit and writeTo emits it unconditionally, so a Session whose id
            // was never assigned still serializes field 1 as "-1".
            id = "-1";
            createTime_ = -1L;
            // Shared empty array instead of null; writeTo, computeSerializedSize and mergeFrom
            // also tolerate null here.
            cParties = Party.emptyArray();
            visitor = null;
            creator = null;
            lastTalkTime_ = 0L;
            onlyCsrs_ = false;
            finished_ = false;
            maxrecep_ = -1;
            queueTime_ = -1L;
            creatorOprType_ = 0;
            creatorSiteid_ = 0L;
            visitorSiteid_ = 0L;
            recordKey_ = "";
            servicetype_ = 0;
            // -1 marks the cached serialized size as not yet computed.
            cachedSize = -1;
            return this;
        }

        /**
         * Emits fields in ascending field number: id unconditionally, scalar optionals only when
         * their bit is set, visitor and creator when non-null, and each non-null cParties element
         * as its own field-3 record. Any change here must be mirrored in computeSerializedSize, or
         * a parent's length prefix for this message would disagree with the bytes produced.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            output.writeString(1, this.id);
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeSFixed64(2, this.createTime_);
            }
            // Null slots are skipped, so an array {p1, null, p2} yields two field-3 records and
            // reads back as a two-element array.
            if (this.cParties != null && this.cParties.length > 0) {
                for (int i = 0; i < this.cParties.length; i++) {
                    Party element = this.cParties[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            // Nested users are written as length-delimited messages under fields 4 and 5 only when
            // the references are non-null; there is no presence bit for them.
            if (this.visitor != null) {
                output.writeMessage(4, this.visitor);
            }
            if (this.creator != null) {
                output.writeMessage(5, this.creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeFixed64(6, this.lastTalkTime_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBool(7, this.onlyCsrs_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                output.writeBool(8, this.finished_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                output.writeSFixed32(9, this.maxrecep_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                output.writeSFixed64(10, this.queueTime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                // The enum value is sent as a varint via writeInt32; the receiving mergeFrom keeps
                // it only if it is one of the six OprType codes.
                output.writeInt32(11, this.creatorOprType_);
            }
            if ((bitField0_ & 0x00000080) != 0) {
                output.writeFixed64(12, this.creatorSiteid_);
            }
            if ((bitField0_ & 0x00000100) != 0) {
                output.writeFixed64(13, this.visitorSiteid_);
            }
            if ((bitField0_ & 0x00000200) != 0) {
                output.writeString(14, this.recordKey_);
            }
            if ((bitField0_ & 0x00000400) != 0) {
                output.writeFixed32(15, this.servicetype_);
            }
            // Base-class output comes after all declared fields.
            super.writeTo(output);
        }

        /**
         * Sums tag and payload sizes under exactly the tests writeTo uses, starting from the
         * base-class total. A Session with only createTime set counts id "-1" as 1 tag + 1 length
         * + 2 bytes = 4 and createTime as 1 tag + 8 bytes = 9, giving 13 beyond the base-class
         * amount.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // id is counted every time, matching the unconditional write.
            size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeSFixed64Size(2, this.createTime_);
            }
            // Each element adds its own tag and length prefix, so three parties add three headers,
            // not one.
            if (this.cParties != null && this.cParties.length > 0) {
                for (int i = 0; i < this.cParties.length; i++) {
                    Party element = this.cParties[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            // Nested message sizes include each nested message's own length prefix.
            if (this.visitor != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(4, this.visitor);
            }
            if (this.creator != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, this.creator);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(6, this.lastTalkTime_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.computeBoolSize(7, this.onlyCsrs_);
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += CodedOutputByteBufferNano.computeBoolSize(8, this.finished_);
            }
            if ((bitField0_ & 0x00000010) != 0) {
                size += CodedOutputByteBufferNano.computeSFixed32Size(9, this.maxrecep_);
            }
            if ((bitField0_ & 0x00000020) != 0) {
                size += CodedOutputByteBufferNano.computeSFixed64Size(10, this.queueTime_);
            }
            if ((bitField0_ & 0x00000040) != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, this.creatorOprType_);
            }
            if ((bitField0_ & 0x00000080) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(12, this.creatorSiteid_);
            }
            if ((bitField0_ & 0x00000100) != 0) {
                size += CodedOutputByteBufferNano.computeFixed64Size(13, this.visitorSiteid_);
            }
            if ((bitField0_ & 0x00000200) != 0) {
                size += CodedOutputByteBufferNano.computeStringSize(14, this.recordKey_);
            }
            if ((bitField0_ & 0x00000400) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(15, this.servicetype_);
            }
            return size;
        }

        /**
         * Reads tags until readTag returns 0 at the end of input; each tag is the field number
         * shifted left by three with the wire type in the low three bits. Present scalar fields
         * are overwritten, nested users are merged into existing instances and repeated parties
         * appended, so calling this on a non-cleared Session combines old and new contents.
         */
        @Override
        public Session mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1 << 3 | 2, length-delimited; id has no presence bit, so only
                    // the value changes.
                    case 10: {
                        id = input.readString();
                        break;
                    }
                    // Tag 17 = field 2 << 3 | 1, the eight-byte wire type used by sfixed64.
                    case 17: {
                        createTime_ = input.readSFixed64();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 26 = field 3 << 3 | 2. getRepeatedFieldArrayLength counts the run of
                    // consecutive field-3 records starting here, and the new array keeps any
                    // earlier parties in front. With 2 existing parties and 3 records on the wire,
                    // newArray has length 5, indexes 0 and 1 are copied, and indexes 2 to 4 are
                    // filled from the input.
                    case 26: {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int i = cParties == null ? 0 : cParties.length;
                        Party[] newArray = new Party[i + arrayLength];
                        if (i != 0) {
                            System.arraycopy(cParties, 0, newArray, 0, i);
                        }
                        // Stops one short of the end because each pass reads the tag of the next
                        // record in the run; the last record is read without that extra readTag so
                        // the outer loop reads whatever tag follows it.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Party();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Party();
                        input.readMessage(newArray[i]);
                        cParties = newArray;
                        break;
                    }
                    case 34: {
                        // Tag 34 = field 4 << 3 | 2; an existing visitor is merged into rather
                        // than replaced, so a later field-4 record updates only the sub-fields it
                        // carries.
                        if (visitor == null) {
                            visitor = new CgTypes.User();
                        }
                        input.readMessage(visitor);
                        break;
                    }
                    // Tag 42 = field 5 << 3 | 2, merged into creator the same way.
                    case 42: {
                        if (creator == null) {
                            creator = new CgTypes.User();
                        }
                        input.readMessage(creator);
                        break;
                    }
                    // Tag 49 = field 6 << 3 | 1, fixed64.
                    case 49: {
                        lastTalkTime_ = input.readFixed64();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // Tag 56 = field 7 << 3 | 0, a varint bool.
                    case 56: {
                        onlyCsrs_ = input.readBool();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    // Tag 64 = field 8 << 3 | 0, the finished flag as a varint bool.
                    case 64: {
                        finished_ = input.readBool();
                        bitField0_ |= 0x00000008;
                        break;
                    }
                    // Tag 77 = field 9 << 3 | 5, the four-byte wire type of sfixed32.
                    case 77: {
                        maxrecep_ = input.readSFixed32();
                        bitField0_ |= 0x00000010;
                        break;
                    }
                    // Tag 81 = field 10 << 3 | 1, sfixed64.
                    case 81: {
                        queueTime_ = input.readSFixed64();
                        bitField0_ |= 0x00000020;
                        break;
                    }
                    // Tag 88 = field 11 << 3 | 0. Only the six OprType codes are kept; a value
                    // such as 9 is consumed and dropped, leaving creatorOprType_ and bit 0x40 as
                    // they were.
                    case 88: {
                        int value = input.readInt32();
                        switch (value) {
                            case MsgBody.OprType.CSR:
                            case MsgBody.OprType.VISITOR:
                            case MsgBody.OprType.CONSULT:
                            case MsgBody.OprType.CSRS:
                            case MsgBody.OprType.IR:
                            case MsgBody.OprType.SYS:
                                creatorOprType_ = value;
                                bitField0_ |= 0x00000040;
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Tag 97 = field 12 << 3 | 1, fixed64.
                    case 97: {
                        creatorSiteid_ = input.readFixed64();
                        bitField0_ |= 0x00000080;
                        break;
                    }
                    // Tag 105 = field 13 << 3 | 1, fixed64.
                    case 105: {
                        visitorSiteid_ = input.readFixed64();
                        bitField0_ |= 0x00000100;
                        break;
                    }
                    // Tag 114 = field 14 << 3 | 2; unlike id, record_key sets a presence bit when
                    // read.
                    case 114: {
                        recordKey_ = input.readString();
                        bitField0_ |= 0x00000200;
                        break;
                    }
                    // Tag 125 = field 15 << 3 | 5, fixed32.
                    case 125: {
                        servicetype_ = input.readFixed32();
                        bitField0_ |= 0x00000400;
                        break;
                    }
                    // Fields not listed above are skipped so parsing can continue; a false return
                    // from parseUnknownField, as for an end-group tag, ends this message and
                    // returns what has been read so far.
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
         * Parses a complete byte array into a fresh Session; malformed input surfaces as
         * InvalidProtocolBufferNanoException from the library helper.
         */
        public static Session parseFrom(byte[] input)
                throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Session(), input);
        }

        /**
         * Reads from a stream the caller has already positioned, until its end or an end-group
         * tag.
         */
        public static Session parseFrom(CodedInputByteBufferNano input)
                throws IOException {
            return new Session().mergeFrom(input);
        }

        /**
         * Integer codes 0 to 7 for a stat field; the stat parsers in Party, Trace and
         * ChangeSessionNode accept exactly this range, written as literal numbers rather than
         * these names.
         */
        public interface CsrStat {
            /**
             * 没有状态
             *
             */
            int NONE_STAT = 0;

            /**
             * 邀请
             *
             */
            int INVITE = 1;

            /**
             * 接受
             *
             */
            int ACCEPT = 2;

            /**
             * Value 3, between ACCEPT and CONFERENCE.
             */
            int TRANSFERRED = 3;

            /**
             * 会议中
             *
             */
            int CONFERENCE = 4;

            int TRANSFERRING = 5;

            int JOINCONFERENCE = 6;

            /**
             * Highest accepted stat code; adding a code 8 would also need the literal case lists
             * in the three stat parsers extended, or values of 8 would be discarded on read.
             */
            int JOINTALK = 7;
        }

        /**
         * Permission codes 0 to 3; the Party and Trace right parsers, ChangeSessionNode's
         * pre_right and cur_right parsers, and MsgBody's join_right parser accept exactly 0 to 3
         * as literal numbers.
         */
        public interface Right {
            /**
             * 可接收和发送
             *
             */
            int SEND_RECV = 0;

            /**
             * 只接收
             *
             */
            int RECV = 1;

            /**
             * 只发送
             *
             */
            int SEND = 2;

            /**
             * 发送和接收都没有权限
             *
             */
            int NONE_RIGHT = 3;
        }

        /**
         * Members message.
         * 会话参与者
         */
        public static final class Party extends MessageNano {
            /**
             * Shared empty Party array, used by Session.clear and MsgRecord.clear for their
             * cParties fields.
             */
            private static volatile Party[] _emptyArray;
            /**
             * @return Repeated Party
             */
            public static Party[] emptyArray() {
                // Same double-checked lazy creation as Session.emptyArray, under the same
                // library-wide lock.
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Party[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Presence bits: 0x1 right, 0x2 queuetmo, 0x4 sinfo, 0x8 stat. type has no bit and is
             * always written; user, initiator and trace count as present when non-null or
             * non-empty.
             */
            private int bitField0_;

            // optional .baidu.cg.User user = 2;
            /**
             * 用户信息
             */
            public CgTypes.User user;

            // optional int32 right = 3 [default = 0];
            /**
             * 权限
             */
            private int right_;
            /**
             * <code>optional int32 right = 3 [default = 0];</code>
             *
             * <pre>
             * 权限
             * </pre>
             */
            public int getRight() {
                // Returns 0, SEND_RECV, when unset; hasRight separates that from an explicit 0.
                return right_;
            }
            /**
             * <code>optional int32 right = 3 [default = 0];</code>
             *
             * <pre>
             * 权限
             * </pre>
             */
            public Party setRight(int value) {
                // Stores any int, but only 0 to 3 survive a write and read, because mergeFrom
                // discards other values.
                bitField0_ |= 0x00000001;
                right_ = value;
                return this;
            }
            /**
             * <code>optional int32 right = 3 [default = 0];</code>
             *
             * <pre>
             * 权限
             * </pre>
             */
            public boolean hasRight() {
                // Reports bit 0x1.
                return (bitField0_ & 0x00000001) != 0;
            }
            /**
             * <code>optional int32 right = 3 [default = 0];</code>
             *
             * <pre>
             * 权限
             * </pre>
             */
            public Party clearRight() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores 0 and drops bit 0x1.
                right_ = 0;
                return this;
            }

            // optional sfixed32 queuetmo = 4 [default = -1];
            /**
             * 排队超时
             */
            private int queuetmo_;
            /**
             * <code>optional sfixed32 queuetmo = 4 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public int getQueuetmo() {
                // Returns -1 when unset.
                return queuetmo_;
            }
            /**
             * <code>optional sfixed32 queuetmo = 4 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public Party setQueuetmo(int value) {
                // Bit 0x2; written as sfixed32 under field 4, so the -1 default costs four data
                // bytes like any other value.
                bitField0_ |= 0x00000002;
                queuetmo_ = value;
                return this;
            }
            /**
             * <code>optional sfixed32 queuetmo = 4 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public boolean hasQueuetmo() {
                // Reports bit 0x2.
                return (bitField0_ & 0x00000002) != 0;
            }
            /**
             * <code>optional sfixed32 queuetmo = 4 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public Party clearQueuetmo() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Restores -1, matching clear().
                queuetmo_ = -1;
                return this;
            }

            // optional bytes sinfo = 5;
            private byte[] sinfo_;

            /**
             * Returns the stored array itself, so changes made by the caller alter this message's
             * contents.
             */
            public byte[] getSinfo() {
                return sinfo_;
            }

            /**
             * Rejects null before touching state; the array is kept by reference, so later changes
             * by the caller show up in what writeTo emits.
             */
            public Party setSinfo(byte[] value) {
                if (value == null) throw new NullPointerException();
                bitField0_ |= 0x00000004;
                sinfo_ = value;
                return this;
            }

            /**
             * Reports bit 0x4; an empty array set explicitly still counts as present.
             */
            public boolean hasSinfo() {
                return (bitField0_ & 0x00000004) != 0;
            }

            public Party clearSinfo() {
                bitField0_ = (bitField0_ & ~0x00000004);
                // Points back at the library's shared empty byte array rather than null.
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                return this;
            }

            // optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];</code>
             */
            private int stat_;
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];</code>
             */
            public int getStat() {
                // Returns 1, INVITE, when never set; an explicit 1 differs only in hasStat.
                return stat_;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];</code>
             */
            public Party setStat(int value) {
                // Stores any int; mergeFrom keeps only 0 to 7.
                bitField0_ |= 0x00000008;
                stat_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];</code>
             */
            public boolean hasStat() {
                // Reports bit 0x8.
                return (bitField0_ & 0x00000008) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 6 [default = INVITE];</code>
             */
            public Party clearStat() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Restores 1, not 0, so Party's stat default differs from Trace's, whose clearStat
                // gives 0.
                stat_ = 1;
                return this;
            }

            // optional .baidu.cg.User initiator = 7;
            /**
             * <code>optional .baidu.cg.User initiator = 7;</code>
             *
             * <pre>
             * 邀请转接的发起方（邀请接受状态时填写）
             * </pre>
             */
            public CgTypes.User initiator;

            // repeated .baidu.sess.Session.Trace trace = 8;
            /**
             * <code>repeated .baidu.sess.Session.Trace trace = 8;</code>
             */
            public Trace[] trace;

            /**
             * Starts from clear(), so stat is 1 and queuetmo -1 before anything is set.
             */
            public Party() {
                clear();
            }

            /**
             * Resets every field including type, which is declared further down; instance fields
             * can be used in methods regardless of where they are declared.
             */
            public Party clear() {
                bitField0_ = 0;
                // type has no presence bit and writeTo sends it unconditionally, so 0 goes out
                // even when never assigned.
                type = 0;
                user = null;
                right_ = 0;
                queuetmo_ = -1;
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                stat_ = 1;
                initiator = null;
                // Shared empty Trace array; writeTo and mergeFrom also accept null.
                trace = Trace.emptyArray();
                // -1 marks the cached size as not yet computed.
                cachedSize = -1;
                return this;
            }

            // type = 1;
            /**
             * 会话参与者类型
             */
            public int type;

            /**
             * Writes type first and unconditionally, then user if non-null, right, queuetmo, sinfo
             * and stat by bit, initiator if non-null, and each non-null trace element as a field-8
             * record. computeSerializedSize follows the same order and tests.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                    throws IOException {
                output.writeInt32(1, this.type);
                if (this.user != null) {
                    output.writeMessage(2, this.user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(3, this.right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeSFixed32(4, this.queuetmo_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    // Length-delimited bytes under field 5, sent only when bit 0x4 is set.
                    output.writeBytes(5, this.sinfo_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    output.writeInt32(6, this.stat_);
                }
                if (this.initiator != null) {
                    output.writeMessage(7, this.initiator);
                }
                // Null entries in trace are skipped, so they disappear after a write and read.
                if (this.trace != null && this.trace.length > 0) {
                    for (int i = 0; i < this.trace.length; i++) {
                        Trace element = this.trace[i];
                        if (element != null) {
                            output.writeMessage(8, element);
                        }
                    }
                }
                super.writeTo(output);
            }

            /**
             * A freshly cleared Party counts only type, 1 tag byte plus 1 varint byte for 0,
             * giving 2 beyond the base-class total; setting queuetmo adds 1 + 4 = 5 more.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeSFixed32Size(4, this.queuetmo_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(5, this.sinfo_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(6, this.stat_);
                }
                if (this.initiator != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(7, this.initiator);
                }
                if (this.trace != null && this.trace.length > 0) {
                    for (int i = 0; i < this.trace.length; i++) {
                        Trace element = this.trace[i];
                        if (element != null) {
                            size += CodedOutputByteBufferNano.computeMessageSize(8, element);
                        }
                    }
                }
                return size;
            }

            /**
             * Same tag loop as Session.mergeFrom: scalars overwritten, nested users merged, trace
             * records appended.
             */
            @Override
            public Party mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 8 = field 1 << 3 | 0. type accepts only 0 to 5; any other value is
                        // read and discarded, leaving type unchanged.
                        case 8: {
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
                                default:
                                    break;
                            }
                            break;
                        }
                        // Tag 18 = field 2 << 3 | 2; an existing user is merged into, not
                        // replaced.
                        case 18: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        // Tag 24 = field 3 << 3 | 0; only the Right codes 0 to 3 are kept, with
                        // bit 0x1 set.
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
                                default:
                                    break;
                            }
                            break;
                        }
                        // Tag 37 = field 4 << 3 | 5, sfixed32.
                        case 37: {
                            queuetmo_ = input.readSFixed32();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 42 = field 5 << 3 | 2; bytes replace any earlier value, so a second
                        // field-5 record overwrites the first.
                        case 42: {
                            sinfo_ = input.readBytes();
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Tag 48 = field 6 << 3 | 0; only CsrStat codes 0 to 7 are kept, with bit
                        // 0x8 set.
                        case 48: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    stat_ = value;
                                    bitField0_ |= 0x00000008;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        // Tag 58 = field 7 << 3 | 2; merges into an existing initiator.
                        case 58: {
                            if (initiator == null) {
                                initiator = new CgTypes.User();
                            }
                            input.readMessage(initiator);
                            break;
                        }
                        // Tag 66 = field 8 << 3 | 2, appended like Session's cParties. With an
                        // empty trace and a single record, i starts at 0, the loop body does not
                        // run because newArray.length - 1 is 0, and the one element is read after
                        // it.
                        case 66: {
                            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 66);
                            int i = this.trace == null ? 0 : this.trace.length;
                            Trace[] newArray = new Trace[i + arrayLength];
                            if (i != 0) {
                                System.arraycopy(this.trace, 0, newArray, 0, i);
                            }
                            for (; i < newArray.length - 1; i++) {
                                newArray[i] = new Trace();
                                input.readMessage(newArray[i]);
                                input.readTag();
                            }
                            newArray[i] = new Trace();
                            input.readMessage(newArray[i]);
                            this.trace = newArray;
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh Party.
             */
            public static Party parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Party(), input);
            }

            /**
             * Reads a fresh Party from an already-positioned stream.
             */
            public static Party parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Party().mergeFrom(input);
            }
        }

        /**
         * Members message.
         * 统一跟踪消息
         */
        public static final class Trace extends MessageNano {
            /**
             * Shared empty Trace array, used by Party.clear.
             */
            private static volatile Trace[] _emptyArray;
            /**
             * @return Repeated Trace
             */
            public static Trace[] emptyArray() {
                // Same double-checked lazy creation as the other emptyArray methods.
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Trace[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Presence bits: 0x1 right, 0x2 queuetmo, 0x4 sinfo, 0x8 stat, 0x10 timestamp;
             * initiator counts as present when non-null. No field is written unconditionally.
             */
            private int bitField0_;

            // optional int32 right = 1 [default = 0];
            /**
             * 当前权限
             */
            private int right_;
            /**
             * <code>optional int32 right = 1 [default = 0];</code>
             *
             * <pre>
             * 当前权限
             * </pre>
             */
            public int getRight() {
                // Returns 0 when unset.
                return right_;
            }
            /**
             * <code>optional int32 right = 1 [default = 0];</code>
             *
             * <pre>
             * 当前权限
             * </pre>
             */
            public Trace setRight(int value) {
                // Stores any int; only 0 to 3 survive mergeFrom.
                bitField0_ |= 0x00000001;
                right_ = value;
                return this;
            }
            /**
             * <code>optional int32 right = 1 [default = 0];</code>
             *
             * <pre>
             * 当前权限
             * </pre>
             */
            public boolean hasRight() {
                // Reports bit 0x1.
                return (bitField0_ & 0x00000001) != 0;
            }
            /**
             * <code>optional int32 right = 1 [default = 0];</code>
             *
             * <pre>
             * 当前权限
             * </pre>
             */
            public Trace clearRight() {
                bitField0_ = (bitField0_ & ~0x00000001);
                // Restores 0 and drops bit 0x1.
                right_ = 0;
                return this;
            }

            // optional sfixed32 queuetmo = 2 [default = -1];
            /**
             * 排队超时
             */
            private int queuetmo_;
            /**
             * <code>optional sfixed32 queuetmo = 2 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public int getQueuetmo() {
                // Returns -1 when unset.
                return queuetmo_;
            }
            /**
             * <code>optional sfixed32 queuetmo = 2 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public Trace setQueuetmo(int value) {
                // Bit 0x2; sfixed32 under field 2.
                bitField0_ |= 0x00000002;
                queuetmo_ = value;
                return this;
            }
            /**
             * <code>optional sfixed32 queuetmo = 2 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public boolean hasQueuetmo() {
                // Reports bit 0x2.
                return (bitField0_ & 0x00000002) != 0;
            }
            /**
             * <code>optional sfixed32 queuetmo = 2 [default = -1];</code>
             *
             * <pre>
             * 排队超时
             * </pre>
             */
            public Trace clearQueuetmo() {
                bitField0_ = (bitField0_ & ~0x00000002);
                // Restores -1.
                queuetmo_ = -1;
                return this;
            }

            // optional bytes sinfo = 3;
            private byte[] sinfo_;
            /**
             * Returns the stored array itself, so the caller sees and can change this message's
             * bytes.
             */
            public byte[] getSinfo() {
                return sinfo_;
            }
            /**
             * Null is refused before the bit is set; the array is kept by reference.
             */
            public Trace setSinfo(byte[] value) {
                if (value == null) throw new NullPointerException();
                bitField0_ |= 0x00000004;
                sinfo_ = value;
                return this;
            }
            /**
             * Reports bit 0x4.
             */
            public boolean hasSinfo() {
                return (bitField0_ & 0x00000004) != 0;
            }
            /**
             * Back to the shared empty byte array and bit 0x4 cleared.
             */
            public Trace clearSinfo() {
                bitField0_ = (bitField0_ & ~0x00000004);
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                return this;
            }

            // optional .baidu.sess.Session.CsrStat stat = 4;
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 4;</code>
             */
            private int stat_;
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 4;</code>
             */
            public int getStat() {
                // Returns 0, NONE_STAT, when unset, unlike Party.getStat which gives 1.
                return stat_;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 4;</code>
             */
            public Trace setStat(int value) {
                // Stores any int; mergeFrom keeps only 0 to 7.
                bitField0_ |= 0x00000008;
                stat_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 4;</code>
             */
            public boolean hasStat() {
                // Reports bit 0x8.
                return (bitField0_ & 0x00000008) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat stat = 4;</code>
             */
            public Trace clearStat() {
                bitField0_ = (bitField0_ & ~0x00000008);
                // Restores 0, the value clear() uses for Trace.
                stat_ = 0;
                return this;
            }

            // optional .baidu.cg.User initiator = 5;
            public CgTypes.User initiator;

            // optional fixed64 timestamp = 6;
            /**
             * 创建时间戳
             */
            private long timestamp_;
            /**
             * <code>optional fixed64 timestamp = 6;</code>
             *
             * <pre>
             * 创建时间戳
             * </pre>
             */
            public long getTimestamp() {
                // Returns 0 when unset.
                return timestamp_;
            }
            /**
             * <code>optional fixed64 timestamp = 6;</code>
             *
             * <pre>
             * 创建时间戳
             * </pre>
             */
            public Trace setTimestamp(long value) {
                // Bit 0x10; fixed64 under field 6, eight data bytes whatever the value.
                bitField0_ |= 0x00000010;
                timestamp_ = value;
                return this;
            }
            /**
             * <code>optional fixed64 timestamp = 6;</code>
             *
             * <pre>
             * 创建时间戳
             * </pre>
             */
            public boolean hasTimestamp() {
                // Reports bit 0x10.
                return (bitField0_ & 0x00000010) != 0;
            }
            /**
             * <code>optional fixed64 timestamp = 6;</code>
             *
             * <pre>
             * 创建时间戳
             * </pre>
             */
            public Trace clearTimestamp() {
                bitField0_ = (bitField0_ & ~0x00000010);
                // Restores 0 and drops bit 0x10.
                timestamp_ = 0L;
                return this;
            }

            /**
             * Starts from clear(): queuetmo -1 and everything else zero, empty or null.
             */
            public Trace() {
                clear();
            }

            /**
             * Drops every presence bit, nulls initiator and sets cachedSize to -1.
             */
            public Trace clear() {
                bitField0_ = 0;
                right_ = 0;
                queuetmo_ = -1;
                sinfo_ = WireFormatNano.EMPTY_BYTES;
                stat_ = 0;
                initiator = null;
                timestamp_ = 0L;
                cachedSize = -1;
                return this;
            }

            /**
             * Every field is conditional, so a freshly cleared Trace writes nothing beyond the
             * base-class output.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(1, this.right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeSFixed32(2, this.queuetmo_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    output.writeBytes(3, this.sinfo_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    output.writeInt32(4, this.stat_);
                }
                if (this.initiator != null) {
                    output.writeMessage(5, this.initiator);
                }
                if ((bitField0_ & 0x00000010) != 0) {
                    output.writeFixed64(6, this.timestamp_);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo; a cleared Trace adds 0 to the base-class total, and one with only
             * timestamp set adds 1 tag byte + 8 = 9.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, this.right_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeSFixed32Size(2, this.queuetmo_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(3, this.sinfo_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.stat_);
                }
                if (this.initiator != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, this.initiator);
                }
                if ((bitField0_ & 0x00000010) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(6, this.timestamp_);
                }
                return size;
            }

            /**
             * Tag loop as in the other messages; scalars overwritten, initiator merged.
             */
            @Override
            public Trace mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 8 = field 1 << 3 | 0; right kept only for 0 to 3.
                        case 8: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                    right_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        // Tag 21 = field 2 << 3 | 5, sfixed32.
                        case 21: {
                            queuetmo_ = input.readSFixed32();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 26 = field 3 << 3 | 2; replaces any earlier sinfo.
                        case 26: {
                            sinfo_ = input.readBytes();
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Tag 32 = field 4 << 3 | 0; stat kept only for 0 to 7.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                    stat_ = value;
                                    bitField0_ |= 0x00000008;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        // Tag 42 = field 5 << 3 | 2; merges into an existing initiator.
                        case 42: {
                            if (initiator == null) {
                                initiator = new CgTypes.User();
                            }
                            input.readMessage(initiator);
                            break;
                        }
                        // Tag 49 = field 6 << 3 | 1, fixed64.
                        case 49: {
                            timestamp_ = input.readFixed64();
                            bitField0_ |= 0x00000010;
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh Trace.
             */
            public static Trace parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Trace(), input);
            }

            /**
             * Reads a fresh Trace from an already-positioned stream.
             */
            public static Trace parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Trace().mergeFrom(input);
            }
        }
    }

    /**
     * Carries csr and vst users, an eid, and optional siteid, sessionid and reason. As a member of
     * an interface the class is implicitly public and static. csr and vst are written only when
     * non-null and eid every time, 0 after clear().
     */
    final class PickQueue extends MessageNano {
        /**
         * Shared empty PickQueue array, created lazily like the other emptyArray holders.
         */
        private static volatile PickQueue[] _emptyArray;
        public static PickQueue[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new PickQueue[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits: 0x1 siteid, 0x2 sessionid, 0x4 reason; csr, eid and vst have none.
         */
        private int bitField0_;

        // required .baidu.cg.User csr = 1;
        public CgTypes.User csr;

        // required fixed32 eid = 2;
        public int eid;

        // required .baidu.cg.User vst = 3;
        public CgTypes.User vst;

        // optional fixed32 siteid = 4;
        private int siteid_;
        /**
         * Returns 0 when unset.
         */
        public int getSiteid() {
            return siteid_;
        }
        /**
         * Bit 0x1; written as fixed32 under field 4, one tag byte plus four data bytes.
         */
        public PickQueue setSiteid(int value) {
            bitField0_ |= 0x00000001;
            siteid_ = value;
            return this;
        }
        public boolean hasSiteid() {
            // Reports bit 0x1.
            return (bitField0_ & 0x00000001) != 0;
        }
        /**
         * Restores 0 and drops bit 0x1.
         */
        public PickQueue clearSiteid() {
            bitField0_ = (bitField0_ & ~0x00000001);
            siteid_ = 0;
            return this;
        }

        // optional bytes sessionid = 5;
        private byte[] sessionid_;
        /**
         * Returns the stored array itself, not a copy.
         */
        public byte[] getSessionid() {
            return sessionid_;
        }
        /**
         * Null is refused before any state changes; the array is kept by reference.
         */
        public PickQueue setSessionid(byte[] value) {
            if (value == null) throw new NullPointerException();
            bitField0_ |= 0x00000002;
            sessionid_ = value;
            return this;
        }
        public boolean hasSessionid() {
            // Reports bit 0x2; an explicitly set empty array still counts as present.
            return (bitField0_ & 0x00000002) != 0;
        }
        public PickQueue clearSessionid() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Back to the shared empty byte array.
            sessionid_ = WireFormatNano.EMPTY_BYTES;
            return this;
        }

        // optional bytes reason = 6;
        private byte[] reason_;
        /**
         * Returns the stored array itself.
         */
        public byte[] getReason() {
            return reason_;
        }
        /**
         * Null is refused; bit 0x4 is set only after the check passes.
         */
        public PickQueue setReason(byte[] value) {
            if (value == null) throw new NullPointerException();
            bitField0_ |= 0x00000004;
            reason_ = value;
            return this;
        }
        public boolean hasReason() {
            // Reports bit 0x4.
            return (bitField0_ & 0x00000004) != 0;
        }
        public PickQueue clearReason() {
            bitField0_ = (bitField0_ & ~0x00000004);
            // Back to the shared empty byte array with bit 0x4 cleared.
            reason_ = WireFormatNano.EMPTY_BYTES;
            return this;
        }

        /**
         * Starts from clear(), so byte fields hold the shared empty array rather than null.
         */
        public PickQueue() {
            clear();
        }

        /**
         * Nulls csr and vst, zeroes eid and siteid, resets both byte fields and sets cachedSize to
         * -1.
         */
        public PickQueue clear() {
            bitField0_ = 0;
            csr = null;
            eid = 0;
            vst = null;
            siteid_ = 0;
            sessionid_ = WireFormatNano.EMPTY_BYTES;
            reason_ = WireFormatNano.EMPTY_BYTES;
            cachedSize = -1;
            return this;
        }

        /**
         * Order is csr, eid, vst, then the bit-guarded siteid, sessionid and reason, in ascending
         * field number.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.csr != null) {
                output.writeMessage(1, this.csr);
            }
            // eid has no presence test: it always costs 1 tag byte + 4 data bytes = 5.
            output.writeFixed32(2, this.eid);
            if (this.vst != null) {
                output.writeMessage(3, this.vst);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeFixed32(4, this.siteid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeBytes(5, this.sessionid_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeBytes(6, this.reason_);
            }
            super.writeTo(output);
        }

        /**
         * A cleared PickQueue measures 5 beyond the base-class total, from eid alone; each
         * optional adds its tag and payload only when its bit is set.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.csr != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.csr);
            }
            size += CodedOutputByteBufferNano.computeFixed32Size(2, this.eid);
            if (this.vst != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, this.vst);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeFixed32Size(4, this.siteid_);
            }
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(5, this.sessionid_);
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(6, this.reason_);
            }
            return size;
        }

        /**
         * Tag loop: csr and vst merged into existing instances, eid overwritten without a bit,
         * optionals overwritten with their bits set.
         */
        @Override
        public PickQueue mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1 << 3 | 2; creates csr on first sight and merges later
                    // records into it.
                    case 10: {
                        if (csr == null) {
                            csr = new CgTypes.User();
                        }
                        input.readMessage(this.csr);
                        break;
                    }
                    // Tag 21 = field 2 << 3 | 5, fixed32; no bit to set.
                    case 21: {
                        eid = input.readFixed32();
                        break;
                    }
                    // Tag 26 = field 3 << 3 | 2, merged into vst.
                    case 26: {
                        if (vst == null) {
                            vst = new CgTypes.User();
                        }
                        input.readMessage(this.vst);
                        break;
                    }
                    // Tag 37 = field 4 << 3 | 5, fixed32.
                    case 37: {
                        siteid_ = input.readFixed32();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Tag 42 = field 5 << 3 | 2; replaces any earlier sessionid.
                    case 42: {
                        sessionid_ = input.readBytes();
                        bitField0_ |= 0x00000002;
                        break;
                    }
                    // Tag 50 = field 6 << 3 | 2; replaces any earlier reason.
                    case 50: {
                        reason_ = input.readBytes();
                        bitField0_ |= 0x00000004;
                        break;
                    }
                    // Unlisted fields are skipped; a false return ends this message.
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
         * Parses a complete byte array into a fresh PickQueue.
         */
        public static PickQueue parseFrom(byte[] input) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PickQueue(), input);
        }

        /**
         * Reads a fresh PickQueue from an already-positioned stream.
         */
        public static PickQueue parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new PickQueue().mergeFrom(input);
        }
    }

    /**
     * Pairs an optional MsgBody (field 1) with repeated Session.Party entries (field 2) and an
     * optional read value (field 3, sfixed32); implicitly public and static as an interface
     * member.
     */
    final class MsgRecord extends MessageNano {
        /**
         * Shared empty MsgRecord array, created lazily under the library-wide lock.
         */
        private static volatile MsgRecord[] _emptyArray;
        public static MsgRecord[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgRecord[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Written as field 1 only when non-null; mergeFrom merges into an existing instance
         * instead of replacing it.
         */
        public MsgBody msg;

        /**
         * Field-2 entries; null elements are skipped on write, and parsing appends to what is
         * already here.
         */
        public Session.Party[] cParties;

        /**
         * Only bit 0x1 is used, for read.
         */
        private int bitField0_;

        /**
         * Sent as sfixed32, so negative values take the same four data bytes as positive ones; 0
         * when unset.
         */
        private int read_;

        /**
         * Returns 0 when the field was never set or parsed.
         */
        public int getRead() {
            return read_;
        }

        /**
         * Marks bit 0x1 so writeTo sends field 3 even for 0.
         */
        public MsgRecord setRead(int value) {
            bitField0_ |= 0x00000001;
            read_ = value;
            return this;
        }

        /**
         * Reports bit 0x1.
         */
        public boolean hasRead() {
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * Restores 0 and drops bit 0x1.
         */
        public MsgRecord clearRead() {
            bitField0_ = (bitField0_ & ~0x00000001);
            read_ = 0;
            return this;
        }

        /**
         * Starts from clear(), so cParties is an empty array and msg is null.
         */
        public MsgRecord() {
            clear();
        }

        /**
         * Nulls msg, resets cParties to the shared empty Party array, zeroes read and sets
         * cachedSize to -1.
         */
        public MsgRecord clear() {
            bitField0_ = 0;
            msg = null;
            cParties = Session.Party.emptyArray();

            read_ = 0;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes msg if present, then each non-null party, then read if its bit is set;
         * computeSerializedSize follows the same tests.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (this.msg != null) {
                output.writeMessage(1, this.msg);
            }
            // Each party becomes its own field-2 record with its own length prefix.
            if (this.cParties != null && this.cParties.length > 0) {
                for (int i = 0; i < this.cParties.length; i++) {
                    Session.Party element = this.cParties[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                output.writeSFixed32(3, this.read_);
            }
            super.writeTo(output);
        }

        /**
         * A cleared MsgRecord measures nothing beyond the base-class total; setting read adds 1
         * tag byte + 4 = 5.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (this.msg != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, this.msg);
            }
            if (this.cParties != null && this.cParties.length > 0) {
                for (int i = 0; i < this.cParties.length; i++) {
                    Session.Party element = this.cParties[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += CodedOutputByteBufferNano.computeSFixed32Size(3, this.read_);
            }
            return size;
        }

        /**
         * Tag loop: msg merged, parties appended, read overwritten with bit 0x1 set.
         */
        @Override
        public MsgRecord mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch(tag) {
                    case 0:
                        return this;
                    // Tag 10 = field 1 << 3 | 2; creates msg on first sight and merges later
                    // records into it.
                    case 10: {
                        if (msg == null) {
                            msg = new MsgBody();
                        }
                        input.readMessage(msg);
                        break;
                    }
                    // Tag 18 = field 2 << 3 | 2. size counts the consecutive field-2 records; with
                    // 1 existing party and 2 on the wire the array grows to 3, index 1 is read and
                    // followed by readTag, and index 2 is read last so the outer loop reads the
                    // next tag.
                    case 18: {
                        final int size = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = this.cParties == null ? 0 : this.cParties.length;
                        Session.Party[] newArray = new Session.Party[i + size];
                        if (i != 0) {
                            System.arraycopy(this.cParties, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new Session.Party();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new Session.Party();
                        input.readMessage(newArray[i]);
                        cParties = newArray;
                        break;
                    }
                    // Tag 29 = field 3 << 3 | 5, sfixed32.
                    case 29: {
                        read_ = input.readSFixed32();
                        bitField0_ |= 0x00000001;
                        break;
                    }
                    // Unlisted fields are skipped; a false return ends this message.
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
         * Parses a complete byte array into a fresh MsgRecord.
         */
        public static MsgRecord parseFrom(byte[] input) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new MsgRecord(), input);
        }

        /**
         * Reads a fresh MsgRecord from an already-positioned stream.
         */
        public static MsgRecord parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new MsgRecord().mergeFrom(input);
        }
    }

    /**
     * Members message.
     * 消息体定义
     */
    public static final class MsgBody extends MessageNano {
        /**
         * Shared empty MsgBody array, created lazily like the others.
         */
        private static volatile MsgBody[] _emptyArray;
        /**
         * @return Repeated MsgBody
         */
        public static MsgBody[] emptyArray() {
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new MsgBody[0];
                    }
                }
            }
            return _emptyArray;
        }

        /**
         * Presence bits: 0x1 totype, 0x2 sessionid, 0x4 reason, 0x8 push, 0x10 sinfo, 0x20
         * inviterefer, 0x40 from_tab, 0x80 to_tab, 0x100 adata, 0x200 join_action, 0x400
         * join_right, 0x800 join_type, 0x1000 systime, 0x2000 servicetype, 0x4000 readtype.
         * fromtype, siteid and eid have no bit and are written every time.
         */
        private int bitField0_;

        // optional .baidu.cg.User from = 1;
        public CgTypes.User from;

        // optional .baidu.sess.MsgBody.OprType fromtype = 2;
        public int fromtype;

    // optional .baidu.cg.User to = 3;
    public CgTypes.User to;

    // optional .baidu.sess.MsgBody.OprType totype = 4 [default = Csr];
    private int totype_;
    /**
     * <code>optional .baidu.sess.MsgBody.OprType totype = 4 [default = Csr];</code>
     */
    public int getTotype() {
      // Returns 0, OprType.CSR, when unset; hasTotype tells that apart from an explicit CSR.
      return totype_;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.OprType totype = 4 [default = Csr];</code>
     */
    public MsgBody setTotype(int value) {
      // Stores any int; mergeFrom keeps only the six OprType codes.
      bitField0_ |= 0x00000001;
      totype_ = value;
      return this;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.OprType totype = 4 [default = Csr];</code>
     */
    public boolean hasTotype() {
      // Reports bit 0x1.
      return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.OprType totype = 4 [default = Csr];</code>
     */
    public MsgBody clearTotype() {
      // Restores 0 and drops bit 0x1.
      bitField0_ = (bitField0_ & ~0x00000001);
      totype_ = 0;
      return this;
    }

    // optional fixed64 siteid = 5;
    public long siteid;

    // optional bytes sessionid = 6;
    private byte[] sessionid_;
    /**
     * <code>optional bytes sessionid = 6;</code>
     */
    public byte[] getSessionid() {
      // Returns the stored array itself, not a copy.
      return sessionid_;
    }
    /**
     * <code>optional bytes sessionid = 6;</code>
     */
    public MsgBody setSessionid(byte[] value) {
      // Null is refused before the bit or field changes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000002;
      sessionid_ = value;
      return this;
    }
    /**
     * <code>optional bytes sessionid = 6;</code>
     */
    public boolean hasSessionid() {
      // Reports bit 0x2; an explicitly set empty array is still written.
      return (bitField0_ & 0x00000002) != 0;
    }
    /**
     * <code>optional bytes sessionid = 6;</code>
     */
    public MsgBody clearSessionid() {
      // Back to the shared empty byte array.
      bitField0_ = (bitField0_ & ~0x00000002);
      sessionid_ = WireFormatNano.EMPTY_BYTES;
      return this;
    }

    // optional bytes reason = 7;
    private byte[] reason_;
        /**
         * Returns the stored array itself.
         */
        public byte[] getReason() {
            return reason_;
        }
        /**
         * Null is refused; the array is kept by reference and sent under field 7.
         */
        public MsgBody setReason(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            reason_ = value;
            return this;
        }
        /**
         * Reports bit 0x4.
         */
        public boolean hasReason() {
            return (bitField0_ & 0x00000004) != 0;
        }
        /**
         * Restores the shared empty byte array and drops bit 0x4.
         */
        public MsgBody clearReason() {
            bitField0_ = (bitField0_ & ~0x00000004);
            reason_ = WireFormatNano.EMPTY_BYTES;
            return this;
        }

    // optional fixed32 eid = 8;
    public int eid;

    // repeated .baidu.sess.MsgBody.Content content = 9;
    public Content[] content;

    // optional .baidu.sess.MsgBody.PushType push = 10 [default = NOPUSH];
    private int push_;
        /**
         * Returns 0, NOPUSH, when unset.
         */
        public int getPush() {
            return push_;
        }
        /**
         * Stores any int; mergeFrom keeps only PushType codes 0 to 2.
         */
        public MsgBody setPush(int value) {
            bitField0_ |= 0x00000008;
            push_ = value;
            return this;
        }
        /**
         * Reports bit 0x8.
         */
        public boolean hasPush() {
            return (bitField0_ & 0x00000008) != 0;
        }
        /**
         * Restores 0 and drops bit 0x8.
         */
        public MsgBody clearPush() {
            bitField0_ = (bitField0_ & ~0x00000008);
            push_ = 0;
            return this;
        }

    // repeated .baidu.sess.MsgBody.Device device = 11;
    public Device[] device;

    // optional .baidu.sess.MsgBody.LightAppInfo info = 12;
    public LightAppInfo info;

    // optional bytes sinfo = 13;
    private byte[] sinfo_;
        /**
         * Returns the stored array itself.
         */
        public byte[] getSinfo() {
            return sinfo_;
        }
        /**
         * Null is refused; bit 0x10 marks field 13 for writing.
         */
        public MsgBody setSinfo(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000010;
            sinfo_ = value;
            return this;
        }
        /**
         * Reports bit 0x10.
         */
        public boolean hasSinfo() {
            return (bitField0_ & 0x00000010) != 0;
        }
        /**
         * Back to the shared empty byte array.
         */
        public MsgBody clearSinfo() {
            bitField0_ = (bitField0_ & ~0x00000010);
            sinfo_ = WireFormatNano.EMPTY_BYTES;
            return this;
        }

    // optional bytes inviterefer = 14;
    private byte[] inviterefer_;
        /**
         * Returns the stored array itself.
         */
        public byte[] getInviterefer() {
            return inviterefer_;
        }
        /**
         * Null is refused; bit 0x20 marks field 14 for writing.
         */
        public MsgBody setInviterefer(byte[] value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000020;
            inviterefer_ = value;
            return this;
        }
        /**
         * Reports bit 0x20.
         */
        public boolean hasInviterefer() {
            return (bitField0_ & 0x00000020) != 0;
        }
        /**
         * Back to the shared empty byte array.
         */
        public MsgBody clearInviterefer() {
            bitField0_ = (bitField0_ & ~0x00000020);
            inviterefer_ = WireFormatNano.EMPTY_BYTES;
            return this;
        }

    // optional bytes from_tab = 15;
    private byte[] fromTab_;
    /**
     * <code>optional bytes from_tab = 15;</code>
     */
    public byte[] getFromTab() {
      // Returns the stored array itself.
      return fromTab_;
    }
    /**
     * <code>optional bytes from_tab = 15;</code>
     */
    public MsgBody setFromTab(byte[] value) {
      // Null is refused; bit 0x40 marks field 15.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000040;
      fromTab_ = value;
      return this;
    }
    /**
     * <code>optional bytes from_tab = 15;</code>
     */
    public boolean hasFromTab() {
      // Reports bit 0x40.
      return (bitField0_ & 0x00000040) != 0;
    }
    /**
     * <code>optional bytes from_tab = 15;</code>
     */
    public MsgBody clearFromTab() {
      // Back to the shared empty byte array.
      bitField0_ = (bitField0_ & ~0x00000040);
      fromTab_ = WireFormatNano.EMPTY_BYTES;
      return this;
    }

    // optional bytes to_tab = 16;
    private byte[] toTab_;
    /**
     * <code>optional bytes to_tab = 16;</code>
     */
    public byte[] getToTab() {
      // Returns the stored array itself.
      return toTab_;
    }
    /**
     * <code>optional bytes to_tab = 16;</code>
     */
    public MsgBody setToTab(byte[] value) {
      // Null is refused; bit 0x80 marks field 16, whose tag 16 << 3 | 2 = 130 needs two varint
      // bytes.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000080;
      toTab_ = value;
      return this;
    }
    /**
     * <code>optional bytes to_tab = 16;</code>
     */
    public boolean hasToTab() {
      // Reports bit 0x80.
      return (bitField0_ & 0x00000080) != 0;
    }
    /**
     * <code>optional bytes to_tab = 16;</code>
     */
    public MsgBody clearToTab() {
      // Back to the shared empty byte array.
      bitField0_ = (bitField0_ & ~0x00000080);
      toTab_ = WireFormatNano.EMPTY_BYTES;
      return this;
    }

    // optional .baidu.sess.MsgBody.ChangeParty change_party = 17;
    public ChangeParty changeParty;

    // optional bytes adata = 18;
    private byte[] adata_;
    /**
     * <code>optional bytes adata = 18;</code>
     */
    public byte[] getAdata() {
      // Returns the stored array itself.
      return adata_;
    }
    /**
     * <code>optional bytes adata = 18;</code>
     */
    public MsgBody setAdata(byte[] value) {
      // Null is refused; bit 0x100 marks field 18.
      if (value == null) {
        throw new NullPointerException();
      }
      bitField0_ |= 0x00000100;
      adata_ = value;
      return this;
    }
    /**
     * <code>optional bytes adata = 18;</code>
     */
    public boolean hasAdata() {
      // Reports bit 0x100.
      return (bitField0_ & 0x00000100) != 0;
    }
    /**
     * <code>optional bytes adata = 18;</code>
     */
    public MsgBody clearAdata() {
      // Back to the shared empty byte array.
      bitField0_ = (bitField0_ & ~0x00000100);
      adata_ = WireFormatNano.EMPTY_BYTES;
      return this;
    }

    // optional .baidu.sess.MsgBody.JoinAction join_action = 19 [default = JOIN_TRANS];
    private int joinAction_;
    /**
     * <code>optional .baidu.sess.MsgBody.JoinAction join_action = 19 [default = JOIN_TRANS];</code>
     */
    public int getJoinAction() {
      // Returns 0, JOIN_TRANS, when unset.
      return joinAction_;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinAction join_action = 19 [default = JOIN_TRANS];</code>
     */
    public MsgBody setJoinAction(int value) {
      // Stores any int; mergeFrom keeps only JoinAction codes 0 to 2.
      bitField0_ |= 0x00000200;
      joinAction_ = value;
      return this;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinAction join_action = 19 [default = JOIN_TRANS];</code>
     */
    public boolean hasJoinAction() {
      // Reports bit 0x200.
      return (bitField0_ & 0x00000200) != 0;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinAction join_action = 19 [default = JOIN_TRANS];</code>
     */
    public MsgBody clearJoinAction() {
      // Restores 0 and drops bit 0x200.
      bitField0_ = (bitField0_ & ~0x00000200);
      joinAction_ = 0;
      return this;
    }

    // optional .baidu.sess.Session.Right join_right = 20;
    private int joinRight_;
    /**
     * <code>optional .baidu.sess.Session.Right join_right = 20;</code>
     */
    public int getJoinRight() {
      // Returns 0, SEND_RECV, when unset.
      return joinRight_;
    }
    /**
     * <code>optional .baidu.sess.Session.Right join_right = 20;</code>
     */
    public MsgBody setJoinRight(int value) {
      // Stores any int; mergeFrom keeps only Right codes 0 to 3.
      bitField0_ |= 0x00000400;
      joinRight_ = value;
      return this;
    }
    /**
     * <code>optional .baidu.sess.Session.Right join_right = 20;</code>
     */
    public boolean hasJoinRight() {
      // Reports bit 0x400.
      return (bitField0_ & 0x00000400) != 0;
    }
    /**
     * <code>optional .baidu.sess.Session.Right join_right = 20;</code>
     */
    public MsgBody clearJoinRight() {
      // Restores 0 and drops bit 0x400.
      bitField0_ = (bitField0_ & ~0x00000400);
      joinRight_ = 0;
      return this;
    }

    // optional .baidu.sess.MsgBody.JoinType join_type = 21;
    private int joinType_;
    /**
     * <code>optional .baidu.sess.MsgBody.JoinType join_type = 21;</code>
     */
    public int getJoinType() {
      // Returns 0, JOIN_CONSULT, when unset.
      return joinType_;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinType join_type = 21;</code>
     */
    public MsgBody setJoinType(int value) {
      // Stores any int; mergeFrom keeps only JoinType codes 0 and 1.
      bitField0_ |= 0x00000800;
      joinType_ = value;
      return this;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinType join_type = 21;</code>
     */
    public boolean hasJoinType() {
      // Reports bit 0x800.
      return (bitField0_ & 0x00000800) != 0;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.JoinType join_type = 21;</code>
     */
    public MsgBody clearJoinType() {
      // Restores 0 and drops bit 0x800.
      bitField0_ = (bitField0_ & ~0x00000800);
      joinType_ = 0;
      return this;
    }

    // repeated .baidu.sess.MsgBody.ChangeSessionNode change_node = 22;
    public ChangeSessionNode[] changeNode;

    // repeated .baidu.cg.User to_other = 23;
    public CgTypes.User[] toOther;

    // optional fixed64 systime = 24;
    private long systime_;
    /**
     * <code>optional fixed64 systime = 24;</code>
     */
    public long getSystime() {
      // Returns 0 when unset.
      return systime_;
    }
    /**
     * <code>optional fixed64 systime = 24;</code>
     */
    public MsgBody setSystime(long value) {
      // Bit 0x1000; fixed64 under field 24, two tag bytes plus eight data bytes.
      bitField0_ |= 0x00001000;
      systime_ = value;
      return this;
    }
    /**
     * <code>optional fixed64 systime = 24;</code>
     */
    public boolean hasSystime() {
      // Reports bit 0x1000.
      return (bitField0_ & 0x00001000) != 0;
    }
    /**
     * <code>optional fixed64 systime = 24;</code>
     */
    public MsgBody clearSystime() {
      // Restores 0 and drops bit 0x1000.
      bitField0_ = (bitField0_ & ~0x00001000);
      systime_ = 0L;
      return this;
    }

    // optional fixed32 servicetype = 25;
    private int servicetype_;
    /**
     * <code>optional fixed32 servicetype = 25;</code>
     */
    public int getServicetype() {
      // Returns 0 when unset.
      return servicetype_;
    }
    /**
     * <code>optional fixed32 servicetype = 25;</code>
     */
    public MsgBody setServicetype(int value) {
      // Bit 0x2000; fixed32 under field 25, two tag bytes plus four data bytes.
      bitField0_ |= 0x00002000;
      servicetype_ = value;
      return this;
    }
    /**
     * <code>optional fixed32 servicetype = 25;</code>
     */
    public boolean hasServicetype() {
      // Reports bit 0x2000.
      return (bitField0_ & 0x00002000) != 0;
    }
    /**
     * <code>optional fixed32 servicetype = 25;</code>
     */
    public MsgBody clearServicetype() {
      // Restores 0 and drops bit 0x2000.
      bitField0_ = (bitField0_ & ~0x00002000);
      servicetype_ = 0;
      return this;
    }

    // optional .baidu.sess.MsgBody.ReadType readtype = 26 [default = UNREAD];
    private int readtype_;
    /**
     * <code>optional .baidu.sess.MsgBody.ReadType readtype = 26 [default = UNREAD];</code>
     */
    public int getReadtype() {
      // Returns 0, UNREAD, when unset.
      return readtype_;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.ReadType readtype = 26 [default = UNREAD];</code>
     */
    public MsgBody setReadtype(int value) {
      // Stores any int; mergeFrom keeps only ReadType codes 0 and 1.
      bitField0_ |= 0x00004000;
      readtype_ = value;
      return this;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.ReadType readtype = 26 [default = UNREAD];</code>
     */
    public boolean hasReadtype() {
      // Reports bit 0x4000.
      return (bitField0_ & 0x00004000) != 0;
    }
    /**
     * <code>optional .baidu.sess.MsgBody.ReadType readtype = 26 [default = UNREAD];</code>
     */
    public MsgBody clearReadtype() {
      // Restores 0 and drops bit 0x4000.
      bitField0_ = (bitField0_ & ~0x00004000);
      readtype_ = 0;
      return this;
    }

    /**
     * Starts from clear(), so repeated fields are empty arrays and byte fields the shared empty
     * array.
     */
    public MsgBody() {
      clear();
    }

    /**
     * Resets all 26 fields, drops every presence bit and sets cachedSize to -1; repeated fields
     * point at their types' shared empty arrays.
     */
    public MsgBody clear() {
      bitField0_ = 0;
      from = null;
      // fromtype has no presence bit and is sent every time, so 0 (CSR) goes out even when never
      // assigned.
      fromtype = 0;
      to = null;
      totype_ = 0;
      // siteid and eid are public fields without presence bits; both are written on every call.
      siteid = 0L;
      sessionid_ = WireFormatNano.EMPTY_BYTES;
      reason_ = WireFormatNano.EMPTY_BYTES;
      eid = 0;
      content = Content.emptyArray();
      push_ = 0;
      device = Device.emptyArray();
      info = null;
      sinfo_ = WireFormatNano.EMPTY_BYTES;
      inviterefer_ = WireFormatNano.EMPTY_BYTES;
      fromTab_ = WireFormatNano.EMPTY_BYTES;
      toTab_ = WireFormatNano.EMPTY_BYTES;
      changeParty = null;
      adata_ = WireFormatNano.EMPTY_BYTES;
      joinAction_ = 0;
      joinRight_ = 0;
      joinType_ = 0;
      changeNode = ChangeSessionNode.emptyArray();
      // toOther uses the User type's own shared empty array.
      toOther = CgTypes.User.emptyArray();
      systime_ = 0L;
      servicetype_ = 0;
      readtype_ = 0;
      cachedSize = -1;
      return this;
    }

    /**
     * Fields go out in ascending number 1 to 26. fromtype, siteid and eid are unconditional,
     * scalar optionals are guarded by their bits, nested messages by null checks, and repeated
     * fields are written one record per non-null element.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
                        throws IOException {
      if (this.from != null) {
        output.writeMessage(1, this.from);
      }
      // Sent as a varint even when 0.
      output.writeInt32(2, this.fromtype);
      if (this.to != null) {
        output.writeMessage(3, this.to);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        output.writeInt32(4, this.totype_);
      }
      // Sent every time as fixed64: 1 tag byte + 8 data bytes = 9, even for 0.
      output.writeFixed64(5, this.siteid);
      if ((bitField0_ & 0x00000002) != 0) {
        output.writeBytes(6, this.sessionid_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        output.writeBytes(7, this.reason_);
      }
      // Sent every time as fixed32: 1 tag byte + 4 data bytes = 5.
      output.writeFixed32(8, this.eid);
      // Each non-null Content becomes its own field-9 record; null entries are skipped.
      if (this.content != null && this.content.length > 0) {
        for (int i = 0; i < this.content.length; i++) {
          Content element = this.content[i];
          if (element != null) {
            output.writeMessage(9, element);
          }
        }
      }
      if ((bitField0_ & 0x00000008) != 0) {
        output.writeInt32(10, this.push_);
      }
      // Each non-null Device becomes its own field-11 record.
      if (this.device != null && this.device.length > 0) {
        for (int i = 0; i < this.device.length; i++) {
          Device element = this.device[i];
          if (element != null) {
            output.writeMessage(11, element);
          }
        }
      }
      // info has no presence bit; a non-null reference is what makes it written.
      if (this.info != null) {
        output.writeMessage(12, this.info);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        output.writeBytes(13, this.sinfo_);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        output.writeBytes(14, this.inviterefer_);
      }
      if ((bitField0_ & 0x00000040) != 0) {
        output.writeBytes(15, this.fromTab_);
      }
      if ((bitField0_ & 0x00000080) != 0) {
        output.writeBytes(16, this.toTab_);
      }
      // changeParty, like info, is written only when non-null.
      if (this.changeParty != null) {
        output.writeMessage(17, this.changeParty);
      }
      if ((bitField0_ & 0x00000100) != 0) {
        output.writeBytes(18, this.adata_);
      }
      if ((bitField0_ & 0x00000200) != 0) {
        output.writeInt32(19, this.joinAction_);
      }
      if ((bitField0_ & 0x00000400) != 0) {
        output.writeInt32(20, this.joinRight_);
      }
      if ((bitField0_ & 0x00000800) != 0) {
        output.writeInt32(21, this.joinType_);
      }
      // Each non-null ChangeSessionNode becomes its own field-22 record, with a two-byte tag.
      if (this.changeNode != null && this.changeNode.length > 0) {
        for (int i = 0; i < this.changeNode.length; i++) {
          ChangeSessionNode element = this.changeNode[i];
          if (element != null) {
            output.writeMessage(22, element);
          }
        }
      }
      // Each non-null User becomes its own field-23 record.
      if (this.toOther != null && this.toOther.length > 0) {
        for (int i = 0; i < this.toOther.length; i++) {
          CgTypes.User element = this.toOther[i];
          if (element != null) {
            output.writeMessage(23, element);
          }
        }
      }
      if ((bitField0_ & 0x00001000) != 0) {
        output.writeFixed64(24, this.systime_);
      }
      if ((bitField0_ & 0x00002000) != 0) {
        output.writeFixed32(25, this.servicetype_);
      }
      // readtype is the last field, sent as a varint under field 26.
      if ((bitField0_ & 0x00004000) != 0) {
        output.writeInt32(26, this.readtype_);
      }
      super.writeTo(output);
    }

    /**
     * A cleared MsgBody measures 16 beyond the base-class total: fromtype 1 tag + 1 varint = 2,
     * siteid 1 + 8 = 9, eid 1 + 4 = 5; everything else is conditional, with the same tests writeTo
     * uses.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (this.from != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(1, this.from);
      }
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.fromtype);
      if (this.to != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(3, this.to);
      }
      if ((bitField0_ & 0x00000001) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(4, this.totype_);
      }
      // Counted every time, matching the unconditional write.
      size += CodedOutputByteBufferNano.computeFixed64Size(5, this.siteid);
      if ((bitField0_ & 0x00000002) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(6, this.sessionid_);
      }
      if ((bitField0_ & 0x00000004) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(7, this.reason_);
      }
      size += CodedOutputByteBufferNano.computeFixed32Size(8, this.eid);
      if (this.content != null && this.content.length > 0) {
        for (int i = 0; i < this.content.length; i++) {
          Content element = this.content[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, element);
          }
        }
      }
      if ((bitField0_ & 0x00000008) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(10, this.push_);
      }
      if (this.device != null && this.device.length > 0) {
        for (int i = 0; i < this.device.length; i++) {
          Device element = this.device[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, element);
          }
        }
      }
      if (this.info != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(12, this.info);
      }
      if ((bitField0_ & 0x00000010) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(13, this.sinfo_);
      }
      if ((bitField0_ & 0x00000020) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(14, this.inviterefer_);
      }
      if ((bitField0_ & 0x00000040) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(15, this.fromTab_);
      }
      // Fields 16 and above have two-byte tags, since 16 << 3 | 2 = 130 is at least 128, and
      // computeBytesSize includes that.
      if ((bitField0_ & 0x00000080) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(16, this.toTab_);
      }
      if (this.changeParty != null) {
        size += CodedOutputByteBufferNano.computeMessageSize(17, this.changeParty);
      }
      if ((bitField0_ & 0x00000100) != 0) {
        size += CodedOutputByteBufferNano.computeBytesSize(18, this.adata_);
      }
      if ((bitField0_ & 0x00000200) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(19, this.joinAction_);
      }
      if ((bitField0_ & 0x00000400) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(20, this.joinRight_);
      }
      if ((bitField0_ & 0x00000800) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(21, this.joinType_);
      }
      if (this.changeNode != null && this.changeNode.length > 0) {
        for (int i = 0; i < this.changeNode.length; i++) {
          ChangeSessionNode element = this.changeNode[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(22, element);
          }
        }
      }
      if (this.toOther != null && this.toOther.length > 0) {
        for (int i = 0; i < this.toOther.length; i++) {
          CgTypes.User element = this.toOther[i];
          if (element != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(23, element);
          }
        }
      }
      if ((bitField0_ & 0x00001000) != 0) {
        size += CodedOutputByteBufferNano.computeFixed64Size(24, this.systime_);
      }
      if ((bitField0_ & 0x00002000) != 0) {
        size += CodedOutputByteBufferNano.computeFixed32Size(25, this.servicetype_);
      }
      if ((bitField0_ & 0x00004000) != 0) {
        size += CodedOutputByteBufferNano.computeInt32Size(26, this.readtype_);
      }
      return size;
    }

    /**
     * Tag loop: scalars overwritten, nested from, to, info and changeParty merged into existing
     * instances, repeated content, device, changeNode and toOther appended; enum-typed fields keep
     * only listed codes.
     */
    @Override
    public MsgBody mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
      while (true) {
        int tag = input.readTag();
        switch(tag) {
          case 0:
            return this;
          // Tag 10 = field 1 << 3 | 2; merges into an existing from user.
          case 10: {
            if (from == null) {
              from = new CgTypes.User();
            }
            input.readMessage(from);
            break;
          }
          // Tag 16 = field 2 << 3 | 0. fromtype keeps only the six OprType codes; any other value
          // leaves it unchanged, and there is no bit to set.
          case 16: {
            int value = input.readInt32();
            switch (value) {
              case OprType.CSR:
              case OprType.VISITOR:
              case OprType.CONSULT:
              case OprType.CSRS:
              case OprType.IR:
              case OprType.SYS:
              {
                fromtype = value;
                break;
              }
            }
            break;
          }
          // Tag 26 = field 3 << 3 | 2; merges into an existing to user.
          case 26: {
            if (to == null) {
              to = new CgTypes.User();
            }
            input.readMessage(to);
            break;
          }
          // Tag 32 = field 4 << 3 | 0; totype and bit 0x1 change only for an OprType code.
          case 32: {
            int value = input.readInt32();
            switch (value) {
              case OprType.CSR:
              case OprType.VISITOR:
              case OprType.CONSULT:
              case OprType.CSRS:
              case OprType.IR:
              case OprType.SYS:
              {
                totype_ = value;
                bitField0_ |= 0x00000001;
                break;
              }
            }
            break;
          }
          // Tag 41 = field 5 << 3 | 1, fixed64; no bit.
          case 41: {
            siteid = input.readFixed64();
            break;
          }
          // Tag 50 = field 6 << 3 | 2; replaces any earlier sessionid.
          case 50: {
            sessionid_ = input.readBytes();
            bitField0_ |= 0x00000002;
            break;
          }
          // Tag 58 = field 7 << 3 | 2; replaces any earlier reason.
          case 58: {
            reason_ = input.readBytes();
            bitField0_ |= 0x00000004;
            break;
          }
          // Tag 69 = field 8 << 3 | 5, fixed32; no bit.
          case 69: {
            eid = input.readFixed32();
            break;
          }
          // Tag 74 = field 9 << 3 | 2. Consecutive content records are counted and appended after
          // any existing ones; with none existing and 3 on the wire, indexes 0 and 1 are read
          // inside the loop, each followed by readTag, and index 2 after it.
          case 74: {
            final int size = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
            int i = this.content == null ? 0 : this.content.length;
            Content[] newArray = new Content[i + size];
            if (i != 0) {
              System.arraycopy(this.content, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Content();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Content();
            input.readMessage(newArray[i]);
            content = newArray;
            break;
          }
          // Tag 80 = field 10 << 3 | 0; push kept only for PushType codes 0 to 2.
          case 80: {
            int value = input.readInt32();
            switch (value) {
              case PushType.NOPUSH:
              case PushType.PUSH_ONE_NATIVE:
              case PushType.PUSH_ONE_LIGHT:
              {
                push_ = value;
                bitField0_ |= 0x00000008;
                break;
              }
            }
            break;
          }
          // Tag 90 = field 11 << 3 | 2; device records appended like content.
          case 90: {
            final int size = WireFormatNano.getRepeatedFieldArrayLength(input, 90);
            int i = this.device == null ? 0 : this.device.length;
            Device[] newArray = new Device[i + size];
            if (i != 0) {
              System.arraycopy(this.device, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new Device();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new Device();
            input.readMessage(newArray[i]);
            device = newArray;
            break;
          }
          // Tag 98 = field 12 << 3 | 2; merges into an existing info.
          case 98: {
            if (info == null) {
              info = new LightAppInfo();
            }
            input.readMessage(info);
            break;
          }
          // Tag 106 = field 13 << 3 | 2; replaces any earlier sinfo.
          case 106: {
            sinfo_ = input.readBytes();
            bitField0_ |= 0x00000010;
            break;
          }
          // Tag 114 = field 14 << 3 | 2; replaces any earlier inviterefer.
          case 114: {
            inviterefer_ = input.readBytes();
            bitField0_ |= 0x00000020;
            break;
          }
          // Tag 122 = field 15 << 3 | 2; replaces any earlier from_tab.
          case 122: {
            fromTab_ = input.readBytes();
            bitField0_ |= 0x00000040;
            break;
          }
          // Tag 130 = field 16 << 3 | 2, the first two-byte tag; readTag returns the decoded
          // value.
          case 130: {
            toTab_ = input.readBytes();
            bitField0_ |= 0x00000080;
            break;
          }
          // Tag 138 = field 17 << 3 | 2; merges into an existing changeParty.
          case 138: {
            if (changeParty == null) {
              changeParty = new ChangeParty();
            }
            input.readMessage(changeParty);
            break;
          }
          // Tag 146 = field 18 << 3 | 2; replaces any earlier adata.
          case 146: {
            adata_ = input.readBytes();
            bitField0_ |= 0x00000100;
            break;
          }
          // Tag 152 = field 19 << 3 | 0; joinAction kept only for JoinAction codes 0 to 2.
          case 152: {
            int value = input.readInt32();
            switch (value) {
              case JoinAction.JOIN_TRANS:
              case JoinAction.JOIN_CONFERENCE:
              case JoinAction.JOIN_CANCEL:
              {
                joinAction_ = value;
                bitField0_ |= 0x00000200;
                break;
              }
            }
            break;
          }
          // Tag 160 = field 20 << 3 | 0; joinRight kept only for 0 to 3, the Right codes, written
          // here as literal numbers.
          case 160: {
            int value = input.readInt32();
            switch (value) {
              case 0:
              case 1:
              case 2:
              case 3:
              {
                joinRight_ = value;
                bitField0_ |= 0x00000400;
                break;
              }
            }
            break;
          }
          // Tag 168 = field 21 << 3 | 0; joinType kept only for JoinType codes 0 and 1.
          case 168: {
            int value = input.readInt32();
            switch (value) {
              case JoinType.JOIN_CONSULT:
              case JoinType.JOIN_FORCE:
              {
                joinType_ = value;
                bitField0_ |= 0x00000800;
                break;
              }
            }
            break;
          }
          // Tag 178 = field 22 << 3 | 2; change nodes appended like content.
          case 178: {
            final int size = WireFormatNano.getRepeatedFieldArrayLength(input, 178);
            int i = this.changeNode == null ? 0 : this.changeNode.length;
            ChangeSessionNode[] newArray = new ChangeSessionNode[i + size];
            if (i != 0) {
              System.arraycopy(this.changeNode, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new ChangeSessionNode();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new ChangeSessionNode();
            input.readMessage(newArray[i]);
            changeNode = newArray;
            break;
          }
          // Tag 186 = field 23 << 3 | 2; users appended to toOther the same way.
          case 186: {
            final int size = WireFormatNano.getRepeatedFieldArrayLength(input, 186);
            int i = this.toOther == null ? 0 : this.toOther.length;
            CgTypes.User[] newArray = new CgTypes.User[i + size];
            if (i != 0) {
              System.arraycopy(this.toOther, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new CgTypes.User();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            newArray[i] = new CgTypes.User();
            input.readMessage(newArray[i]);
            toOther = newArray;
            break;
          }
          // Tag 193 = field 24 << 3 | 1, fixed64.
          case 193: {
            systime_ = input.readFixed64();
            bitField0_ |= 0x00001000;
            break;
          }
          // Tag 205 = field 25 << 3 | 5, fixed32.
          case 205: {
            servicetype_ = input.readFixed32();
            bitField0_ |= 0x00002000;
            break;
          }
          // Tag 208 = field 26 << 3 | 0; readtype kept only for UNREAD or READ.
          case 208: {
            int value = input.readInt32();
            switch (value) {
              case ReadType.UNREAD:
              case ReadType.READ:
              {
                readtype_ = value;
                bitField0_ |= 0x00004000;
                break;
              }
            }
            break;
          }
          // Unlisted fields are skipped; a false return ends this message.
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
     * Parses a complete byte array into a fresh MsgBody.
     */
    public static MsgBody parseFrom(byte[] input)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MsgBody(), input);
    }

    /**
     * Reads a fresh MsgBody from an already-positioned stream.
     */
    public static MsgBody parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new MsgBody().mergeFrom(input);
    }

        /**
         * An add user with addtype (field 2), a del user with deltype (field 4), and a visitor
         * user. addtype and deltype carry presence bits 0x1 and 0x2; the three users count as
         * present when non-null.
         */
        public static final class ChangeParty extends MessageNano {
            /**
             * Shared empty ChangeParty array, created lazily under the library-wide lock.
             */
            private static volatile ChangeParty[] _emptyArray;

            public static ChangeParty[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeParty[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Bits: 0x1 addtype, 0x2 deltype.
             */
            private int bitField0_;

            // optional .baidu.cg.User add = 1;
            public CgTypes.User add;

            // addtype = 2;
            private int addtype_;

            /**
             * Returns 0 when unset.
             */
            public int getAddtype() {
                return addtype_;
            }

            /**
             * Stores any int; mergeFrom keeps only 0 to 5.
             */
            public ChangeParty setAddtype(int value) {
                bitField0_ |= 0x00000001;
                addtype_ = value;
                return this;
            }

            /**
             * Reports bit 0x1.
             */
            public boolean hasAddtype() {
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * Restores 0 and drops bit 0x1.
             */
            public ChangeParty clearAddtype() {
                bitField0_ = (bitField0_ & ~0x00000001);
                addtype_ = 0;
                return this;
            }

            // optional .baidu.cg.User del = 3;
            public CgTypes.User del;

            // deltype = 4;
            private int deltype_;

            /**
             * Returns 0 when unset.
             */
            public int getDeltype() {
                return deltype_;
            }

            /**
             * Stores any int; mergeFrom keeps only 0 to 5.
             */
            public ChangeParty setDeltype(int value) {
                bitField0_ |= 0x00000002;
                deltype_ = value;
                return this;
            }

            /**
             * Reports bit 0x2.
             */
            public boolean hasDeltype() {
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * Restores 0 and drops bit 0x2.
             */
            public ChangeParty clearDeltype() {
                bitField0_ = (bitField0_ & ~0x00000002);
                deltype_ = 0;
                return this;
            }

            // optional .baidu.cg.User visitor = 5;
            public CgTypes.User visitor;

            /**
             * Starts from clear(), with all three users null.
             */
            public ChangeParty() {
                clear();
            }

            /**
             * Nulls add, del and visitor, zeroes both type codes, drops both bits and sets
             * cachedSize to -1.
             */
            public ChangeParty clear() {
                bitField0_ = 0;
                add = null;
                addtype_ = 0;
                del = null;
                deltype_ = 0;
                visitor = null;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes in ascending field number; a cleared ChangeParty writes nothing beyond the
             * base-class output.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                                throws IOException {
                if (this.add != null) {
                    output.writeMessage(1, this.add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, this.addtype_);
                }
                if (this.del != null) {
                    output.writeMessage(3, this.del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(4, this.deltype_);
                }
                if (this.visitor != null) {
                    output.writeMessage(5, this.visitor);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo; with only addtype set to 3 it adds 1 tag byte + 1 varint byte = 2.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.add != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.add);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.addtype_);
                }
                if (this.del != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, this.del);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.deltype_);
                }
                if (this.visitor != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(5, this.visitor);
                }
                return size;
            }

            /**
             * Tag loop: users merged into existing instances, type codes kept only in range.
             */
            @Override
            public ChangeParty mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 10 = field 1 << 3 | 2; merges into an existing add user.
                        case 10: {
                            if (add == null) {
                                add = new CgTypes.User();
                            }
                            input.readMessage(add);
                            break;
                        }
                        // Tag 16 = field 2 << 3 | 0; addtype and bit 0x1 change only for 0 to 5.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                {
                                    addtype_ = value;
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 26 = field 3 << 3 | 2; merges into an existing del user.
                        case 26: {
                            if (del == null) {
                                del = new CgTypes.User();
                            }
                            input.readMessage(del);
                            break;
                        }
                        // Tag 32 = field 4 << 3 | 0; deltype and bit 0x2 change only for 0 to 5.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                {
                                    deltype_ = value;
                                    bitField0_ |= 0x00000002;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 42 = field 5 << 3 | 2; merges into an existing visitor.
                        case 42: {
                            if (visitor == null) {
                                visitor = new CgTypes.User();
                            }
                            input.readMessage(visitor);
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh ChangeParty.
             */
            public static ChangeParty parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ChangeParty(), input);
            }

            /**
             * Reads a fresh ChangeParty from an already-positioned stream.
             */
            public static ChangeParty parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new ChangeParty().mergeFrom(input);
            }
        }

        /**
         * Codes 0 to 4 for Content.type; Content.mergeFrom accepts exactly these names and drops
         * other values.
         */
        public interface MediaType {
            int HTML = 0;
            int FILE = 1;
            int VOICE = 2;
            int VIDEO = 3;
            int OTHER = 4;
        }

        /**
         * Codes 0 to 5 checked by name in the parsers of Session.creator_opr_type and MsgBody
         * fromtype and totype; Party.type's parser accepts the same numeric range as literals.
         */
        public interface OprType {
            int CSR = 0;
            int VISITOR = 1;
            int CONSULT = 2;
            int CSRS = 3;
            int IR = 4;
            int SYS = 5;
        }

        /**
         * Codes 0 to 2 for MsgBody.push; other values read from the wire are dropped.
         */
        public interface PushType {
            int NOPUSH = 0;
            int PUSH_ONE_NATIVE = 1;
            int PUSH_ONE_LIGHT = 2;
        }

        /**
         * Codes 0 to 4 for ChangeSessionNode.type, checked by name in its parser.
         */
        public interface ChangeSessionType {
            int SESSION_ADD = 0;
            int SESSION_DEL = 1;
            int SESSION_CHANGE_RIGHT = 2;
            int SESSION_CHANGE_STAT = 3;
            int SESSION_CHANGE_ALL = 4;
        }

        /**
         * Codes 0 to 2 for MsgBody.join_action; 0 is also the value after clear().
         */
        public interface JoinAction {
            int JOIN_TRANS = 0;
            int JOIN_CONFERENCE = 1;
            int JOIN_CANCEL = 2;
        }

        /**
         * Codes 0 and 1 for MsgBody.join_type.
         */
        public interface JoinType {
            int JOIN_CONSULT = 0;
            int JOIN_FORCE = 1;
        }

        /**
         * Codes 0 and 1 for MsgBody.readtype; 0 is also the value after clear().
         */
        public interface ReadType {
            int UNREAD = 0;
            int READ = 1;
        }

        /**
         * One party's change: a user, previous and current stat (CsrStat codes, bits 0x1 and 0x2),
         * previous and current right (Right codes, bits 0x4 and 0x8), and a ChangeSessionType code
         * in type, which has no bit and is written every time.
         */
        public static final class ChangeSessionNode extends MessageNano {
            /**
             * Shared empty ChangeSessionNode array, used by MsgBody.clear for changeNode.
             */
            private static volatile ChangeSessionNode[] _emptyArray;

            public static ChangeSessionNode[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new ChangeSessionNode[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Bits: 0x1 pre_stat, 0x2 cur_stat, 0x4 pre_right, 0x8 cur_right.
             */
            private int bitField0_;

            // optional .baidu.cg.User user = 1;
            public CgTypes.User user;

            // optional .baidu.sess.Session.CsrStat pre_stat = 2 [default = NONE_STAT];
            private int preStat_;
            /**
             * <code>optional .baidu.sess.Session.CsrStat pre_stat = 2 [default = NONE_STAT];</code>
             */
            public int getPreStat() {
                // Returns 0, NONE_STAT, when unset.
                return preStat_;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat pre_stat = 2 [default = NONE_STAT];</code>
             */
            public ChangeSessionNode setPreStat(int value) {
                // Stores any int; mergeFrom keeps only 0 to 7.
                bitField0_ |= 0x00000001;
                preStat_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat pre_stat = 2 [default = NONE_STAT];</code>
             */
            public boolean hasPreStat() {
                // Reports bit 0x1.
                return (bitField0_ & 0x00000001) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat pre_stat = 2 [default = NONE_STAT];</code>
             */
            public ChangeSessionNode clearPreStat() {
                // Restores 0 and drops bit 0x1.
                bitField0_ = (bitField0_ & ~0x00000001);
                preStat_ = 0;
                return this;
            }

            // optional .baidu.sess.Session.CsrStat cur_stat = 3 [default = NONE_STAT];
            private int curStat_;
            /**
             * <code>optional .baidu.sess.Session.CsrStat cur_stat = 3 [default = NONE_STAT];</code>
             */
            public int getCurStat() {
                // Returns 0 when unset.
                return curStat_;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat cur_stat = 3 [default = NONE_STAT];</code>
             */
            public ChangeSessionNode setCurStat(int value) {
                // Stores any int; mergeFrom keeps only 0 to 7.
                bitField0_ |= 0x00000002;
                curStat_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat cur_stat = 3 [default = NONE_STAT];</code>
             */
            public boolean hasCurStat() {
                // Reports bit 0x2.
                return (bitField0_ & 0x00000002) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.CsrStat cur_stat = 3 [default = NONE_STAT];</code>
             */
            public ChangeSessionNode clearCurStat() {
                // Restores 0 and drops bit 0x2.
                bitField0_ = (bitField0_ & ~0x00000002);
                curStat_ = 0;
                return this;
            }

            // optional .baidu.sess.Session.Right pre_right = 4;
            private int preRight_;
            /**
             * <code>optional .baidu.sess.Session.Right pre_right = 4;</code>
             */
            public int getPreRight() {
                // Returns 0, SEND_RECV, when unset.
                return preRight_;
            }
            /**
             * <code>optional .baidu.sess.Session.Right pre_right = 4;</code>
             */
            public ChangeSessionNode setPreRight(int value) {
                // Stores any int; mergeFrom keeps only 0 to 3.
                bitField0_ |= 0x00000004;
                preRight_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.Right pre_right = 4;</code>
             */
            public boolean hasPreRight() {
                // Reports bit 0x4.
                return (bitField0_ & 0x00000004) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.Right pre_right = 4;</code>
             */
            public ChangeSessionNode clearPreRight() {
                // Restores 0 and drops bit 0x4.
                bitField0_ = (bitField0_ & ~0x00000004);
                preRight_ = 0;
                return this;
            }

            // optional .baidu.sess.Session.Right cur_right = 5;
            private int curRight_;
            /**
             * <code>optional .baidu.sess.Session.Right cur_right = 5;</code>
             */
            public int getCurRight() {
                // Returns 0 when unset.
                return curRight_;
            }
            /**
             * <code>optional .baidu.sess.Session.Right cur_right = 5;</code>
             */
            public ChangeSessionNode setCurRight(int value) {
                // Stores any int; mergeFrom keeps only 0 to 3.
                bitField0_ |= 0x00000008;
                curRight_ = value;
                return this;
            }
            /**
             * <code>optional .baidu.sess.Session.Right cur_right = 5;</code>
             */
            public boolean hasCurRight() {
                // Reports bit 0x8.
                return (bitField0_ & 0x00000008) != 0;
            }
            /**
             * <code>optional .baidu.sess.Session.Right cur_right = 5;</code>
             */
            public ChangeSessionNode clearCurRight() {
                // Restores 0 and drops bit 0x8.
                bitField0_ = (bitField0_ & ~0x00000008);
                curRight_ = 0;
                return this;
            }

            // optional .baidu.sess.MsgBody.ChangeSessionType type = 6;
            /**
             * <code>optional .baidu.sess.MsgBody.ChangeSessionType type = 6;</code>
             */
            public int type;

            /**
             * Starts from clear(): user null, all codes 0, no bits set.
             */
            public ChangeSessionNode() {
                clear();
            }

            /**
             * Zeroes all four codes and type, nulls user and sets cachedSize to -1.
             */
            public ChangeSessionNode clear() {
                bitField0_ = 0;
                user = null;
                preStat_ = 0;
                curStat_ = 0;
                preRight_ = 0;
                curRight_ = 0;
                type = 0;
                cachedSize = -1;
                return this;
            }

            /**
             * Writes user if non-null, the four bit-guarded codes, then type last and
             * unconditionally.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                                throws IOException {
                if (this.user != null) {
                    output.writeMessage(1, this.user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeInt32(2, this.preStat_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeInt32(3, this.curStat_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    output.writeInt32(4, this.preRight_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    output.writeInt32(5, this.curRight_);
                }
                // type is sent even at 0, SESSION_ADD, because it has no presence bit.
                output.writeInt32(6, this.type);
                super.writeTo(output);
            }

            /**
             * A cleared node measures 2 beyond the base-class total, from type alone: 1 tag byte +
             * 1 varint byte.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (this.user != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
                }
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, this.preStat_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(3, this.curStat_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(4, this.preRight_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(5, this.curRight_);
                }
                // Counted every time, matching the unconditional write.
                size += CodedOutputByteBufferNano.computeInt32Size(6, this.type);
                return size;
            }

            /**
             * Tag loop: user merged, codes kept only in range.
             */
            @Override
            public ChangeSessionNode mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 10 = field 1 << 3 | 2; merges into an existing user.
                        case 10: {
                            if (user == null) {
                                user = new CgTypes.User();
                            }
                            input.readMessage(user);
                            break;
                        }
                        // Tag 16 = field 2 << 3 | 0; pre_stat kept only for 0 to 7.
                        case 16: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                {
                                    preStat_= value;
                                    bitField0_ |= 0x00000001;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 24 = field 3 << 3 | 0; cur_stat kept only for 0 to 7.
                        case 24: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                {
                                    curStat_ = value;
                                    bitField0_ |= 0x00000002;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 32 = field 4 << 3 | 0; pre_right kept only for 0 to 3.
                        case 32: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                {
                                    preRight_ = value;
                                    bitField0_ |= 0x00000004;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 40 = field 5 << 3 | 0; cur_right kept only for 0 to 3.
                        case 40: {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                {
                                    curRight_ = value;
                                    bitField0_ |= 0x00000008;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 48 = field 6 << 3 | 0; type kept only for the five ChangeSessionType
                        // codes, with no bit to set.
                        case 48: {
                            int value = input.readInt32();
                            switch (value) {
                                case ChangeSessionType.SESSION_ADD:
                                case ChangeSessionType.SESSION_DEL:
                                case ChangeSessionType.SESSION_CHANGE_RIGHT:
                                case ChangeSessionType.SESSION_CHANGE_STAT:
                                case ChangeSessionType.SESSION_CHANGE_ALL:
                                {
                                    type = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh ChangeSessionNode.
             */
            public static ChangeSessionNode parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new ChangeSessionNode(), input);
            }

            /**
             * Reads a fresh ChangeSessionNode from an already-positioned stream.
             */
            public static ChangeSessionNode parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new ChangeSessionNode().mergeFrom(input);
            }
        }

        /**
         * Four byte-array fields with no presence tracking, all written every time; after clear()
         * each is empty, so a fresh instance measures 4 × (1 tag + 1 length byte) = 8 beyond the
         * base-class total.
         */
        public static final class LightAppInfo extends MessageNano {
            /**
             * Shared empty LightAppInfo array, created lazily under the library-wide lock.
             */
            private static volatile LightAppInfo[] _emptyArray;

            public static LightAppInfo[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new LightAppInfo[0];
                        }
                    }
                }
                return _emptyArray;
            }

            // optional bytes accesstoken = 1;
            public byte[] accesstoken;

            // optional bytes title = 2;
            public byte[] title;

            // optional bytes abstract = 3;
            public byte[] abstract_;

            // optional bytes url = 4;
            public byte[] url;

            /**
             * Starts from clear(), so no field is null.
             */
            public LightAppInfo() {
                clear();
            }

            /**
             * Points all four fields at the shared empty byte array and sets cachedSize to -1.
             */
            public LightAppInfo clear() {
                accesstoken = WireFormatNano.EMPTY_BYTES;
                title = WireFormatNano.EMPTY_BYTES;
                // Trailing underscore because abstract is a Java keyword.
                abstract_ = WireFormatNano.EMPTY_BYTES;
                url = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            /**
             * All four fields go out unconditionally in field order, empty ones included.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                                throws IOException {
                output.writeBytes(1, this.accesstoken);
                output.writeBytes(2, this.title);
                output.writeBytes(3, this.abstract_);
                output.writeBytes(4, this.url);
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo: each field costs 1 tag byte, a length varint and its bytes.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeBytesSize(1, this.accesstoken);
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.title);
                size += CodedOutputByteBufferNano.computeBytesSize(3, this.abstract_);
                size += CodedOutputByteBufferNano.computeBytesSize(4, this.url);
                return size;
            }

            /**
             * Tag loop; each bytes field replaces any earlier value.
             */
            @Override
            public LightAppInfo mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 10 = field 1 << 3 | 2.
                        case 10: {
                            accesstoken = input.readBytes();
                            break;
                        }
                        // Tag 18 = field 2 << 3 | 2.
                        case 18: {
                            title = input.readBytes();
                            break;
                        }
                        // Tag 26 = field 3 << 3 | 2.
                        case 26: {
                            abstract_ = input.readBytes();
                            break;
                        }
                        // Tag 34 = field 4 << 3 | 2.
                        case 34: {
                            url = input.readBytes();
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh LightAppInfo.
             */
            public static LightAppInfo parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new LightAppInfo(), input);
            }

            /**
             * Reads a fresh LightAppInfo from an already-positioned stream.
             */
            public static LightAppInfo parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new LightAppInfo().mergeFrom(input);
            }
        }

        /**
         * A type code (fixed32) and three byte fields, mid, mchannelid and pushtoken, each guarded
         * by a presence bit; a cleared Device writes nothing beyond base-class output.
         */
        public static final class Device extends MessageNano {
            /**
             * Shared empty Device array, used by MsgBody.clear for device.
             */
            private static volatile Device[] _emptyArray;

            public static Device[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Device[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Bits: 0x1 type, 0x2 mid, 0x4 mchannelid, 0x8 pushtoken.
             */
            private int bitField0_;

            // optional fixed32 type = 1;
            private int type_;
            /**
             * <code>optional fixed32 type = 1;</code>
             */
            public int getType() {
                // Returns 0 when unset.
                return type_;
            }
            /**
             * <code>optional fixed32 type = 1;</code>
             */
            public Device setType(int value) {
                // Bit 0x1; fixed32 under field 1, so any int costs 1 tag byte + 4 data bytes, with
                // no range check on read.
                bitField0_ |= 0x00000001;
                type_ = value;
                return this;
            }
            /**
             * <code>optional fixed32 type = 1;</code>
             */
            public boolean hasType() {
                // Reports bit 0x1.
                return (bitField0_ & 0x00000001) != 0;
            }
            /**
             * <code>optional fixed32 type = 1;</code>
             */
            public Device clearType() {
                // Restores 0 and drops bit 0x1.
                bitField0_ = (bitField0_ & ~0x00000001);
                type_ = 0;
                return this;
            }

            // optional bytes mid = 2;
            private byte[] mid_;
            /**
             * <code>optional bytes mid = 2;</code>
             */
            public byte[] getMid() {
                // Returns the stored array itself.
                return mid_;
            }
            /**
             * <code>optional bytes mid = 2;</code>
             */
            public Device setMid(byte[] value) {
                // Null is refused before the bit or field changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                mid_ = value;
                return this;
            }
            /**
             * <code>optional bytes mid = 2;</code>
             */
            public boolean hasMid() {
                // Reports bit 0x2.
                return (bitField0_ & 0x00000002) != 0;
            }
            /**
             * <code>optional bytes mid = 2;</code>
             */
            public Device clearMid() {
                // Back to the shared empty byte array.
                bitField0_ = (bitField0_ & ~0x00000002);
                mid_ = WireFormatNano.EMPTY_BYTES;
                return this;
            }

            // optional bytes mchannelid = 3;
            private byte[] mchannelid_;
            /**
             * <code>optional bytes mchannelid = 3;</code>
             */
            public byte[] getMchannelid() {
                // Returns the stored array itself.
                return mchannelid_;
            }
            /**
             * <code>optional bytes mchannelid = 3;</code>
             */
            public Device setMchannelid(byte[] value) {
                // Null is refused before the bit or field changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                mchannelid_ = value;
                return this;
            }
            /**
             * <code>optional bytes mchannelid = 3;</code>
             */
            public boolean hasMchannelid() {
                // Reports bit 0x4.
                return (bitField0_ & 0x00000004) != 0;
            }
            /**
             * <code>optional bytes mchannelid = 3;</code>
             */
            public Device clearMchannelid() {
                // Back to the shared empty byte array.
                bitField0_ = (bitField0_ & ~0x00000004);
                mchannelid_ = WireFormatNano.EMPTY_BYTES;
                return this;
            }

            // optional bytes pushtoken = 4;
            private byte[] pushtoken_;
            /**
             * <code>optional bytes pushtoken = 4;</code>
             */
            public byte[] getPushtoken() {
                // Returns the stored array itself.
                return pushtoken_;
            }
            /**
             * <code>optional bytes pushtoken = 4;</code>
             */
            public Device setPushtoken(byte[] value) {
                // Null is refused before the bit or field changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                pushtoken_ = value;
                return this;
            }
            /**
             * <code>optional bytes pushtoken = 4;</code>
             */
            public boolean hasPushtoken() {
                // Reports bit 0x8.
                return (bitField0_ & 0x00000008) != 0;
            }
            /**
             * <code>optional bytes pushtoken = 4;</code>
             */
            public Device clearPushtoken() {
                // Back to the shared empty byte array.
                bitField0_ = (bitField0_ & ~0x00000008);
                pushtoken_ = WireFormatNano.EMPTY_BYTES;
                return this;
            }

            /**
             * Starts from clear().
             */
            public Device() {
                clear();
            }

            /**
             * Zeroes type, resets the three byte fields, drops all bits and sets cachedSize to -1.
             */
            public Device clear() {
                bitField0_ = 0;
                type_ = 0;
                mid_ = WireFormatNano.EMPTY_BYTES;
                mchannelid_ = WireFormatNano.EMPTY_BYTES;
                pushtoken_ = WireFormatNano.EMPTY_BYTES;
                cachedSize = -1;
                return this;
            }

            /**
             * Each field is written only when its bit is set, in field order.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                                throws IOException {
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeFixed32(1, this.type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    output.writeBytes(2, this.mid_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    output.writeBytes(3, this.mchannelid_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    output.writeBytes(4, this.pushtoken_);
                }
                super.writeTo(output);
            }

            /**
             * Mirrors writeTo; with type and a 3-byte mid set it adds 5 for type plus 1 tag + 1
             * length + 3 = 5 for mid.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed32Size(1, this.type_);
                }
                if ((bitField0_ & 0x00000002) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(2, this.mid_);
                }
                if ((bitField0_ & 0x00000004) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(3, this.mchannelid_);
                }
                if ((bitField0_ & 0x00000008) != 0) {
                    size += CodedOutputByteBufferNano.computeBytesSize(4, this.pushtoken_);
                }
                return size;
            }

            /**
             * Tag loop; each field replaces any earlier value and sets its bit.
             */
            @Override
            public Device mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 13 = field 1 << 3 | 5, fixed32.
                        case 13: {
                            type_ = input.readFixed32();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Tag 18 = field 2 << 3 | 2.
                        case 18: {
                            mid_ = input.readBytes();
                            bitField0_ |= 0x00000002;
                            break;
                        }
                        // Tag 26 = field 3 << 3 | 2.
                        case 26: {
                            mchannelid_ = input.readBytes();
                            bitField0_ |= 0x00000004;
                            break;
                        }
                        // Tag 34 = field 4 << 3 | 2.
                        case 34: {
                            pushtoken_ = input.readBytes();
                            bitField0_ |= 0x00000008;
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh Device.
             */
            public static Device parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Device(), input);
            }

            /**
             * Reads a fresh Device from an already-positioned stream.
             */
            public static Device parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Device().mergeFrom(input);
            }
        }

        /**
         * One content item: a MediaType code in type and content bytes, both written every time,
         * plus an optional timestamp behind bit 0x1.
         */
        public static final class Content extends MessageNano {
            /**
             * Shared empty Content array, used by MsgBody.clear for content.
             */
            private static volatile Content[] _emptyArray;

            public static Content[] emptyArray() {
                if (_emptyArray == null) {
                    synchronized (InternalNano.LAZY_INIT_LOCK) {
                        if (_emptyArray == null) {
                            _emptyArray = new Content[0];
                        }
                    }
                }
                return _emptyArray;
            }

            /**
             * Only bit 0x1 is used, for timestamp.
             */
            private int bitField0_;

            // optional .baidu.sess.MsgBody.MediaType type = 1 [default = HTML];
            public int type;

            // optional bytes content = 2;
            public byte[] content;

            // optional fixed64 timestamp = 3;
            private long timestamp_;
            /**
             * <code>optional fixed64 timestamp = 3;</code>
             */
            public long getTimestamp() {
                // Returns 0 when unset.
                return timestamp_;
            }
            /**
             * <code>optional fixed64 timestamp = 3;</code>
             */
            public Content setTimestamp(long value) {
                // Bit 0x1; fixed64 under field 3, 1 tag byte + 8 data bytes.
                bitField0_ |= 0x00000001;
                timestamp_ = value;
                return this;
            }
            /**
             * <code>optional fixed64 timestamp = 3;</code>
             */
            public boolean hasTimestamp() {
                // Reports bit 0x1.
                return (bitField0_ & 0x00000001) != 0;
            }
            /**
             * <code>optional fixed64 timestamp = 3;</code>
             */
            public Content clearTimestamp() {
                // Restores 0 and drops bit 0x1.
                bitField0_ = (bitField0_ & ~0x00000001);
                timestamp_ = 0L;
                return this;
            }

            /**
             * Starts from clear(), with type 0 (HTML) and empty content.
             */
            public Content() {
                clear();
            }

            /**
             * Zeroes type and timestamp, resets content to the shared empty byte array, drops the
             * bit and sets cachedSize to -1.
             */
            public Content clear() {
                bitField0_ = 0;
                type = 0;
                content = WireFormatNano.EMPTY_BYTES;
                timestamp_ = 0L;
                cachedSize = -1;
                return this;
            }

            /**
             * type and content go out unconditionally; timestamp only when its bit is set.
             */
            @Override
            public void writeTo(CodedOutputByteBufferNano output)
                                throws IOException {
                output.writeInt32(1, this.type);
                output.writeBytes(2, this.content);
                if ((bitField0_ & 0x00000001) != 0) {
                    output.writeFixed64(3, this.timestamp_);
                }
                super.writeTo(output);
            }

            /**
             * A cleared Content measures 4 beyond the base-class total: type 1 tag + 1 varint = 2,
             * empty content 1 tag + 1 length = 2; a timestamp adds 9.
             */
            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
                size += CodedOutputByteBufferNano.computeBytesSize(2, this.content);
                if ((bitField0_ & 0x00000001) != 0) {
                    size += CodedOutputByteBufferNano.computeFixed64Size(3, this.timestamp_);
                }
                return size;
            }

            /**
             * Tag loop; type kept only for MediaType codes, content and timestamp replaced.
             */
            @Override
            public Content mergeFrom(CodedInputByteBufferNano input)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            return this;
                        // Tag 8 = field 1 << 3 | 0; type changes only for MediaType codes 0 to 4
                        // and has no bit.
                        case 8: {
                            int value = input.readInt32();
                            switch (value) {
                                case MediaType.HTML:
                                case MediaType.FILE:
                                case MediaType.VOICE:
                                case MediaType.VIDEO:
                                case MediaType.OTHER:
                                {
                                    type = value;
                                    break;
                                }
                            }
                            break;
                        }
                        // Tag 18 = field 2 << 3 | 2; replaces any earlier content.
                        case 18: {
                            content = input.readBytes();
                            break;
                        }
                        // Tag 25 = field 3 << 3 | 1, fixed64.
                        case 25: {
                            timestamp_ = input.readFixed64();
                            bitField0_ |= 0x00000001;
                            break;
                        }
                        // Unlisted fields are skipped; a false return ends this message.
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
             * Parses a complete byte array into a fresh Content.
             */
            public static Content parseFrom(byte[] input)
                    throws InvalidProtocolBufferNanoException {
                return MessageNano.mergeFrom(new Content(), input);
            }

            /**
             * Reads a fresh Content from an already-positioned stream.
             */
            public static Content parseFrom(CodedInputByteBufferNano input)
                    throws IOException {
                return new Content().mergeFrom(input);
            }
        }
    }
}
