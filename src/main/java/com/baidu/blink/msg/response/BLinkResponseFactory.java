/*
 * Turns each incoming BLinkPacket into a typed BLinkBaseResponse subclass, choosing first by the
 * header's message type and then by its command type. create() is the main entry point. Packets
 * with no body go to the register, heartbeat-request or forbidden paths. Packets with a body go to
 * the response, notify, forward, error/timeout or request parsers. Each parser makes the matching
 * subclass, copies header ids and types onto it, sets the success flag, then passes the body bytes
 * to the subclass's parseData. Extended-heartbeat and poll replies carry embedded packets, which
 * are sent on to BlkClientBus; heartbeat extras are first passed back through create().
 */
package com.baidu.blink.msg.response;

import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂类解析数据
 *
 */
public class BLinkResponseFactory {
    private static final String TAG = "BLinkResponseFactory";
    /**
     * Volatile so that the double-checked locking in getInstance() cannot publish a partly built
     * instance to another thread.
     */
    private volatile static BLinkResponseFactory instance;

    private BLinkResponseFactory() {
    }

    /**
     * Lazily builds the shared factory; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static BLinkResponseFactory getInstance() {
        if (instance == null) {
            synchronized (BLinkResponseFactory.class) {
                if (instance == null) {
                    instance = new BLinkResponseFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The result is null only when a parser returns null. An unmatched message type leaves the
     * empty BLinkBaseResponse created first, so the caller gets that instead.
     */
    public BLinkBaseResponse create(BLinkPacket blinkpacket) {

        BLinkBaseResponse response = new BLinkBaseResponse();
        // A missing packet or header gives an empty base response rather than null, with no
        // sourcePacket attached.
        if (blinkpacket == null || blinkpacket.packetHead == null) {
            return response;
        }

        BLinkPacketHeader blinkpackethead = blinkpacket.packetHead;
        BLinkMsgType msgType = blinkpackethead.getMsgType();

        BLinkCmdType currCmdType = blinkpackethead.getCmdType();
        LogUtil.d(TAG, "currCmdType=" + currCmdType);
        // A packet without a body cannot go through parseData, so it is resolved from the header
        // alone. The register header is tested before the message type because its result lives in
        // the header itself.
        if ((blinkpacket.message == null) || (blinkpacket.message.data == null)) {

            if (blinkpacket.packetHead instanceof BLinkRegitserPacketHeader) {
                response = parseRegisterResponse(blinkpacket);

            } else if (msgType == BLinkMsgType.MSG_REQUEST) {
                response = parseRequestResponse(blinkpacket, currCmdType);
            } else if (BLinkMsgType.MSG_TYPE_EX_FORBIDDEN == msgType) {
                response = parseForbiddenResponse();
            }
            // The bodiless path returns before sourcePacket is stamped, so these results never
            // carry their packet.
            return response;
        }

        // From here on message.data is non-null, which every parser below relies on when it calls
        // parseData.
        if (msgType == BLinkMsgType.MSG_RESPONSE) {
            response = parseMsgResponse(blinkpacket, currCmdType);

        } else if (msgType == BLinkMsgType.MSG_NOTIFY) {
            response = parseNotifyResponse(blinkpacket, currCmdType);
        } else if (msgType == BLinkMsgType.MSG_FORWARD) {
            response = parseForwardResponse(blinkpacket, currCmdType);
        } else if (msgType == BLinkMsgType.MSG_ERROR) {
            // MSG_ERROR and MSG_TIMEOUT share parseErrorResponse and are told apart only by
            // errorType: 3 for error, 4 for timeout.
            response = parseErrorResponse(blinkpacket, currCmdType, msgType, 3);
        } else if (msgType == BLinkMsgType.MSG_TIMEOUT) {
            response = parseErrorResponse(blinkpacket, currCmdType, msgType, 4);
        } else if (msgType == BLinkMsgType.MSG_REQUEST) {//服务器心跳特殊处理
            // A server heartbeat request is handled on both the bodiless and the bodied path, so
            // it reaches parseRequestResponse either way.
            response = parseRequestResponse(blinkpacket, currCmdType);
        }

        // sourcePacket is also set on the empty base response left by an unmatched message type; a
        // null from a parser skips this.
        if (response != null) {
            response.sourcePacket = blinkpacket;
        } else {
            Log.d("tag", "tag");
        }
        return response;
    }

