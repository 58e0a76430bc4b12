/*
 * Defines protocol buffer nano messages for a push message (MsgBody with nested Device, Receiver
 * and LightAppInfo) and for its acknowledgement (MsgBodyAck), each able to serialize itself to the
 * protobuf wire format and parse itself back. A MsgBody holds an optional LightAppInfo and an
 * array of Receiver, and each Receiver holds an array of Device. writeTo and computeSerializedSize
 * recurse down that tree through writeMessage and computeMessageSize, and mergeFrom builds the
 * tree back up by creating child objects and filling them with readMessage. Integer fields typed
 * by the nested constant interfaces are stored on parse only when they match a listed constant.
 * Device and MsgBodyAck track field presence in a private bit mask, while the other messages write
 * every scalar field on each serialization, and every constructor runs clear() to set defaults.
 */
package com.baidu.protol.ir.nano;

import java.util.Objects;

/**
 * Namespace for the two top-level message classes; it declares no members of its own besides them.
 */
public interface Ir {
  /**
   * Top-level message with fields 1 to 9: id, pushtype, info, type, content, eid, ename, timestamp
   * and the repeated receivers, plus the nested enum-like interfaces and sub-messages it uses.
   */
  public static final class MsgBody extends
      com.google.protobuf.nano.MessageNano {

    /**
     * Numbers accepted for Receiver.authtype; Receiver.mergeFrom reads any other number for field
     * 3 and discards it, leaving authtype as it was.
     */
    public interface AuthType {

      public static final int LOCAL = 0;

      public static final int UC = 1;

      public static final int PAST = 2;

      public static final int UUAP = 3;

      public static final int BRG = 4;

      public static final int DUZHAN = 5;
    }

    /**
     * Numbers accepted for MsgBody.type, 0 to 4; other numbers on field 4 are read and dropped by
     * MsgBody.mergeFrom.
     */
    public interface MediaType {

      public static final int HTML = 0;

      public static final int FILE = 1;

      public static final int VOICE = 2;

      public static final int VIDEO = 3;

      public static final int OTHER = 4;
    }

    /**
     * Numbers accepted for MsgBody.pushtype; numbering starts at 1, so a wire value of 0 is read
     * and ignored and pushtype keeps its prior value, PUSH_ONE_NATIVE after clear().
     */
    public interface PushType {

      public static final int PUSH_ONE_NATIVE = 1;

      public static final int PUSH_ONE_LIGHT = 2;
    }

    /**
     * Numbers accepted for the Device type, starting at 1; clear() and clearType() reset the value
     * to DEV_BROWSER, so getType() returns 1 even when hasType() is false.
     */
    public interface DeviceType {

      public static final int DEV_BROWSER = 1;

      public static final int DEV_PC = 2;

      public static final int DEV_ANDROID = 3;

      public static final int DEV_IOS = 4;

      public static final int DEV_WINPHONE = 5;
    }

    /**
     * Each setter stores a value and sets one bit in bitField0_, each clear method restores the
     * default and drops that bit, and writeTo and computeSerializedSize emit only fields whose bit
     * is set, so a fresh Device serializes to zero bytes.
     */
    public static final class Device extends
        com.google.protobuf.nano.MessageNano {

      /**
       * Zero-length array shared by all callers; the volatile field plus the second null check
       * under the library's init lock make concurrent first calls settle on one published
       * instance.
       */
      private static volatile Device[] _emptyArray;

      /**
       * Receiver.clear() uses this as the default for devices, so every cleared Receiver points at
       * this one instance.
       */
      public static Device[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Device[0];
            }
          }
        }
        return _emptyArray;
      }
      /**
       * Presence mask: 0x1 type, 0x2 mid, 0x4 mchannelid, 0x8 pushtoken; these bits alone decide
       * what is written, not whether a value differs from its default.
       */
      private int bitField0_;
      public int getType() {
        return type_;
      }
      /**
       * Accepts any int, including numbers outside DeviceType, and serializes it as given; only
       * mergeFrom filters values.
       */
      public Device setType(int value) {
        type_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }
      public boolean hasType() {
        return (bitField0_ & 0x00000001) != 0;
      }
      public Device clearType() {
        type_ = com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_BROWSER;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }
      private int type_;

      public byte[] getMid() {
        return mid_;
      }
      /**
       * Null is rejected with NullPointerException before anything changes, so mid_ is never null;
       * the array is kept by reference, so later changes by the caller show up in what is
       * serialized.
       */
      public Device setMid(byte[] value) {
        mid_ = Objects.requireNonNull(value);
        bitField0_ |= 0x00000002;
        return this;
      }
      public boolean hasMid() {
        return (bitField0_ & 0x00000002) != 0;
      }
      public Device clearMid() {
        // Clearing also drops bit 0x2, so an empty array set through setMid is still written as
        // field 2 with length 0, while a cleared mid is not written at all.
        mid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      private byte[] mid_;

      public byte[] getMchannelid() {
        return mchannelid_;
      }
      public Device setMchannelid(byte[] value) {
        mchannelid_ = Objects.requireNonNull(value);
        bitField0_ |= 0x00000004;
        return this;
      }
      public boolean hasMchannelid() {
        return (bitField0_ & 0x00000004) != 0;
      }
      public Device clearMchannelid() {
        mchannelid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      private byte[] mchannelid_;

      public byte[] getPushtoken() {
        return pushtoken_;
      }
      public Device setPushtoken(byte[] value) {
        pushtoken_ = Objects.requireNonNull(value);
        bitField0_ |= 0x00000008;
        return this;
      }
      public boolean hasPushtoken() {
        return (bitField0_ & 0x00000008) != 0;
      }
      public Device clearPushtoken() {
        pushtoken_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      private byte[] pushtoken_;

      public Device() {
        clear();
      }

      /**
       * Resets the presence bits together with the values, and sets cachedSize to -1 so a size
       * cached by the library before the reset is not reused.
       */
      public Device clear() {
        bitField0_ = 0;
        type_ = com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_BROWSER;
        mid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        mchannelid_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        pushtoken_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
      }

      /**
       * Writes only present fields in ascending field number; these checks must match
       * computeSerializedSize exactly, because the length prefix written for a Device nested in a
       * Receiver comes from that computed size.
       */
      @Override
      public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
          output.writeInt32(1, this.type_);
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
       * Example: a Device with only setType(DEV_ANDROID) sizes to 2 bytes, one tag byte for field
       * 1 and one varint byte for 3; with nothing set it is 0.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeInt32Size(1, this.type_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeBytesSize(2, this.mid_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeBytesSize(3, this.mchannelid_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
          size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeBytesSize(4, this.pushtoken_);
        }
        return size;
      }

      /**
       * Loops until readTag returns 0 at end of input or parseUnknownField reports an end-group
       * tag. A tag is the field number shifted left by 3 plus the wire type, so 8 is field 1 as
       * varint and 18, 26 and 34 are fields 2 to 4 length-delimited. Unknown tags are skipped, and
       * fields absent from the input keep their current values and bits, so merging into a filled
       * Device combines both.
       */
      @Override
      public Device mergeFrom(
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
            case 8: {
              // An unlisted number such as 0 or 6 is consumed and dropped: type_ and its presence
              // bit stay as they were.
              int value = input.readInt32();
              switch (value) {
                case com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_BROWSER:
                case com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_PC:
                case com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_ANDROID:
                case com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_IOS:
                case com.baidu.protol.ir.nano.Ir.MsgBody.DeviceType.DEV_WINPHONE: {
                  this.type_ = value;
                  bitField0_ |= 0x00000001;
                  break;
                }
              }
              break;
            }
            case 18: {
              this.mid_ = input.readBytes();
              bitField0_ |= 0x00000002;
              break;
            }
            case 26: {
              this.mchannelid_ = input.readBytes();
              bitField0_ |= 0x00000004;
              break;
            }
            case 34: {
              this.pushtoken_ = input.readBytes();
              bitField0_ |= 0x00000008;
              break;
            }
          }
        }
      }

      /**
       * Parses a complete byte array into a new Device; truncated or malformed data surfaces as
       * InvalidProtocolBufferNanoException.
       */
      public static Device parseFrom(byte[] data)
          throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Device(), data);
      }

      /**
       * Reads from the stream's current position until its end or an end-group tag, so it consumes
       * the rest of the input rather than a single message.
       */
      public static Device parseFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws java.io.IOException {
        return new Device().mergeFrom(input);
      }
    }

    /**
     * Has plain public fields and no presence tracking: siteid, userid and authtype are written on
     * every writeTo even at their defaults, and devices gives one field-4 entry per non-null
     * element.
     */
    public static final class Receiver extends
        com.google.protobuf.nano.MessageNano {

      private static volatile Receiver[] _emptyArray;

      public static Receiver[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new Receiver[0];
            }
          }
        }
        return _emptyArray;
      }
      /**
       * Encoded as fixed64 under tag 9, so it takes 8 bytes plus a one-byte tag whatever its
       * value.
       */
      public long siteid;

      /**
       * clear() sets this to an empty array rather than null, and writeTo and
       * computeSerializedSize pass it on without a null check, unlike devices.
       */
      public byte[] userid;

      public int authtype;

      /**
       * May hold null slots, which writing and sizing skip; a null array is treated as empty by
       * both serialization and mergeFrom.
       */
      public Device[] devices;

      public Receiver() {
        clear();
      }

      public Receiver clear() {
        siteid = 0L;
        userid = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        authtype = com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.LOCAL;
        devices = com.baidu.protol.ir.nano.Ir.MsgBody.Device.emptyArray();
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        output.writeFixed64(1, this.siteid);
        output.writeBytes(2, this.userid);
        output.writeInt32(3, this.authtype);
        if (this.devices != null && this.devices.length > 0) {
          for (int i = 0; i < this.devices.length; i++) {
            Device element = this.devices[i];
            if (element != null) {
              output.writeMessage(4, element);
            }
          }
        }
        super.writeTo(output);
      }

      /**
       * A cleared Receiver sizes to 13 bytes: 9 for fixed64 siteid, 2 for the empty userid (tag
       * plus zero length), 2 for authtype LOCAL (tag plus one varint byte) and nothing for the
       * empty devices array.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeFixed64Size(1, this.siteid);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(2, this.userid);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeInt32Size(3, this.authtype);
        if (this.devices != null && this.devices.length > 0) {
          for (int i = 0; i < this.devices.length; i++) {
            Device element = this.devices[i];
            if (element != null) {
              size += com.google.protobuf.nano.CodedOutputByteBufferNano
                  .computeMessageSize(4, element);
            }
          }
        }
        return size;
      }

      /**
       * Tag 9 is field 1 as fixed64, 18 field 2 length-delimited, 24 field 3 as varint and 34
       * field 4 length-delimited. Scalars read later replace earlier ones, while devices entries
       * are appended to the existing array.
       */
      @Override
      public Receiver mergeFrom(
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
            case 9: {
              this.siteid = input.readFixed64();
              break;
            }
            case 18: {
              this.userid = input.readBytes();
              break;
            }
            case 24: {
              // Numbers outside AuthType are read and discarded, keeping the earlier authtype.
              int value = input.readInt32();
              switch (value) {
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.LOCAL:
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.UC:
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.PAST:
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.UUAP:
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.BRG:
                case com.baidu.protol.ir.nano.Ir.MsgBody.AuthType.DUZHAN: {
                  this.authtype = value;
                  break;
                }
              }
              break;
            }
            case 34: {
              // Counts how many field-4 entries follow back to back, starting with the one whose
              // tag was just read, without moving past them, so the array grows once per run
              // rather than once per element.
              int arrayLength = com.google.protobuf.nano.WireFormatNano
                  .getRepeatedFieldArrayLength(input, 34);
              // Appends rather than replaces. Example: with 2 existing devices and a run of 3
              // entries, newArray has 5 slots; slots 0 and 1 are copied, slots 2 and 3 are read in
              // the loop and slot 4 after it.
              int i = this.devices == null ? 0 : this.devices.length;
              Device[] newArray = new Device[i + arrayLength];
              if (i != 0) {
                System.arraycopy(this.devices, 0, newArray, 0, i);
              }
              // Each pass reads one embedded message and then consumes the next tag, which is 34
              // because it belongs to the counted run.
              for (; i < newArray.length - 1; ++i) {
                newArray[i] = new Device();
                input.readMessage(newArray[i]);
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = new Device();
              // The tag after the run is left for the outer loop's readTag, which sees either the
              // next field or 0 at end of input.
              input.readMessage(newArray[i]);
              this.devices = newArray;
              break;
            }
          }
        }
      }

      public static Receiver parseFrom(byte[] data)
          throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new Receiver(), data);
      }

      public static Receiver parseFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws java.io.IOException {
        return new Receiver().mergeFrom(input);
      }
    }

    /**
     * Four byte-array fields, each written on every writeTo even when empty; with no presence
     * tracking, an empty value and an absent one both read back as zero-length arrays.
     */
    public static final class LightAppInfo extends
        com.google.protobuf.nano.MessageNano {

      private static volatile LightAppInfo[] _emptyArray;

      public static LightAppInfo[] emptyArray() {
        if (_emptyArray == null) {
          synchronized (
              com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new LightAppInfo[0];
            }
          }
        }
        return _emptyArray;
      }
      public byte[] accesstoken;

      public byte[] title;

      public byte[] intro;

      public byte[] url;

      public LightAppInfo() {
        clear();
      }

      public LightAppInfo clear() {
        accesstoken = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        title = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        intro = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        url = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
      }

      @Override
      public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
          throws java.io.IOException {
        output.writeBytes(1, this.accesstoken);
        output.writeBytes(2, this.title);
        output.writeBytes(3, this.intro);
        output.writeBytes(4, this.url);
        super.writeTo(output);
      }

      /**
       * A cleared LightAppInfo sizes to 8 bytes, 2 per field for the tag and a zero length.
       */
      @Override
      protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(1, this.accesstoken);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(2, this.title);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(3, this.intro);
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(4, this.url);
        return size;
      }

      /**
       * Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited; a field that occurs twice
       * keeps the bytes read last.
       */
      @Override
      public LightAppInfo mergeFrom(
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
              this.accesstoken = input.readBytes();
              break;
            }
            case 18: {
              this.title = input.readBytes();
              break;
            }
            case 26: {
              this.intro = input.readBytes();
              break;
            }
            case 34: {
              this.url = input.readBytes();
              break;
            }
          }
        }
      }

      public static LightAppInfo parseFrom(byte[] data)
          throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new LightAppInfo(), data);
      }

      public static LightAppInfo parseFrom(
              com.google.protobuf.nano.CodedInputByteBufferNano input)
              throws java.io.IOException {
        return new LightAppInfo().mergeFrom(input);
      }
    }
    private static volatile MsgBody[] _emptyArray;

    public static MsgBody[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MsgBody[0];
          }
        }
      }
      return _emptyArray;
    }
    /**
     * Written as fixed64 under tag 9 on every serialization.
     */
    public long id;

    /**
     * Defaults to PUSH_ONE_NATIVE (1) after clear(); parsed values outside PushType are dropped.
     */
    public int pushtype;

    /**
     * Optional nested message: null means absent and nothing is written for field 3; mergeFrom
     * creates it on first occurrence and merges later occurrences into the same object.
     */
    public LightAppInfo info;

    public int type;

    public byte[] content;

    /**
     * Encoded as fixed32 under tag 53, so it takes 4 bytes plus the tag, negative values included.
     */
    public int eid;

    public byte[] ename;

    public long timestamp;

    /**
     * Repeated field 9; null slots are skipped on write, and mergeFrom treats a null array as
     * empty before appending.
     */
    public Receiver[] receivers;

    public MsgBody() {
      clear();
    }

    /**
     * Sets info to null rather than an empty LightAppInfo, so a cleared MsgBody writes no field 3.
     */
    public MsgBody clear() {
      id = 0L;
      pushtype = com.baidu.protol.ir.nano.Ir.MsgBody.PushType.PUSH_ONE_NATIVE;
      info = null;
      type = com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.HTML;
      content = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      eid = 0;
      ename = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      timestamp = 0L;
      receivers = com.baidu.protol.ir.nano.Ir.MsgBody.Receiver.emptyArray();
      cachedSize = -1;
      return this;
    }

    /**
     * Writes fields 1 to 9 in order; only info and individual receivers are conditional, so
     * default scalar values still appear on the wire.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      output.writeFixed64(1, this.id);
      output.writeInt32(2, this.pushtype);
      if (this.info != null) {
        output.writeMessage(3, this.info);
      }
      output.writeInt32(4, this.type);
      output.writeBytes(5, this.content);
      output.writeFixed32(6, this.eid);
      output.writeBytes(7, this.ename);
      output.writeFixed64(8, this.timestamp);
      if (this.receivers != null && this.receivers.length > 0) {
        for (int i = 0; i < this.receivers.length; i++) {
          Receiver element = this.receivers[i];
          if (element != null) {
            output.writeMessage(9, element);
          }
        }
      }
      super.writeTo(output);
    }

    /**
     * A cleared MsgBody sizes to 31 bytes: 9 for id, 2 each for pushtype, type, content and ename,
     * 5 for fixed32 eid and 9 for timestamp.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed64Size(1, this.id);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(2, this.pushtype);
      if (this.info != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeMessageSize(3, this.info);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeInt32Size(4, this.type);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBytesSize(5, this.content);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed32Size(6, this.eid);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeBytesSize(7, this.ename);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed64Size(8, this.timestamp);
      if (this.receivers != null && this.receivers.length > 0) {
        for (int i = 0; i < this.receivers.length; i++) {
          Receiver element = this.receivers[i];
          if (element != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                .computeMessageSize(9, element);
          }
        }
      }
      return size;
    }

    /**
     * Tags 9 and 65 are fields 1 and 8 as fixed64, 16 and 32 fields 2 and 4 as varint, 26, 42, 58
     * and 74 fields 3, 5, 7 and 9 length-delimited, and 53 field 6 as fixed32. A known field
     * number arriving with another wire type falls to default and is skipped as unknown.
     */
    @Override
    public MsgBody mergeFrom(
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
          case 9: {
            this.id = input.readFixed64();
            break;
          }
          case 16: {
            // Unlisted numbers such as 0 are consumed and dropped, keeping the earlier pushtype.
            int value = input.readInt32();
            switch (value) {
              case com.baidu.protol.ir.nano.Ir.MsgBody.PushType.PUSH_ONE_NATIVE:
              case com.baidu.protol.ir.nano.Ir.MsgBody.PushType.PUSH_ONE_LIGHT: {
                this.pushtype = value;
                break;
              }
            }
            break;
          }
          case 26: {
            // Reuses an existing info, so two field-3 entries in one input merge into a single
            // LightAppInfo instead of the second replacing the first.
            if (this.info == null) {
              this.info = new LightAppInfo();
            }
            input.readMessage(this.info);
            break;
          }
          case 32: {
            // Only 0 to 4 are stored; any other number leaves type unchanged.
            int value = input.readInt32();
            switch (value) {
              case com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.HTML:
              case com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.FILE:
              case com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.VOICE:
              case com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.VIDEO:
              case com.baidu.protol.ir.nano.Ir.MsgBody.MediaType.OTHER: {
                this.type = value;
                break;
              }
            }
            break;
          }
          case 42: {
            this.content = input.readBytes();
            break;
          }
          case 53: {
            this.eid = input.readFixed32();
            break;
          }
          case 58: {
            this.ename = input.readBytes();
            break;
          }
          case 65: {
            this.timestamp = input.readFixed64();
            break;
          }
          case 74: {
            // Same run-based growth as devices in Receiver: receivers read here go after any
            // existing ones, and every element but the last is followed by a readTag that consumes
            // the next tag 74 of the run.
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 74);
            int i = this.receivers == null ? 0 : this.receivers.length;
            Receiver[] newArray = new Receiver[i + arrayLength];
            if (i != 0) {
              System.arraycopy(this.receivers, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; ++i) {
              newArray[i] = new Receiver();
              input.readMessage(newArray[i]);
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new Receiver();
            input.readMessage(newArray[i]);
            this.receivers = newArray;
            break;
          }
        }
      }
    }

    public static MsgBody parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new MsgBody(), data);
    }

    public static MsgBody parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
      return new MsgBody().mergeFrom(input);
    }
  }

  /**
   * Acknowledgement whose id, result and timestamp are fixed64 fields written every time, while
   * failinfo is the one field with a presence bit.
   */
  public static final class MsgBodyAck extends
      com.google.protobuf.nano.MessageNano {

    private static volatile MsgBodyAck[] _emptyArray;

    public static MsgBodyAck[] emptyArray() {
      if (_emptyArray == null) {
        synchronized (
            com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new MsgBodyAck[0];
          }
        }
      }
      return _emptyArray;
    }
    /**
     * Only bit 0x1 is used, marking failinfo as present.
     */
    private int bitField0_;
    public long id;

    public long result;

    public long timestamp;

    public byte[] getFailinfo() {
      return failinfo_;
    }
    /**
     * Rejects null with NullPointerException; setting any array, even an empty one, marks failinfo
     * present so that writeTo emits it.
     */
    public MsgBodyAck setFailinfo(byte[] value) {
      failinfo_ = Objects.requireNonNull(value);
      bitField0_ |= 0x00000001;
      return this;
    }
    public boolean hasFailinfo() {
      return (bitField0_ & 0x00000001) != 0;
    }
    public MsgBodyAck clearFailinfo() {
      failinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    private byte[] failinfo_;

    public MsgBodyAck() {
      clear();
    }

    /**
     * Clears the presence bit along with the values, so a reused ack drops any earlier failinfo.
     */
    public MsgBodyAck clear() {
      bitField0_ = 0;
      id = 0L;
      result = 0L;
      failinfo_ = com.google.protobuf.nano.WireFormatNano.EMPTY_BYTES;
      timestamp = 0L;
      cachedSize = -1;
      return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
        throws java.io.IOException {
      output.writeFixed64(1, this.id);
      output.writeFixed64(2, this.result);
      if ((bitField0_ & 0x00000001) != 0) {
        output.writeBytes(3, this.failinfo_);
      }
      output.writeFixed64(4, this.timestamp);
      super.writeTo(output);
    }

    /**
     * With failinfo absent the size is 27 bytes, 9 for each fixed64 field; a 4-byte failinfo adds
     * 6 (tag, length byte and 4 bytes) for 33.
     */
    @Override
    protected int computeSerializedSize() {
      int size = super.computeSerializedSize();
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed64Size(1, this.id);
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed64Size(2, this.result);
      if ((bitField0_ & 0x00000001) != 0) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano
            .computeBytesSize(3, this.failinfo_);
      }
      size += com.google.protobuf.nano.CodedOutputByteBufferNano
          .computeFixed64Size(4, this.timestamp);
      return size;
    }

    /**
     * Tags 9, 17 and 33 are fields 1, 2 and 4 as fixed64, and 26 is field 3 length-delimited;
     * reading field 3 sets the presence bit, so an ack from parseFrom reports hasFailinfo() true
     * exactly when the input held that field.
     */
    @Override
    public MsgBodyAck mergeFrom(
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
          case 9: {
            this.id = input.readFixed64();
            break;
          }
          case 17: {
            this.result = input.readFixed64();
            break;
          }
          case 26: {
            this.failinfo_ = input.readBytes();
            bitField0_ |= 0x00000001;
            break;
          }
          case 33: {
            this.timestamp = input.readFixed64();
            break;
          }
        }
      }
    }

    /**
     * Parses a complete byte array into a new ack; malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static MsgBodyAck parseFrom(byte[] data)
        throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new MsgBodyAck(), data);
    }

    public static MsgBodyAck parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
      return new MsgBodyAck().mergeFrom(input);
    }
  }
}
