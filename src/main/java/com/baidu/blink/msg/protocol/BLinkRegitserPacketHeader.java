/*
 * Builds, parses and parcels the fixed-layout registration header described below. getBytes writes
 * magic, result, isReconnect, connName and reserve in that order, and createFromBytes reads them
 * back from raw bytes after checking the magic. writeToParcel and CREATOR carry the same five
 * arrays across a Parcel in the same order. magic and reserve are static, so every instance shares
 * one copy of them, while result, isReconnect and connName belong to each instance.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.blink.utils.BlkLogUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 注册报文头，格式如下<br>
 * ----------------------------------------------------------------------------------------------------------------<br>
 * |magic          4<br>
 * |result         1<br>
 * |is_reconnect   1<br>
 * |conn_name      32<br>
 * |reserve        2<br>
 * ----------------------------------------------------------------------------------------------------------------<br>
 */
public class BLinkRegitserPacketHeader extends BLinkPacketHeader {

	private static final String TAG = "BLinkRegitserPacketHeader";
	/**
	 * Expected first four bytes of every register header; createFromBytes compares incoming bytes
	 * against it one by one.
	 */
	private static byte[] magic = new byte[] {0x42,0x72,0x65,0x67};
	private byte result[] = new byte[] {0};
	private byte isReconnect[] = new byte[]{0};
	/**
	 * Default connection name of 32 bytes, which fills the conn_name slot exactly.
	 */
	private byte[] connName = new byte[] {0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67,
			0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67,0x42,0x72,0x65,0x67};
	private static byte reserve[] = new byte[]{0,0};
	
	public static final Parcelable.Creator<BLinkRegitserPacketHeader> CREATOR = new Parcelable.Creator<BLinkRegitserPacketHeader>() {

		@Override
		public BLinkRegitserPacketHeader createFromParcel(Parcel source) {
			
			byte[] magic = new byte[4];
			source.readByteArray(magic);
			
			byte[] result = new byte[1];
			source.readByteArray(result);
			
			byte[] isReconnect = new byte[1];
			source.readByteArray(isReconnect);
			
			byte[] connName = new byte[32];
			source.readByteArray(connName);
			
			byte[] reserve = new byte[2];
			source.readByteArray(reserve);
			
			BLinkRegitserPacketHeader header = new BLinkRegitserPacketHeader();
			BLinkRegitserPacketHeader.magic = magic;
			header.result = result;
			header.isReconnect = isReconnect;
			header.connName = connName;
			BLinkRegitserPacketHeader.reserve = reserve;
			return header;
		}

		@Override
		public BLinkRegitserPacketHeader[] newArray(int size) {
			return new BLinkRegitserPacketHeader[size];
		}
	};
	public static byte[] getMagic() {
		return magic;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what getBytes will send.
	 */
	public byte[] getResult() {
		return result;
	}

	public byte[] getIsReconnect() {
		return isReconnect;
	}

	public void setIsReconnect(byte[] isReconnect) {
		this.isReconnect = isReconnect;
	}
	public byte[] getConnName() {
		return connName;
	}

	public void setConnName(byte[] connName) {
		this.connName = connName;
	}
	public BLinkRegitserPacketHeader() {
	}

	@Override
	public byte[] getBytes() {
		// With default field lengths the output is 4+1+1+32+2 = 40 bytes, the value of
		// PAKECT_REGISTER_HEAD_LENGTH; a setter given an array of another length changes that
		// size.
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bo);
		try {
			dout.write(magic);
			dout.write(result);
			dout.write(isReconnect);
			dout.write(connName);
			dout.write(reserve);
			dout.flush();
		} catch (IOException e) {
			BlkLogUtil.e(TAG, e.toString());
		}

		return bo.toByteArray();
	}

	public static BLinkRegitserPacketHeader createFromBytes(byte[] in) {
		// Returns null when the first four bytes differ from magic; otherwise byte 4 becomes
		// result, byte 5 isReconnect and bytes 6 to 37 connName, while reserve gets a new two-byte
		// zero array; on short input read may fill fewer bytes, leaving the rest zero.
		ByteArrayInputStream bi = new ByteArrayInputStream(in);
		DataInputStream din = new DataInputStream(bi);

		// Stays null if a read throws, so callers get null for both a mismatched magic and an I/O
		// error.
		BLinkRegitserPacketHeader ret = null;
		try {
			byte[] tmpMagic = new byte[4];
			din.read(tmpMagic, 0, 4);
			if (tmpMagic[0] != magic[0] || tmpMagic[1] != magic[1] || tmpMagic[2] != magic[2] || tmpMagic[3] != magic[3]) {
				return null;
			}

			byte[] result = new byte[1];
			din.read(result, 0, 1);
			
			byte[] isReconnect = new byte[1];
			din.read(isReconnect, 0, 1);
			
			byte[] connName = new byte[32];
			din.read(connName, 0, 32);
			
			byte[] reserve = new byte[2];
			
			ret = new BLinkRegitserPacketHeader();
			BLinkRegitserPacketHeader.magic = tmpMagic;
			ret.result = result;	
			ret.isReconnect = isReconnect;
			ret.connName = connName;
			BLinkRegitserPacketHeader.reserve = reserve;

		} catch (IOException e) {
		}

		return ret;
	}


	@Override
	public String toString() {
		return "magic:" + new String(magic) + " result:" + new String(result) +
				"msgId="+ getMsgId() +
				" is_reconnect:"+new String(isReconnect) + " conn_name:" +
				new String(connName) + " reserve:" + new String(reserve);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(magic);
		dest.writeByteArray(result);
		dest.writeByteArray(isReconnect);
		dest.writeByteArray(connName);
		dest.writeByteArray(reserve);
	}
}