    /**
     * Built without reading the packet, so it carries no ids, types or sourcePacket.
     */
    private BLinkBaseResponse parseForbiddenResponse() {
        return new ForbiddenResponse();
    }

    /**
     * Register replies carry their result in the registration header rather than the message body,
     * so parseData receives regHead.getResult(). The response is marked successful on this path
     * whatever that result holds.
     */
    private BLinkBaseResponse parseRegisterResponse(BLinkPacket blinkpacket) {
        BLinkBaseResponse registerResp = new RegisterResponse();

        BLinkRegitserPacketHeader regHead = (BLinkRegitserPacketHeader) blinkpacket.packetHead;
        registerResp.parseData(regHead.getResult());
        registerResp.setMsgId(blinkpacket.packetHead.getMsgId());
        registerResp.setBigmsgId(blinkpacket.packetHead.getBiMsgId());
        registerResp.setSuccess(true);

        return registerResp;
    }

    /**
     * Maps a successful reply to the subclass for its command, and an unmapped command yields
     * null. Several commands share one subclass; for example, CMD_PULL_MESSAGE and
     * CMD_GET_OFFLINE_MSG_BY_SID both give OfflineMessageSidResponse.
     */
    private BLinkBaseResponse parseMsgResponse(BLinkPacket blinkpacket, BLinkCmdType currCmdType) {
        BLinkBaseResponse response = null;

        // Poll replies are finished here and return early, so they get msgId and sourcePacket but
        // not the cmd type, msg type or bigmsgId set by the shared tail below.
        if (BLinkCmdType.CMD_EX_POLL_MSG == currCmdType) {
            BlkLogUtil.i(TAG, "MsgResponse CMD_EX_POLL_MSG ");
            PollMsgResponse pollresp = new PollMsgResponse();
            pollresp.setSuccess(true);
            pollresp.setMsgId(blinkpacket.packetHead.getMsgId());
            pollresp.sourcePacket = blinkpacket;
            // Only a body with messageSize > 0 is parsed. Each embedded packet is handed raw to
            // dispatchPackMessage instead of being turned into a response here.
            if (blinkpacket.packetHead.messageSize > 0) {
                pollresp.parseData(blinkpacket.message.getBytes());
                if (pollresp.getExtraPackets() != null) {
                    for (BLinkPacket extraPacket : pollresp.getExtraPackets()) {
                        BlkClientBus.getInstance().dispatchPackMessage(extraPacket);
                    }
                }
            }
            return pollresp;
        } else if (BLinkCmdType.CMD_AGT_LOGIN == currCmdType) {
            // Every branch from here on falls through to the shared tail, which stamps types, ids
            // and success before parseData.
            response = new LoginResponse();
        } else if (BLinkCmdType.CMD_AGT_LOGOUT == currCmdType) {
            response = new LogoutResponse();
        } else if (BLinkCmdType.CMD_CONTENT == currCmdType || BLinkCmdType.CMD_OFF_CONTENT == currCmdType) {
            response = new MessageRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLIST == currCmdType) {
            response = new VisitorListRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_HEARTBEAT == currCmdType) {
            response = new HeartBeatResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMSTAT == currCmdType) {
            response = new VisitorListStatusRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLISTSTAT == currCmdType) {
            response = new VisitorListAndStatusRequestResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_CNT == currCmdType) {
            response = new OfflineCountResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG == currCmdType) {
            response = new OfflineMessageResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID == currCmdType) {
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_AGT_CHANG_STAT == currCmdType) {
            response = new ChangeStatusResponse();
        } else if (BLinkCmdType.CMD_ACCEPT == currCmdType || BLinkCmdType.CMD_REJECT == currCmdType) {
            response = new NtfSessStatusResponse();
        } else if (currCmdType == BLinkCmdType.CMD_EX_HEARTBEAT) {
            // Unlike the poll branch, the heartbeat result does not return early. It also passes
            // through the shared tail below, including a further parseData call with message.data.
            response = parseExHeartResponse(blinkpacket);

        } else if (currCmdType == BLinkCmdType.CMD_INVITE) {
            response = new SendInviteResponse();
        } else if (currCmdType == BLinkCmdType.CMD_WEB_MESSAGE) {
            response = new SendWebMessageResponse();
        } else if (currCmdType == BLinkCmdType.CMD_BYE) {
            response = new SendByeResponse();
        } else if (currCmdType == BLinkCmdType.CMD_TAKEOVER) {
            response = new TakeOverResponse();
        } else if (currCmdType == BLinkCmdType.CMD_TRANSFER) {
            response = new TransferResponse();
        } else if (currCmdType == BLinkCmdType.CMD_MONITOR || currCmdType == BLinkCmdType.CMD_INSERT || currCmdType == BLinkCmdType.CMD_UNJOIN
                || currCmdType == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
            response = new MultiResponse();
        } else if (currCmdType == BLinkCmdType.CMD_JOIN || currCmdType == BLinkCmdType.CMD_JOIN_REPLY) {
            response = new JoinResponse();
        } else if (currCmdType == BLinkCmdType.CMD_PULL_MESSAGE) {
            response = new OfflineMessageSidResponse();
        } else if (currCmdType == BLinkCmdType.CMD_SYNC_MSG) {
            response = new MessageReadRequestResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GRP_GET_INFO) {
            response = new GrpGetGrpInfoResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GRP_CREATE || currCmdType == BLinkCmdType.CMD_GRP_MONITOR
                || currCmdType == BLinkCmdType.CMD_GRP_INSERT || currCmdType == BLinkCmdType.CMD_GRP_UNJOIN
                || currCmdType == BLinkCmdType.CMD_GRP_CHANGE_RIGHT || currCmdType == BLinkCmdType.CMD_GRP_BYE) {
            response = new GrpCmdResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GRP_CONTENT) {
            response = new GrpSendMsgResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GET_GRP_MSG) {
            response = new GrpGetGidMsgResponse();
        }

        if (response == null) {
            return null;
        }

        // setSuccess(true) must come before parseData: subclasses such as ChangeStatusResponse
        // skip decoding when isSuccess() is false, and may set it back to false on a nonzero
        // result code.
        response.setCmdType(currCmdType);
        response.setMsgType(BLinkMsgType.MSG_RESPONSE);
        response.setSuccess(true);

        response.setMsgId(blinkpacket.packetHead.getMsgId());
        response.setBigmsgId(blinkpacket.packetHead.getBiMsgId());
        response.parseData(blinkpacket.message.data);

        return response;

    }


