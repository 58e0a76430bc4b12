/*
 * Holds the integer codes used on an internal bus, grouped by kind: top-level bus codes, tunnel
 * states, application connection states and event codes. Static getName methods turn a code back
 * into its constant name as text. Each getName is a plain switch, so a code it does not list
 * returns a fallback string ("UN_KNOWN" for tunnel and app states, "[Others]" for events) instead
 * of failing. BlkAppStatus also wraps a value in an instance, while the other types only hold
 * constants and static methods.
 */
package com.baidu.blink.msg.ipc;

public class BlkBusData {
    /**
     * Top-level bus codes occupy 0x30000 to 0x30004 (196608 to 196612); none of these values
     * matches a tunnel, app-status or event code in this file.
     */
    public static final int BLK_BUS_CODE_APP_STATUS=0x30000;

    public static final int BUS_CODE_UI_EVENT=0x30001;
    public static final int BLK_BUS_CODE_TUNNEL_STATUS=0x30002;

    public static final int BLK_BUS_CODE_NET_DATA=0x30003;

    public static final int BLK_BUS_CHECK_REPLY=0x30004;


    /**
     * Tunnel states run consecutively from 0x10000 to 0x10007, and getName below lists every one
     * of them.
     */
    public static class BlkTunnelStatus{

        //新建连接
        public static final int TUNNEL_CREATE=0x10000;
        public static final int TUNNEL_OPEN=0x10001;
        public static final int TUNNEL_CLOSE=0x10002;
        public static final int TUNNEL_RECEIVE=0x10003;
        public static final int TUNNEL_EXCEPTION=0x10004;
        /**
         * Upper-case 0X is the same hex prefix as 0x, so TUNNEL_IDLE is 0x10005 (65541).
         */
        public static final int TUNNEL_IDLE=0X10005;
        public static final int TUNNEL_HAND_SHAKE_OK=0X10006;
        public static final int TUNNEL_HAND_SHAKE_FAILED=0X10007;

        /**
         * Maps a tunnel state to its constant name, e.g. 0x10001 gives "TUNNEL_OPEN"; any other
         * int, including an app-status or event code, gives "UN_KNOWN".
         */
        public static String getName(int bind){
            switch (bind){
                case TUNNEL_CREATE:
                    return "TUNNEL_CREATE";

                case TUNNEL_OPEN:
                    return "TUNNEL_OPEN";

                case TUNNEL_CLOSE:
                    return "TUNNEL_CLOSE";

                case TUNNEL_RECEIVE:
                    return "TUNNEL_RECEIVE";

                case TUNNEL_EXCEPTION:
                    return "TUNNEL_EXCEPTION";
                case TUNNEL_IDLE:
                    return "TUNNEL_IDLE";
                case TUNNEL_HAND_SHAKE_OK:
                    return  "TUNNEL_HAND_SHAKE_OK";
                case TUNNEL_HAND_SHAKE_FAILED:
                    return "TUNNEL_HAND_SHAKE_FAILED";

            }
            return "UN_KNOWN";
        }
    }

    /**
     * Application connection states run from 0x20000 to 0x2000b (131072 to 131083).
     */
    public static class BlkAppStatus{
        public static final int NO_NETWORK=0x20000;
        public static final int CONNECTING=0x20001;
        public static final int RETRY=0X20002;
        public static final int NOT_CONNECTION=0x20003;
        public static final int HANDSHACK=0X20004;
        public static final int CONNECTION_OK=0X20005;
        public static final int LOGINFAILD=0X20006;
        public static final int LOGIN_READLY=0X20007;
        public static final int OFFLINE=0X20008;
        /**
         * KICK_OUT and the two NTF_ codes below are not listed in getName, so naming them yields
         * "UN_KNOWN".
         */
        public static final int KICK_OUT=0X20009;
        public static final int NTF_TUNEL_DISCONNECTED=0X2000a;

        public static final int NTF_SERVICE_DISCONNECTED=0X2000b;


        /**
         * Package-private and not final, so code in this package can change it after construction.
         */
        int value;

        /**
         * Stores any int as given; nothing checks that it is one of the constants above.
         */
        public  BlkAppStatus(int v){
            value=v;
        }

        public int getValue(){
            return value;
        }

