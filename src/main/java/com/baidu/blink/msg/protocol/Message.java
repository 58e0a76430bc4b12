/*
 * Carries one message as either a string or raw bytes and passes it across a Parcel; getBytes
 * prefers the string whenever it is set.
 */
package com.baidu.blink.msg.protocol;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  消息实体 
 */
public class Message implements Parcelable {
	public String message; // 字符串消息
	public byte[] data; // 原始消息
	
	public Message(byte[] data) {
		this.data = data;
	}
	
	public Message() {
	}

	public byte[] getBytes() {
		if(message == null) {
			return data;
		}
		return message.getBytes();
	}
	
	@Override
	public String toString() {
		return "Message [message=" + message + ", data size" + (data != null ? data.length : 0) + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(message);
		// A length prefix of 0 stands for both null and empty data, so createFromParcel leaves
		// data null in either case.
		if (data != null && data.length > 0) {
			dest.writeInt(data.length);
			dest.writeByteArray(data);
		} else {
			dest.writeInt(0);
		}
	}
	
	/**
	 * 重载Parcelable.Creator，用于创建Message类代码
	 */
	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message message = new Message();
			message.message = source.readString();
			// Must read in the order writeToParcel wrote: string, then length, then the array only
			// when the length is positive.
			int dataLen = source.readInt();
			if (dataLen > 0) {
				message.data = new byte[dataLen];
				source.readByteArray(message.data);
			}
			return message;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

}