    /**
     * Builds the failure variant for the command the failed packet carried; unmapped commands give
     * null. The mapping differs from parseMsgResponse: CMD_ACCEPT yields
     * GetQueueingVisitorsResponse here, and CMD_EX_POLL_MSG gets a plain PollMsgResponse with no
     * extra-packet dispatch.
     */
    public BLinkBaseResponse parseErrorResponse(BLinkPacket blinkpacket, BLinkCmdType currCmdType, BLinkMsgType msgType, int errorType) {
        BLinkBaseResponse response = null;

        if (BLinkCmdType.CMD_AGT_LOGIN == currCmdType) {
            response = new LoginResponse();
        } else if (BLinkCmdType.CMD_CONTENT == currCmdType) {
            response = new MessageRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_CHANG_STAT == currCmdType) {
            response = new ChangeStatusResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_CNT == currCmdType) {
            response = new OfflineCountResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG == currCmdType) {
            response = new OfflineMessageResponse();
        } else if (BLinkCmdType.CMD_GET_OFFLINE_MSG_BY_SID == currCmdType) {
            response = new OfflineMessageSidResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLIST == currCmdType) {
            response = new VisitorListRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMSTAT == currCmdType) {
            response = new VisitorListStatusRequestResponse();
        } else if (BLinkCmdType.CMD_AGT_GET_COMLISTSTAT == currCmdType) {
            response = new VisitorListAndStatusRequestResponse();
        } else if (currCmdType == BLinkCmdType.CMD_INVITE) {
            response = new SendInviteResponse();
        } else if (currCmdType == BLinkCmdType.CMD_WEB_MESSAGE) {
            response = new SendWebMessageResponse();
        } else if (currCmdType == BLinkCmdType.CMD_BYE) {
            response = new SendByeResponse();
        } else if (currCmdType == BLinkCmdType.CMD_ACCEPT) {
            response = new GetQueueingVisitorsResponse();
        } else if (currCmdType == BLinkCmdType.CMD_EX_POLL_MSG) {
            response = new PollMsgResponse();
        } else if (currCmdType == BLinkCmdType.CMD_TAKEOVER) {
            response = new TakeOverResponse();
        } else if (currCmdType == BLinkCmdType.CMD_TRANSFER) {
            response = new TransferResponse();
        } else if (currCmdType == BLinkCmdType.CMD_MONITOR || currCmdType == BLinkCmdType.CMD_INSERT || currCmdType == BLinkCmdType.CMD_UNJOIN
                || currCmdType == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
            response = new MultiResponse();
        } else if (currCmdType == BLinkCmdType.CMD_JOIN || currCmdType == BLinkCmdType.CMD_JOIN_REPLY) {
            response = new JoinResponse();

        } else if (currCmdType == BLinkCmdType.CMD_AGT_HEARTBEAT) {
            response = new HeartBeatResponse();
        } else if (currCmdType == BLinkCmdType.CMD_PULL_MESSAGE) {
            response = new OfflineMessageSidResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GRP_CREATE || currCmdType == BLinkCmdType.CMD_GRP_MONITOR
                || currCmdType == BLinkCmdType.CMD_GRP_INSERT || currCmdType == BLinkCmdType.CMD_GRP_UNJOIN
                || currCmdType == BLinkCmdType.CMD_GRP_CHANGE_RIGHT || currCmdType == BLinkCmdType.CMD_GRP_BYE) {
            response = new GrpCmdResponse();
        } else if (currCmdType == BLinkCmdType.CMD_GRP_CONTENT) {
            response = new GrpSendMsgResponse();
        }
        if (response == null) {
            return null;
        }
        response.setCmdType(currCmdType);
        response.setMsgType(msgType);
        response.setMsgId(blinkpacket.packetHead.getMsgId());
        response.setBigmsgId(blinkpacket.packetHead.getBiMsgId());
        response.sourcePacket = blinkpacket;

        // Success is set false before parseData so subclasses can tell an error packet from a real
        // reply. An errorType of 2 skips the body, while create() only passes 3 or 4.
        response.setErrorType(errorType);
        response.setSuccess(false);//设置请求是否成功
        if (errorType != 2) {
            response.parseData(blinkpacket.message.data);
        }
        return response;
    }


