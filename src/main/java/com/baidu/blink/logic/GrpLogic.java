package com.baidu.blink.logic;

import com.baidu.blink.entity.BlkGetGrpMsgReqGid;
import com.baidu.blink.entity.BlkGrpMsg;
import com.baidu.blink.entity.BlkGrpStat;
import com.baidu.blink.msg.command.GrpGetGidMsgComand;
import com.baidu.blink.msg.command.GrpGetGrpInfoCommand;
import com.baidu.blink.msg.command.GrpSendMsgCommand;
import com.baidu.blink.msg.command.GrpSendStateChangeCommand;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.GrpCmdResponse;
import com.baidu.blink.msg.response.GrpGetGidMsgResponse;
import com.baidu.blink.msg.response.GrpGetGrpInfoResponse;
import com.baidu.blink.msg.response.GrpNotifyMsgResponse;
import com.baidu.blink.msg.response.GrpNotifyStateChangeResponse;
import com.baidu.blink.msg.response.GrpSendMsgResponse;
import com.baidu.blink.net.NetManager;
import com.baidu.blink.net.ReceivedMessageAble;

import java.util.List;

/**
 * 群管理：发送群状态变化、群消息、获取群信息与群消息，并把服务器的回复和通知转给 UI
 */
public class GrpLogic implements ReceivedMessageAble {

    private static volatile GrpLogic instance = null;

    private GrpLogic() {
    }

    public static GrpLogic getInstance() {
        if (instance == null) {
            synchronized (GrpLogic.class) {
                if (instance == null) {
                    instance = new GrpLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 群状态变化（创建、监控、插入、退出、改权限、结束），返回命令的消息 id
     */
    public long grpSendStateChange(int action, String gid, String adata, String sinfo,
                                   List<BlkGrpStat.BlkGrpChangeNode> nodes) {
        BlkGrpStat stat = new BlkGrpStat(action, sinfo, gid, adata, nodes);
        GrpSendStateChangeCommand command = new GrpSendStateChangeCommand(stat);
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    public long grpSendMsg(BlkGrpMsg msg) {
        GrpSendMsgCommand command = new GrpSendMsgCommand(msg);
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    public long getGrpInfo(String gid) {
        GrpGetGrpInfoCommand command = new GrpGetGrpInfoCommand(gid);
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    /**
     * 按群 id 获取群消息：从 startTime 起最多 length 条
     */
    public long getGrpMsgByGid(String gid, int grpId, long startTime, long length) {
        BlkGetGrpMsgReqGid.MsgCondition condition =
                new BlkGetGrpMsgReqGid.MsgCondition(gid, (int) length, startTime, 0);
        GrpGetGidMsgComand command = new GrpGetGidMsgComand(condition);
        NetManager.getInstance().sendMessage(command);
        return command.getMsgId();
    }

    @Override
    public void onReceivedMessage(BLinkBaseResponse response) {
        if (response instanceof GrpNotifyMsgResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_NTFPROTO_GRPMSG_NOTIFY,
                    ((GrpNotifyMsgResponse) response).getMsg());
        } else if (response instanceof GrpNotifyStateChangeResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_NTFPROTO_GSTAT_NOTIFY,
                    ((GrpNotifyStateChangeResponse) response).getGrpState());
        } else if (response instanceof GrpGetGrpInfoResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_GET_GRPINFO_CALLBACK,
                    ((GrpGetGrpInfoResponse) response).getGrpInfo());
        } else if (response instanceof GrpCmdResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_CMD_CALLBACK,
                    ((GrpCmdResponse) response).getGrpState());
        } else if (response instanceof GrpSendMsgResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_SENDMSG_CALLBACK,
                    ((GrpSendMsgResponse) response).getGrpState());
        } else if (response instanceof GrpGetGidMsgResponse) {
            BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.GRP_GET_MSG_BY_GID_CALLBACK,
                    ((GrpGetGidMsgResponse) response).getMsgReqAck());
        }
    }
}