        /**
         * Covers NO_NETWORK through OFFLINE, 0x20000 to 0x20008. For example, 0x20005 gives
         * "CONNECTION_OK", while 0x20009 (KICK_OUT) falls through to "UN_KNOWN".
         */
        public static String getName(int bind){
            switch (bind){
                case NO_NETWORK:
                    return "NO_NETWORK";

                case CONNECTING:
                    return "CONNECTING";

                case RETRY:
                    return "RETRY";

                case NOT_CONNECTION:
                    return "NOT_CONNECTION";

                case HANDSHACK:
                    return "HANDSHACK";

                case CONNECTION_OK:
                    return "CONNECTION_OK";

                case LOGINFAILD:
                    return "LOGINFAILD";
                case LOGIN_READLY:
                    return "LOGIN_READLY";
                case OFFLINE:
                    return "OFFLINE";
            }
            return "UN_KNOWN";
        }
    }


    /**
     * Event codes mix two kinds of values: negative ones between -0xFFFFFF and -0xFFFFDD
     * (-16777215 to -16777181), and positive ones, many of them defined as a SUCCESS and FAIL
     * pair.
     */
    public static class BlkEventCode{
        /**
         * NETWORK_AVAILABLE is not listed in getName, so it is named "[Others]".
         */
        public static final int NETWORK_AVAILABLE = -0xFFFFF0;

        // 认证通过
        public static final int LOGIN_SUCCESS = -0xFFFFFF;
        // 认证失败
        public static final int LOGIN_FAIL = -0xFFFFFE;
        // 开始连接
        public static final int LOGIN_CONNECTTING = -0xFFFFF1;
        // 触发登录界面
        public static final int LOGIN_SHOW_VERIFY = -0xFFFFFD;
        // 被踢用户退出登陆
        public static final int LOGIN_KICKOUT = -0xFFFFF8;
        public static final int LOGIN_AGAIN = -0xFFFFF7;
        // 用户名被占用
        public static final int LOGIN_USERNAME_INUSE = -0xFFFFF6;
        /**
         * Unlike the other LOGIN_ codes around it, this one is positive; getName still names it,
         * in its second switch.
         */
        public static final int LOGIN_TO_SERVER_SUCCESS = 0x5521;
        // 销毁配置
        public static final int LOGIN_CLEAR_USER = -0xFFFFFB;

        public static final int NETWORK_EXCEPTION = -0xFFFFF5;
        // 发送消息失败
        public static final int SEND_MESSAGE_FAIL = 0x5102;
        /**
         * Paired with GET_FRIEND_STAT_LIST_SUCCESS further down (0x51d); neither of them is listed
         * in getName.
         */
        public static final int GET_FRIEND_STAT_LIST_FAIL = 0x51e;

        /**
         * The small positive codes 0x20 to 0x24 are all five listed in getName's first switch.
         */
        public static final int PERSONAL_UPDATE_SUCCESS = 0x20;
        public static final int PERSONAL_UPDATE_FAIL = 0x21;

        public static final int FRIEND_UPDATE_SUCCESS = 0x22;
        public static final int FRIEND_UPDATE_FAIL = 0x23;

        // 设置好友回调
        public static final int SET_FRIEND_SUCCESS = 0x24;

        public static final int GET_FRIEND_STAT_LIST_SUCCESS = 0x51d;

        public static final int SEND_MESSAGE_SUCCESS = 0x5101;

        // 更新访客状态回调
        public static final int CHANGE_STATUS_SUCCESS = 0x5106;

        // 更新访客状态回调
        public static final int CHANGE_STATUS_FAIL = 0x5107;

        public static final int GET_FRIEND_LIST_SUCCESS = 0x510b;
        public static final int GET_FRIEND_LIST_FAIL = 0x510c;

        /**
         * RECIVE_NEW_MESSAGE (0x5001) is not listed in getName and comes back as "[Others]".
         */
        public static final int RECIVE_NEW_MESSAGE = 0x5001;

        public static final int OFF_LINE = 0x9017;

        public static final int REQEUSET_TIMEOUT = 0x5500;

        public static final int GET_OFFLINE_MSG_CNT_SUCESS = 0x5501;
        public static final int GET_OFFLINE_MSG_CNT_FAIL = 0x5502;

        public static final int GET_OFFLINE_MSG_SUCESS = 0x5503;
        public static final int GET_OFFLINE_MSG_FAIL = 0x5504;

