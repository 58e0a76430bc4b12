/*
 * Represents one chat message as the client stores and shows it: sender and receiver ids and
 * types, content and display type, direction, time, and extra state for files, voice, location and
 * content-risk checks. Most members are plain accessors, but getConversationId and getFilePath
 * work out a value on first read and keep it in the field. Messages sort by timestamp through
 * compareTo and MessageTimeComparator. clone copies only a chosen set of fields, and transformObj
 * turns a push notification into a list of messages through ContentParser.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.msg.protocol.BLinkPacketHeader;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.logic.MultiChatLogic;
import com.baidu.newbridge.utils.ContentParser;
import com.baidu.newbridge.view.charts.Utils;
import com.baidu.protol.sess.nano.SessBody;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * 消息实体
 */
public class Message implements Serializable, Cloneable, Comparable<Message> {

    /**
     * Display types kept in messageType, with LEFT and RIGHT pairs for the two sides of the chat.
     * The numbers do not follow declaration order (13 is declared between 10 and 11), so compare
     * against the constants rather than relying on ranges.
     */
    public static final int MESSAGE_LEFT_TEXT = 0;
    public static final int MESSAGE_RIGHT_TEXT = 1;
    public static final int MESSAGE_LEFT_IMG = 2;
    public static final int MESSAGE_RIGHT_IMG = 3;
    public static final int MESSAGE_LEFT_FILE = 4;
    public static final int MESSAGE_RIGHT_FILE = 5;
    public static final int MESSAGE_LEFT_VOICE = 6;
    public static final int MESSAGE_RIGHT_VOICE = 7;
    public static final int MESSAGE_DATE = 8;
    public static final int MESSAGE_LEFT_SHAKE = 9; // 客户请求旋风接待
    public static final int MESSAGE_NOTIFY = 10;//系统消息，图片已过期，文件已过期，可能是广告
    public static final int MESSAGE_ADATA_ITEM1_LEFT = 13;//左边item
    public static final int MESSAGE_LEFT_POSITION = 11;
    public static final int MESSAGE_RIGHT_POSITION = 12;
    public static final int MESSAGE_RIGHT_TEXT_VIOLATION = 14;//坐客违规
    public static final int MESSAGE_LEFT_TEXT_VIOLATION_DOUBT = 15;//客户疑似违规
    public static final int MESSAGE_LEFT_TEXT_VIOLATION_DOUBT_AD = 16;//客户疑似违规(广告)
    /**
     * MESSAGE_TYPE_TOTAL is 18, while MESSAGE_UNKNOWN is 20 and so lies above this total.
     */
    public static final int MESSAGE_TYPE_TOTAL = 18;
    public static final int MESSAGE_UNKNOWN = 20;//未知类型

    /**
     * Values for inOrOut. In getConversationId, a message with a session id and MESSAGE_IN takes
     * its conversation from fromId.
     */
    public static final int MESSAGE_IN = 0;
    public static final int MESSAGE_OUT = 1;
    public static final int VOICE_UNPLAYED = 0;
    public static final int VOICE_PLAYED = 1;
    /**
     * Values for the unread field, which starts at 0, the value of MESSAGE_UNREAD.
     */
    public static final int MESSAGE_UNREAD = 0;
    public static final int MESSAGE_READED = 1;

    public static final String MESSAGE_HASREAD_TIP = "已读";
    public static final String MESSAGE_UNREAD_TIP = "未读";

    /**
     * Send states and receive states both use 0, 1 and 2, so a status number only has meaning
     * together with the message direction.
     */
    public static final int MSG_SENDING = 0;//0表示发送中
    public static final int MSG_SEND_SUCCESS = 1;
    public static final int MSG_SEND_FAIL = 2;

    public static final int MSG_RECEVING = 0;//0表示接收中
    public static final int MSG_RECEVIE_SUCCESS = 1;
    public static final int MSG_RECEVIE_FAIL = 2;

    /**
     * File receive states use 3 to 5, outside the 0 to 2 range of the send and receive states
     * above.
     */
    public static final int FILE_RECEIVEING = 4;//文件接收状态
    public static final int FILE_RECEIVE_SUCCESS = 3;
    public static final int FILE_RECEIVE_FAIL = 5;

