/*
 * Turns chat operations into protocol commands handed to NetManager, and turns responses coming
 * back from the network into UI events. Each send method builds one command, sometimes marks it
 * for retry, passes it to the shared NetManager and returns the command's message id. Incoming
 * responses arrive through onReceivedMessage, which picks a branch by the response's runtime class
 * and posts an event code with a payload to the BlkUIEvent singleton. Besides its lazily created
 * singleton, the class holds no state.
 */
package com.baidu.blink.logic;

import com.baidu.blink.entity.BlKOfflineCount;
import com.baidu.blink.entity.BlKOfflineSidCount;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkOfflineCountResponse;
import com.baidu.blink.model.Message;
import com.baidu.blink.msg.command.OfflineCountCommand;
import com.baidu.blink.msg.command.OfflineMessageCommand;
import com.baidu.blink.msg.command.OfflineMessageSidCommand;
import com.baidu.blink.msg.command.SendAllMessageReadCommand;
import com.baidu.blink.msg.command.SendMessageCommand;
import com.baidu.blink.msg.command.SendMessageReadCommand;
import com.baidu.blink.msg.command.SendWebMessageCommand;
import com.baidu.blink.msg.command.UnknownCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.ForwarOfflineMessageResponse;
import com.baidu.blink.msg.response.MessageReadRequestResponse;
import com.baidu.blink.msg.response.MessageReadSyncResponse;
import com.baidu.blink.msg.response.MessageReceiveResponse;
import com.baidu.blink.msg.response.MessageRequestResponse;
import com.baidu.blink.msg.response.NtfWebMessageResponse;
import com.baidu.blink.msg.response.OfflineCountResponse;
import com.baidu.blink.msg.response.OfflineMessageResponse;
import com.baidu.blink.msg.response.OfflineMessageSidResponse;
import com.baidu.blink.msg.response.PreInputResponse;
import com.baidu.blink.msg.response.SendWebMessageResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ErrorResponseUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.utils.LogUtil;

import java.util.Collections;
import java.util.List;

public class MessageLogic implements ReceivedMessageAble{
	private static final String TAG = "MessageLogic";
	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * reference to a partly constructed instance.
	 */
	private static volatile MessageLogic instance = null;

	/**
	 * Private so the only instance comes from getInstance.
	 */
	private MessageLogic(){

	}
	
	/**
	 * The first null check skips locking once the instance exists; the second, inside the class
	 * lock, stops two threads that both saw null from each creating one.
	 */
	public static MessageLogic getInstance() {
		if(instance == null) {
			synchronized (MessageLogic.class) {
				if (instance == null) {
					instance = new MessageLogic();
				}
			}
		}
		return instance;
	}

	/**
	 * Sends a chat message and returns the id of the command carrying it, also stored onto the
	 * message object. The command type defaults to CMD_OFF_CONTENT and becomes CMD_CONTENT only
	 * when JudgementUtil does not report the session id as empty.
	 */
	public long sendMessage(Message message, String fromId, String toId){
		BLinkCmdType cmdType = BLinkCmdType.CMD_OFF_CONTENT;
		if(!JudgementUtil.isEmpty(message.getSessionId())){
			cmdType = BLinkCmdType.CMD_CONTENT;
		}
		SendMessageCommand command = new SendMessageCommand(message, cmdType, fromId, toId);
		// Retry is enabled, and getPacket is called before the command is handed to NetManager.
		command.setRetry(true);
		command.getPacket();
		NetManager.getInstance().sendMessage(command);
		// The id is read from the command after sending rather than chosen here, then copied onto
		// the message.
		long msgId = command.getMsgId();
		message.setMsgId(msgId);
		BlkLogUtil.i(TAG, "send messge  msgId " + msgId);
		return msgId;
	}

	/**
	 * Sends a read acknowledgement as a CMD_SYNC_MSG command with retry on; the command receives
	 * null for both ids, so fromId and toId are not passed on.
	 */
	public void sendMessagesReadAck(Message message, String fromId, String toId){
		SendMessageReadCommand command = new SendMessageReadCommand(message, BLinkCmdType.CMD_SYNC_MSG, null, null);
		command.setRetry(true);
		command.getPacket();
		NetManager.getInstance().sendMessage(command);
	}

	/**
	 * Sends one SendAllMessageReadCommand, built with no arguments, with retry on and getPacket
	 * called before sending.
	 */
	public void sendAllMessagesReadAck(){
		SendAllMessageReadCommand command = new SendAllMessageReadCommand();
		command.setRetry(true);
		command.getPacket();
		NetManager.getInstance().sendMessage(command);
	}