    /**
     * blk heartbeat ex must dispach blink packet,because poll msg can include
     * much msg so skip some command(just same cmd for example:get info,only need
     * one response)
     */
    private BLinkBaseResponse parseExHeartResponse(BLinkPacket blinkpacket) {
        // Unlike create(), a missing packet or header gives null here rather than an empty
        // response.
        if (blinkpacket == null || blinkpacket.packetHead == null) {
            return null;
        }
        HeartBeatExResponse response = new HeartBeatExResponse();
        response.setMsgId(blinkpacket.packetHead.getMsgId());
        response.sourcePacket = blinkpacket;
        response.setSuccess(true);

        // Without a body (messageSize of 0) the bare heartbeat response is returned and nothing is
        // dispatched.
        if (blinkpacket.packetHead.messageSize > 0) {
            response.parseData(blinkpacket.message.getBytes());//init extra packets

            if (response.getExtraPackets() == null) {
                return response;
            }
            // Each embedded packet is routed through create() like a top-level packet. An entry's
            // index matches its index in getExtraPackets(), which the ack loop below relies on
            // when an entry is null.
            List<BLinkBaseResponse> responseList = new ArrayList<BLinkBaseResponse>();
            for (BLinkPacket packet : response.getExtraPackets()) {
                responseList.add(create(packet));
            }
            // With zero or one entry the method returns here, so neither the skip marking nor the
            // ack/dispatch loop runs.
            if (responseList.size() <= 1) {
                return response;
            }

            // Walks from the newest entry backwards. Each filterable, non-skipped entry marks
            // every earlier non-skipped entry with the same command code as skippable, so only the
            // last one per command is dispatched. Example: commands [A, B, A, A] with A
            // filterable; i=3 marks 2 and 0, i=2 is already skipped, so 1 and 3 are dispatched.
            for (int i = responseList.size() - 1; i > 0; i--) {
                if (responseList.get(i) != null && responseList.get(i).isFilterAble() && !responseList.get(i).isSkipAble()) {
                    BLinkCmdType cmdType = responseList.get(i).getCmdType();
                    for (int msgIndex = i - 1; msgIndex >= 0; msgIndex--) {
                        // Commands are compared by their getShort() code, and entries with a null
                        // command type are never marked.
                        if (responseList.get(msgIndex) != null && !responseList.get(msgIndex).isSkipAble() && responseList.get(msgIndex).getCmdType() != null && responseList.get(msgIndex).getCmdType().getShort() == cmdType.getShort()) {
                            responseList.get(msgIndex).setSkipAble(true);
                        }
                    }
                }
            }
            // Each entry is handled one of three ways: a null response is acked with its raw
            // packet, a skipped one with its sourcePacket, and the rest are dispatched with the
            // matching packet. The per-entry try keeps one failing call from stopping the rest.
            for (int i = 0; i < responseList.size(); i++) {
                BLinkBaseResponse r = responseList.get(i);
                try {
                    if (r == null) {
                        BlkLogUtil.i(TAG, "response is null");
                        BlkClientBus.getInstance().sendAckForPack(response.getExtraPackets().get(i));
                    } else if (r != null && r.isSkipAble()) {
                        BlkLogUtil.i(TAG, "response is isSkipAble:" + r.isSkipAble());
                        BlkClientBus.getInstance().sendAckForPack(r.sourcePacket);
                    } else {
                        BlkLogUtil.i(TAG, "response is dispatched");
                        BlkClientBus.getInstance().dispatchPackResponse(r, response.getExtraPackets().get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return response;
    }

    /**
     * Maps server notifications by command, with CMD_ACCEPT, CMD_BYE and CMD_REJECT sharing
     * NtfSessStatusResponse. Unmapped commands give null; mapped ones are marked successful with
     * MSG_NOTIFY as type.
     */
    private BLinkBaseResponse parseNotifyResponse(BLinkPacket blinkpacket, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;
        if (BLinkCmdType.CMD_NTF_KICKOUT == cmdType) {
            response = new NtfKickoutResponse();
        } else if (BLinkCmdType.CMD_NTF_VSTAT == cmdType) {
            response = new NtfVisitorStatusResponse();
        } else if (BLinkCmdType.CMD_NTF_ASTAT == cmdType) {
            response = new NtfCsrStateResponse();
        } else if (BLinkCmdType.CMD_NTF_SESS_STATE == cmdType) {
            response = new NtfMultiSessStatusResponse();
        } else if (BLinkCmdType.CMD_WEB_MESSAGE == cmdType) {
            response = new NtfWebMessageResponse();
        } else if (cmdType == BLinkCmdType.CMD_ACCEPT || cmdType == BLinkCmdType.CMD_BYE || cmdType == BLinkCmdType.CMD_REJECT) {
            response = new NtfSessStatusResponse();
        } else if (cmdType == BLinkCmdType.CMD_NTF_GRP_STAT) {
            response = new GrpNotifyStateChangeResponse();
        } else if (cmdType == BLinkCmdType.CMD_BATCH_MSG) {
            response = new BatchMsgResponse();
        }

        if (response == null) {
            return null;
        }
        response.setCmdType(cmdType);
        response.setMsgType(BLinkMsgType.MSG_NOTIFY);
        response.setMsgId(blinkpacket.packetHead.getMsgId());
        response.setBigmsgId(blinkpacket.packetHead.getBiMsgId());
        response.setSuccess(true);
        response.parseData(blinkpacket.message.data);
        return response;

    }

    /**
     * ForwardVisitorStatusResponse receives cmdType because one class serves both CMD_VST_LEAVE
     * and CMD_VST_ENTER. A forwarded CMD_CONTENT becomes MessageReceiveResponse, while a
     * CMD_CONTENT reply in parseMsgResponse becomes MessageRequestResponse.
     */
    private BLinkBaseResponse parseForwardResponse(BLinkPacket blinkpacket, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;
        if (BLinkCmdType.CMD_VST_LEAVE == cmdType || BLinkCmdType.CMD_VST_ENTER == cmdType)
            response = new ForwardVisitorStatusResponse(cmdType);
        else if (cmdType == BLinkCmdType.CMD_INVITE) {
            response = new VisitorInviteResponse();
        } else if (cmdType == BLinkCmdType.CMD_PRE_INPUT) {
            response = new PreInputResponse();
        } else if (cmdType == BLinkCmdType.CMD_CONTENT) {
            response = new MessageReceiveResponse();
        } else if (cmdType == BLinkCmdType.CMD_ACCEPT || cmdType == BLinkCmdType.CMD_BYE || cmdType == BLinkCmdType.CMD_REJECT) {
            response = new NtfSessStatusResponse();
        } else if (cmdType == BLinkCmdType.CMD_MONITOR || cmdType == BLinkCmdType.CMD_INSERT || cmdType == BLinkCmdType.CMD_UNJOIN
                || cmdType == BLinkCmdType.CMD_SESS_CHANGE_RIGHT) {
            response = new MultiResponse();
        } else if (cmdType == BLinkCmdType.CMD_JOIN || cmdType == BLinkCmdType.CMD_JOIN_REPLY) {
            response = new JoinResponse();
        } else if (cmdType == BLinkCmdType.CMD_OFF_CONTENT) {
            response = new ForwarOfflineMessageResponse();
        } else if (cmdType == BLinkCmdType.CMD_SYNC_MSG) {
            response = new MessageReadSyncResponse();
        } else if (cmdType == BLinkCmdType.CMD_TRANSFER) {
            response = new TransferResponse();
        } else if (cmdType == BLinkCmdType.CMD_GRP_CONTENT) {//访客端收到群消息
            response = new GrpNotifyMsgResponse();
        } else if (cmdType == BLinkCmdType.CMD_GET_VST_CTCT_INFO) {
            response = new VisitorContactInfoResponse();
        }
        if (response == null) {
            return null;
        }
        response.setCmdType(cmdType);
        response.setMsgType(BLinkMsgType.MSG_FORWARD);
        response.setMsgId(blinkpacket.packetHead.getMsgId());
        response.setBigmsgId(blinkpacket.packetHead.getBiMsgId());
        response.setSuccess(true);
        response.parseData(blinkpacket.message.data);
        return response;
    }

    /**
     * Only CMD_EX_HEARTBEAT produces a response; every other request command, CMD_INVITE included,
     * yields null.
     */
    private BLinkBaseResponse parseRequestResponse(BLinkPacket blinkpacket, BLinkCmdType cmdType) {
        BLinkBaseResponse response = null;

        if (cmdType == BLinkCmdType.CMD_EX_HEARTBEAT) {
            response = parseExHeartResponse(blinkpacket);

        } else if (cmdType == BLinkCmdType.CMD_INVITE) {
            Log.d("tag", "tag");
        }

        return response;
    }
}
