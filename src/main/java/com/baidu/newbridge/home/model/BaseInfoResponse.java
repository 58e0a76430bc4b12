/*
 * Response model for the account's basic info, with nested account, trade and authorisation parts.
 * It also holds string keys that name config groups, and a helper that folds two group memberships
 * into one result code.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;

public class BaseInfoResponse implements KeepAttr {

    //黑名单配置key
    public static final String BLACK_KEY = "fuse_aff_not_allow_login_app_group";
    //白名单
    public static final String WHITE_KEY = "fuse_aff_login_new_app_group";
    //白名单585
    public static final String WHITE585_KEY = "fuse_aff_585_white_group";
    //特殊账号配置
    public static final String SPECIAL_ACCOUNT = "fuse_special_user_notice_group";
    //账号登录白名单
    public static final String WHITEACCT_KEY = "func_acct_login_whitelist_group";
    public AccountInfo accountInfo;
    public UserTradeInfo userTradeInfo;
    /**
     * Typed as Object, so its shape is left to whatever the mapper produces, and callers must cast
     * it.
     */
    public Object bizHags;
    public AccountAuth accountAuth;

    /**
     * Blacklist wins over whitelist: (true, true) returns -1, (false, true) returns 1, and (false,
     * false) returns 2.
     */
    public static int getGroupResult(boolean inBlack, boolean inWhite) {
        if (inBlack) {
            return -1;
        }
        if (inWhite) {
            return 1;
        }
        return 2;
    }

    public static class AccountInfo implements KeepAttr {
        public int userId;
        public int optId;
        public String operationName;
        public boolean platformProtocol;
        public boolean isSubAccount;
        public String imLoginId;
        public int subAccountStatus;
    }

    public static class UserTradeInfo implements KeepAttr {
        public String tradeFirstId;
        public String tradeFirstName;
        public String tradeSecondId;
        public String tradeSecondName;
    }

    public static class AccountAuth implements KeepAttr {
        public boolean writable;
        public boolean canOpt;
    }
}