	/**
	 * 每个分组离线消息
	 * @param count
	 * @return
	 */
	public long getOffLineMessage(BlKOfflineCount count){
		// Returns the command's id at once; any result comes back separately, not from this call.
		OfflineMessageCommand command = new OfflineMessageCommand(count);
		command.setRetry(true);
		NetManager.getInstance().sendMessage(command);
		return command.getMsgId();
	}

	/**
	 * 离线消息接口（小群组）
	 * @param BlKOffline
	 * @param BlkOfflineSidCount
	 * @return
	 */
	public long getOffLineMessage(List<BlKOfflineCount> BlKOffline, List<BlKOfflineSidCount> BlkOfflineSidCount) {
		// Unlike the single-count overload, this request is sent without enabling retry.
		OfflineMessageSidCommand command = new OfflineMessageSidCommand(BlKOffline, BlkOfflineSidCount);
		NetManager.getInstance().sendMessage(command);
		return command.getMsgId();
	}

	/**
	 * 获取离线分组统计
	 * @return
	 */
	public long getOffLineMessageCount(){
		// Both count overloads send an OfflineCountCommand without retry; this one uses the
		// no-argument constructor, the other passes a type through.
		OfflineCountCommand command = new OfflineCountCommand();
		NetManager.getInstance().sendMessage(command);
		return command.getMsgId();
	}

	/**
	 * 获取离线分组统计
	 * @param type
	 * @return
	 */
	public long getOffLineMessageCount(int type){
		OfflineCountCommand command = new OfflineCountCommand(type);
		NetManager.getInstance().sendMessage(command);
		return command.getMsgId();
	}

