/*
 * Data holder for the visitor-list response, with every type implementing KeepAttr. VisitorsObj
 * groups visitors into six lists by state, and the six list element types add nothing to
 * AnyVisitorObj, so they share its fields while remaining distinct types. AnyVisitorObj combines
 * scalar ids and status values with nested BasicInfo, CurrentVisitInfo, CurrentChatInfo,
 * LeadsInfo, HisVisitorInfo and ThirdParty objects. Nothing here holds logic beyond getters and
 * setters, so null checks fall to whoever reads these objects.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * 访客列表响应数据实体
 */
public class GetVisitorsListResponse implements KeepAttr{
	
	/**
	 * Nothing here initializes it, so it is null until assigned.
	 */
	public VisitorsObj visitors;

	/**
	 * Each state has its own list and its own element type, although all the element types share
	 * AnyVisitorObj's fields.
	 */
	public static class VisitorsObj implements KeepAttr{

		/**
		 * Every list starts null rather than empty, so code that iterates any of them must check
		 * for null first.
		 */
		public List<InvitingObj> inviting;
		public List<QueueingObj> queueing;
		public List<ReceptionByOthersObj> receptionByOthers;
		public List<RobotObj> robot;
		public List<TalkingObj> talking;
		public List<VisitingObj> visiting;
	}

	/**
	 * 邀请访客
	 */
	public static class InvitingObj extends AnyVisitorObj{
	}

	/**
	 * 排队访客
	 */
	public static class QueueingObj extends AnyVisitorObj{
	}

	/**
	 * 他人接待中访客
	 */
	public static class ReceptionByOthersObj extends AnyVisitorObj{
	}

	/**
	 * 机器人接待中
	 */
	public static class RobotObj extends AnyVisitorObj{

	}

	/**
	 * 对话中访客
	 */
	public static class TalkingObj extends AnyVisitorObj{

	}

	/**
	 * 浏览中访客
	 */
	public static class VisitingObj extends AnyVisitorObj{
	}

	/**
	 * 实体类 - 任一访客对象
	 */
	public static class AnyVisitorObj implements KeepAttr{

		/**
		 * Kept as text, with no parsing or validation here.
		 */
		private String bid;
		/**
		 * An int here, while Conversation keeps siteId as a long.
		 */
		private int siteId;
		private int queueTime;
		/**
		 * status and realStatus are separate fields with independent setters; nothing here keeps
		 * them in step.
		 */
		private int status;
		private int realStatus;
		private long statusId;

		/**
		 * All nested objects start null and the getters return them as stored, so any of them may
		 * be null.
		 */
		private BasicInfo basicInfo;
		private CurrentVisitInfo currentVisitInfo;
		private CurrentChatInfo currentChatInfo;
		private LeadsInfo leadsInfo;
		private HisVisitorInfo hisVisitorInfo;
		/**
		 * The only nested type that exposes public fields instead of accessors.
		 */
		private ThirdParty thirdParty;

		public void setThirdParty(ThirdParty thirdParty) {
			this.thirdParty = thirdParty;
		}

		public ThirdParty getThirdParty() {
			return thirdParty;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getStatus() {
			return status;
		}

		public void setStatusId(long statusId) {
			this.statusId = statusId;
		}

		public long getStatusId() {
			return statusId;
		}


		public void setBid(String bid) {
			this.bid = bid;
		}

		public String getBid() {
			return bid;
		}

		public void setSiteId(int siteId) {
			this.siteId = siteId;
		}

		public int getSiteId() {
			return siteId;
		}

		public void setQueueTime(int queueTime) {
			this.queueTime = queueTime;
		}

		public int getQueueTime() {
			return queueTime;
		}

		public void setBasicInfo(BasicInfo basicInfo) {
			this.basicInfo = basicInfo;
		}

		public BasicInfo getBasicInfo() {
			return basicInfo;
		}

		public void setCurrentVisitInfo(CurrentVisitInfo currentVisitInfo) {
			this.currentVisitInfo = currentVisitInfo;
		}

		public CurrentVisitInfo getCurrentVisitInfo() {
			return currentVisitInfo;
		}

		public void setCurrentChatInfo(CurrentChatInfo currentChatInfo) {
			this.currentChatInfo = currentChatInfo;
		}

		public CurrentChatInfo getCurrentChatInfo() {
			return currentChatInfo;
		}

		public void setLeadsInfo(LeadsInfo leadsInfo) {
			this.leadsInfo = leadsInfo;
		}

		public LeadsInfo getLeadsInfo() {
			return leadsInfo;
		}

		public void setHisVisitorInfo(HisVisitorInfo hisVisitorInfo) {
			this.hisVisitorInfo = hisVisitorInfo;
		}

		public HisVisitorInfo getHisVisitorInfo() {
			return hisVisitorInfo;
		}

		public void setRealStatus(int realStatus) {
			this.realStatus = realStatus;
		}

		public int getRealStatus() {
			return realStatus;
		}
	}

