/*
 * Holds the signed-in user's profile, login state, session and site data, plus auto-reply texts
 * per type and a web config object. Main and sub accounts are told apart by a colon: uid takes the
 * form main:sub, and an account containing a colon marks a sub account. The account type decides
 * which value AccountUtils supplies, so getToken, getTokenNew and getUid2 depend on account being
 * set. toString prints most fields but blanks the password.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.Tools;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;

/**
 * @ClassName: User
 * @Description: 用户信息
 */
public class User {
    private static final String TAG = User.class.getName();
    public static final int QUIT = 0;
    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int KICK_OUT = 3;
    /**
     * Fixed request values, exposed through getPriority, getClientType, getPlatform and
     * getRedirectTimes.
     */
    public static final int priority = 20;
    public static final int clientType = 4;
    public static final String platform = "android";
    public static final String redirectTimes = "0";
    public static final String DEFAULT_AUTO_REPLY = "欢迎您来咨询";

    public String account = "";
    public String password;
    public int userStatus = 1;
    public boolean isRememberPassword;
    public boolean isHide;
    public String vCode;

    public String uid; // 子账号的话,格式为 mainId:subId
    public String name;
    public String nickname;
    public String personalComment;
    public int sex;
    public String birthday;
    public String phone;
    public String email;
    public String head;
    public long lastLoginTime = 0;
    public int isLogin;

    //--- 开服务等俩个字段需要登录后存储
    public String sessionId = "";
    public int siteId = 0;
    /**
     * Comma-separated version. Both constructors replace it with the app version name, with dots
     * turned into commas.
     */
    public String imversion = "1,0,0,0";

    public String versionType = ""; // 用户状态,xianzhi/shiyong/shengchi/gaoduanshengchi
    public String siteids = "";
    public UserWebConfig urlConfig = new UserWebConfig();
    /**
     * Auto-reply text per type, filled by addAutoReply and read by getAutoReplyWord.
     */
    private HashMap<String, String> autoReplyMap = new HashMap<String, String>();

    /**
     * <code>fileToken</code>文件服务请求
     */
    public String fileToken;
    /** The login token stored with the user (account or UC token). */
    public String token;
    public int eid;
    public UserExtra userExtra;
    private String csrfToken;

    /**
     * Sets imversion from MobileUtil.getVersionName, so a version name 2.5.1 becomes 2,5,1.
     */
    public User() {
        imversion = MobileUtil.getVersionName().replace(".", ",");
    }

    /**
     * Fills imversion the same way as the no-argument constructor.
     */
    public User(String account, String password) {
        this.account = account;
        this.password = password;
        imversion = MobileUtil.getVersionName().replace(".", ",");
    }

    /**
     * Returns the age as a string, worked out from the year part of birthday. Returns null when
     * birthday is null or blank, or when its year is 0.
     */
    public String getAge() {
        if (this.birthday == null || this.birthday.trim().length() == 0) {
            return null;
        }
        Date now = new Date();
        // Date.getYear counts years since 1900, so 1900 is added back below; a birthday starting
        // with 1990- gives the current year minus 1990.
        @SuppressWarnings("deprecation")
        int currentYear = now.getYear();
        String[] yearString = this.birthday.split("-");
        if (yearString.length == 0) {
            return null;
        }
        // Only the text before the first hyphen is used; a non-numeric year part makes new Integer
        // throw NumberFormatException.
        int bornyear = new Integer(yearString[0]);
        if (bornyear == 0) return null;
        int age = currentYear + 1900 - bornyear;
        return age + "";
    }

    /**
     * Falls back to account when JudgmentUtil rejects the nickname.
     */
    public String getDisplayName() {
        if (JudgmentUtil.isNotNull(this.nickname)) {
            return this.nickname;
        }
        return this.account;
    }

    public String getImversion() {
        return imversion;
    }

