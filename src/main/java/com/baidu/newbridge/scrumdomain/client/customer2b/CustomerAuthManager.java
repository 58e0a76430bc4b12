/*
 * Static permission checks for the customer screens. Each check first returns true for a user
 * passing AccountUtils.isWhiteUcUser, then asks AcsAuthHelper for a permission key. The list,
 * alter and OA calendar checks pick an "_edu" or "_gen" key depending on whether the current
 * user's config likeVersion equals "edu". Each call reads the current account again, so nothing is
 * cached between calls.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;

/**
 * 供2B使用的权限管理类
 */
public class CustomerAuthManager {

    /**
     * 潜在客户列表权限
     */
    public static boolean canViewPotentialCustomerList() {
        // White-listed users pass every check before any account configuration is read.
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        // "edu".equals(...) is false when likeVersion is null, so such accounts use the general
        // key; the call chain still needs a current user and its config.
        boolean isCollege = "edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        if (isCollege) {
            return AcsAuthHelper.hasAuth("fun_potential_custome_list_edu");
        }
        return AcsAuthHelper.hasAuth("fun_potential_custome_list_gen");
    }

    /**
     * 潜在客户修改权限
     */
    public static boolean canAlterPotentialCustomer() {
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        boolean isCollege = "edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        if (isCollege) {
            return AcsAuthHelper.hasAuth("fun_potential_custome_alter_edu");
        }
        return AcsAuthHelper.hasAuth("fun_potential_custome_alter_gen");
    }

    /**
     * 是否有使用oa日历的权限
     */
    public static boolean canUseCalendar() {
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        // canUseOaCalendar repeats the white-list test itself, so this method only delegates.
        return canUseOaCalendar();
    }

    /**
     * 正式客户列表权限
     */
    public static boolean canViewCustomerList() {
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        boolean isCollege = "edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        if (isCollege) {
            return AcsAuthHelper.hasAuth("fun_custome_list_edu");
        }
        return AcsAuthHelper.hasAuth("fun_custome_list_gen");
    }

    /**
     * 正式客户修改权限
     */
    public static boolean canAlterCustomer() {
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        boolean isCollege = "edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        if (isCollege) {
            return AcsAuthHelper.hasAuth("fun_custome_alter_edu");
        }
        return AcsAuthHelper.hasAuth("fun_custome_alter_gen");
    }

    public static boolean canUseOaCalendar(){
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        boolean isCollege = "edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion);
        if (isCollege) {
            return AcsAuthHelper.hasAuth("fun_OA_calendar_new_edu");
        }
        return AcsAuthHelper.hasAuth("fun_OA_calendar_new_gen");
    }

    /**
     * 潜在客户是否可以使用AI推荐
     */
    public static boolean canUseProspectAiRecommend(){
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        // The AI recommendation checks use a single key, with no edu or general split.
        return AcsAuthHelper.hasAuth("fun_prospect_airecommend");
    }

    /**
     * 正式客户是否可以使用AI推荐
     */
    public static boolean canUseCustomerAiRecommend(){
        if(AccountUtils.isWhiteUcUser()){
            return true;
        }
        return AcsAuthHelper.hasAuth("fun_cust_airecommend");
    }
}