        public static final int SEND_INVITE_SUCESS = 0x5505;
        public static final int SEND_INVITE_FAIL = 0x5506;

        public static final int SEND_WEBMSG_SUCCESS = 0x5507;
        public static final int SEND_WEBMSG_FAIL = 0x5508;

        /**
         * The BYE pair is not adjacent, because these are hex values: 0x5509 is success and 0x5510
         * is failure, and none of 0x550a to 0x550f is defined here.
         */
        public static final int SEND_BYE_SUCCESS = 0x5509;
        public static final int SEND_BYE_FAIL = 0x5510;

        /**
         * Both retry codes are negative, like the login codes, and both are listed in getName's
         * first switch.
         */
        public static final int RETRY_TIME_OVER = -0xFFFFF3;
        public static final int BEGIN_RETRY = -0xFFFFF2;

        public static final int VISITOR_UPDATE = 0x47;

        public static final int SEND_PICK_SUCCESS = 0x5513;
        public static final int SEND_PICK_FAIL = 0x5514;

        public static final int SEND_TAKEOVER_SUCCESS = 0x5515;
        public static final int SEND_TAKEOVER_FAIL = 0x5516;

        public static final int SEND_TRANSFER_SUCCESS = 0x5517;
        public static final int SEND_TRANSFER_FAIL = 0x5518;

        public static final int HEART_TIME_OUT = 0x5519;

        public static final int BLINK_OFFLINE = 0x5520;

        public static final int NTF_VISITOR_INVITE = 0x5529;

        /**
         * The multi-talk, session-right and join codes pair a SUCCESS value here with a FAIL value
         * a few lines below, and getName names all twelve.
         */
        public static final int SPEAK_MULTI_TALK_SUCCESS = 0x55340;
        public static final int MONTIOR_MULTI_TALK_SUCCESS = 0x5537;
        public static final int EXIT_MULTI_TALK_SUCCESS  = 0x5538;
        public static final int CHANGE_SESS_RIGHT_SUCCESS = 0x5539;
        public static final int SEND_JOIN_SUCCESS = 0x5533;
        public static final int SEND_REPLY_JOIN_SUCCESS = 0x5534;

        /**
         * SEND_WELCOME_MESSAGE is 0x5105, just below the CHANGE_STATUS pair at 0x5106 and 0x5107,
         * and it is not in getName.
         */
        public static final int SEND_WELCOME_MESSAGE = 0x5105;

        public static final int SPEAK_MULTI_TALK_FAIL = 0x5525;
        public static final int MONTIOR_MULTITALK_FAIL = 0x5522;
        public static final int EXIT_MULTI_TALK_FAIL  = 0x5523;
        public static final int CHANGE_SESS_RIGHT_FAIL = 0x5524;
        public static final int SEND_JOIN_FAIL = 0x5526;
        public static final int SEND_REPLY_JOIN_FAIL = 0x5527;

        /**
         * All eight FRW_ codes, including those declared further down, are named by getName's
         * second switch.
         */
        public static final int FRW_MONTIOR_MULTI_TALK = 0x5541;
        public static final int FRW_EXIT_MULTI_TALK  = 0x5542;

        public static final int FRW_JOIN = 0x5535;

        /**
         * FRW_JOIN_REPLY and FRW_REPLY_JOIN are different values, 0x5536 and 0x5528, and getName
         * names each of them separately.
         */
        public static final int FRW_JOIN_REPLY = 0x5536;

        public static final int GET_OFFLINE_MSG_BY_SID_SUCESS = 0x5531;
        public static final int GET_OFFLINE_MSG_BY_SID_FAIL = 0x5532;

        public static final int NTF_CSR_INVITE = 0x5530;
        public static final int FRW_REPLY_JOIN = 0x5528;

        public static final int USER_LOGOUT = 0x9019;

        public static final int SEND_MESSAGE_READ_SUCCESS = 0x6000;
        public static final int SEND_MESSAGE_READ_FAIL = 0x6001;
        /**
         * The visitor and CSR status codes sit at 0x4004 to 0x4007, with 0x4006 left undefined;
         * getName names none of them.
         */
        public static final int VISITOR_STATUS_CHANGE = 0x4004;
        public static final int VISITOR_STATUS_ALL_LEAVE = 0x4005;
        public static final int CSR_STATUS_CHANGE = 0x4007;

