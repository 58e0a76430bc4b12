/*
 * Holds one chat message's routing, content and state fields, with integer constants for
 * direction, read and voice flags, view types, and send, receive and file statuses. fromId, toId,
 * content, bcsName and sessionId start non-null, and messageType and status start at -1, a value
 * outside every constant set they are compared with here. clone gives a partial copy, and
 * MessageTimeComparator orders messages by timestamp.
 */
package com.baidu.blink.model;

import java.util.Comparator;

public class Message implements Cloneable {
	public static final int MESSAGE_IN = 0;
	public static final int MESSAGE_OUT = 1;
	public static final int MESSAGE_UNREAD = 0;
	public static final int MESSAGE_READED = 1;
	public static final int VOICE_UNPLAYED = 0;
	public static final int VOICE_PLAYED = 1;

	private long id; // 主键ID
	private long msgId;//消息id
	private String fromId = ""; // 发送ID，用户Id或gId
	private int fromType; // 发送ID类型：0是用户id，1是GId
	private int fromAuthType; //发送ID的权限，独立独立APP用。服务器下发
	private String toId = ""; // 接收ID，用户Id或gId
	private int toType; // 接收ID类型：0是用户id，1是GId
	private int toAuthType; //接收ID的权限，独立独立APP用。服务器下发

	private long siteId; //群组内部ID
	private int eid; //会话ID
	private String content = ""; // 内容
	private int messageType = -1; // 消息内容类型
	private int inOrOut; // HIS库中的收/发标识
	private long timestamp; // 时间戳
	private String bcsName = ""; // bcs存储的名称
	private int voiceDuration; // 语音时长
	private String sessionId = "";//会话ID
	private int status = -1 ; //消息的发送接收标识
	private int unread = 0; // 该消息是否已读
	private int voiceUnplayed = 1; // 该语音是否已播放，1是未播放
	private String adata; // 透传字段
	private long systime;//系统时间戳

	/**
	 * Counts the view types 0 through 9 below; for text, image, file and voice, the left variant
	 * is even and the right variant is the next odd number.
	 */
	public static final int MESSAGE_TYPE_TOTAL = 10;// 消息类型总个数
	public static final int MESSAGE_RIGHT_TEXT = 1;
	public static final int MESSAGE_LEFT_TEXT = 0;
	public static final int MESSAGE_RIGHT_IMG = 3;
	public static final int MESSAGE_LEFT_IMG = 2;
	public static final int MESSAGE_RIGHT_FILE = 5;
	public static final int MESSAGE_LEFT_FILE = 4;
	public static final int MESSAGE_RIGHT_VOICE = 7;
	public static final int MESSAGE_LEFT_VOICE = 6;
	public static final int MESSAGE_DATE = 8;
	public static final int MESSAGE_LEFT_SHAKE = 9;
	// 发送消息的状态：发送中，发送成功，发送失败
	public static final int MSG_SENDING = 0;
	public static final int MSG_SEND_SUCCESS = 1;
	public static final int MSG_SEND_FAIL = 2;
	// 接收消息的状态：接收中，接收成功，接收失败
	public static final int MSG_RECEVING = 0;
	public static final int MSG_RECEVIE_SUCCESS = 1;
	public static final int MSG_RECEVIE_FAIL = 2;
	// 已接收文件的状态：已接收，正在接收，接收失败
	public static final int FILE_RECEIVE_SUCCESS = 3; // 文件已下载
	public static final int FILE_RECEIVEING = 4; // 正在下载文件
	public static final int FILE_RECEIVE_FAIL = 5; // 文件下载失败


	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public int getFromAuthType() {
		return fromAuthType;
	}

	public void setFromAuthType(int fromAuthType) {
		this.fromAuthType = fromAuthType;
	}

	public String getToId() {
		return toId;
	}

	public void setToId(String toId) {
		this.toId = toId;
	}

	public int getFromType() {
		return fromType;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public int getToType() {
		return toType;
	}

	public void setToType(int toType) {
		this.toType = toType;
	}

	public int getToAuthType() {
		return toAuthType;
	}

	public void setToAuthType(int toAuthType) {
		this.toAuthType = toAuthType;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public int getInOrOut() {
		return inOrOut;
	}

	public void setInOrOut(int inOrOut) {
		this.inOrOut = inOrOut;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getBcsName() {
		return bcsName;
	}

	public void setBcsName(String bcsName) {
		this.bcsName = bcsName;
	}

	public int getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(int voiceDuration) {
		this.voiceDuration = voiceDuration;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public int getVoiceUnplayed() {
		return voiceUnplayed;
	}

	public void setVoiceUnplayed(int voiceUnplayed) {
		this.voiceUnplayed = voiceUnplayed;
	}

	public String getAdata() {
		return adata;
	}

	public void setAdata(String adata) {
		this.adata = adata;
	}

	public long getSystime() {
		return systime;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	/**
	 * Leaves out fromAuthType and systime; content and adata appear in full.
	 */
	@Override
	public String toString() {
		return "Message [id=" + id + ", msgId=" + msgId
				+ ", fromId=" + fromId + ", fromType=" + fromType + ", toId="
				+ toId + ", toType=" + toType + ", toAuthType=" + toAuthType
				+ ", siteId=" + siteId + ", eid=" + eid + ", content=" + content
				+ ", messageType=" + messageType + ", inOrOut=" + inOrOut
				+ ", timestamp=" + timestamp + ", bcsName=" + bcsName
				+ ", voiceDuration=" + voiceDuration + ", sessionId=" + sessionId
				+ ", status=" + status + ", unread=" + unread
				+ ", voiceUnplayed=" + voiceUnplayed + ", adata=" + adata + "]";
	}

	/**
	 * Copies only identity, routing, session, timestamp and adata fields. content, messageType,
	 * status, unread, voiceUnplayed and bcsName return to their field defaults (status -1, for
	 * example), and id, inOrOut, both auth types, voiceDuration and systime stay zero.
	 */
	@Override
	public Message clone() {
		Message msg = new Message();
		msg.setFromId(fromId);
		msg.setFromType(fromType);
		msg.setToId(toId);
		msg.setToType(toType);
		msg.setSiteId(siteId);
		msg.setEid(eid);
		msg.setMsgId(msgId);
		msg.setSessionId(sessionId);
		msg.setTimestamp(timestamp);
		msg.setAdata(adata);
		return msg;
	}

	/**
	 * Returns 0, the same value as MESSAGE_LEFT_TEXT.
	 */
	public static int getMessageLeftText() {
		return 0;
	}

	/**
	 * 消息按时间戳排序接口
	 */
	public static class MessageTimeComparator<T extends Message> implements Comparator<T> {
		@Override
		public int compare(Message lhs, Message rhs) {
			return Long.compare(lhs.getTimestamp(), rhs.getTimestamp());
		}
	}

}
