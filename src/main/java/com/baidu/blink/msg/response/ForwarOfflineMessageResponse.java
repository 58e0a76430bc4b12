/*
 * Turns an offline-message forward body into a BlkNtfMessage. parseData parses the
 * SessBody.MsgBody, copies the session-level fields and calls parserBlkMessage to turn each
 * content entry into a BlkMessage. parserBlkMessage reads the msgBody field that parseData sets,
 * so parseData has to run first. createProtolBody renders that same parsed body as text.
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.protol.sess.nano.SessBody;

import java.util.ArrayList;
import java.util.List;

public class ForwarOfflineMessageResponse extends SessBodyResponse{
	/**
	 * Parsed protocol body, null until parseData's parseFrom succeeds; parserBlkMessage and
	 * createProtolBody both read it.
	 */
	private SessBody.MsgBody msgBody;
	private BlkNtfMessage blkNtfMessage;
	private BLinkPacketHeader header;
	
	public BlkNtfMessage getBlkNtfMessage() {
		return blkNtfMessage;
	}

	@Override
	protected void parseData(byte[] data) {
		 // Exceptions are printed and swallowed. If parseFrom throws, blkNtfMessage keeps its
		 // previous value (null at first); a later failure leaves it partly filled.
		 try {
			 msgBody = SessBody.MsgBody.parseFrom(data);
			 blkNtfMessage = new BlkNtfMessage();
			 blkNtfMessage.setSessionId(new String(msgBody.getSessionid()));
			 blkNtfMessage.setReason(new String(msgBody.getReason()));
			 blkNtfMessage.setNtfMessageType(0);
			 List<BlkMessage> blkMsg = parserBlkMessage();
			 blkNtfMessage.setMessageList(blkMsg);
			 blkNtfMessage.setAdata(new String(msgBody.getAdata()));
			 blkNtfMessage.setSinfo(new String(msgBody.getSinfo()));
			 blkNtfMessage.setSystime(msgBody.getSystime());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String createProtolBody() {
		return msgBody!= null ? msgBody.toString():"";
	}

	/**
	 * Builds one BlkMessage per content entry. Sender, receiver, roles, adata, sinfo, read flag,
	 * eid and site id come from the shared body, so every message in the list carries the same
	 * values for them. Content, type and timestamp vary per entry. A null or empty content array
	 * yields an empty list.
	 */
	public List<BlkMessage> parserBlkMessage(){
		List<BlkMessage> blkMessageList = new ArrayList<BlkMessage>();
		if(msgBody.content!= null && msgBody.content.length>0){
			for(SessBody.MsgBody.Content content : msgBody.content){
				String msgContent = new String(content.content);
				int msgType = content.type;
				long time = content.getTimestamp();
				BlkMessage msg = new BlkMessage();
				BlkAccount accountFrom = new BlkAccount();
				accountFrom.setUserName(new String(msgBody.from.id));
				accountFrom.setAuthType(msgBody.from.authtype);
				msg.setFrom(accountFrom);
				msg.setFromRole(msgBody.fromtype);
				BlkAccount accountTo = new BlkAccount();
				accountTo.setUserName(new String(msgBody.to.id));
				accountTo.setAuthType(msgBody.to.authtype);
				msg.setTo(accountTo);
				msg.setToRole(msgBody.getTotype());
				// msgId is not declared in this class, and the same value goes on every message
				// built in this loop.
				msg.setMsgid(msgId);
				msg.setContent(msgContent);
				msg.setMsgType(msgType);
				msg.setTimestamp(time);
				msg.setAdata(new String(msgBody.getAdata()));
				msg.setSinfo(new String(msgBody.getSinfo()));
				msg.setRead(msgBody.getReadtype());
				msg.setEid(msgBody.eid);
				msg.setSiteId(msgBody.siteid);
				blkMessageList.add(msg);
			}
		}
		return blkMessageList;
	}
	public BLinkPacketHeader getHeader() {
		return header;
	}

	public void setHeader(BLinkPacketHeader header) {
		this.header = header;
	}
}
