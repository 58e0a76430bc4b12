/*
 * Gathers the integer codes and limits shared across the client: request timeouts and retry
 * counts, field size limits, and nested classes of constants for auth types, server types, result
 * codes, devices, proxy settings, user and session statuses, message types and group actions. The
 * classes hold only static fields and no logic. The codes are plain ints, so nothing stops a value
 * from one group being passed where another is expected. Several groups reuse the same numbers,
 * and some reuse the same names.
 */
package com.baidu.blink.entity;

/**
 * BLK_REQ_MIN_RETRY_COUNT, BLK_REQ_MAX_RETRY_COUNT and the BlkEncodeProto fields are static but
 * not final. Any code can reassign them at run time, and every later reader sees the new value.
 * The timeouts, by contrast, are final and run from 2000 ms to 30000 ms.
 */
public class BlkConstant {
    /** 请求发送默认最小超时,单位毫秒 2s*/
    public static final int BLK_REQ_MIN_TMO_S      = 2000;
    /** 请求发送默认最大超时,单位毫秒  30s*/
    public static final int BLK_REQ_MAX_TMO_S      = 30000;
    /** 请求默认最小次数 */
    public static int BLK_REQ_MIN_RETRY_COUNT = 1;
    /** 请求默认最大次数 */
    public static int BLK_REQ_MAX_RETRY_COUNT = 5;
    
    /**
     * Size limits for fixed fields; nothing in this class enforces them, so callers must check
     * lengths themselves.
     */
    public static final int BLK_IP_MAX_SIZE			= 16;
    public static final int BLK_IPADDR_MAX_SIZE		= 8;
    public static final int BLK_FILENAME_MAX_SIZE 	= 256;
    public static final int BLK_PASSWD_MAX_SIZE		= 512;
    public static final int BLK_NICKNAME_MAX_SIZE  	= 128;
    public static final int BLK_TLS_MAX_SIZE		= 2048;
    public static final int BLK_UINFO_MAX_SIZE		= 10240;

    public static final int BLK_USERNAME_MAX_SIZE	= 128;
    public static final int BLK_SESSIONID_MAX_SIZE	= 128;
    public static final int BLK_MSG_MAX_SIZE 		= 10240; //信息数据最大长度(UTF8)

    public static final int BLK_ERRINFO_MAX_SIZE	= 1024;
    public static final int BLK_SDATA_MAX_SIZE		= 1024;
    public static final int BLK_ASODATA_MAX_SIZE	= 1024;

    /**
     * Declared long, unlike the int codes around it, so it compares against long site ids without
     * narrowing.
     */
    public static final long BLK_INVALID_SITEID	= -1;
    /// UTF8/GBK
    public static final class BlkEncodeProto {
        /**
         * GBK is 0, so an encoding int left at its default reads as GBK.
         */
        public static int BLK_GBK		= 0; ///GBK
        public static int BLK_UTF8		= 1; ///UTF8
    }

    /**
     * 登录认证方式
     *
     */
    public static final class BlkAuthType{
        /**
         * Nothing checks an auth type against this range; BlkBaseUser passes any int through to
         * CgTypes.User.authtype unchanged.
         */
        public static final int BLK_AUTH_LOCAL			=0;
        public static final int BLK_AUTH_UC				=1;
        public static final int BLK_AUTH_PAST			=2;
        public static final int BLK_AUTH_UUAP			=3;
        public static final int BLK_AUTH_BRG			=4;
        public static final int BLK_AUTH_DUZHAN			=5;
    }

    /**
     * 服务器类型
     * 
     */
    public static final class BlkSerType{
        /**
         * The codes skip 2, so server types are not a contiguous range.
         */
        public static final int BLK_SERTYPE_TIEXIN		= 0; ///铁心(第6代新版)
        public static final int BLK_SERTYPE_DUZHAN		= 1; ///独占(第6代老版)
        public static final int BLK_SERTYPE_NB			= 3; ///NB服务器

     }