        public static final int SEND_MESSAGE_READ_SYNC = 0x6002;
        public static final int NTF_WEBMESSAGE = 0x520;

        /**
         * The logout results are negative like the login codes but are not listed in getName, so
         * each comes back as "[Others]".
         */
        public static final int LOGOUT_SWITCH_ACCOUNT_SUCCESS = -0xFFFFDF;
        public static final int LOGOUT_SWITCH_ACCOUNT_FAIL = -0xFFFFDD;
        public static final int LOGOUT_SUCCESS = -0xFFFFEF;
        public static final int NTF_SESS_STATE_CHANGE = 0x510a;

        // 获取用户信息匹配
        public static final int UPDATE_USER_INFO = 0x9015;

        public static final int FRW_CHANGE_SESS_RIGHT=0x5543;
        public static final int FRW_SPEAK_MULTI_TALK=0x5544;
        public static final int FRW_VISITOR_STATUS_CHANGE=0x5545;

        /**
         * IMAGE_DOWNLOADED is negative and is named by getName's second switch.
         */
        public static final int IMAGE_DOWNLOADED = -0xFFFFF4;

        /**
         * The group codes take 0x6003 to 0x6008, right after the SEND_MESSAGE_READ_ codes at
         * 0x6000 to 0x6002, and getName lists all six group codes.
         */
        public static final int GRP_NTFPROTO_GRPMSG_NOTIFY=0x6003;
        public static final int GRP_NTFPROTO_GSTAT_NOTIFY=0x6004;
        public static final int GRP_GET_GRPINFO_CALLBACK=0x6005;
        public static final int GRP_CMD_CALLBACK=0x6006;
        public static final int GRP_SENDMSG_CALLBACK=0x6007;
        public static final int GRP_GET_MSG_BY_GID_CALLBACK=0x6008;
        //接受预输入内容
        public static final int RECEIVE_PRE_INPUT_CONTENT = 0x6009;

