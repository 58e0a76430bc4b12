/*
 * Lists the command codes that fill the low 12 bits of the packet header's two type bytes, and
 * each constant holds its numeric code. BLinkPacketHeader.HeaderBuilder packs a code with getShort
 * and turns a parsed 12-bit value back into a constant with getInstance. Codes must stay unique
 * and below 0x1000 to survive that round trip.
 */
package com.baidu.blink.msg.protocol;

public enum BLinkCmdType {
	CMD_NONE(0x0000),// 0000
	/**
	 * 访客进入
	 */
	CMD_VST_ENTER(0x0001),// 0001,
	/**
	 * 访客离开
	 */
	CMD_VST_LEAVE(0x0002),// 0010,
	/**
	 * 访客心跳
	 */
	CMD_VST_HEARTBEAT(0x0003),// 0011,
	CMD_VST_DROP(0x0004),// 0100,

	// agent cmd
	/**
	 * 客服注册
	 */
	CMD_AGT_REGISTER(0x0005),// 0101,
	/**
	 * 客服修改属性
	 */
	CMD_AGT_CHANG_ATTR(0x0006),// 0110,

	/**
	 * 客服登录
	 */
	CMD_AGT_LOGIN(0x0007),// 0111,

	CMD_AGT_LOGOUT(0x0008),// 1000,
	/**
	 * 客服修改状态
	 */
	CMD_AGT_CHANG_STAT(0x0009),// 1001,
	/**
	 * 客服添加好友
	 */
	CMD_AGT_ADD_FRIEND(0x000a),// 1010,
	/**
	 * 客服删除好友
	 */
	CMD_AGT_DEL_FRIEND(0x000b),// 1011,
	/**
	 * 客服获取好友列表
	 */
	CMD_AGT_GET_FRIEND(0x000c),// 1100,
	/**
	 * 客服心跳
	 */
	CMD_AGT_HEARTBEAT(0x000d),// 1101,
	CMD_AGT_DROP(0x000e),// 1110,

	/**
	 * Declared out of numeric order, which has no effect because getInstance searches by value
	 * rather than by position.
	 */
	CMD_NTF_VSTAT(0x00d7),// 1101 0111

	// notify
	/**
	 * 角色状态通知
	 */
	CMD_NTF_ASTAT(0x0010),// 0000 0001 0000,
	/**
	 * 被踢通知消息 client_msg_id=server_msg_id 没有sig
	 */
	CMD_NTF_KICKOUT(0x0011),// 0001 0001,
	/**
	 * 邀请通知消息 没有sig
	 */
	CMD_INVITE(0x0012),// 0001 0010
	/**
	 * sig value必传
	 */
	CMD_CONTENT(0x0013),
	/**
	 * 客服发起锁定
	 */
	CMD_ACCEPT(0x0014),
	CMD_REJECT(0x0015),// 0001,0101
	CMD_PULLVISITOR(0x0016),// 0001,0110
	CMD_PULLSESSION(0x0017),// 0001,0111
	// 监控消息api;发给坐席消息在response里面，没有sig
	CMD_MONITOR(0x0018),
	CMD_INSERT(0x0019),// 0001，1001
	CMD_TAKEOVER(0x001a),// 0001,1010
	CMD_UNJOIN(0x001b),// 0001,1011
	CMD_BYE(0x001c),// 0001,1100
	/**
	 * 获取离线消息
	 */
	CMD_GET_OFFLINE_MSG(0x001d), // 0001 1101
	/**
	 * 获取离线消息数量
	 */
	CMD_GET_OFFLINE_CNT(0x001e), // 0001 1110
	CMD_OFF_CONTENT(0X001F),// 0001 1111
	CMD_AGT_GET_COMLIST(0X0020),// 0010 0000
	CMD_AGT_GET_COMSTAT(0X0021),// 0010 0001
	/**
	 * 会话结束广播通知
	 */
	CMD_SESS_DROP(0x0022), // 0010 0010
	/*
	 * 填充坐席端输入框
	 */
	CMD_PRE_INPUT(0x0023), // 0010 0011
	/*
	 * 浏览器透传消息
	 */
	CMD_WEB_MESSAGE(0x0024),
	CMD_PICK_QUEUE(0x0025),
	CMD_VST_CHANG_STAT(0x0026),
	/**
	 * 消息内容记录
	 */
	CMD_CONTENT_RECORD(0x0027),
	/**
	 * 客服转接
	 */
	CMD_TRANSFER(0x0028),
	/**
	 * 重连
	 */
	CMD_RECONNECT(0x0029),
	/**
	 * 下行，加入会话
	 */
	CMD_JOIN(0x002a),
	/**
	 * 上行，加入会话的回复
	 */
	CMD_JOIN_REPLY(0x002b),
	/**
	 * 上行，修改权限
	 */
	CMD_SESS_CHANGE_RIGHT(0x002c),
	/**
	 * 下行，会话状态通知
	 */
	CMD_NTF_SESS_STATE(0x002d),
	/**
	 * 上行，修改加入的会话
	 */
	CMD_JOIN_MODIFY(0x002e),
	/**
	 * 下行，踢出会话
	 */
	CMD_SESS_KICK(0x002f),
	/**
	 * 按会话id获取离线消息
	 */
	CMD_GET_OFFLINE_MSG_BY_SID(0x0030),
	/**
	 * 跨集群接入消息
	 */
	CMD_CROSS_CLUSTER(0x0031),
	/**
	 * 重新拉取消息
	 */
	CMD_PULL_MESSAGE(0x0032),
	/**
	 * 座席获取列表及访客状态消息
	 */
	CMD_AGT_GET_COMLISTSTAT(0x0033),
	/**
	 * 离线消息同步
	 */
	CMD_SYNC_MSG(0x0034),

