/*
 * Models one visitor in the visitor list, holding identity, source, status and time fields and
 * turning them into list rows and server objects. transObjectByNewInterface and transObject build
 * a Visitor from a BlkVisitorStatus: they map the server status code, merge the JSON info string
 * through parserVisitorFromJson, and can refine a talking status from the peer list against the
 * logged-in user. transObjectStatus calls transObject without the peer step and decides
 * other-agent or AI reception from the from/to ends instead. It then fills gaps from the
 * BrowseVisitorLogic cache. The results depend on shared singletons: AccountUtil's current user,
 * TeamCommunicationLogic's csr map and the BrowseVisitorLogic cache.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkNtfVisitorNewStatus;
import com.baidu.blink.entity.BlkNtfVisitorStatus;
import com.baidu.blink.entity.BlkVisitor;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.logic.ChatFromSourceLogic;
import com.baidu.newbridge.logic.TeamCommunicationLogic;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.TimeUtils;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Equality is by fromId alone while ordering is by visitTime, so two equal visitors can still
 * compare as unequal in a sort.
 */
public class Visitor implements java.io.Serializable, Comparable<Visitor> {
	private String id;
	/**
	 * Defaults to empty so that equals can call fromId.equals on a fresh instance. It also serves
	 * as the conversation id and as the account user name in transBlkVisitor.
	 */
	private String fromId = "";
	/**
	 * An empty value is replaced by "4" the first time getFromAuthType runs, and getAuthType
	 * parses it back to an int.
	 */
	private String fromAuthType = "";
	private long siteId;
	private String region = "";
	private int eid;
	private String inviterefer;
	/**
	 * Change time. getOnLineVisitorEnty shows this instead of visitTime when the status is
	 * STATUS_BROWSE_LEAVE.
	 */
	private long cTime;
	private String sessionId;
	/**
	 * -1 means unknown. Only 1 is shown as mobile in the list row, so -1 and 0 both render as PC.
	 */
	private int deviceType = -1; // 0 PC，1 移动
	private int displayTimeType;
	/**
	 * parserVisitorFromJson sets 0 when visitPages is missing, and the list row then shows it as 1
	 * page.
	 */
	public int pages = 1;
	public long timeBeforeInviteAgain = 10;

	/**
	 * 用户名
	 */
	private String name = "";
	/**
	 * 当前访客状态
	 */
	private int status = STATUS_ENTER;

	/**
	 * 关键词
	 */
	private String keyWords = "";
	/**
	 * 搜索词
	 */
	private String searchWords = "";
	
	/**
	 * Filled from currentVisitInfo.fromInfo. currentChatInfo.fromUrl is used instead when this is
	 * empty or the text "null".
	 */
	private String fromInfo;
	
	
	public String getFromInfo() {
		return fromInfo;
	}

	public void setFromInfo(String fromInfo) {
		this.fromInfo = fromInfo;
	}

	/**
	 * 当前访客的接待者
	 */
	private VisitorInfo.Peer[] peers = null;
	/**
	 * 当前访客来源
	 */
	private String fromUrl;

	/**
	 * 当前访客IP
	 */
	private String ip = "";
	/**
	 * 0 means unknown. getVisitTime then reports the current time, while compareTo reads the raw 0
	 * and so sorts such visitors last.
	 */
	private long visitTime = 0;

	/**
	 * Cached display text. Only setVisitTime refreshes it, and getOnLineVisitorEnty fills it only
	 * when it is empty.
	 */
	private String visitTimeStr = "";
	
	// 当前聊天时间
	public int chatTime = 0;
	public String headUrl = "";
	public String visitorComment = "";
	public String visitorPhone = "";

	/**
	 * 访客状态转换时间
	 */
	public long statusUpdateTime;
	/**
	 * -1 means the server gave no real status. transObject reads it from the info JSON, and
	 * transObjectByNewInterface copies it from the status object.
	 */
	public int realStatus = -1;

	/**
	 * Buckets returned by time2String for how long ago a timestamp lies.
	 */
	public static final int TYPE_TODAY = 0;
	public static final int TYPE_YESTODAY = 1;
	public static final int TYPE_DAY_BEFORE_YESTODAY = 2;
	public static final int TYPE_DAY_BEFORE_ONE_WEEK = 3;
	public static final int TYPE_DAY_BEFORE_ONE_MONTH = 4;
	public static final int TYPE_DAY_BEFORE_ONE_YEAR = 5;
	public static final String WX_FROM_URL = "微信";
	/**
	 * ThirdParty.isBcpSource matches these two type values, and the invite and chat checks compare
	 * the same literals 31 and 32.
	 */
	public static final int SOURCE_BCP_1 = 31;
	public static final int SOURCE_BCP_2 = 32;

	private boolean isFirstVisit;

	/**
	 * Exposed as isSubAccountBlocked. updateVisitorStatus sets it when someone other than the
	 * current user is receiving the visitor.
	 */
	private boolean isSubAccountVisitor;
	private boolean isBaiduPromotion = false;

	// 仅第三方应用不可以发起服务
	public boolean canInviteThirdPartySource() {
		// Returns false only for type 31 or 32 with bcpServiceInviteFlag 0. For example, type 31
		// with flag 1 gives true, and type 40 with flag 0 gives true.
		if(mThirdParty == null){
			return true;
		} else if(mThirdParty.type == 31 || mThirdParty.type == 32) {
			if(mThirdParty.bcpServiceInviteFlag == 0) {
				return false;
			}
		}
		return true;
	}

