/*
 * Keeps the signed-in user for the app, caching it in memory and falling back to the user store in
 * UsersDBUtil. getCurrentUser loads the most recent login lazily, and saveUser writes users back
 * while holding the store to at most five. getUserAccount supplies the account string that the
 * per-user database helpers use as their key.
 */
package com.baidu.newbridge.db;

import com.baidu.newbridge.entity.User;
import com.baidubce.util.StringUtils;

/**
 * @description: 账号管理
 */
public class AccountUtil {

    /**
     * In-memory cache of the user. It is null until the first load or set, and logoutUser resets
     * it to null.
     */
    private User currentUser;

    public User getCurrentUser() {
        if (currentUser != null) {
            return currentUser;
        }

        // Only reached on a cache miss. If the store also returns null, the cache stays null and
        // the next call queries again.
        currentUser = UsersDBUtil.getInstance().getLatestLoginUser();

        return currentUser;
    }

    public User getDbUser() {
        return UsersDBUtil.getInstance().getLatestLoginUser();
    }

    public void setCurrentUser(User user) {
        currentUser = user;
        // Each set gives the user a new file token, so user must not be null.
        currentUser.fileToken = User.getRandomFielToken();
    }

    private static volatile AccountUtil accountInstance;

    private AccountUtil() {

    }

    /** Same as {@link #getCurrentUser()}. */
    public User getAccountInfo() {
        return getCurrentUser();
    }

    /** Same as {@link #getCurrentUser()}. */
    public User getUser() {
        return getCurrentUser();
    }

    /** Same as {@link #getAccountInstance()}. */
    public static AccountUtil getInstance() {
        return getAccountInstance();
    }

    public static AccountUtil getAccountInstance() {
        if (accountInstance == null) {
            accountInstance = new AccountUtil();
        }
        return accountInstance;
    }

    public String getUserAccount() {
        // Lookup order is the store's logged-in user, then the cached user, then the latest login.
        // With none of them the empty string is returned, which the per-user DB helpers treat as
        // no account.
        User user = UsersDBUtil.getInstance().getLoggedInUser();
        if (user == null) {
            if (currentUser != null) {
                return String.valueOf(currentUser.getAccount());
            }
            user = UsersDBUtil.getInstance().getLatestLoginUser();
            if (user != null) {
                return String.valueOf(user.getAccount());
            }
            return "";
        }
        return String.valueOf(user.getAccount());
    }

    /**
     * 保存用户到数据库，最多保留5个用户
     **/
    public void saveUser(User u) {

        if (u != null) {

            User userInDB = UsersDBUtil.getInstance().findUserByAccount(u.getAccount());
            u.lastLoginTime = System.currentTimeMillis();
            if (userInDB == null) {

                // When five users are already stored, a new account first removes one entry, so
                // the count stays at five.
                if (UsersDBUtil.getInstance().getUserCount() >= 5)
                    UsersDBUtil.getInstance().removeFirstUser();
                UsersDBUtil.getInstance().insertUser(u);
            }else {
                //更新用户记密码状态
                UsersDBUtil.getInstance().updateUserSavePsw(u.getAccount(),u.isRememberPassword);
            }

        }
    }

    /**
     * 用户退出登录
     */
    public void logoutUser(User user) {
        currentUser = null;
        UsersDBUtil.getInstance().setUserLogout(user.getAccount());
    }

    /**
     * 获取喜用版本
     *
     * @return
     */
    public String getLikeVersion() {
        // Returns null when there is no user, no config or an empty likeVersion.
        if (AccountUtil.getAccountInstance().getCurrentUser() == null) {
            return null;
        }
        if (AccountUtil.getAccountInstance().getCurrentUser().getConfig() == null) {
            return null;
        }
        String likeVersion = getAccountInstance().getCurrentUser().getConfig().likeVersion;
        if (!StringUtils.isEmpty(likeVersion)) {
            return likeVersion;
        } else {
            return null;
        }
    }
}
