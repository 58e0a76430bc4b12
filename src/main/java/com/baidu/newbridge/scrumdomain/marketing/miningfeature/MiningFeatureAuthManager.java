/*
 * Static permission checks for mining-related functions, each passing one fixed function key to
 * AcsAuthHelper.hasAuth and returning its answer unchanged.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature;

import com.baidu.newbridge.utils.AcsAuthHelper;

/**
 * 线索挖掘相关功能的权限控制
 *
 */
public class MiningFeatureAuthManager {

    /**
     * 失效线索返还明细
     *
     * @return true:有权限  false:没权限
     */
    public static boolean hasInvalidLeadsRedemptionDetail() {
        return AcsAuthHelper.hasAuth("fun_invalid_leads_redemption_detail");
    }

    /**
     * Oa日历
     */
    public static boolean hasOaCalendarGen() {

        return AcsAuthHelper.hasAuth("fun_OA_calendar_gen");
    }

    /**
     * Oa公告
     */
    public static boolean hasOaAnnouncement() {

        return AcsAuthHelper.hasAuth("fun_OA_announcement");
    }
}