    /*
    消息类型为MESSAGE_LEFT_TEXT  MESSAGE_RIGHT_TEXT TODO文件类型的消息 消息冗余字段 的状态
     */
    private int status = -1;
    /*
     *该条消息是否已读
     */
    private int unread = 0;

    public static final int ALREADY_FEED_BACK = 1; //已经评价了
    public static final int ALREADY_NO_FEED_BACK = 0; //反馈的未评价

    /**
     * Download states take 1 to 5, with 4 meaning deleted, send states take 6 to 8, and a damaged
     * file is 9. Finished (3) and failed (5) have the same numbers as FILE_RECEIVE_SUCCESS and
     * FILE_RECEIVE_FAIL, but 4 means deleted here and FILE_RECEIVEING above.
     */
    public static class FileStatus implements Serializable {

        public static int STATUS_DOWNLOAD_UNSTART = 1;//文件下载还未开始；
        public static int STATUS_DOWNLOAD_ING = 2;//文件正在下载
        public static int STATUS_DOWNLOAD_FINISHED = 3;//文件下载完成
        public static int STATUS_DOWNLOAD_FAIL = 5;//文件下载失败
        public static int STATUS_DELETE = 4;//文件已删除

        public static int STATUS_SEND_SUCCESS = 6;//文件发送成功
        public static int STATUS_SEND_ING = 7;//文件正在发送
        public static int STATUS_SEND_FAIL = 8;//文件发送失败

        public static int STATUS_FILE_DAMAGE = 9;//文件损坏
    }

    /**
     * Local id, separate from msgId. clone does not copy it, so a clone keeps 0 here.
     */
    private long id;
    /**
     * 消息ID
     * bds服务器使用的消息ID
     */
    private long msgId;
    /**
     * Neither clone nor toString carries this value.
     */
    private long msgIdSystem;
    /**
     * 消息来源ID
     * 消息来自客户则是其UID,来自客服则是其UID
     */
    private String fromId = "";
    /**
     * 消息来源方类型
     * 0:超级管理员 1:客户 2:客服
     * 建议直接使用来源ID即可,不需再使用
     */
    private int fromType;

    /*
     *消息 发送方验证类型  目前只有 27 对应 员工消息
     */
    private int fromAuthType;

    /**
     * 消息去向ID
     * 消息去向客户则是其UID,去向客服则是其UID
     */
    private String toId = "";
    /**
     * 消息去向方类型
     * 0:超级管理员 1:客户 2:客服
     * 建议直接使用来源ID即可,不需再使用
     */
    private int toType;

    /*
     *消息接收方验证类型 目前只有 21 对应 渠道消息
     */
    private int toAuthType;
    private long siteId;//当前站点id，方便做多用户使用
    private int eid;//当前双栈eid 方便做多用户使用
    /**
     * Defaults to the empty string. For the two FILE display types, getFilePath uses it as the
     * name or relative path inside the cache directory.
     */
    private String content = "";//消息内容
    /**
     * Holds one of the MESSAGE_ display constants above. getFilePath acts only on
     * MESSAGE_LEFT_FILE and MESSAGE_RIGHT_FILE.
     */
    private int messageType;//消息类型
    /**
     * Defaults to empty. Neither clone nor toString includes it.
     */
    private String originContent = "";

    /**
     * Starts at -1, which no real file size can take, until setTotalSize is called.
     */
    private long totalSize = -1;
    /**
     * Set to the wall-clock time in milliseconds when the object is built. clone then replaces it
     * with the source message's value.
     */
    private long fileUpdateAt = System.currentTimeMillis();
    private AdataWrapper.AdataItem adataItem;
    private String fileName;
    /**
     * Defaults to 0, a value that none of the FileStatus or FILE_RECEIVE constants use.
     */
    private int fileStatus;

    private String bcsName = "";
    /**
     * Media type taken from the SessBody message body. It stays null until set, and toString then
     * prints null.
     */
    private SessBody.MsgBody.MediaType originType;
    private int inOrOut;//消息的方向，下行0, 上行 1
    private long timestamp;//消息发送时间， 用作排序用
    private String sessionId = "";//sessionId
    private int voiceDuration;//语音时长
    /**
     * Empty until getConversationId works it out and stores it, or a caller sets it.
     */
    private String conversationId = "";
    private long systime;

