/*
 * Keeps the signed-in account as a lazily cached User in a process-wide singleton, backed by the
 * user table through UsersDBUtil. getNowUser returns the cached user; failing that, the last
 * stored user; failing that, for an account AccountUtils reports as a white UC user, a User built
 * in memory from AccountUtils. The logout and kick-out checks read that same cached user, so
 * resetNowUser makes the next check reload from the database. The save, URL-config and clear
 * methods write straight to UsersDBUtil without touching the cache.
 */
package com.baidu.blink.db;

import android.text.TextUtils;

import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.newbridge.utils.AccountUtils;

/**
 * 账号的工具
 *
 */
public class AccountUtil {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private volatile static AccountUtil instance;
    /**
     * Cached current user; while it is null, each getNowUser call looks it up again.
     */
    private User nowUser;

    public User getNowUser() {
        if (nowUser != null) {
            return nowUser;
        }
        nowUser = UsersDBUtil.getInstance().getLastUser();
        // The user built here is only held in memory and is not inserted into the table.
        if(nowUser == null && AccountUtils.isWhiteUcUser()) {
            nowUser = new User();
            nowUser.isLogin = 1;
            nowUser.lastLoginTime = System.currentTimeMillis();
            nowUser.eid = (int) AccountUtils.getMainUserId();
            // Sub-accounts take their uid from the login id through getSubUid; main accounts use
            // the main user id.
            nowUser.uid = String.valueOf(AccountUtils.isSubUserIdFlag()? getSubUid(AccountUtils.getLoginId()) : AccountUtils.getMainUserId());
            nowUser.account = AccountUtils.getUcName();
        }
        return nowUser;
    }

    /**
     * 获取userid
     */
    private int getSubUid(String userName) {

        // Takes the piece between the first and second colon as a number: "a:42" and "a:42:7" give
        // 42, while "a", "a:" (split leaves one piece, and the out-of-range index is caught) and
        // "a:x" all give 0.
        if(!TextUtils.isEmpty(userName) && userName.contains(":")){
            try {
                return Integer.parseInt((userName.split(":"))[1]);
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    public User getLastUser() {
        return UsersDBUtil.getInstance().getLastUser();
    }

    public void setNowUser(User nowUser) {
        this.nowUser = nowUser;
        // Each time a user becomes current it gets a new file token.
        this.nowUser.fileToken = User.getRandomFielToken();
    }

    public void resetNowUser() {
        this.nowUser = null;
    }

    private AccountUtil() {

    }

    public static AccountUtil getInstance() {
        if (instance == null) {
            instance = new AccountUtil();
        }
        return instance;
    }

    public String getUserAccount() {
        // Lookup order is the row the database marks as logged in, then the cached user, then the
        // last stored user, and an empty string when none exists.
        User nowLoginUser = UsersDBUtil.getInstance().getNowLoginUser();
        if (nowLoginUser == null) {
            if (nowUser != null) {
                return String.valueOf(nowUser.getAccount());
            }

            User lastUser = UsersDBUtil.getInstance().getLastUser();
            if (lastUser != null) {
                return String.valueOf(lastUser.getAccount());
            }
            return "";
        } else {
            return String.valueOf(nowLoginUser.getAccount());
        }
    }


    /**
     * 如果需要设置当前的站点相关信息,需要保存到db的话;调用此方法
     */
    public void updateUrlConfig(User user, Server server) {
        if(user != null && server != null){
            UsersDBUtil.getInstance().updateUserWebUrlConfig(user.getAccount(),server);
        }
        
    }

    public void saveCachedUser(User user){
        if( user == null){
            return;
        }
        user.lastLoginTime = System.currentTimeMillis();
        // Upsert keyed by account: a new account is inserted and an existing one overwritten, and
        // lastLoginTime is stamped first so both paths store the current time.
        if(UsersDBUtil.getInstance().getUserByAccount(user.getAccount()) == null){
            UsersDBUtil.getInstance().insert(user);
        }else{
            boolean b = UsersDBUtil.getInstance().update(user, user.getAccount());
            BlkLogUtil.i(AccountUtil.class.getSimpleName()," saveCache:"+b);
        }

    }
    /**
     * Model是否失效：登出/踢出
     */
    public boolean isNowUserLogout(){
        User user = AccountUtil.getInstance().getNowUser();
        // isLogin 2 (logout) and 3 (kick-out) both count as logged out, as does having no user at
        // all; any other value, including 1, counts as logged in.
        if(user != null && (user.isLogin == 2 || user.isLogin == 3)){
            BlkLogUtil.d("isNowUserLogout = ","true user !=null");
            BlkLogUtil.d("LOGOUT = " , (user.isLogin == 2) + "");
            BlkLogUtil.d("KICK_OUT = " , (user.isLogin == 3) + "");
            return true;
        }else if(user == null){
            BlkLogUtil.d("isNowUserLogout = ","true user ==null");
            return true;
        }else{
            BlkLogUtil.d("isNowUserLogout = ","false");
        }

        return false;

    }

    /**
     * 用户是否被踢出
     */
    public boolean isNowUserKickout(){
        User user = AccountUtil.getInstance().getNowUser();
        // Only isLogin 3 counts here; a missing user returns false, unlike in isNowUserLogout.
        if(user != null && ( user.isLogin == 3)){
            BlkLogUtil.d("KICK_OUT = " , (user.isLogin == 3) + "");
            return true;
        }
        return false;
    }

    public void clearAllUser(){
        try{
            // Failures are logged and swallowed, and the cached nowUser is left as it is.
            UsersDBUtil.getInstance().deleteAll();
        }catch (Exception e){
            BlkLogUtil.e("AccountUtil.clearAllUser","clear All User", e);
        }
    }
}
