/*
 * Turns incoming server responses about chat sessions into UI event notifications, and builds and
 * sends outgoing session commands. One shared instance receives responses through
 * onReceivedMessage. That method picks an event code in stages: first by response class, then by
 * success or failure, then by message kind, then by command type. It hands the code to BlkUIEvent
 * together with either the session state or an error object built by ErrorResponseUtil. Each send
 * method wraps its arguments in a command object and returns whatever NetManager.sendMessage
 * returns. Apart from the shared instance, the class keeps no state.
 */
package com.baidu.blink.logic;

import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.blink.entity.BlkNtfSessionStatus;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.msg.command.ChangeRightCommand;
import com.baidu.blink.msg.command.InsertCommand;
import com.baidu.blink.msg.command.JoinCommand;
import com.baidu.blink.msg.command.MonitorCommand;
import com.baidu.blink.msg.command.ReplyJoinCommand;
import com.baidu.blink.msg.command.UnjoinCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.JoinResponse;
import com.baidu.blink.msg.response.MultiResponse;
import com.baidu.blink.msg.response.NtfMultiSessStatusResponse;
import com.baidu.blink.msg.response.NtfSessStatusResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;
import com.baidu.blink.utils.ErrorResponseUtil;

public class ChatLogic implements ReceivedMessageAble{
	/**
	 * Volatile is needed for the double-checked locking in getInstance, so that other threads
	 * never see a reference to a half-built object.
	 */
	private static volatile ChatLogic instance = null;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private ChatLogic() {

	}

	/**
	 * Creates the shared instance lazily. The outer check skips locking once the instance exists.
	 * The inner check stops two threads that both passed the outer check from each creating one.
	 */
	public static ChatLogic getInstance() {
		if (instance == null) {
			synchronized (ChatLogic.class) {
				if (instance == null) {
					instance = new ChatLogic();
				}
			}
		}

		return instance;
	}