    /**
     * 结果返回值,0表成功
     *
     */
     public static final class BlkRes{
        /**
         * Zero means success. Positive codes 1 to 11 are failures, and so are the negative codes
         * -2 to -5, so test for success with == BLK_RES_SUCCESS rather than with a sign check.
         */
        public static final int BLK_RES_SUCCESS		    	= 0;
        public static final int BLK_RES_CONNECT_ERROR		= 1;
        /// 请求超时
        public static final int BLK_RES_REQ_TMO		= 2;
        /// 局域网连接代理失败
        public static final int BLK_RES_PROXY_FAIL= 3;
        /// 代理服务器超时失败
        public static final int BLK_RES_PROXY_TMO = 4;
        /// 局域网SDK超时
        public static final int BLK_RES_SDK_TMO			= 5;
        /// SDK内部错误, 非法参数(pack错误属于这一类)
        public static final int BLK_RES_SDK_INNER_ERR	= 6;
        /// SDK接收CP错误
        public static final int BLK_RES_SDK_UNPACK_FAIL	= 7;
        /// SDK发送协议错误
        public static final int BLK_RES_SDK_PACK_FAIL	= 8;
        /// 登录验证失败(客户端与CGI之间http交互超时)
        public static final int BLK_RES_LOGIN_HTTPAIL   = 9;
        /// 服务器端错误(服务器端关闭)
        public static final int BLK_RES_SERVER_ERROR	= 10;
        /// 局域网连接超时
        public static final int BLK_RES_LOGIN_LOCAL_TMO	= 11;

        /**
         * These three and BLK_RES_INVAIID_PARAM below are the only negative codes, numbered -2 to
         * -5 with no -1.
         */
        public static final int BLK_RES_SDK_UNINIT_FAIL  	= -3;
        public static final int BLK_RES_SDK_USER_NOT_LOGIN  = -4;
        public static final int BLK_RES_SDK_USER_KICK_OUT	= -5;

        /// 传入非法参数
        public static final int BLK_RES_INVAIID_PARAM	= -2;
    }
     
     
     
    /**
     * 设备类型
     *
     */
     public static final class BlkDevice{
         /**
          * BLK_DEV_PC (0) is the default device of BlkBaseUser.
          */
         public static final int BLK_DEV_PC				= 0x0;
         public static final int BLK_DEV_MOBILE			= 0x1;

     }

    /**
     * 代理转发协议
     * 
     */
    public static final class BlkProxyProtocol{
         /**
          * Uses the same 0 to 2 numbering as BlkPoxyStrategy below, so a protocol code and a
          * strategy code cannot be told apart by value.
          */
         public static final int BLK_PROXY_BGCC			= 0x0;
         public static final int BLK_PROXY_TCP			= 0x1;
         public static final int BLK_PROXY_SSL_TCP		= 0x2;

     }

    /**
     * 分配类型
     * 
     */
    public static final class BlkPoxyStrategy{
        /**
         * BLK_PXSTRA_SEQUENCE is 0, so an unset strategy int reads as sequential choice.
         */
        public static final int BLK_PXSTRA_SEQUENCE	= 0x0; ///按顺序选择
        public static final int BLK_PXSTRA_RANDOM		= 0x1; ///随机选择
        public static final int BLK_PXSTRA_PICKBEST	= 0x2; ///选最优

     }

    /**
     * 类型
     * 
     */
    public static final class BlkOprType{
         /**
          * The values run from 0 to 5 with none skipped.
          */
         public static final int BLK_OPR_CSR			= 0x0;     ///客服帐户
         public static final int BLK_OPR_VISITOR		= 0x1;     ///咨询者
         public static final int BLK_OPR_CONSULT		= 0x2;     ///咨询消息
         public static final int BLK_OPR_CSRS			= 0x3;     ///客服同步消息
         public static final int BLK_OPR_IR				= 0x4;     ///内部推广
         public static final int BLK_OPR_SYS				= 0x5;
     }

    /**
     * 类型
     */
    public static final class BlkStatus{
         /**
          * 0xff (255) lies outside every status range below and is BlkBaseUser's starting status.
          */
         public static final int BLK_STAT_INVALID		= 0xff;     ///返回无效状态

    /**
     * 接客状态
     */
         public static final int BLK_CSTAT_READY		= 0x0;      ///客服可接待
         /**
          * The customer-service statuses 0 to 3 share their numbers with the visitor statuses
          * below. A status int only has meaning once you know whether the user is a service
          * account or a visitor.
          */
         public static final int BLK_CSTAT_BUSY			= 0x1;      ///客服忙
         public static final int BLK_CSTAT_LEAVE		= 0x2;      ///客服离开
         public static final int BLK_CSTAT_UNLOGIN		= 0x3;      ///客服未登录