    public String getReplacename() {
        return replacename;
    }

    public void setReplacename(String replacename) {
        this.replacename = replacename;
    }

    private String replacename;//用以标志这条消息原始内容是换号消息

    private long finishedSize;//已经下载的文件大小
    /**
     * When this is null or empty, getFilePath builds a cache path for FILE messages and stores the
     * result here.
     */
    private String filePath;//如果是本地图片 则会有文件路径 ，收消息的时候会有
    private boolean historyMessage; //是否是历史聊天记录的消息，从这个字段来判断是否是更多记录

    private String fromDisplayName = ""; //消息来源的NickName，用户无客户名字的话就是显示的这个

    /**
     * All four violation flags below start as true, and clone copies none of them.
     */
    private boolean receiveDoubtFoldStatus = true;

    private boolean receiveCanFeedbackViolation = true;

    private boolean sendCanEditViolation = true;

    private boolean sendCanFeedbackViolation = true;

    public boolean isReceiveDoubtFoldStatus() {
        return receiveDoubtFoldStatus;
    }

    public void setReceiveDoubtFoldStatus(boolean mStatus) {
        receiveDoubtFoldStatus = mStatus;
    }

    public boolean isReceiveCanFeedbackViolation() {
        return receiveCanFeedbackViolation;
    }

    public void setReceiveCanFeedbackViolation(boolean mReceiveCanFeedbackViolation) {
        receiveCanFeedbackViolation = mReceiveCanFeedbackViolation;
    }

    public boolean isSendCanEditViolation() {
        return sendCanEditViolation;
    }

    public void setSendCanEditViolation(boolean mSendCanEditViolation) {
        sendCanEditViolation = mSendCanEditViolation;
    }

    public boolean isSendCanFeedbackViolation() {
        return sendCanFeedbackViolation;
    }

    public void setSendCanFeedbackViolation(boolean mSendCanFeedbackViolation) {
        sendCanFeedbackViolation = mSendCanFeedbackViolation;
    }

    /**
     * Null until set, and clone does not copy it.
     */
    private ViolationInfo mViolationInfo;

    public ViolationInfo getViolationInfo() {
        return mViolationInfo;
    }

    public void setViolationInfo(ViolationInfo mViolationInfo) {
        this.mViolationInfo = mViolationInfo;
    }

    //违规和广告提示语
    public static class ViolationInfo implements Serializable {
        /**
         * Defaults to 0, so a new ViolationInfo already reports isViolationText as true.
         */
        private int riskType;
        private int riskResult;
        private String adSuspectMsg;
        private String adSuspect;

        public ViolationInfo() {
        }

        public int getRiskType() {
            return riskType;
        }

        public void setRiskType(int mRiskType) {
            riskType = mRiskType;
        }

        public int getRiskResult() {
            return riskResult;
        }

        public void setRiskResult(int mRiskResult) {
            riskResult = mRiskResult;
        }

        public String getAdSuspectMsg() {
            return adSuspectMsg;
        }

        public void setAdSuspectMsg(String mAdSuspectMsg) {
            adSuspectMsg = mAdSuspectMsg;
        }

        public String getAdSuspect() {
            return adSuspect;
        }

        public void setAdSuspect(String mAdSuspect) {
            adSuspect = mAdSuspect;
        }

        //riskType: 0 违规文本
        public boolean isViolationText() {
            // riskType acts as a code: 0 here and 1 in isFilterAD. Any other value makes both
            // checks false.
            return riskType == 0;
        }

        //2：疑似违规文本
        public boolean isMessageViolationDoubt() {
            return riskResult == 2;
        }

        //存在疑似广告文本
        public boolean isMessageViolationDoubtAD() {
            // TextUtils.isEmpty is true for both null and "", so only a non-empty suspect message
            // counts as suspected advertising.
            return !TextUtils.isEmpty(adSuspectMsg);
        }

        //riskType: 1 过滤广告
        public boolean isFilterAD() {
            return riskType == 1;
        }
    }


