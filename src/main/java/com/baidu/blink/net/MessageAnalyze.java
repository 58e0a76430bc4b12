/*
 * Forwards parsed server responses to a fixed table of logic singletons and sends ACK packets back
 * to the server. distributeResponse drops poll responses and passes heartbeat responses straight
 * to the receivers. It also sends a null message, or one without a packet header, straight to the
 * receivers. Every other response is pushed into ResponseDispatcher first. Only when the
 * dispatcher refuses it (out of its seq window) is the response acknowledged and broadcast here.
 * createMessage tells NetManager that the command with the packet's message id got its reply, then
 * builds the response object through the factory.
 */
package com.baidu.blink.net;

import com.baidu.blink.logic.ChatLogic;
import com.baidu.blink.logic.FriendLogic;
import com.baidu.blink.logic.GrpLogic;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.logic.MessageLogic;
import com.baidu.blink.msg.command.BLinkAckCommand;
import com.baidu.blink.msg.protocol.BLinkCmdType;
import com.baidu.blink.msg.protocol.BLinkPacket;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.msg.protocol.BLinkRegitserPacketHeader;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.msg.response.HeartBeatExResponse;
import com.baidu.blink.msg.response.PollMsgResponse;

import java.util.Hashtable;

/**
 * desc  :  消息解析转发
 */

public class MessageAnalyze {
    public static final String KEY_USER = "user";
    public static final String TAG = "MessageAnalyze";


    private static volatile MessageAnalyze instance;
    /**
     * Static table keyed by each logic class's simple name, filled once in the constructor;
     * putting the same key again would replace the entry, so each class appears once.
     */
    private static Hashtable<String, ReceivedMessageAble> receivers
            = new Hashtable<String, ReceivedMessageAble>();

    private MessageAnalyze() {

        receivers.put(LoginLogic.class.getSimpleName(), LoginLogic.getInstance());
        receivers.put(MessageLogic.class.getSimpleName(), MessageLogic.getInstance());
        receivers.put(FriendLogic.class.getSimpleName(), FriendLogic.getInstance());
        receivers.put(ChatLogic.class.getSimpleName(), ChatLogic.getInstance());
        receivers.put(GrpLogic.class.getSimpleName(), GrpLogic.getInstance());

    }

    public static MessageAnalyze getInstance() {
        if (instance == null) {
            synchronized (MessageAnalyze.class) {
                if (instance == null) {
                    instance = new MessageAnalyze();
                }
            }
        }
        return instance;
    }


    /**
     * 分发服务端返回给我们的命令相应消息，直接响应或者分发给对应的模块去处理
     *
     * @param message - 服务端返回的命令响应消息
     */
    public void distributeResponse(final BLinkBaseResponse message) {
        // A null message still reaches every receiver's onReceivedMessage, so receivers must
        // handle null.
        if (message == null || message.sourcePacket == null || message.sourcePacket.packetHead == null) {
            distributeResponseByReceiver(message);
            return;
        }
        // The returned seq id is not used.
        message.sourcePacket.packetHead.getSeqId();

        if (message instanceof PollMsgResponse) {
            return;
        }

        /** 心跳消息直接放行 */
        if (message instanceof HeartBeatExResponse) {
            distributeResponseByReceiver(message);
            return;
        }

        /*将消息塞到返回消息集合里*/
        boolean needDelay = ResponseDispatcher.getInstance().pushResponse(message);
        /*发送ACK指令，告知服务端收到了消息*/
        if (!needDelay) {
            // The ACK is sent before receivers run, so the server is acknowledged even if a
            // receiver then fails.
            sendAckCommand(message);
            distributeResponseByReceiver(message);
        }
    }

    /**
     * 发送ACK给服务器，表示客户端收到了回包
     *
     * @param message -
     */
    public void sendAckCommand(BLinkBaseResponse message) {
        /*心跳和重新注册，不需要发送ACK消息*/
        if (message.sourcePacket.packetHead.getCmdType() != BLinkCmdType.CMD_EX_HEARTBEAT && !(message.sourcePacket.packetHead instanceof BLinkRegitserPacketHeader)) {
            /*request消息转ack消息*/
            sendAckCommand(message.sourcePacket.packetHead);
        }
    }

    /**
     * 发送ACK
     *
     * @param packetHead 只发送请求包的包头
     */
    public void sendAckCommand(BLinkPacketHeader packetHead) {
        // A null header sends nothing.
        if (packetHead == null) {
            return;
        }
        //封装ACK包
        BLinkAckCommand ackCommand = new BLinkAckCommand(packetHead);
        //直接发送到通道
        NetManager.getInstance().doSendToRemoteTunnel(ackCommand);
    }


    /**
     * 所有收到的信息在这里进行分发解析
     * 分发给所有注册的logic处理
     */
    public void distributeResponseByReceiver(BLinkBaseResponse message) {
        // Every registered receiver gets every message and must filter by itself; the order
        // follows Hashtable value iteration, which Java leaves unspecified.
        if (receivers != null && receivers.size() != 0) {
            /*循环筛选*/
            for (ReceivedMessageAble ma : receivers.values()) {
                if (ma != null) {
                    ma.onReceivedMessage(message);
                }
            }
            return;
        }
    }


    public BLinkBaseResponse createMessage(BLinkPacket packet) {
        // Must run before create so the matching outgoing command is cancelled and dropped from
        // the waiting cache.
        NetManager.getInstance().onMessageRecieve(packet.getMessageId());
        return BLinkResponseFactory.getInstance().create(packet);
    }
}