    /**
     * 接待状态
     * 
     */
         public static final int BLK_VSTAT_ENTER		= 0x0;      ///协议输出 接待中--进入到队列
         /**
          * Visitor statuses run from 0 to 6, and 0 to 3 reuse the numbers of the service statuses
          * above.
          */
         public static final int BLK_VSTAT_ROUTING		= 0x1;      ///协议输出 接待中--进入选人
         public static final int BLK_VSTAT_QUEUEING		= 0x2;      ///协议输出 接待中--排队中
         public static final int BLK_VSTAT_ALERTING		= 0x3;      ///协议输出 接待中--通知中
         public static final int BLK_VSTAT_TALKING		= 0x4;      ///协议输出 聊天中
         public static final int BLK_VSTAT_LEAVE		= 0x5;      ///协议输出 已经离开
         public static final int BLK_VSTAT_TRANSFERING	= 0x6;      ///协议输出 转移中

     }

    /**
     * 消息类型
     * 
     */
    public static final class BlkMType{
        /**
         * HTML is 0, so a message type int left at its default reads as HTML.
         */
        public static final int BLK_MTYPE_HTML			= 0x0; ///HTML格式
        public static final int BLK_MTYPE_FILE			= 0x1; ///文件格式
        public static final int BLK_MTYPE_VOICE		= 0x2; ///语音格式
        public static final int BLK_MTYPE_VIDEO		= 0x3; ///视频格式
        public static final int BLK_MTYPE_OTHER		= 0x4; ///其他扩展格式(二进制)
    }


    /**
     * 状态
     * 
     */
    public static final class BlkSessStatus{
        /**
         * The values are written in hex from 0x0 to 0xd (13); for example, 0xa is 10 for
         * BLK_SSTAT_TAKEOVER_SUCC.
         */
        public static final int BLK_SSTAT_RECV_INVITE		= 0x0; ///重新收到邀请,切换到此座席
        public static final int BLK_SSTAT_ACCEPT			= 0x1; ///接受
        public static final int BLK_SSTAT_REJECT			= 0x2; ///拒绝
        public static final int BLK_SSTAT_INVITE_FAIL		= 0x3; ///主动切换座席时失败
        public static final int BLK_SSTAT_BYE				= 0x4; ///断开
        public static final int BLK_SSTAT_BYE_FAIL			= 0x5; ///断开失败
        public static final int BLK_SSTAT_TRANSFER			= 0x6; ///转移某个会话给另一座席
        public static final int BLK_SSTAT_TRANSFER_FAIL		= 0x7; ///转移失败
        public static final int BLK_SSTAT_TRANSFER_SUCC		= 0x8; ///转移成功
        public static final int BLK_SSTAT_TAKEOVER_FAIL		= 0x9; ///接替失败
        public static final int BLK_SSTAT_TAKEOVER_SUCC		= 0xa; ///接替成功
        public static final int BLK_SSTAT_BE_TAKEOVER		= 0xb; ///从另一座席获得该会话
        public static final int BLK_SSTAT_PICKQUEUE_FAIL	= 0xc; ///拾取排队失败
        public static final int BLK_SSTAT_PICKQUEUE_SUCC	= 0xd; ///拾取排队成功



    }

    /**
     * 消息通知类型
     * 
     */
    public static final class BlkNtfMsgType{
        public static final int BLK_NTFMSG_RCV_MSG		= 0x0; ///消息
        public static final int BLK_NTFMSG_SEND_ERR		= 0x1; ///发送错误
        public static final int BLK_NTFMSG_PRE_INPUT	= 0x2; ///对方输入中
    }

    /**
     * 登录 出状态
     * 
     */
    public static final class BlkLoginStatus{
        /**
         * Starts at 1, not 0, so an unset int field matches none of these codes.
         */
        public static final int BLK_USER_LOGINED			= 0x1; ///登录成功 登出成功
        public static final int BLK_USER_AUTO_LOGIN		    = 0x2; ///手动登录 手动登出
        public static final int BLK_USER_NEED_LOGIN		    = 0x3; ///服务端登出不需要自动再次登录

    }

    /**
     * 会话处理状态
     * 
     */
    public static final class BlkJoinAction{
        public static final int BLK_JOIN_ACTION_TRANS		= 0x0; ///拾取加入
        public static final int BLK_JOIN_ACTION_CONFERENCE	= 0x1; ///三方会话
        public static final int BLK_JOIN_ACTION_CANCLE		= 0x2; ///取消会话
    }