	@Override
	public void onReceivedMessage(BLinkBaseResponse response) {
		// Session-state notifications go straight to the UI as NTF_SESS_STATE_CHANGE. A null
		// response, or a type matched by none of the branches, produces no notification.
		if (null != response && response instanceof NtfSessStatusResponse) { // 接收server主动变化的回复并通知ui层

			BlkNtfSessionStatus state = ((NtfSessStatusResponse) response)
					.getState();

			BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NTF_SESS_STATE_CHANGE,
					state); // 会话状态变化

		} else if (null != response && response instanceof MultiResponse) {
			
			MultiResponse multiResponse = (MultiResponse) response;
			// Stays -1 when the message type or command type matches none of the branches below,
			// and -1 is then still passed to notifications.
			int uiEvent = -1;
			if (multiResponse.isSuccess()) { // 成功
				BlkNtfSessionStatus state = multiResponse.getState();
				// MSG_RESPONSE answers a command this client sent and maps to the success codes.
				// MSG_FORWARD reports the same command done by another session member and maps to
				// the FRW codes.
				if (multiResponse.getMsgType() == BLinkMsgType.MSG_RESPONSE) { // 请求回复

					if (multiResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {

						uiEvent = BlkBusData.BlkEventCode.MONTIOR_MULTI_TALK_SUCCESS;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {

						uiEvent = BlkBusData.BlkEventCode.EXIT_MULTI_TALK_SUCCESS;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {

						uiEvent = BlkBusData.BlkEventCode.CHANGE_SESS_RIGHT_SUCCESS;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {

						uiEvent = BlkBusData.BlkEventCode.SPEAK_MULTI_TALK_SUCCESS;

					}

				} else if (multiResponse.getMsgType() == BLinkMsgType.MSG_FORWARD) { // 会话的其他成员做这些操作后的转发

					if (multiResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {

						uiEvent = BlkBusData.BlkEventCode.FRW_MONTIOR_MULTI_TALK;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {

						uiEvent = BlkBusData.BlkEventCode.FRW_EXIT_MULTI_TALK;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {

						uiEvent = BlkBusData.BlkEventCode.FRW_CHANGE_SESS_RIGHT;

					} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {

						uiEvent = BlkBusData.BlkEventCode.FRW_SPEAK_MULTI_TALK;

					}

				}

				// Example: a successful MSG_FORWARD with CMD_UNJOIN sends FRW_EXIT_MULTI_TALK with
				// the session state. A successful response with any other command type sends -1.
				BlkUIEvent.getInstance().notifications(uiEvent, state);

			} else { // 服務報錯
				// 回復出錯的命令类型
				if (multiResponse.getCmdType() == BLinkCmdType.CMD_MONITOR) {

					uiEvent = BlkBusData.BlkEventCode.MONTIOR_MULTITALK_FAIL;

				} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_UNJOIN) {

					uiEvent = BlkBusData.BlkEventCode.EXIT_MULTI_TALK_FAIL;

				} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {

					uiEvent = BlkBusData.BlkEventCode.CHANGE_SESS_RIGHT_FAIL;

				} else if (multiResponse.getCmdType() == BLinkCmdType.CMD_INSERT) {

					uiEvent = BlkBusData.BlkEventCode.SPEAK_MULTI_TALK_FAIL;

				}

				
				BlkErrorResponse errorResonse = ErrorResponseUtil.getErrorResonse(multiResponse);
				
	
				BlkUIEvent.getInstance().notifications(uiEvent,
						errorResonse);
			}

		} else if (null != response
				&& response instanceof NtfMultiSessStatusResponse) {
			// Uses the same event code as the single-session notification above, so the UI cannot
			// tell the two apart by code alone.
			BlkNtfSessionStatus state = ((NtfMultiSessStatusResponse) response)
					.getState();

			BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.NTF_SESS_STATE_CHANGE,
					state); // 会话状态变化

		} else if (null != response && response instanceof JoinResponse) {
			// Follows the same success, message-kind and command-type mapping as the multi-talk
			// branch, but covers only CMD_JOIN and CMD_JOIN_REPLY.
			JoinResponse joinResponse = (JoinResponse) response;
			int uiEvent = -1;
			if (joinResponse.isSuccess()) {

				BlkNtfSessionStatus state = joinResponse.getState();

				if (joinResponse.getMsgType() == BLinkMsgType.MSG_RESPONSE) { // 请求回复
					if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {

						uiEvent = BlkBusData.BlkEventCode.SEND_JOIN_SUCCESS;

					} else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {

						uiEvent = BlkBusData.BlkEventCode.SEND_REPLY_JOIN_SUCCESS;

					}
				} else if (joinResponse.getMsgType() == BLinkMsgType.MSG_FORWARD) { // 回复会话的其他成员
					if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {

						uiEvent = BlkBusData.BlkEventCode.FRW_JOIN;

					} else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {

						uiEvent = BlkBusData.BlkEventCode.FRW_REPLY_JOIN;

					}
				}

				BlkUIEvent.getInstance().notifications(uiEvent, state);

			} else { // 服務報錯

				// A failed join with a command type other than these two is reported with event
				// code -1.
				if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN) {

					uiEvent = BlkBusData.BlkEventCode.SEND_JOIN_FAIL;

				} else if (joinResponse.getCmdType() == BLinkCmdType.CMD_JOIN_REPLY) {

					uiEvent = BlkBusData.BlkEventCode.SEND_REPLY_JOIN_FAIL;

				}

				BlkErrorResponse errorResonse = ErrorResponseUtil.getErrorResonse(joinResponse);
				
	
				BlkUIEvent.getInstance().notifications(uiEvent,
						errorResonse);
			}

		}

	}

	/**
	 * 发送监控命令
	 */
	public long sendMonitor(BlkVisitorStatus visStatus, String csId,
			String inviteText, String inviteUrl) {
		MonitorCommand monitor = new MonitorCommand(visStatus, csId,
				inviteText, inviteUrl);
		// Returns NetManager's result for the command unchanged; nothing is recorded here to match
		// it with the later response.
		return NetManager.getInstance().sendMessage(monitor);
	}

	/**
	 * 发送插入会话命令
	 */
	public long sendInsert(BlkVisitorStatus visStatus, String csId,
			String inviteText, String inviteUrl) {
		InsertCommand insert = new InsertCommand(visStatus, csId, inviteText,
				inviteUrl);
		return NetManager.getInstance().sendMessage(insert);
	}

	/**
	 * 发送退出会话命令
	 */
	public long sendUnjoin(BlkVisitorStatus visStatus, String csId,
			String inviteText, String inviteUrl) {
		// Unlike monitor and insert, only the site id is taken from visStatus. Because visStatus
		// is dereferenced here, a null value throws NullPointerException.
		UnjoinCommand unjoin = new UnjoinCommand(visStatus.getSiteId(), csId,
				inviteText, inviteUrl);
		return NetManager.getInstance().sendMessage(unjoin);
	}

	/**
	 * 客服接入给定会话
	 */
	public long sendJoin(BlkCsrStatus csStatus, int join_type,
			BlkVisitorStatus visStatus, String join_text, String join_url) {

		// The argument order differs from this method's parameters: visStatus is passed before
		// join_type.
		JoinCommand join = new JoinCommand(csStatus, visStatus, join_type,
				join_text, join_url);

		return NetManager.getInstance().sendMessage(join);
	}

	/**
	 * 修改会话的权限
	 */
	public long sendChangeSessionRight(BlkVisitorStatus visStatus,
			String forwardTextFrom, String forwardTextTo, String forwardUrl) {
		// Only the site id is read from visStatus, and visStatus must be non-null. No agent id is
		// passed, unlike the other commands.
		ChangeRightCommand changeRightCommand = new ChangeRightCommand(
				visStatus.getSiteId(), forwardTextFrom, forwardTextTo,
				forwardUrl);

		return NetManager.getInstance().sendMessage(changeRightCommand);
	}

	/**
	 * 接受邀请，加入会话
	 */
	public long sendAgreeTransferTalk(BlkCsrStatus csStatus,
			BlkVisitorStatus visStatus, String replyTextFrom, String replyUrlFrom) {
		// Differs from sendRefuseTransferTalk only in passing 0 where refuse passes 2. Site and
		// session ids both come from visStatus.
		ReplyJoinCommand replyJoinCommand = new ReplyJoinCommand(csStatus,
				visStatus.getSiteId(), visStatus.getSessionId(), 0,
				replyTextFrom, replyUrlFrom);

		return NetManager.getInstance().sendMessage(replyJoinCommand);
	}
	/**
	 * 拒绝邀请，不加入会话
	 */
	public long sendRefuseTransferTalk(BlkCsrStatus csStatus,
			BlkVisitorStatus visStatus, String replyTextFrom, String replyUrlFrom) {
		// Same construction as the agree case except for the value 2, so the two methods must be
		// kept in step when ReplyJoinCommand changes.
		ReplyJoinCommand replyJoinCommand = new ReplyJoinCommand(csStatus,
				visStatus.getSiteId(), visStatus.getSessionId(), 2,
				replyTextFrom, replyUrlFrom);

		return NetManager.getInstance().sendMessage(replyJoinCommand);
	}
}