	/**
	 * Tests the response's class in the order written and takes the first matching branch; a
	 * response matching none of them produces no event.
	 */
	@Override
	public void onReceivedMessage(BLinkBaseResponse response) {
		if(response instanceof MessageReceiveResponse){
			MessageReceiveResponse mesgResponse = (MessageReceiveResponse)response;
			BlkNtfMessage blkNtfMessage = mesgResponse.getBlkNtfMessage();
			if(blkNtfMessage == null){
				return;
			}
			/**
			 * 消息按时间戳排序
			 */
			Collections.sort(blkNtfMessage.getMessageList(), new BlkMessage.MessageTimeComparator());
			// Type 0 is posted as a new-message event; type 1 becomes a send failure, with error
			// type 10 set on the response before it is converted; any other type posts nothing.
			if(blkNtfMessage.getNtfMessageType() == 0){
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.RECIVE_NEW_MESSAGE, blkNtfMessage);
			}else if(blkNtfMessage.getNtfMessageType() == 1){
				mesgResponse.setErrorType(10);
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(mesgResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_FAIL, blKErrorResponse);
			}
		}else if(response instanceof  OfflineCountResponse){
			/**
			 * 获取某个分组会话的离线消息统计
			 */
			OfflineCountResponse countResponse = (OfflineCountResponse)response;
			if(countResponse.isSuccess()){
				// Copies the type and both count lists into a fresh BlkOfflineCountResponse, so
				// listeners get the entity rather than the protocol response.
				BlkOfflineCountResponse blkOfflineCountResponse = new BlkOfflineCountResponse();
				blkOfflineCountResponse.setType(countResponse.getType());
				blkOfflineCountResponse.setOfflineCounts(countResponse.getOfflineCounts());
				blkOfflineCountResponse.setOfflineSidCounts(countResponse.getOfflineSidCounts());
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_CNT_SUCESS, blkOfflineCountResponse);
			}else{
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(countResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_CNT_FAIL, blKErrorResponse);
			}
		}else if(response instanceof OfflineMessageResponse){
			OfflineMessageResponse offlineResponse = (OfflineMessageResponse)response;
			if(offlineResponse.isSuccess()){
				// The whole protocol response is posted on success, unlike the count branch, which
				// repackages it.
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_SUCESS, offlineResponse);
			}else{
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(offlineResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_FAIL, blKErrorResponse);
			}
		}else if(response instanceof  ForwarOfflineMessageResponse){
			// Posted directly as a new-message event, without the null check and sort done for
			// MessageReceiveResponse.
			ForwarOfflineMessageResponse sidOfflineResponse = (ForwarOfflineMessageResponse)response;
			BlkNtfMessage blkNtfMessage = sidOfflineResponse.getBlkNtfMessage();
			BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.RECIVE_NEW_MESSAGE, blkNtfMessage);
		}else if(response instanceof OfflineMessageSidResponse){
			OfflineMessageSidResponse sidOfflineResponse = (OfflineMessageSidResponse)response;
			if(sidOfflineResponse.isSuccess()){
				// Only the inner offline-sid result is posted on success.
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_BY_SID_SUCESS, sidOfflineResponse.getOfflineSidResponse());
			}else{
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(sidOfflineResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GET_OFFLINE_MSG_BY_SID_FAIL, blKErrorResponse);
			}
		}else if(response instanceof MessageRequestResponse){
			MessageRequestResponse mesResponse = (MessageRequestResponse)response;
			// Read before branching so it can be logged for both outcomes.
			long msgId = mesResponse.getMsgId();
			if(mesResponse.isSuccess()){
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_SUCCESS, mesResponse);
			}else{
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(mesResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_FAIL, blKErrorResponse);
			}
			BlkLogUtil.i(TAG, "send messge response msgId " + msgId);
		}else if(response instanceof NtfWebMessageResponse){
			NtfWebMessageResponse webMessageResponse = (NtfWebMessageResponse)response;
			BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NTF_WEBMESSAGE, webMessageResponse.getWebMsg());
		}else if(response instanceof SendWebMessageResponse){
			SendWebMessageResponse sendWebresponse = (SendWebMessageResponse)response;
			if(sendWebresponse.isSuccess()){
				// Success carries only the message id, boxed as a Long, not the response itself.
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_WEBMSG_SUCCESS, Long.valueOf(sendWebresponse.getMsgId()));
			}else {
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(sendWebresponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_WEBMSG_FAIL, blKErrorResponse);
			}
		}else if(response instanceof MessageReadRequestResponse){
			/**
			 * 某个会话信息中对应用户已读的最大消息ID，之前消息置为已读(群组消息是已读消息数量)
			 */
			MessageReadRequestResponse mesResponse = (MessageReadRequestResponse)response;
			BlkNtfMessage blkNtfMessage = mesResponse.getBlkNtfMessage();
			// A missing notification ends handling with no event.
			if(blkNtfMessage == null){
				return;
			}
			BlkLogUtil.i(TAG, "MessageLogic MessageReadRequestResponse:" + blkNtfMessage);
			/**
			 * 消息按时间戳排序
			 */
			Collections.sort(blkNtfMessage.getMessageList(), new BlkMessage.MessageTimeComparator());
			// Type 0 splits on isClearAllRead: a clear-all notification is reported as read
			// success, otherwise as a read sync; type 1 becomes a read failure with error type 10;
			// other types are dropped.
			if(blkNtfMessage.getNtfMessageType() == 0){
				if(blkNtfMessage.isClearAllRead()){
					BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_READ_SUCCESS, blkNtfMessage);
				}else {
					BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_READ_SYNC, blkNtfMessage);
				}
			}else if(blkNtfMessage.getNtfMessageType() == 1){
				mesResponse.setErrorType(10);
				BlkErrorResponse blKErrorResponse = ErrorResponseUtil.getErrorResonse(mesResponse);
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_READ_FAIL, blKErrorResponse);
			}
		}else if(response instanceof MessageReadSyncResponse){
			/**
			 * 更新已读的最大消息ID，之前消息置为已读通知(群组消息是已读消息数量)
			 */
			MessageReadSyncResponse mesResponse = (MessageReadSyncResponse)response;
			BlkNtfMessage blkNtfMessage = mesResponse.getBlkNtfMessage();
			if(blkNtfMessage == null){
				return;
			}
			/**
			 * 消息按时间戳排序
			 */
			Collections.sort(blkNtfMessage.getMessageList(), new BlkMessage.MessageTimeComparator());
			// Only type 0 produces an event here; this branch has no failure path.
			if(blkNtfMessage.getNtfMessageType() == 0){
				BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.SEND_MESSAGE_READ_SYNC, blkNtfMessage);
			}
		}else if(response instanceof PreInputResponse){
			PreInputResponse preInputReposne = (PreInputResponse)response;

			// A response without pre-input data posts nothing.
			if(preInputReposne == null || preInputReposne.getPreInput() == null){
				return;
			}
			String content = preInputReposne.getPreInput().getContent();
			// Only the content string is posted, and it is also written to the debug log.
			BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.RECEIVE_PRE_INPUT_CONTENT,content);
			LogUtil.d(TAG,content);

		}

	}

	/**
	 * Sends the string as a web message without retry and returns the command id.
	 */
	public long sendWebMessage(String message){
		SendWebMessageCommand command = new SendWebMessageCommand(message);
		NetManager.getInstance().sendMessage(command);
		return command.getMsgId();
	}

	/**
	 * 分组未知消息的发送
	 * @param blkMessage
	 */
	public long sendUnknownMessage(BlkMessage blkMessage , String sessionId, String gId , String cmdType){

		// Passes the message and the session, group and command-type strings straight into
		// UnknownCommand; no retry is set.
		UnknownCommand unknownCommand = new UnknownCommand(blkMessage, sessionId, gId, cmdType);
		NetManager.getInstance().sendMessage(unknownCommand);
		return unknownCommand.getMsgId();
	}
}
