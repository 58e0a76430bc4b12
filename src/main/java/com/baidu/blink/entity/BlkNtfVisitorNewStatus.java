/*
 * Extends the visitor status notice with a newer layout: public request, message and trace ids, a
 * timestamp, and a Content payload. The nested classes, all with public fields and no methods,
 * mirror the payload's structure. Content holds the common fields plus a VisitorInfo (from, to,
 * reason, peers and a third-party record), a VisitorBaseInfo with visitor details, and a
 * StatusInfo. The fields are read and written directly, not through accessors.
 */
package com.baidu.blink.entity;

import com.baidu.newbridge.entity.Visitor;

import java.io.Serializable;
import java.util.List;

/**
 * 访客状态新的数据结构类
 */
public class BlkNtfVisitorNewStatus extends BlkNtfVisitorStatus {

    /**
     * These public fields sit beside the private fields inherited from BlkNtfVisitorStatus, which
     * are reached only through getters and setters.
     */
    public long reqId;
    public long msgId;
    public long timestamp;
    public long traceId;
    /**
     * Null until assigned. Content also declares its own msgId and timestamp, and nothing in this
     * class copies values between those and the outer fields.
     */
    public Content content;

	public static class From implements Serializable {
		public int type;
		public String id;
	
	}
	
	public static class To implements Serializable {
		public int type;
		public String id;
	
	}
	
	public static class Peers implements Serializable {
		public int authType;
		public int type;
		public int stat;
		public String sinfo;
		public String id;
		public int right;
	
	}

	public static class VisitorInfo implements Serializable {
		public  From from;		
		public  To to;
		public  String reason;
		public  List<Peers> peers;
		/**
		 * Refers to the Visitor.ThirdParty type from another package, so this class depends on it.
		 */
		public  Visitor.ThirdParty thirdParty;
	
	}

	public static class VisitorBaseInfo implements Serializable{
		public String vid;
		public String fromEngine;
		public String ip;
		public String ipArea;
		public String queryWord;
		public String visitorLabelInfo;
		public int visitorLabelScore;
		public int fstVisit;
		public String visitFromUrl;
		public int leadsId;
		public int num;
		public String visitTime;
		public String preTransferTid;
	}
	
	/**
	 * Holds status, realStatus and oldStatus as three independent ints; nothing here relates them.
	 */
	public static class StatusInfo implements Serializable {
		public int status;
		public int realStatus;
		public int oldStatus;
	}
	
	
	/**
	 * The siteId here is an int, while the other entity classes declare siteId as a long.
	 */
	public static class Content implements Serializable{
		//公共部分的字段
		public int cmdType;
		public String bid;
		public String region;
		public int device;
		public long msgId;
		public long seqId;
		public int eId;
		public int siteId;
		public String sessionId;
		public long timestamp;
		
		public String userId;
		public int msgType; 
		public String actionType;
		public VisitorInfo visitorInfo;
		public VisitorBaseInfo visitorBaseInfo;
		public int contentType;
		public StatusInfo statusInfo;
		public int  visitorPages;
    	public int serviceType;
		//会话状态操作
    	public int sessionStateOp;
		//当前消息来源客户端类型
    	public int fromType;
		//当前会话信息内容存储目的地
    	public int toType;
		public int authtype;
		public String chatCreateTime;
		// 附加数据（JSON），含第三方来源信息
		public String adata;
	}

}