    public void setImversion(String imversion) {
        this.imversion = imversion;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public boolean isRememberPassword() {
        return isRememberPassword;
    }

    public void setRememberPassword(boolean isRememberPassword) {
        this.isRememberPassword = isRememberPassword;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPersonalComment() {
        return personalComment;
    }

    public void setPersonalComment(String personalComment) {
        this.personalComment = personalComment;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(int isLogin) {
        // Logs every status change before storing it.
        LogUtil.d(TAG, "loginStatus - " + isLogin);
        this.isLogin = isLogin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getClientType() {
        return clientType;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPriority() {
        return priority;
    }

    public String getRedirectTimes() {
        return redirectTimes;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getSiteids() {
        return siteids;
    }

    public void setSiteids(String siteids) {
        this.siteids = siteids;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid为空时，按主/子账号从登录信息中取id
     */
    public String getUid2() {
        // A non-empty uid wins. Otherwise a main account gets AccountUtils.getUcId and a sub
        // account gets AccountUtils.getLoginId.
        return JudgmentUtil.isNotEmpty(getUid()) ? getUid() : (isMainAccount2() ? AccountUtils.getUcId() : AccountUtils.getLoginId());
    }

    public String getToken() {
        // Delegates to getToken2, so the token field is not read here.
        return getToken2();
    }

    public String getTokenNew() {
        // Makes the same choice as getToken2, but returns an empty string instead of a token that
        // JudgmentUtil.isNotEmpty rejects.
        if (isMainAccount2()) {
            return JudgmentUtil.isNotEmpty(AccountUtils.getUcToken()) ? AccountUtils.getUcToken() : "";
        }
        return JudgmentUtil.isNotEmpty(AccountUtils.getAccToken()) ? AccountUtils.getAccToken() : "";
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserWebConfig getConfig() {
        // Recreates an empty config when the field is null, so callers never get null here.
        if (urlConfig == null) {
            urlConfig = new UserWebConfig();
        }
        return urlConfig;
    }

    @Deprecated
    public boolean isMainAccount() {
        // Judges by uid: a null uid, or one without a colon, counts as main. isMainAccount2 judges
        // by account instead.
        return uid == null || !uid.contains(":");
    }

    public boolean isMainAccount2() {
        // The account is a sub account only when it is non-empty and contains a colon; an empty
        // account counts as main.
        return !(JudgmentUtil.isNotEmpty(account) && account.contains(":"));
    }

    public String getToken2() {
        return isMainAccount2() ? AccountUtils.getUcToken() : AccountUtils.getAccToken();
    }

    public String getSubUserId() {
        String res;
        // A null uid gives -1. For main:sub the part after the first colon is returned, so 100:7
        // gives 7. A plain uid gives 0, except -1, which is kept.
        if (this.uid == null) return "-1";
        if (this.uid.contains(":")) {
            res = this.uid.split(":")[1];
        } else {
            res = "-1".equalsIgnoreCase(uid) ? uid : "0"; //排除掉uid=-1的将其置为-1
        }
        return res;
    }

    public String getUserId() {
        if (this.uid == null) return "-1";
        // A null uid gives -1; otherwise the part before the first colon is returned, so 100:7 and
        // 100 both give 100.
        return this.uid.contains(":") ? this.uid.split(":")[0] : this.uid;
    }

    public void setConfig(UserWebConfig config) {
        this.urlConfig = config;
    }

    public String getConfigString() {
        // Returns the web config as Gson JSON, or an empty string when the config is null.
        return urlConfig != null ? new Gson().toJson(urlConfig) : "";
    }

    public String getAutoReplyWord(String type) {
        // Unknown types get DEFAULT_AUTO_REPLY. A type stored with a null word returns null,
        // because containsKey still matches.
        if (autoReplyMap != null && autoReplyMap.containsKey(type)) {
            return autoReplyMap.get(type);
        }
        return DEFAULT_AUTO_REPLY;
    }

    public void addAutoReply(String type, String word) {
        // A null type is ignored; an existing type is overwritten.
        if (autoReplyMap != null && type != null) {
            autoReplyMap.put(type, word);
        }
    }

    public static String getRandomFielToken() {
        // Draws 32 characters from this 36-character alphabet with SecureRandom, puts the current
        // time in milliseconds in front, and returns Tools.getMD5 of the whole string.
        StringBuffer bt = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyz");
        StringBuffer token = new StringBuffer();
        SecureRandom r = new SecureRandom();
        int terma = bt.length();
        int len = 32;
        for (int i = 0; i < len; i++) {
            token.append(bt.charAt(r.nextInt(terma)));
        }
        return Tools.getMD5(System.currentTimeMillis() + token.toString());
    }


    @Override
    public String toString() {
        // Priority and client type are written as the literals 20 and 4, which match the
        // constants, and the password is shown as an empty string.
        return "User [account + " + this.account + "e.uid =" + eid + " " + uid +
                ", sessionid=" + sessionId + ", priority=" + 20
                + ", client_type=" + 4 + ", platform=" + platform
                + ", redirectTimes=" + redirectTimes
                + ", account=" + account + ", password=" + ""
                + ", userStatus=" + userStatus
                + ", isRememberPassword=" + isRememberPassword + ", isHide=" + isHide
                + ", vCode=" + vCode + ", name=" + name + ", nickname=" + nickname
                + ", personalComment=" + personalComment + ", sex=" + sex + ", birthday="
                + birthday + ", phone=" + phone + ", email=" + email + ", head=" + head
                + ", lastLoginTime+" + lastLoginTime
                + ", isLogin =" + isLogin + "verstion_type=" + this.versionType + ", siteids=" + this.siteids
                + ",config=" + this.urlConfig.toString()
                + " filetoken =" + this.fileToken + " csrfToken =" + this.csrfToken
                + "]";
    }

    public UserExtra getUserExtra() {
        return userExtra;
    }

    public void setUserExtra(UserExtra userExtra) {
        this.userExtra = userExtra;
    }

    public String getCsrfToken() {
        return csrfToken;
    }

    public void setCsrfToken(String csrfToken) {
        this.csrfToken = csrfToken;
    }
}