	// 批量消息
	CMD_BATCH_MSG(0x0035),
	CMD_BATCH_USER_MSG(0x0036),

	// 群消息
	/**
	 * 创建群
	 */
	CMD_GRP_CREATE(0x0037),
	/**
	 * 群监控
	 */
	CMD_GRP_MONITOR(0x0038),
	/**
	 * 插入群
	 */
	CMD_GRP_INSERT(0x0039),
	/**
	 * 离群
	 */
	CMD_GRP_UNJOIN(0x003a),
	/**
	 * 改变群权限
	 */
	CMD_GRP_CHANGE_RIGHT(0x003b),
	/**
	 * 群会话结束
	 */
	CMD_GRP_BYE(0x003c),
	/**
	 * 群状态通知消息
	 */
	CMD_NTF_GRP_STAT(0x003d), // 0011 1101
	/**
	 * 获取群信息
	 */
	CMD_GRP_GET_INFO(0x003e), // 0011 1110
	/**
	 * 群内容消息
	 */
	CMD_GRP_CONTENT(0x003f),
	CMD_GRP_RECORD(0x0040), // 0100 0000
	CMD_GET_GRPMSG_CNT(0x0041), // 0100 0001
	CMD_GET_GRP_MSG(0x0042),
	/**
	 * 0100 0100 获取访客联系信息
	 */
	CMD_GET_VST_CTCT_INFO(0x0044),
	CMD_ALL(0x0045),

	// 扩展的有关cmdType
	CMD_EX_HEARTBEAT(0x03E8),// 0011 1110 1000
	CMD_EX_POLL_MSG(0x03E9),// 0011 1110 1001
	CMD_EX_ACK_MSG(0x03EA),// 0011 1110 1010
	CMD_EX_END(0x03EB),// 0011 1110 1011 尾部
	;

	/**
	 * Kept as an int; getShort narrows it for header packing.
	 */
	private int value;
	private BLinkCmdType(int value) {
		this.value = value;
	}

	/**
	 * 获取short值
	 * @return short
	 */
	public short getShort() {
		// Every code is at most 0x03EB, so narrowing to short keeps the value unchanged.
		return (short) this.value;
	}

	/**
	 * Scans all constants in declaration order and returns the first whose code matches, e.g.
	 * 0x0013 gives CMD_CONTENT.
	 */
	public static BLinkCmdType getInstance(int value) {
		BLinkCmdType[] types = values();
		if(types!=null&&types.length>0){
			for(BLinkCmdType type:types){
				if(type.value==value){
					return type;
				}
			}
		}
		// Any unmatched code, such as 0x0043, which no constant uses, maps to CMD_NONE instead of
		// null, so callers never get null from this method.
		return CMD_NONE;
	}

}