	/**
	 * 基本信息
	 */
	public static class BasicInfo implements KeepAttr{

		/**
		 * nickname, name and passDisplayName are stored separately; nothing here chooses between
		 * them.
		 */
		private String nickname;
		private String name;
		private String headUrl;// 头像URL
		private String eid;
		private String vid;
		private int num;
		private int clientType;
		/**
		 * The label info is kept as raw text, while its score is a separate int.
		 */
		private String visitorLabelInfo;// 访客画像信息
		private int visitorLabelScore; // 访客画像得分
		private String passDisplayName;
		private String preTransferTid;
		private int fstVisit;

		private int visitorColor;

		public void setClientType(int clientType) {
			this.clientType = clientType;
		}

		public int getClientType() {
			return clientType;
		}

		public void setFstVisit(int fstVisit) {
			this.fstVisit = fstVisit;
		}

		public int getFstVisit() {
			return fstVisit;
		}

		public void setEid(String eid) {
			this.eid = eid;
		}

		public String getEid() {
			return eid;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public int getNum() {
			return num;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public void setVisitorColor(int visitorColor) {
			this.visitorColor = visitorColor;
		}

		public int getVisitorColor() {
			return visitorColor;
		}

		public void setVid(String vid) {
			this.vid = vid;
		}

		public String getVid() {
			return vid;
		}

		public void setPassDisplayName(String passDisplayName) {
			this.passDisplayName = passDisplayName;
		}

		public String getPassDisplayName() {
			return passDisplayName;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getNickname() {
			return nickname;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setPreTransferTid(String preTransferTid) {
			this.preTransferTid = preTransferTid;
		}

		public String getPreTransferTid() {
			return preTransferTid;
		}

		public void setVisitorLabelScore(int visitorLabelScore) {
			this.visitorLabelScore = visitorLabelScore;
		}

		public int getVisitorLabelScore() {
			return visitorLabelScore;
		}

		public void setVisitorLabelInfo(String visitorLabelInfo) {
			this.visitorLabelInfo = visitorLabelInfo;
		}

		public String getVisitorLabelInfo() {
			return visitorLabelInfo;
		}
	}

	/**
	 * 访客历史访问信息
	 */
	public static class HisVisitorInfo implements KeepAttr{
		/**
		 * Both visit times are kept as strings and are never parsed here; the totals are plain
		 * ints.
		 */
		private String lstVisitTime;// 访客上次访问时间
		private String fstVisitTime;// 访客首次访问时间
		private int totalVisitTimes; // 访客总访问次数
		private int totalViewPage;// 访客总共访问页面数

		public void setFstVisitTime(String fstVisitTime) {
			this.fstVisitTime = fstVisitTime;
		}

		public String getFstVisitTime() {
			return fstVisitTime;
		}

		public void setTotalVisitTimes(int totalVisitTimes) {
			this.totalVisitTimes = totalVisitTimes;
		}

		public int getTotalVisitTimes() {
			return totalVisitTimes;
		}

		public void setTotalViewPage(int totalViewPage) {
			this.totalViewPage = totalViewPage;
		}

		public int getTotalViewPage() {
			return totalViewPage;
		}

		public void setLstVisitTime(String lstVisitTime) {
			this.lstVisitTime = lstVisitTime;
		}

		public String getLstVisitTime() {
			return lstVisitTime;
		}
	}

	/**
	 * 当前咨询信息
	 */
	public static class CurrentChatInfo implements KeepAttr{
		private String sessionId;
		/**
		 * May be null, and each element holds only a participant id and a right value.
		 */
		private List<Peers> peers; // 参与指定会话的坐席id和坐席权限
		/**
		 * Independent of CurrentVisitInfo's fromUrl; the two values are stored separately and can
		 * differ.
		 */
		private String fromUrl;// 来源URL
		private String reason;
		/**
		 * Kept as a string, with no time parsing here.
		 */
		private String createTime;// 会话创建时间

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getReason() {
			return reason;
		}

		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}

		public String getSessionId() {
			return sessionId;
		}

		public void setPeers(List<Peers> peers) {
			this.peers = peers;
		}

		public List<Peers> getPeers() {
			return peers;
		}

		public void setFromUrl(String fromUrl) {
			this.fromUrl = fromUrl;
		}

		public String getFromUrl() {
			return fromUrl;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getCreateTime() {
			return createTime;
		}
	}

	/**
	 * 线索信息
	 */
	public static class LeadsInfo implements KeepAttr{
		private int leadsId;
		private int saveLeadsType;

		public void setLeadsId(int leadsId) {
			this.leadsId = leadsId;
		}

		public int getLeadsId() {
			return leadsId;
		}

		public void setSaveLeadsType(int saveLeadsType) {
			this.saveLeadsType = saveLeadsType;
		}

		public int getSaveLeadsType() {
			return saveLeadsType;
		}
	}

	/**
	 * 当前访问信息
	 */
	public static class CurrentVisitInfo implements KeepAttr{

		/**
		 * The IP and the area derived for it are stored as separate strings, and nothing here
		 * keeps them consistent.
		 */
		private String ip;// 客户ip
		private String ipArea;// 访客地址
		private String visitTime;// 当前会话访问时间
		private String fromEngine;// 搜索引擎
		private String fromUrl; // 来源URL, 跳转到该页面的URL
		private int visitPages;// 当前会话访问的页面数
		/**
		 * keyWord and queryWord are separate fields, each set through its own setter.
		 */
		private String keyWord;// key word
		private String queryWord; // 访客搜索的key word

		public void setFromEngine(String fromEngine) {
			this.fromEngine = fromEngine;
		}

		public String getFromEngine() {
			return fromEngine;
		}

		public void setIpArea(String ipArea) {
			this.ipArea = ipArea;
		}

		public String getIpArea() {
			return ipArea;
		}

		public void setVisitPages(int visitPages) {
			this.visitPages = visitPages;
		}

		public int getVisitPages() {
			return visitPages;
		}

		public void setFromUrl(String fromUrl) {
			this.fromUrl = fromUrl;
		}

		public String getFromUrl() {
			return fromUrl;
		}

		public void setKeyWord(String keyWord) {
			this.keyWord = keyWord;
		}

		public String getKeyWord() {
			return keyWord;
		}

		public void setQueryWord(String queryWord) {
			this.queryWord = queryWord;
		}

		public String getQueryWord() {
			return queryWord;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getIp() {
			return ip;
		}

		public void setVisitTime(String visitTime) {
			this.visitTime = visitTime;
		}

		public String getVisitTime() {
			return visitTime;
		}
	}
	/**
	 * 参与会话的人
	 */
	public static class Peers implements KeepAttr{
		private String id; //会话参与者id
		/**
		 * A bare int, with no set of allowed values defined here.
		 */
		private int right;

		public void setId(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		public void setRight(int right) {
			this.right = right;
		}

		public int getRight() {
			return right;
		}
	}

	/**
	 * 第三方渠道信息
	 */
	public static class ThirdParty implements KeepAttr{
		/**
		 * Public fields without accessors, unlike the other nested types in this response.
		 */
		public int type;//渠道类型
		public int bcpServiceInviteFlag;
	}
}