	// 仅第三方应用不可以聊天
	public boolean canChatThirdPartySource() {
		// Unlike the invite check, any type 31 or 32 blocks chat, whatever the invite flag.
		if(mThirdParty == null){
			return true;
		}
		if(mThirdParty.type == 31 || mThirdParty.type == 32) {
			return false;
		}
		return true;
	}

	public boolean hasThirdPartySource() {
		if (mThirdParty == null) {
			return false;
		}
		return true;
	}

	/**
	 * Null when the info JSON had no thirdParty object. transObjectStatus and getCopy assign the
	 * same instance from another Visitor, so the object is shared, not copied.
	 */
	private ThirdParty mThirdParty;

	public ThirdParty getThirdParty() {
		return mThirdParty;
	}

	public void setThirdParty(ThirdParty outSource) {
		this.mThirdParty = outSource;
	}

	/**
	 * type stays -1 until setType runs. The parser fills both fields with optInt, so a missing key
	 * becomes 0.
	 */
	public static class ThirdParty implements java.io.Serializable {
		private static final long serialVersionUID = -205976841919116591L;
		public int type = -1;
		public int bcpServiceInviteFlag;

		public boolean isBcpSource() {
			return (type == SOURCE_BCP_1 || type == SOURCE_BCP_2);
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * These are the app's own codes. The trans methods translate server codes into them (server 0
	 * becomes 5, server 5 becomes 7), so server and app numbers differ.
	 */
	public static final int ALERTING = 0;
	public static final int STATUS_ROUTING = 1;// 分配中
	public static final int STATUS_QUEUEING = 2;// 排队中
	public static final int STATUS_ALERTING = 3;// 响铃中
	public static final int STATUS_TALKING = 4;// 接待中
	public static final int STATUS_ENTER = 5;// 接入
	public static final int STATUS_UNKOWN = 6;
	public static final int STATUS_LEAVE = 7;// 离线
	public static final int STATUS_DELETE = 8;
	public static final int STATUS_TRANSFERING = 9;// 转接中
	public static final int STATUS_TALKING_WITH_OTHER = 10;// 和其他客服接待中
	public static final int STATUS_REJECT = 11;// 拒绝邀请
	public static final int STATUS_BROWSE_LEAVE = 12;// 离开访问中
	public static final int STATUS_TALKING_WITH_AI = 13;