    /**
     * Public and null by default. Nothing in this class fills it or copies it.
     */
    public List<Integer> urlSafetys = null;



    /**
     * toString prints it, but clone does not copy it.
     */
    private String fromArea = "";

    /**
     * Coordinates stay 0 until set. clone copies both.
     */
    private double lat = 0;
    private double lon = 0;
    private String positionName = "";
    private String positionDetail = "";


    /**
     * Starts at -1. clone does not copy it.
     */
    private int urlSafety = -1;
    public int getUrlSafety() {
        return urlSafety;
    }
    public void setUrlSafety(int urlSafety) {
        this.urlSafety = urlSafety;
    }

    /**
     * Starts at 0. clone does not copy it.
     */
    private int isOther = 0;
    public int getIsOther() {
        return isOther;
    }
    public void setIsOther(int isOther) {
        this.isOther = isOther;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgIdSystem() {
        return msgIdSystem;
    }

    public void setMsgIdSystem(long msgIdSystem) {
        this.msgIdSystem = msgIdSystem;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public int getToType() {
        return toType;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }


    public SessBody.MsgBody.MediaType getOriginType() {
        return originType;
    }

    public void setOriginType(SessBody.MsgBody.MediaType originType) {
        this.originType = originType;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getBcsName() {
        return bcsName;
    }

    public void setBcsName(String bcsName) {
        this.bcsName = bcsName;
    }

    /**
     * Returns the stored id when it is non-empty. Otherwise it first asks MultiChatLogic to map
     * sessionId to a conversation. If that gives null or "", the id-based rules below pick fromId
     * or toId. The result is written back to the field, so the next call returns it directly. An
     * empty result is worked out again on every call.
     */
    public String getConversationId() {
        if (!TextUtils.isEmpty(conversationId)) {
            return conversationId;
        }
        // The session lookup runs first, and the id-based fallback below runs only when it finds
        // nothing.
        conversationId = MultiChatLogic.getInstance().getConversationBySession(sessionId);
        // Treats null and the empty string alike as no result.
        if ("".equals(conversationId) || conversationId == null) {
            // A side of type 1 decides first: a sender of type 1 gives fromId, and otherwise a
            // receiver of type 1 gives toId. This check comes before any direction test.
            if (1 == fromType) {
                conversationId = fromId;
            } else if (1 == toType) {
                conversationId = toId;
            } else {
                // Without a session id, the code compares fromId with the logged-in user's uid. A
                // message sent by that user belongs to toId's conversation. For example, fromId
                // "u1", toId "u2" and current uid "u1" give "u2".
                if (TextUtils.isEmpty(sessionId)) {
                    String selfId = AccountUtil.getAccountInstance().getCurrentUser().uid;
                    if (fromId.equals(selfId)) {
                        conversationId = toId;
                    } else {
                        conversationId = fromId;
                    }
                } else {
                    // With a session id, inOrOut decides: MESSAGE_IN uses fromId, and any other
                    // value, including MESSAGE_OUT, uses toId.
                    if (inOrOut == Message.MESSAGE_IN) {
                        conversationId = fromId;
                    } else {
                        conversationId = toId;
                    }

                }

            }
        }
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getVoiceUnplayed() {
        return voiceUnplayed;
    }

    public void setVoiceUnplayed(int voiceUnplayed) {
        this.voiceUnplayed = voiceUnplayed;
    }

    private int voiceUnplayed = 1;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionDetail() {
        return positionDetail;
    }

    public void setPositionDetail(String positionDetail) {
        this.positionDetail = positionDetail;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    /**
     * Builds a path only when the stored one is null or empty and the message is a file message.
     * Any other type gets back whatever was set, which may be null. Once built, the path is kept
     * in filePath and later calls return it unchanged.
     */
    public String getFilePath() {
        if(JudgementUtil.isEmpty(filePath)){
            if(messageType == Message.MESSAGE_LEFT_FILE || messageType == Message.MESSAGE_RIGHT_FILE){
                // A null from resolveCacheFilePath leaves filePath empty, so the next call tries
                // again.
                filePath = resolveCacheFilePath(BridgeApplication.getInstance().getCacheDirPath(), content);
            }
        }
        return filePath;
    }

    /**
     * Joins baseDir and name with the platform separator and makes both canonical. The joined path
     * is kept only if it resolves to baseDir or somewhere below it. Otherwise, or when
     * canonicalizing fails, the result is baseDir plus the last component of name.
     */
    private static String resolveCacheFilePath(String baseDir, String name) {
        String path = baseDir.concat(File.separator).concat(name);
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Adding the trailing separator stops a sibling such as /cache2/x from passing the
            // prefix test for a base of /cache.
            String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
            // Returns the path as joined, not its canonical form. For example, baseDir /c and name
            // sub/f resolve to /c/sub/f, which lies under /c/, so /c/sub/f is returned.
            if (target.equals(base) || target.startsWith(basePrefix)) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example of the fallback: baseDir /c and name a/../../x resolve to /x, which lies outside
        // /c/, so only x is kept and the result is /c/x.
        String simpleName = new File(name).getName();
        // A name whose last component is empty, "." or ".." gives null rather than baseDir itself
        // or its parent.
        if (simpleName.isEmpty() || ".".equals(simpleName) || "..".equals(simpleName)) {
            return null;
        }
        return baseDir.concat(File.separator).concat(simpleName);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getFinishedSize() {
        return finishedSize;
    }

    public void setFinishedSize(long finishedSize) {
        this.finishedSize = finishedSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getFileUpdateAt() {
        return fileUpdateAt;
    }

    public void setFileUpdateAt(long fileUpdateAt) {
        this.fileUpdateAt = fileUpdateAt;
    }


    public int getFromAuthType() {
        return fromAuthType;
    }

    public void setFromAuthType(int fromAuthType) {
        this.fromAuthType = fromAuthType;
    }

    public int getToAuthType() {
        return toAuthType;
    }

    public void setToAuthType(int toAuthType) {
        this.toAuthType = toAuthType;
    }

    public long getSystime() {
        return systime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public boolean isHistoryMessage() {
        return historyMessage;
    }

    public void setHistoryMessage(boolean historyMessage) {
        this.historyMessage = historyMessage;
    }

    public String getFromDisplayName() {
        return fromDisplayName;
    }

    public void setFromDisplayName(String fromDisplayName) {
        this.fromDisplayName = fromDisplayName;
    }

    /**
     * True only when the display name equals the fixed label 系统邀请 (system invitation). Any other
     * name, including the default empty string, gives false.
     */
    public boolean isIntelligentInviteMsg() {
        boolean isIntelligentInviteMsg = "系统邀请".equals(fromDisplayName);
        return isIntelligentInviteMsg;
    }


    /**
     * Builds a new Message through the setters instead of super.clone, carrying over only the
     * fields set below. id, msgIdSystem, originContent, replacename, fromDisplayName, fromArea,
     * adataItem, the violation info and its four flags, urlSafety, urlSafetys and isOther keep
     * their defaults in the copy. Object fields such as originType are shared by reference.
     */
    @Override
    public Message clone() {
        Message ret = new Message();
        ret.setMsgId(msgId);
        ret.setFromId(fromId);
        ret.setFromType(fromType);
        ret.setFromAuthType(fromAuthType);
        ret.setToId(toId);
        ret.setToType(toType);
        ret.setToAuthType(toAuthType);
        ret.setSiteId(siteId);
        ret.setEid(eid);
        ret.setContent(content);
        ret.setMessageType(messageType);
        ret.setOriginType(originType);
        ret.setInOrOut(inOrOut);
        ret.setTimestamp(timestamp);
        ret.setBcsName(bcsName);
        ret.setVoiceDuration(voiceDuration);
        ret.setSessionId(sessionId);
        ret.setStatus(status);
        ret.setUnread(unread);
        ret.setVoiceUnplayed(voiceUnplayed);
        // Copies the conversation id as it is stored. If that is empty, the clone works it out
        // again on its first getConversationId call.
        ret.setConversationId(conversationId);
        ret.setLat(lat);
        ret.setLon(lon);
        ret.setPositionDetail(positionDetail);
        ret.setPositionName(positionName);
        ret.setFileStatus(fileStatus);
        ret.setFinishedSize(finishedSize);
        ret.setTotalSize(totalSize);
        // Reads the field directly, so an unset path is copied as unset and is not built here.
        ret.setFilePath(filePath);
        // Replaces the construction time that the field initializer gave the new object.
        ret.setFileUpdateAt(fileUpdateAt);
        ret.setFileName(fileName);
        ret.setSystime(systime);
        ret.setHistoryMessage(historyMessage);
        return ret;
    }


    /**
     * 规范日志信息
     */
    @Override
    public String toString() {
        // Prints most fields on one line for logging. msgIdSystem, originContent, replacename,
        // historyMessage, fromDisplayName, the violation data and the URL safety values are left
        // out. conversationId and filePath are read straight from their fields, so nothing is
        // worked out here.
        return "Message{" +
                "id=" + id +
                ", msgId=" + msgId +
                ", fromId='" + fromId + '\'' +
                ", fromType=" + fromType +
                ", fromAuthType=" + fromAuthType +
                ", toId='" + toId + '\'' +
                ", toType=" + toType +
                ", toAuthType=" + toAuthType +
                ", siteId=" + siteId +
                ", eid=" + eid +
                ", content='" + content + '\'' +
                ", messageType=" + messageType +
                ", originType=" + originType +
                ", inOrOut=" + inOrOut +
                ", timestamp=" + timestamp +
                ", bcsName='" + bcsName + '\'' +
                ", voiceDuration=" + voiceDuration +
                ", sessionId='" + sessionId + '\'' +
                ", status=" + status +
                ", unread=" + unread +
                ", voiceUnplayed=" + voiceUnplayed +
                ", conversationId='" + conversationId + '\'' +
                ", fileName='" + fileName + '\'' +
                ", fileStatus=" + fileStatus +
                ", filePath='" + filePath + '\'' +
                ", finishedSize=" + finishedSize +
                ", totalSize=" + totalSize +
                ", fileUpdateAt=" + fileUpdateAt +
                ", fromArea='" + fromArea + '\'' +
                ", lat=" + lat +
                ", lon=" + lon +
                ", positionName='" + positionName + '\'' +
                ", positionDetail='" + positionDetail + '\'' +
                ", systime=" + systime +
                ", adataItem=" + adataItem +
                '}';
    }

    /**
     * Sorts by timestamp, earliest first. A null argument returns 1, so null sorts before this
     * message. Equal timestamps return 0 whatever the other fields hold. For example, this at 200
     * and the argument at 100 give 1.
     */
    @Override
    public int compareTo(Message message) {
        if (message == null) return 1;
        if (message.getTimestamp() > this.getTimestamp()) {
            return -1;
        }
        if (message.getTimestamp() < this.getTimestamp()) {
            return 1;
        }
        return 0;
    }

    /**
     * Turns the byte message id from BLinkPacketHeader.HeaderBuilder.getMsgId into a long with
     * Utils.byteArray2Long. It passes that long with the notification to a new ContentParser and
     * returns its parseMessages result unchanged.
     */
    public static List<Message> transformObj(BlkNtfMessage ntfMessage) {
        byte[] messageId = BLinkPacketHeader.HeaderBuilder.getMsgId();
        long msgId = Utils.byteArray2Long(messageId);
        ContentParser contentParser = new ContentParser(ntfMessage, msgId);
        return contentParser.parseMessages();
    }

    /**
     * Same earliest-first timestamp order as compareTo, using Long.compare but without null
     * handling, so a null element throws NullPointerException.
     */
    public static class MessageTimeComparator<T extends Message> implements Comparator<T> {

        @Override
        public int compare(Message o1, Message o2) {
            return Long.compare(o1.getTimestamp(), o2.getTimestamp());
        }
    }

    public String getFromArea() {
        return fromArea;
    }

    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
    }

    public AdataWrapper.AdataItem getAdataItem() {
        return adataItem;
    }

    public void setAdataItem(AdataWrapper.AdataItem adataItem) {
        this.adataItem = adataItem;
    }

    public String getOriginContent() {
        return originContent;
    }

    public void setOriginContent(String originContent) {
        this.originContent = originContent;
    }
}
