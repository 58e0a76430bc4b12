/*
 * Holds one signed-in account's identity, profile, session and server settings, plus fixed client
 * constants that are exposed through instance getters. Both constructors read the app's version
 * name through MobileUtil and BlinkInitControler.context, so that context must be set before any
 * User is built. The dotted version is turned into the comma form kept in imversion. Profile
 * helpers derive an age and a display name from the stored fields, and the auto-reply map answers
 * per-site greetings with a fallback text. A static helper makes random file tokens, and server
 * settings are reached through getConfig, which rebuilds an empty Server when the field was
 * cleared.
 */
package com.baidu.blink.model;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.blink.utils.MobileUtil;
import com.baidu.blink.utils.Tools;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class User {
    
    //status
    public static final int KICK_OUT = 3;
    
    public static final int QUIT = 0;
    
    public static final int LOGIN = 1;
    
    public static final int LOGOUT = 2;
    
    public static final int priority = 20;
    
    public static final int clientType = 4;
    
    public static final String platform = "android";
    
    public static final String redirectTimes = "0";
    
    
    /**
     * Starts as an empty string rather than null, so getDisplayName has a non-null fallback unless
     * a null account is set later.
     */
    public String account = "";
    
    public String password;
    
    public String vCode;
    
    private int authType = 4;
    
    private int serveType = 3;
    
    public int userStatus = 1;
    
    public boolean isRememberPassword;
    
    public boolean isHide;
    
    public int eid;
    
    public String uid;
    
    public String name;
    
    public String nickname;
    
    public String personalComment;
    
    public int sex;
    
    public String birthday;
    
    public String phone;
    
    public String reserve;
    
    public String email;
    
    public String head;
    
    public long lastLoginTime = 0;
    
    public int isLogin;
    
    public String sessionId = "";
    
    public int siteId = 0;
    
    public String versionType = "";
    
    public String siteids = "";
    
    /**
     * Public and settable to null through setConfig; getConfig then recreates it, while
     * getConfigString instead returns an empty string.
     */
    public Server urlConfig = new Server();
    
    public String token;
    
    public String pushId;
    
    public String pushChannelId;
    
    /**
     * Keyed by site id string, filled only through addAutoReply and read by getAutoReplyWord;
     * there is no setter that replaces the map itself.
     */
    private HashMap<String, String> autoReplyMap = new HashMap<String, String>();
    
    public static final String DEFAULT_AUTO_REPLY = "欢迎您来咨询";
    
    public String fileToken;
    
    /**
     * Comma-separated version; both constructors overwrite this default with the app's version
     * name.
     */
    public String imversion = "1,0,0,0";

    /**
     * Dots become commas, so a version name of 2.3.1 is stored as 2,3,1.
     */
    public User(){
        String versionName = MobileUtil.getVersionName(BlinkInitControler.context);
        imversion = versionName.replace(".", ",");
    }
    
    /**
     * Sets the credentials, then derives imversion exactly as the no-argument constructor does.
     */
    public User(String userAccount,String pwd){
        this.account = userAccount;
        password = pwd;
        String versionName = MobileUtil.getVersionName(BlinkInitControler.context);
        imversion = versionName.replace(".", ",");
    }

    /**
     * Returns the age in whole years as a string, taking only the text before the first dash as
     * the birth year and ignoring month and day. Date.getYear counts from 1900, so a first segment
     * of 1990 with getYear at 124 gives 124 + 1900 - 1990 = 34. Null, blank or year-0 birthdays
     * give null, and a non-numeric first segment makes new Integer throw NumberFormatException.
     */
    public String getAge(){
        if(birthday==null || birthday.trim().length()==0){
            return null;
        }
        int y  = new Date().getYear();
        String[] ss = birthday.split("-");
        // String.split drops trailing empty strings, so a birthday made only of dashes yields an
        // empty array and reaches the null return below.
        if(ss.length!=0){
            int year = new Integer(ss[0]);
            if(year==0){
                return null;
            }
            return (y+1900-year)+"";
        }
        return null;
    }
    
    /**
     * Prefers the nickname when JudgementUtil accepts it, otherwise falls back to the account,
     * which is an empty string by default.
     */
    public String getDisplayName(){
        if(JudgementUtil.isNotNull(nickname)){
            return nickname;
        }
        return account;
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

    public int getAuthType() {
        return authType;
    }
    
    public int getServeType() {
        return serveType;
    }

    public void setServeType(int serveType) {
        this.serveType = serveType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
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

    public String getToken(){
        return token;
    }
    
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lazily replaces a null urlConfig so callers can chain on the result; the new Server is
     * stored, so later calls return that same instance.
     */
    public Server getConfig() {
        if(urlConfig==null){
            urlConfig = new Server();
        }
        return urlConfig;
    }

    public void setConfig(Server urlConfig) {
        this.urlConfig = urlConfig;
    }
    
    /**
     * A uid containing a colon marks a sub-account, so "123" or a null uid count as main while
     * "123:4" does not.
     */
    public boolean isMainAccount(){
        return uid==null||(!uid.contains(":"));
    }
    
    /**
     * Serializes the current Server with Gson; unlike getConfig it does not create one, and
     * returns an empty string when the field is null.
     */
    public String getConfigString(){
        if(urlConfig!=null){
            return new Gson().toJson(urlConfig);
        }
        return "";
    }

    /**
     * A site id stored with a null value returns null here, because containsKey still succeeds;
     * only absent ids get DEFAULT_AUTO_REPLY.
     */
    public String getAutoReplyWord(String siteid){
        if(autoReplyMap!=null&&autoReplyMap.containsKey(siteid)){
            return autoReplyMap.get(siteid);
        }
        return DEFAULT_AUTO_REPLY;
    }
    
    /**
     * Null keys are ignored, a repeated key replaces the earlier reply, and null values are stored
     * as given.
     */
    public void addAutoReply(String key,String value){
        if(autoReplyMap != null&&key!=null){
            autoReplyMap.put(key, value);
        }
    }
    
    /**
     * Draws 32 characters from the 36-symbol alphabet with SecureRandom, prefixes the current time
     * in milliseconds and hashes the whole string with Tools.getMD5. Two calls in the same
     * millisecond therefore still differ through their random part. The method is static and does
     * not write fileToken; callers store the result themselves.
     */
    public static String getRandomFielToken(){
        
        String src = "0123456789abcdefghijklmnopqrstuvwxyz";
        
        StringBuffer stringBuffer = new StringBuffer(src);
        
        StringBuffer sb = new StringBuffer();
        
        Random rand = new SecureRandom();
        
        int range = stringBuffer.length();
        
        for(int i = 0 ;i < 32 ; i ++){
            
            sb.append(stringBuffer.charAt(rand.nextInt(range)));
            
        }

        return Tools.getMD5(System.currentTimeMillis() + sb.toString());
        
    }

    
    public String getReserve() {
        return reserve;
    }

    
    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
    
    /**
     * These instance getters return the static client constants unchanged for every User.
     */
    public int getClientType(){
        return clientType;
    }
    
    public String getPlatform(){
        return platform;
    }
    
    public String getRedirectTimes(){
        return redirectTimes;
    }
    
    public int getPriority(){
        return priority;
    }

    /**
     * Lists every field except password; token, vCode, sessionId and the auto-reply map are
     * included, and urlConfig prints through its own toString.
     */
    @Override
    public String toString() {
        return "User [imversion=" + imversion + ", priority=" + priority
                + ", clientType=" + clientType + ", platform=" + platform
                + ", redirectTimes=" + redirectTimes + ", account=" + account
                + ", userStatus=" + userStatus + ", isRememberPassword="
                + isRememberPassword + ", isHide=" + isHide + ", vCode="
                + vCode + ", eid=" + eid + ", uid=" + uid + ", name=" + name
                + ", nickname=" + nickname + ", personalComment="
                + personalComment + ", sex=" + sex + ", birthday=" + birthday
                + ", phone=" + phone + ", reserve=" + reserve + ", email="
                + email + ", head=" + head + ", lastLoginTime="
                + lastLoginTime + ", isLogin=" + isLogin + ", sessionId="
                + sessionId + ", siteId=" + siteId + ", versionType="
                + versionType + ", siteids=" + siteids + ", urlConfig="
                + urlConfig + ", token=" + token + ", authType=" + authType
                + ", serveType=" + serveType + ", autoReplyMap=" + autoReplyMap
                + ", fileToken=" + fileToken + "]";
    }
    
    
    
}