    /**
     * 会话权限
     * 
     */
    public static final class BlkMultiSessionRight{
        /**
         * Same names and values (0 to 3) as BlkGrpRight below; refer to them through their class
         * name to keep session rights and group rights apart.
         */
        public static final int SEND_RECV		= 0x0; ///发送接收
        public static final int RECV			= 0x1; ///接收
        public static final int SEND			= 0x2; ///发送
        public static final int NONE_RIGHT		= 0x3; ///销毁

    }

    /**
     * 客服三方状态
     * 
     */
    public static final class BlkCsrSessionStatus{
        /**
         * NONE_STAT is 0, so an unset int reads as the new-session state.
         */
        public static final int NONE_STAT    		= 0x0; ///无状态(新建)
        public static final int INVITE      		= 0x1; ///邀请中
        public static final int ACCEPT       		= 0x2; ///双方准备加入
        public static final int TRANSFERRED			= 0x3; ///转移成功
        public static final int CONFERENCE			= 0x4; ///三方会话中
        public static final int TRANSFERRING		= 0x5; ///转移中
        public static final int JOINCONFERENCE		= 0x6; ///加入三方会话中

     }

    /**
     * 会话加入类型
     *
     */
    public static final class BlkJoinType{
        public static final int BLK_JOIN_TYPE_CONSULT		= 0x0; ///协商
        public static final int BLK_JOIN_TYPE_FORCE			= 0x1; ///强制加入
    }

    /**
     * 会话变化类型
     * 
     */
    public static final class BlkChangeSessionType{
        public static final int BLK_SESSION_ADD         = 0x0; ///增加会话
        public static final int BLK_SESSION_DEL         = 0x1; ///删除会话
        public static final int BLK_SESSION_CHANGE_RIGHT= 0x2; ///改变会话权限
        public static final int BLK_SESSION_CHANGE_STAT	= 0x3; ///改变会话状态(这里是指做种任何异常状态改变)
        public static final int BLK_SESSION_CHANGE_ALL	= 0x4; ///改变全部状态(以防后面新增定义需要刷新全部数据)
    }

    /**
     * 会话处理结果
     * 
     */
    public static final class BlkReplyJoinType{
        public static final int BLK_REPLY_JOIN_AGREE	= 0x0; ///同意加入
        public static final int BLK_REPLY_JOIN_REFUSE	= 0x1; ///拒绝加入
    }

    /**
     * 群处理变化
     * 
     */
    public static final class BlkGrpAction{
        /**
         * Group actions run from 0 to 5. BlkGrpStat.GrpCmdAck and BlkGrpStat.getLog also handle an
         * action 7 for group messages, which has no constant here.
         */
        public static final int BLK_GRP_CREATE			= 0x0; ///创建群
        public static final int BLK_GRP_MONITOR			= 0x1; ///监控群
        public static final int BLK_GRP_INSERT			= 0x2; ///加入群
        public static final int BLK_GRP_UNJOIN			= 0x3; ///退出群
        public static final int BLK_GRP_CHANGE_RIGHT  	= 0x4; ///修改权限
        public static final int BLK_GRP_BYE				= 0x5; ///结束群
    }

    /**
     * 群处理变化
     * 
     */
    public static final class BlkGrpChangeType{
        /**
         * BLK_GRP_CHANGE_RIGHT here is 2, while BlkGrpAction.BLK_GRP_CHANGE_RIGHT is 4; always
         * qualify it with its nested class name.
         */
        public static final int BLK_GRP_ADD				= 0x0; ///新增成员
        public static final int BLK_GRP_DEL				= 0x1; ///删除成员
        public static final int BLK_GRP_CHANGE_RIGHT  	= 0x2; ///权限改变
    }

    /**
     * 群会话权限
     * 
     */
    public static final class BlkGrpRight{
        public static final int SEND_RECV   = 0x0; ///发送/接收
        public static final int RECV      	= 0x1; ///接收
        public static final int SEND      	= 0x2; ///发送
        public static final int NONE_RIGHT  = 0x3; ///销毁
    }

    /**
     * ＴＹＰＥ
     * 
     */
    public static final class BlkGetCountType {
        public static final int SESSIONID	= 0x0;
        public static final int USER 		= 0x1;
    }

    /**
     * eid fid type
     *
     */
    public static final class BlkGetComListStateType {
        /**
         * Starts at 1 rather than 0, so an unset int matches no list type.
         */
        public static final int VISITOR_LIST    = 0x01;
        public static final int CSR_LIST        = 0x02;
        public static final int RAINBOW_CLIENT  = 0x03;
        public static final int RAINBOW         = 0x04;
        public static final int NUOMI           = 0x05;
    }
}