        /**
         * Looks a code up in two switches in turn. The first covers most login, retry, update and
         * group codes; otherwise its default breaks out and the second is tried. Java rejects
         * duplicate case labels, so the codes within each switch are distinct.
         */
        public static String getName(int bind){
            switch (bind){
                case LOGIN_SUCCESS:
                    return "LOGIN_SUCCESS";

                case LOGIN_FAIL:
                    return "LOGIN_FAIL";

                case LOGIN_SHOW_VERIFY:
                    return "LOGIN_SHOW_VERIFY";

                case LOGIN_KICKOUT:
                    return "LOGIN_KICKOUT";

                case LOGIN_AGAIN:
                    return "LOGIN_AGAIN";

                case LOGIN_USERNAME_INUSE:
                    return "LOGIN_USERNAME_INUSE";

                case LOGIN_CLEAR_USER:
                    return "LOGIN_CLEAR_USER";

                case VISITOR_UPDATE:
                    return "VISITOR_UPDATE";

                case OFF_LINE:
                    return "OFF_LINE";

                case UPDATE_USER_INFO:
                    return "UPDATE_USER_INFO";
                case SPEAK_MULTI_TALK_SUCCESS:
                    return "SPEAK_MULTI_TALK_SUCCESS";
                case PERSONAL_UPDATE_SUCCESS:
                    return "PERSONAL_UPDATE_SUCCESS";
                case PERSONAL_UPDATE_FAIL:
                    return "PERSONAL_UPDATE_FAIL";
                case FRIEND_UPDATE_SUCCESS:
                    return "FRIEND_UPDATE_SUCCESS";
                case FRIEND_UPDATE_FAIL:
                    return "FRIEND_UPDATE_FAIL";

                case SET_FRIEND_SUCCESS:
                    return "SET_FRIEND_SUCCESS";

                case RETRY_TIME_OVER:
                    return "RETRY_TIME_OVER";

                case BEGIN_RETRY:
                    return "BEGIN_RETRY";

                case GRP_NTFPROTO_GRPMSG_NOTIFY:
                    return "GRP_NTFPROTO_GRPMSG_NOTIFY";
                case GRP_NTFPROTO_GSTAT_NOTIFY:
                    return "GRP_NTFPROTO_GSTAT_NOTIFY";
                case GRP_GET_GRPINFO_CALLBACK:
                    return "GRP_GET_GRPINFO_CALLBACK";
                case GRP_CMD_CALLBACK:
                    return "GRP_CMD_CALLBACK";
                case GRP_SENDMSG_CALLBACK:
                    return "GRP_SENDMSG_CALLBACK";
                case GRP_GET_MSG_BY_GID_CALLBACK:
                    return "GRP_GET_MSG_BY_GID_CALLBACK";
                default:
                    break;
            }

            // Reached only when the first switch matched nothing; among others, it names the
            // invite, join, multi-talk, FRW_ and message-read codes.
            switch (bind){
                case NTF_VISITOR_INVITE:
                    return "NTF_VISITOR_INVITE";
                case NETWORK_EXCEPTION:
                    return "NETWORK_EXCEPTION";
                case HEART_TIME_OUT:
                    return "HEART_TIME_OUT";

                case  NTF_CSR_INVITE:
                    return "NTF_CSR_INVITE";

                case  SEND_REPLY_JOIN_FAIL:
                    return "SEND_REPLY_JOIN_FAIL";
                case  SEND_JOIN_FAIL:
                    return "SEND_JOIN_FAIL";

                case FRW_JOIN:
                    return "FRW_JOIN";
                case GET_OFFLINE_MSG_BY_SID_SUCESS:
                    return "GET_OFFLINE_MSG_BY_SID_SUCESS";
                case GET_OFFLINE_MSG_BY_SID_FAIL:
                    return "GET_OFFLINE_MSG_BY_SID_FAIL";
                case SEND_JOIN_SUCCESS:
                    return "SEND_JOIN_SUCCESS";
                case SEND_REPLY_JOIN_SUCCESS:
                    return "SEND_REPLY_JOIN_SUCCESS";
                case FRW_JOIN_REPLY:
                    return "FRW_JOIN_REPLY";

                case CHANGE_SESS_RIGHT_SUCCESS:
                    return "CHANGE_SESS_RIGHT_SUCCESS";
                case SPEAK_MULTI_TALK_FAIL:
                    return "SPEAK_MULTI_TALK_FAIL";
                case MONTIOR_MULTI_TALK_SUCCESS:
                    return "MONTIOR_MULTI_TALK_SUCCESS";
                case MONTIOR_MULTITALK_FAIL:
                    return "MONTIOR_MULTITALK_FAIL";
                case EXIT_MULTI_TALK_SUCCESS:
                    return "EXIT_MULTI_TALK_SUCCESS";
                case EXIT_MULTI_TALK_FAIL:
                    return "EXIT_MULTI_TALK_FAIL";
                case BLINK_OFFLINE:
                    return "BLINK_OFFLINE";
                case LOGIN_TO_SERVER_SUCCESS:
                    return "LOGIN_TO_SERVER_SUCCESS";
                case FRW_MONTIOR_MULTI_TALK:
                    return "FRW_MONTIOR_MULTI_TALK";
                case FRW_EXIT_MULTI_TALK:
                    return "FRW_EXIT_MULTI_TALK";
                case FRW_CHANGE_SESS_RIGHT:
                    return "FRW_CHANGE_SESS_RIGHT";
                case FRW_REPLY_JOIN:
                    return "FRW_REPLY_JOIN";
                case CHANGE_SESS_RIGHT_FAIL:
                    return "CHANGE_SESS_RIGHT_FAIL";
                case SEND_MESSAGE_READ_SUCCESS:
                    return "SEND_MESSAGE_READ_SUCCESS";

                case SEND_MESSAGE_READ_FAIL:
                    return "SEND_MESSAGE_READ_FAIL";
                case SEND_MESSAGE_READ_SYNC:
                    return "SEND_MESSAGE_READ_SYNC";
                case USER_LOGOUT:
                    return "USER_LOGOUT";
                case FRW_VISITOR_STATUS_CHANGE:
                    return "FRW_VISITOR_STATUS_CHANGE";
                case FRW_SPEAK_MULTI_TALK:
                    return "FRW_SPEAK_MULTI_TALK";

                case IMAGE_DOWNLOADED:
                    return "IMAGE_DOWNLOADED";
            }

            // Codes that neither switch lists land here, e.g. SEND_MESSAGE_SUCCESS (0x5101) or any
            // tunnel state such as 0x10000.
            return "[Others]";
        }
    }
}