	public boolean isWx() {
		// The answer comes from ChatFromSourceLogic, given fromUrl and the third-party source.
		if (ChatFromSourceLogic.isChatFromSource(getFromUrl(),
				this.mThirdParty)) {
			return true;
		}
		return false;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getFromAuthType() {
		// Writes "4" into the field when it is null or empty, so calling the getter changes what
		// toString later prints.
		if (TextUtils.isEmpty(fromAuthType)) {
			fromAuthType = "4";
		}
		return fromAuthType;
	}

	public void setFromAuthType(String fromAuthType) {
		this.fromAuthType = fromAuthType;
	}

	public long getSiteId() {
		return siteId;
	}

	public void setSiteId(long siteId) {
		this.siteId = siteId;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getEid() {
		return eid;
	}

	public void setEid(int eid) {
		this.eid = eid;
	}

	public String getInviterefer() {
		return inviterefer;
	}

	public void setInviterefer(String inviterefer) {
		this.inviterefer = inviterefer;
	}

	public long getcTime() {
		return cTime;
	}

	public void setcTime(long cTime) {
		this.cTime = cTime;
	}

	public long getVisitTime() {
		// The current time is returned but not stored, so each call on an unset visitor gives a
		// fresh value.
		if (visitTime == 0) {
			return System.currentTimeMillis();
		}
		return visitTime;
	}

	public void setVisitTime(long cTime) {
		this.visitTime = cTime;
		// Only this setter keeps visitTimeStr in step; setcTime leaves it alone.
		visitTimeStr = TimeUtils.getVisitorTime(cTime);
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getDisplayTimeType() {
		return displayTimeType;
	}

	public void setDisplayTimeType(int displayTimeType) {
		this.displayTimeType = displayTimeType;
	}

	@Override
	public String toString() {
		return "Visitor [id=" + id + ", fromId=" + fromId + ", fromAuthType="
				+ fromAuthType + ", siteId=" + siteId + ", region=" + region
				+ ", eid=" + eid + ", inviterefer=" + inviterefer + ", cTime="
				+ cTime + ", sessionId=" + sessionId + ", displayTimeType="
				+ displayTimeType + ",status=" + status +" ,isSubAccountVisitor" + isSubAccountVisitor 
				+ ", fromUrl" +  fromUrl + ", deviceType=" + deviceType + "]";
	}

	public static int time2String(long old) {
		long plus = System.currentTimeMillis() - old;
		// The leading long cast makes each threshold product long arithmetic. Example: old = now -
		// 30 hours gives plus = 108,000,000 ms, which is not below 86,400,000 but is below
		// 172,800,000, so the result is TYPE_YESTODAY. A future time gives a negative plus and
		// lands in TYPE_TODAY.
		if (plus < (long) 1000 * 60 * 60 * 24) { // 小于24小时
			return TYPE_TODAY;
		} else if (plus < (long) 1000 * 60 * 60 * 24 * 2) { // 小于2天
			return TYPE_YESTODAY;
		} else if (plus < (long) 1000 * 60 * 60 * 24 * 3) { // 小于3天
			return TYPE_DAY_BEFORE_YESTODAY;
		} else if (plus < (long) 1000 * 60 * 60 * 24 * 7) { // 小于1周
			return TYPE_DAY_BEFORE_ONE_WEEK;
		} else if (plus < -1702967296L) {
			return TYPE_DAY_BEFORE_ONE_MONTH;
		} else if (plus < -1702967296L) {
			return TYPE_DAY_BEFORE_ONE_YEAR;
		}
		return TYPE_TODAY;
	}

	public boolean isFirstVisit() {
		return isFirstVisit;
	}

	public void setFirstVisit(boolean isFirstVisit) {
		this.isFirstVisit = isFirstVisit;
	}

	public String getName() {
		// Null becomes "", so callers never see null from this getter; getKeyWords does the same.
		if (name == null) {
			return "";
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getSearchWords() {
		return searchWords;
	}

	public void setSearchWords(String searchWords) {
		this.searchWords = searchWords;
	}

	public String getKeyWords() {
		if (keyWords == null) {
			return "";
		}
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getFromUrl() {
		return fromUrl;
	}

	public void setFromUrl(String fromUrl) {
		this.fromUrl = fromUrl;
	}

	public boolean isBaiduPromotion(){
		return isBaiduPromotion;
	}

	public void setBaiduPromotion(boolean isBaiduPromotion){
		this.isBaiduPromotion = isBaiduPromotion;
	}

	public VisitorInfo.Peer[] getPeers() {
		return peers;
	}

	public void setPeers(VisitorInfo.Peer[] peers) {
		this.peers = peers;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public boolean isSubAccountBlocked() {
		return isSubAccountVisitor;
	}

	public void setSubAccountBlocked(boolean isSubAccountBlocked) {
		this.isSubAccountVisitor = isSubAccountBlocked;
	}
	
	/**
	 * The conversation is keyed by fromId, not by sessionId.
	 */
	public String getConversationId() {
		return this.fromId;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * 获取访客实体
	 * @return
	 */
	public OnLineVisitorEnty getOnLineVisitorEnty() {
		// Stamps the current time into cTime for a browse-leave visitor, or into visitTime
		// otherwise, when it is 0. Calling this therefore changes the visitor.
		if(status == STATUS_BROWSE_LEAVE){
			if(cTime == 0){
				cTime = System.currentTimeMillis();
			}
		}else{
			if (visitTime == 0) {
				visitTime = System.currentTimeMillis();
			}
		}

		// Only computed when empty, so a later setcTime does not change the text already cached.
		if (TextUtils.isEmpty(visitTimeStr)){
			if(status == STATUS_BROWSE_LEAVE){
				visitTimeStr = TimeUtils.getVisitorTime(cTime);
			}else{
				visitTimeStr = TimeUtils.getVisitorTime(visitTime);
			}
		}

		// keyWords wins over searchWords when both are usable, and the text "null" counts as
		// absent. Example: searchWords "shoes" and keyWords "" give "shoes"; if both are set,
		// keyWords is used.
		String keyWords = "";
		if (searchWords != null && !"null".equalsIgnoreCase(searchWords) && !TextUtils.isEmpty(searchWords)) {
			keyWords = searchWords;
		} 
		if (this.getKeyWords() != null && !"null".equalsIgnoreCase(this.getKeyWords()) && !TextUtils.isEmpty(this.getKeyWords())) {
			keyWords = this.getKeyWords();
		}
		
		String title = "";
		// Falls back to region when the name is empty or the text "null"; the parser also copies
		// region into name when name is empty.
		if (TextUtils.isEmpty(name) || "null".equals(name)) {
			title = region;
		} else {
			title = name;
		}
		OnLineVisitorEnty ent = new OnLineVisitorEnty(title, visitTimeStr, "访问" +  (pages == 0 ? 1 : pages) + "页");
		ent.setIsStatus(status);
		ent.setKeyWords(keyWords);
		
		// Whether the visitor can chat and whether it is a BCP visitor are decided by the
		// BrowseVisitorLogic singleton from this object.
		boolean canChat = BrowseVisitorLogic.getInstance().canChat(this);
		boolean isBCPService = BrowseVisitorLogic.getInstance().isBcpVisitor(this);
		ent.setCanChat(canChat);
		ent.setSourceBcp(isBCPService);
		ent.setMobile(getDeviceType() == 1);
		ent.setWX(isWx());
		ent.head = headUrl;
		return ent;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Visitor)) {
			return false;
		}
		Visitor visitor = (Visitor) o;
		// Session, status and times are ignored, so a newer snapshot of the same visitor equals
		// the old one.
		if (fromId.equals(visitor.fromId)) {
			return true;
		}
		return false;
	}
    
	public  int compareTo(Visitor o) {
		// Sorts newest first by the raw visitTime field. A visitor with time 0 goes to the end.
		return new Long(o.visitTime).compareTo(new Long(visitTime));
	}

	public static DisplayImageOptions options;

	public static final int WX_AI_NAMECARD = 40;
	public static final int WX_OFFICIAL_MEDIA = 41;

	/**
	 * Takes over identity and status from v, but keeps this object's fromUrl and keyWords unless
	 * they are empty. It does not copy headUrl, searchWords, peers, thirdParty, ip, pages or
	 * visitTime. v.getFromAuthType writes "4" into v when v's value is empty.
	 */
	public void readFrom(Visitor v) {
		setcTime(v.getcTime());
		setDisplayTimeType(v.getDisplayTimeType());
		setEid(v.getEid());
		setFirstVisit(v.isFirstVisit());
		setFromAuthType(v.getFromAuthType());
		setFromId(v.getFromId());
		setId(v.getId());
		setInviterefer(v.getInviterefer());
		setName(v.getName());
		setRegion(v.getRegion());
		setSessionId(v.getSessionId());
		setSiteId(v.getSiteId());
		setDeviceType(v.getDeviceType());
		setStatus(v.getStatus());
		if(TextUtils.isEmpty(getFromUrl())){
			setFromUrl(v.getFromUrl());
		}

		if(TextUtils.isEmpty(getKeyWords())){
			setKeyWords(v.getKeyWords());
		}

		this.isSubAccountVisitor = v.isSubAccountVisitor;
	}

	/**
	 * Set only by transObject, from the visitorBaseInfo of a BlkNtfVisitorNewStatus.
	 */
	public String preTransferTid;

	/**
	 * Returns null for a null status. Unlike transObject, it takes realStatus from the status
	 * object, maps server codes 10 and 13, and never sets preTransferTid.
	 */
	public static Visitor transObjectByNewInterface(BlkVisitorStatus blkVisitorStatus, boolean isNotJudgePeers) {
		if (blkVisitorStatus == null) {
			return null;
		}
		Visitor v = new Visitor();
		v.setSessionId(blkVisitorStatus.getSessionId());
		v.setFromAuthType(String.valueOf(blkVisitorStatus.getAccount().getAuthType()));
		v.setFromId(blkVisitorStatus.getAccount().getUserName());
		v.setSiteId(blkVisitorStatus.getSiteId());
		v.setDeviceType(blkVisitorStatus.getDevice());
		v.realStatus = blkVisitorStatus.realStatus;
		// A change time of 0 or less falls back to the current time. The parser below may replace
		// both values again from currentVisitInfo.visitTime.
		if (blkVisitorStatus.getChangeTime() > 0) {
			v.setcTime(blkVisitorStatus.getChangeTime());
			v.setVisitTime(blkVisitorStatus.getChangeTime());
		} else {
			v.setcTime(System.currentTimeMillis());
			v.setVisitTime(System.currentTimeMillis());
		}

		// Codes not listed, including negative ones, fall back to STATUS_ENTER. For example,
		// server 5 gives STATUS_LEAVE (7) and server 2 gives STATUS_QUEUEING (2).
		if (blkVisitorStatus.getStatus() == 0) {
			v.setStatus(Visitor.STATUS_ENTER);
		} else if (blkVisitorStatus.getStatus() == 5) {
			v.setStatus(Visitor.STATUS_LEAVE);
		} else if (blkVisitorStatus.getStatus() == 4) {
			v.setStatus(Visitor.STATUS_TALKING);
		} else if (blkVisitorStatus.getStatus() == 3) {
			v.setStatus(Visitor.STATUS_ALERTING);
		} else if (blkVisitorStatus.getStatus() == 2) {
			v.setStatus(Visitor.STATUS_QUEUEING);
		} else if (blkVisitorStatus.getStatus() == 1) {
			v.setStatus(Visitor.STATUS_ROUTING);
		} else if (blkVisitorStatus.getStatus() == 6) {
			v.setStatus(Visitor.STATUS_TRANSFERING);
		} else if (blkVisitorStatus.getStatus() == 13) {
			v.setStatus(Visitor.STATUS_TALKING_WITH_AI);
		} else if (blkVisitorStatus.getStatus() == 10) {
			v.setStatus(Visitor.STATUS_TALKING_WITH_OTHER);
		} else {
			v.setStatus(Visitor.STATUS_ENTER);
		}


		String info = blkVisitorStatus.getInfo();
		if (info != null) {
			Gson gson = new Gson();
			// The Gson result serves only as a non-null gate and as the source of peers. The
			// Visitor fields themselves come from the org.json parse.
			VisitorInfo visInfo = gson.fromJson(info, VisitorInfo.class);
			if (visInfo != null) {
				try {
					// v is reassigned only when the parser returns an object. When basicInfo is
					// present the parser fills and returns the
					// same object. When basicInfo is absent, it returns the object unchanged only
					// if fromId is set.
					Visitor parsed = parserVisitorFromJson(new JSONObject(info), v);
					if (parsed != null) {
						v = parsed;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// With isNotJudgePeers true, peers stay unset and the mapped status is kept as is.
				if (!isNotJudgePeers) {
					List<String> lstBelongCsr = BlkVisitorStatus
							.getBelongCsrId(blkVisitorStatus);

					VisitorInfo.Peer[] peers = visInfo.getPeers();
					v.setPeers(peers);
					User user = AccountUtil.getAccountInstance().getCurrentUser();
					// Refinement needs a talking status, a logged-in user with a uid, at least one
					// owning csr id and a peer array.
					if (v.getStatus() == Visitor.STATUS_TALKING && user != null &&
							!TextUtils.isEmpty(user.uid) &&
							lstBelongCsr.size() > 0 &&
							peers != null) {
						// Peers are scanned in order. The current user with right 0 sets TALKING
						// and stops, and the current user with stat 5 sets TRANSFERING and stops.
						// Another peer with right 0 sets AI or WITH_OTHER but keeps scanning.
						// Example: [other csr right 0, self right 0] first sets WITH_OTHER, then
						// TALKING.
						for (VisitorInfo.Peer peer : peers) {
							if (peer.right == 0 && user.getUid().equals(peer.id)) { // 当前客服接待
								v.setStatus(Visitor.STATUS_TALKING);
								break;
							} else if (peer.right == 0 && !user.getUid().equals(peer.id)) { // 多个客服中有他人接待
	                            // 有智能接待的情况下
	                            if(peer.id.contains("-999")) {
	                                v.setStatus(Visitor.STATUS_TALKING_WITH_AI);
	                            } else if(TeamCommunicationLogic.getInstance().csrMap.size() >1 && TeamCommunicationLogic.getInstance().isCsr(peer.id)) {
	                                v.setStatus(Visitor.STATUS_TALKING_WITH_OTHER);
	                            }
							} else if (user.getUid().equals(peer.id) && peer.stat == 5) { // 转接中
								v.setStatus(Visitor.STATUS_TRANSFERING);
								break;
							}
						}
					}
				}
			}
		}


		if(TextUtils.isEmpty(v.getFromUrl())){
			v.setFromUrl(v.getFromUrl());
		}

		if(TextUtils.isEmpty(v.getKeyWords())){
			v.setKeyWords(v.getKeyWords());
		}

		if (TextUtils.isEmpty(v.getSearchWords())) {
			v.setSearchWords(v.getSearchWords());
		}

		return v;
	}

	/**
	 * Unlike transObjectByNewInterface, server codes 10 and 13 are not mapped here and become
	 * STATUS_ENTER. realStatus is read from the info JSON instead.
	 */
	public static Visitor transObject(BlkVisitorStatus blkVisitorStatus, boolean isNotJudgePeers) {
		Visitor v = new Visitor();
		v.setSessionId(blkVisitorStatus.getSessionId());
		v.setFromAuthType(String.valueOf(blkVisitorStatus.getAccount().getAuthType()));
		v.setFromId(blkVisitorStatus.getAccount().getUserName());
		v.setSiteId(blkVisitorStatus.getSiteId());
		v.setDeviceType(blkVisitorStatus.getDevice());

		if (blkVisitorStatus.getChangeTime() > 0) {
			v.setcTime(blkVisitorStatus.getChangeTime());
			v.setVisitTime(blkVisitorStatus.getChangeTime());
		} else {
			v.setcTime(System.currentTimeMillis());
			v.setVisitTime(System.currentTimeMillis());
		}

		if (blkVisitorStatus.getStatus() == 0) {
			v.setStatus(Visitor.STATUS_ENTER);
		} else if (blkVisitorStatus.getStatus() == 5) {
			v.setStatus(Visitor.STATUS_LEAVE);
		} else if (blkVisitorStatus.getStatus() == 4) {
			v.setStatus(Visitor.STATUS_TALKING);
		} else if (blkVisitorStatus.getStatus() == 3) {
			v.setStatus(Visitor.STATUS_ALERTING);
		} else if (blkVisitorStatus.getStatus() == 2) {
			v.setStatus(Visitor.STATUS_QUEUEING);
		} else if (blkVisitorStatus.getStatus() == 1) {
			v.setStatus(Visitor.STATUS_ROUTING);
		} else if (blkVisitorStatus.getStatus() == 6){
			v.setStatus(Visitor.STATUS_TRANSFERING);
		} else {
			v.setStatus(Visitor.STATUS_ENTER);
		}

		// preTransferTid comes only from new-style notifications that carry visitorBaseInfo;
		// otherwise it stays null.
		if (blkVisitorStatus instanceof BlkNtfVisitorNewStatus) {
			BlkNtfVisitorNewStatus statusExtend = (BlkNtfVisitorNewStatus) blkVisitorStatus;
			if (statusExtend != null && statusExtend.content != null && statusExtend.content.visitorBaseInfo != null) {
				v.preTransferTid = statusExtend.content.visitorBaseInfo.preTransferTid;
			}
		}

		String info = blkVisitorStatus.getInfo();
		if (info != null) {
			Gson gson = new Gson();
			VisitorInfo visInfo = gson.fromJson(info, VisitorInfo.class);
			if (visInfo != null) {
				try {
					Visitor parsed = parserVisitorFromJson(new JSONObject(info), v);
					if (parsed != null) {
						v = parsed;
					}
					// -1 when the key is absent. If the JSON fails to parse, this line is skipped
					// and realStatus keeps its default of -1.
					v.realStatus = new JSONObject(info).has("realStatus") ? (new JSONObject(info)).optInt("realStatus") : -1;
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (!isNotJudgePeers) {
					List<String> lstBelongCsr = BlkVisitorStatus
							.getBelongCsrId(blkVisitorStatus);

					VisitorInfo.Peer[] peers = visInfo.getPeers();
					v.setPeers(peers);
					User user = AccountUtil.getAccountInstance().getCurrentUser();
					if (v.getStatus() == Visitor.STATUS_TALKING && user != null && !TextUtils.isEmpty(user.uid) &&
							lstBelongCsr.size() > 0 && peers != null) {
						for (VisitorInfo.Peer peer : peers) {
							if (peer.right == 0 && user.getUid().equals(peer.id)) { // 当前客服接待
								v.setStatus(Visitor.STATUS_TALKING);
								break;
							} else if (peer.right == 0 && !user.getUid().equals(peer.id)) { // 多个客服中有他人接待
	                            // 有智能接待的情况下
	                            if (peer.id.contains("-999")) {
	                                v.setStatus(Visitor.STATUS_TALKING_WITH_AI);
	                            } else if(TeamCommunicationLogic.getInstance().csrMap.size() >1 && TeamCommunicationLogic.getInstance().isCsr(peer.id)) {
	                                v.setStatus(Visitor.STATUS_TALKING_WITH_OTHER);
	                            }
							} else if (user.getUid().equals(peer.id) && peer.stat == 5) { // 转接中
								v.setStatus(Visitor.STATUS_TRANSFERING);
								break;
							}
						}
					}
				}
			}
		}

		if(TextUtils.isEmpty(v.getFromUrl())){
			v.setFromUrl(v.getFromUrl());
		}

		if(TextUtils.isEmpty(v.getKeyWords())){
			v.setKeyWords(v.getKeyWords());
		}

		if (TextUtils.isEmpty(v.getSearchWords())) {
			v.setSearchWords(v.getSearchWords());
		}

		return v;
	}

	public static Visitor transObjectStatus(BlkVisitorStatus blkVisitorStatus) {
		// isNotJudgePeers is true, so the peer scan is skipped. A talking status is refined below
		// from the from/to ends instead.
		Visitor visitor = transObject(blkVisitorStatus, true);
		if (visitor.getStatus() == Visitor.STATUS_TALKING) {
			String info = blkVisitorStatus.getInfo();
			if (info != null) {
				Gson gson = new Gson();
				VisitorInfo visInfo = gson.fromJson(info, VisitorInfo.class);
				if (visInfo != null) {
					if (visInfo.getFrom() != null && visInfo.getTo() != null) {
						VisitorInfo.From from = visInfo.getFrom();
						VisitorInfo.To to = visInfo.getTo();

						String talkingTo = "";

						// The reason from the info JSON is preferred. Only when it is empty is the
						// notification's own reason used.
						String reason = visInfo.reason;
						try {
							if (TextUtils.isEmpty(reason)) {
								if (blkVisitorStatus instanceof BlkNtfVisitorStatus) {
									reason = ((BlkNtfVisitorStatus) blkVisitorStatus).getReason();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Codes "26" and "40" choose from.id and to.id directly. Otherwise the
						// first end of type 0 or 4 is chosen, checking to before from. Example: no
						// reason, to.type 2 and from.type 4 give from.id; with no match, talkingTo
						// stays empty and the status is left alone.
						if ("26".equals(reason)) {
							talkingTo = from.id;
						} else if ("40".equals(reason)) {
							talkingTo = to.id;
						} else if (to.type == 0 || to.type == 4) {
							talkingTo = to.id;
						} else if (from.type == 0 || from.type == 4) {
							talkingTo = from.id;
						}


						// The user here is only logged; updateVisitorStatus fetches it again
						// itself.
						User user =  AccountUtil.getAccountInstance().getCurrentUser();

						LogUtil.d("transObjectStatus - talkingto = " , talkingTo);
						LogUtil.d("transObjectStatus - user.uid = " , user != null ? user.uid : null);

						updateVisitorStatus(visitor,talkingTo);
					}
				}
			}
		}

		// Cached fields are used only when the parse gave no region. This also overwrites device
		// type, words, fromUrl and third party with the cached values.
		Visitor cacheVisitor = BrowseVisitorLogic.getInstance().getVisitorByFromId(visitor.getFromId());
		if (TextUtils.isEmpty(visitor.getRegion())) {
			if (cacheVisitor != null) {
				visitor.setRegion(cacheVisitor.getRegion());
				visitor.setDeviceType(cacheVisitor.getDeviceType());
				visitor.setKeyWords(cacheVisitor.getKeyWords());
				visitor.setSearchWords(cacheVisitor.getSearchWords());
				visitor.setFromUrl(cacheVisitor.getFromUrl());
				visitor.setThirdParty(cacheVisitor.getThirdParty());
			}
		}

		// A region in the notification content takes priority over the cached one.
		if (blkVisitorStatus instanceof BlkNtfVisitorNewStatus) {
			BlkNtfVisitorNewStatus statusExtend = (BlkNtfVisitorNewStatus) blkVisitorStatus;
			if (statusExtend.content != null && !TextUtils.isEmpty(statusExtend.content.region)) {
				visitor.setRegion(statusExtend.content.region);
			}
		}

		// Makes sure the returned visitor always has a non-empty region.
		if (TextUtils.isEmpty(visitor.getRegion())) {
			visitor.setRegion("未知地区");
		}
		return visitor;
	}

	/**
	 * 更新访客状态
	 *
	 * @param visitor
	 * @param talkingTo
	 */
	private static void updateVisitorStatus(Visitor visitor,String talkingTo) {
		// Does nothing without a user uid and a talkingTo. If talkingTo is the current user, the
		// visitor is unblocked. If talkingTo has no ":" and the user's uid contains ":0", it is
		// also unblocked and the status is left alone. Example: uid "a:0" with talkingTo "b" gives
		// unblocked.
		User user =  AccountUtil.getAccountInstance().getCurrentUser();

		if (user != null && !TextUtils.isEmpty(user.uid) && !TextUtils.isEmpty(talkingTo)) {
			if (! talkingTo.equals(user.uid)) {
				boolean isWacId = talkingTo.contains(":");
				if (! isWacId) {
					String ownerId = user.uid;
					isWacId = ownerId.contains(":0");
					if (! isWacId) {
						handleOtherReceptionStatus(visitor, talkingTo);
						visitor.setSubAccountBlocked(true);
					} else {
						visitor.setSubAccountBlocked(false);
					}
				} else if (isWacId) {
					handleOtherReceptionStatus(visitor, talkingTo);
					visitor.setSubAccountBlocked(true);
				}
			} else {
				visitor.setSubAccountBlocked(false);
			}
		}
	}

	/**
	 * 处理其他接待的状态
	 *
	 * @param visitor
	 * @param talkingTo
	 */
	private static void handleOtherReceptionStatus(Visitor visitor,String talkingTo) {
        // 智能接待
        if (talkingTo.contains("-999")) {
            visitor.setStatus(Visitor.STATUS_TALKING_WITH_AI);
        }

        // 别人接待
        if(TeamCommunicationLogic.getInstance().isCsr(talkingTo) && TeamCommunicationLogic.getInstance().csrMap.size() >1) {
			// This runs after the AI check, so a csr id containing "-999" ends as WITH_OTHER when
			// the map has more than one csr. If neither check matches, the status stays
			// STATUS_TALKING, though the caller still marks the visitor blocked.
			LogUtil.d("transObjectStatus - otherTlaking ", "otherTlaking");
            visitor.setStatus(Visitor.STATUS_TALKING_WITH_OTHER);
        }
    }

	/**
	 * Fills outResult in place, or a new Visitor when it is null. reason is always overwritten,
	 * becoming "" when missing. Without basicInfo, the object is returned only if it already has a
	 * fromId, so a freshly created one yields null.
	 */
	public static Visitor parserVisitorFromJson(JSONObject visitorJsonObject, Visitor outResult) {
		if (visitorJsonObject == null) {
			return null;
		}
		if (outResult == null) {
			outResult = new Visitor();
		}
		outResult.reason = visitorJsonObject.optString("reason");

		JSONObject basicJsonObject = visitorJsonObject.optJSONObject("basicInfo");
		if (basicJsonObject == null) {
			if (outResult != null && !TextUtils.isEmpty(outResult.getFromId())) {
				return outResult;
			}
			return null;
		}
		// A missing or non-numeric eid becomes 0; for example, "" or "abc" gives 0. siteId below
		// follows the same rule.
		String eid = basicJsonObject.optString("eid");
		try {
			outResult.setEid(Integer.parseInt(eid));
		} catch (Exception e) {
			outResult.setEid(0);
		}
		outResult.setFromId(basicJsonObject.optString("bid"));
		outResult.setFirstVisit(basicJsonObject.optBoolean("fstVisit"));
		String siteIdString = basicJsonObject.optString("siteId");
		try {
			outResult.setSiteId(Long.parseLong(siteIdString));
		} catch (Exception e) {
			outResult.setSiteId(0);
		}
		String name = basicJsonObject.optString("name");
		outResult.setName(name);
		// Clears the text "null" so that the name-from-region fallback at the end can apply.
		if ("null".equals(outResult.getName())) {
			outResult.setName("");
		}
		String headurl = "";
		// org.json's optString turns a JSON null into the text "null", so the isNull check keeps
		// the head URL empty in that case.
		if (!basicJsonObject.isNull("headUrl")) {
			headurl = basicJsonObject.optString("headUrl");
		}
		outResult.setHeadUrl(headurl);
		JSONObject currentVisitInfoJsonObject = visitorJsonObject
				.optJSONObject("currentVisitInfo");
		if (currentVisitInfoJsonObject != null) {
			outResult.setRegion(currentVisitInfoJsonObject.optString("ipArea"));
			outResult.setFromUrl(currentVisitInfoJsonObject.optString("fromUrl"));
			outResult.setKeyWords(currentVisitInfoJsonObject.optString("keyWord"));
			outResult.setSearchWords(currentVisitInfoJsonObject.optString("queryWord"));
			outResult.setDeviceType(currentVisitInfoJsonObject.optInt("clientType"));
			outResult.setIp(currentVisitInfoJsonObject.optString("ip"));
			outResult.setFromInfo(currentVisitInfoJsonObject.optString("fromInfo"));
			// Both times are reset to now, replacing the caller's change time. visitTime is parsed
			// in the device's default time zone, and a failed parse leaves the current time in
			// place.
			long time = System.currentTimeMillis();
			outResult.setVisitTime(time);
			outResult.setcTime(time);
			if(!TextUtils.isEmpty(currentVisitInfoJsonObject.optString("visitTime"))){
				SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					Date date=format.parse(currentVisitInfoJsonObject.optString("visitTime"));
					outResult.setVisitTime(date.getTime());
					outResult.setcTime(date.getTime());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
			}
			outResult.setPages(currentVisitInfoJsonObject.optInt("visitPages", 0));
			
			// 处理fromengine
			String fromEngine = currentVisitInfoJsonObject.optString("fromEngine");
			// A non-empty fromEngine replaces the fromUrl set above. With a ":", the part before
			// it sets the promotion flag and the part after becomes fromUrl. Example: "7:abc"
			// gives fromUrl "abc" and the flag false, and "7:" gives "" because the -1 limit keeps
			// the empty trailing part.
			if(!TextUtils.isEmpty(fromEngine)) {
				if (fromEngine.contains(":")) {
					String[] split = fromEngine.split(":", -1);
					if ("1032767".equalsIgnoreCase(split[0])) {
						outResult.setBaiduPromotion(true);
					} else {
						outResult.setBaiduPromotion(false);
					}
					fromEngine = split[1];
				} 
				outResult.setFromUrl(fromEngine);
			}
		}
		JSONObject currentChatInfoObject = visitorJsonObject.optJSONObject("currentChatInfo");
		// Chat info is only a fallback for fromInfo. It is ignored when fromInfo is already set to
		// something other than the text "null".
		if (currentChatInfoObject != null && ( TextUtils.isEmpty(outResult.getFromInfo()) || "null".equals(outResult.getFromInfo()))) {
			String fromUrl = currentChatInfoObject.optString("fromUrl");
			if (!TextUtils.isEmpty(fromUrl) && !"null".equalsIgnoreCase(fromUrl)) {
				outResult.setFromInfo(currentChatInfoObject.optString("fromUrl"));
			}
			
		}
		
		// Overrides the clientType from currentVisitInfo; a missing key sets 0.
		JSONObject currentClientInfoJsonObject = visitorJsonObject.optJSONObject("currentClientInfo");
		if(currentClientInfoJsonObject != null){
			outResult.setDeviceType(currentClientInfoJsonObject.optInt("clientType"));
		}
		
		JSONObject thirdPartyObject = visitorJsonObject.optJSONObject("thirdParty");
		
		if(thirdPartyObject != null) {
			// 解析第三方来源
			ThirdParty thirdParty = new ThirdParty();
			thirdParty.setType(thirdPartyObject.optInt("type"));
			thirdParty.bcpServiceInviteFlag = thirdPartyObject.optInt("bcpServiceInviteFlag");
			outResult.setThirdParty(thirdParty);
		}
		if(TextUtils.isEmpty(outResult.getName()) && !TextUtils.isEmpty(outResult.getRegion())) {
			outResult.setName(outResult.getRegion());
		}
		
		return outResult;
	}

    public static int getAuthType(String authTypeStr) {
        // Defaults to 4. An empty or non-numeric string keeps 4; for example, "x" gives 4 and "2"
        // gives 2.
        int type = 4;

        try {
            if (JudgementUtil.isNotEmpty(authTypeStr)) {
                type = Integer.parseInt(authTypeStr);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return type;
    }

	/**
	 * Goes the other way from parserVisitorFromJson and writes only basicInfo. Example: fromId
	 * "v1", eid 3 and siteId 42 give {"basicInfo":{"bid":"v1","eid":3,"siteId":42}}. The int cast
	 * drops the high bits of a siteId beyond the int range.
	 */
	public static BlkVisitor transBlkVisitor(Visitor v) {
		BlkVisitor bv = new BlkVisitor();
		BlkAccount blkAccount = new BlkAccount();
		blkAccount.setUserName(v.fromId);
        blkAccount.setAuthType(getAuthType(v.getFromAuthType()));

		bv.setAccount(blkAccount);
		bv.setEid(v.getEid());
		bv.setSiteId((int) v.getSiteId());
		bv.setDevice(v.getDeviceType());
		bv.setNickname(v.getName());
		bv.setInfo("{\"basicInfo\":{\"bid\":\"" + v.fromId + "\",\"eid\":" + v.getEid() + ",\"siteId\":" + v.getSiteId() + "}}");

		return bv;
	}

	// 复制实例，只需要显示的信息
	public static Visitor getCopy(Visitor src) {
		// Copies only the fields needed for display. fromId, sessionId, fromUrl, ip and peers are
		// not copied. thirdParty is shared as the same instance, and visitTimeStr is rebuilt
		// through setVisitTime.
		Visitor v = new Visitor();
		v.setHeadUrl(src.headUrl);
		v.setcTime(src.cTime);
		v.setVisitTime(src.visitTime);
		v.setName(src.getName());
		v.setStatus(src.getStatus());
		v.setSearchWords(src.getSearchWords());
		v.setKeyWords(src.getKeyWords());
		v.setDeviceType(src.deviceType);
		v.setEid(src.getEid());
		v.setId(src.getId());
		v.setFromAuthType(src.fromAuthType);
		v.setPages(src.pages);
		v.setRegion(src.region);
		v.setSiteId(src.siteId);
		v.setThirdParty(src.getThirdParty());
		v.realStatus = src.realStatus;
		v.reason = src.reason;

		return v;
	}

	/**
	 * Set by parserVisitorFromJson from the info JSON's "reason" key and carried over by getCopy.
	 */
	public String reason;

	public boolean isBrowse() {
		// Any status not in this list counts as browsing, including routing, enter, leave,
		// browse-leave and talking with AI.
		if(status == Visitor.STATUS_TALKING
				|| status == Visitor.STATUS_TALKING_WITH_OTHER
				|| status == Visitor.STATUS_QUEUEING
				|| status == Visitor.STATUS_TRANSFERING
				|| status == Visitor.STATUS_ALERTING) {
			return false;
		} else {
			return true;
		}
	}

}
