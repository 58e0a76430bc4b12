/*
 * Builds the fixed shortcut item catalog in four groups, each a static method that fills new
 * DesktopItem objects with id, plugin id, name and icon in a set order and keeps only those that
 * pass a permission check. Every item reaches its list through addIfAuthorized, which adds it only
 * for the GENERIC and EDU app types and only when AcsAuthHelper.hasAuth accepts at least one of
 * the given permission keys. The key to check can depend on the app type, so the same item may be
 * tested against different keys.
 */
package com.baidu.newbridge.desktop.functions;

import com.baidu.newbridge.R;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.entity.APPIDENUM;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;

import java.util.ArrayList;
import java.util.List;

public class DesktopItemManager {

    /**
     * 经营效率
     */
    public static List<DesktopItem> getPrimaryItems(APPIDENUM appidenum) {
        ArrayList<DesktopItem> list = new ArrayList<>();
        // The loop index only fixes the order of the three items; each case builds one item, so
        // the list holds zero to three entries in this order.
        for (int i = 1; i < 4; i++) {
            DesktopItem item = new DesktopItem();
            switch (i) {
                case 1:
                    item.setId(59L);
                    item.setPluginId(10L);
                    item.setName("企业查询");
                    item.setIconRes(R.drawable.desktop_ic_qichachaxun);
                    String auth = "";
                    // Only GENERIC and EDU set a key; other types keep the empty key, and
                    // addIfAuthorized ignores those types anyway. A null app type throws
                    // NullPointerException at this switch.
                    switch (appidenum) {
                        case GENERIC:
                        case EDU:
                            auth = "fun_enterprise_search";
                            break;
                    }
                    // 应用版本app_type为0
                    if (AccountUtils.isAppTypeZero()) {
                        addIfAuthorized(appidenum, list, item, auth);
                    }
                    break;
                case 2:
                    item.setId(39L);
                    item.setPluginId(-1L);
                    item.setName("智能名片");
                    item.setIconRes(R.drawable.desktop_ic_smart_card);
                    item.setTipText("发名片");
                    auth = "";
                    // Each app type has its own key for this item.
                    switch (appidenum) {
                        case GENERIC:
                            auth = "fun_weixin_card_push_gen";
                            break;
                        case EDU:
                            auth = "fun_weixin_card_push_edu";
                            break;
                    }
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
                case 3:
                    item.setId(66L);
                    item.setPluginId(12L);
                    item.setName("内容分享");
                    item.setIconRes(R.drawable.desktop_ic_wx_share);
                    addIfAuthorized(appidenum, list, item, "fun_wx_share");
                    break;
            }
        }
        return list;
    }

    /**
     * 营销分析
     */
    public static List<DesktopItem> getAnalysisItems(APPIDENUM appidenum) {
        ArrayList<DesktopItem> list = new ArrayList<>();
        String auth;
        for (int i = 1; i < 4; i++) {
            DesktopItem item = new DesktopItem();
            switch (i) {
                case 1:
                    item.setId(60L);
                    item.setPluginId(11L);
                    item.setName("广告转化分析");
                    item.setIconRes(R.drawable.desktop_ic_guanggaozhuanhuafenxi);
                    auth = "";
                    switch (appidenum) {
                        case GENERIC:
                        case EDU:
                            auth = "fun_app_ad_core";
                            break;
                    }
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
                case 2:
                    item.setId(56L);
                    item.setPluginId(6L);
                    item.setName("销售跟进分析");
                    item.setIconRes(R.drawable.desktop_ic_xiaoshougenjinfenxi);
                    // Two keys are passed, so the item is added when either passes; for GENERIC it
                    // appears even if only the second key is granted. Other app types add nothing.
                    switch (appidenum) {
                        case GENERIC:
                            addIfAuthorized(appidenum, list, item, "fun_DA_sale_gen", "fun_DA_cluestate_gen");
                            break;
                        case EDU:
                            addIfAuthorized(appidenum, list, item, "fun_DA_sale_edu", "fun_DA_cluestate_edu");
                            break;
                    }
                    break;
                case 3:
                    item.setId(58L);
                    item.setPluginId(-1L);
                    item.setName("日程管理");
                    item.setIconRes(R.drawable.desktop_ic_richengguanli);
                    auth = "";
                    switch (appidenum) {
                        case GENERIC:
                            auth = "fun_OA_calendar_gen";
                            break;
                        case EDU:
                            auth = "fun_OA_calendar_edu";
                            break;
                    }
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
            }
        }
        return list;
    }

    /**
     * 沟通与质检
     */
    public static List<DesktopItem> getCommItems(APPIDENUM appidenum) {
        // These keys do not depend on the app type and this method never switches on it, so a null
        // type just yields an empty list.
        ArrayList<DesktopItem> list = new ArrayList<>();
        String auth;
        // 1.沟通统计 2.沟通质检
        for (int i = 1; i < 3; i++) {
            DesktopItem item = new DesktopItem();
            switch (i) {
                case 1:
                    item.setId(62L);
                    item.setPluginId(62L);
                    item.setName("沟通统计");
                    item.setIconRes(R.drawable.desktop_ic_goutongtongji);
                    auth = "fun_DA_comm_gen";
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
                case 2:
                    item.setId(64L);
                    item.setPluginId(64L);
                    item.setName("沟通质检");
                    item.setIconRes(R.drawable.desktop_ic_goutongzhijian);
                    auth = "fun_comm_monitor_dialog_quality_sort_gen";
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
            }
        }
        return list;
    }

    /**
     * 电话管理
     */
    public static List<DesktopItem> getTelItems(APPIDENUM appidenum) {
        // As in getCommItems there is no switch here, so a null type gives an empty list.
        ArrayList<DesktopItem> list = new ArrayList<>();
        String auth;
        for (int i = 1; i < 4; i++) {
            DesktopItem item = new DesktopItem();
            switch (i) {
                case 1:
                    item.setId(61L);
                    item.setPluginId(-1L);
                    item.setName("通话记录");
                    item.setIconRes(R.drawable.desktop_ic_dianhuashezhi);
                    auth = "fun_tel_setup_records";
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
                case 2:
                    item.setId(63L);
                    item.setPluginId(63L);
                    item.setName("通话统计");
                    item.setIconRes(R.drawable.desktop_ic_dianhuatongji);
                    auth = "fun_Employee_phone_Statistic_gen";
                    addIfAuthorized(appidenum, list, item, auth);
                    break;
                case 3:
                    item.setId(65L);
                    item.setPluginId(65L);
                    item.setName("通话监控");
                    item.setIconRes(R.drawable.desktop_ic_dianhuajiankong);
                    auth = "fun_comm_monitor_dialog_gen";
                    // Added when either of its two keys passes.
                    addIfAuthorized(appidenum, list, item, auth, "fun_comm_monitor_tel_gen");
                    break;
            }
        }
        return list;
    }


    private static void addIfAuthorized(APPIDENUM appidenum, ArrayList<DesktopItem> list, DesktopItem item, String... auth) {
        // A null type adds nothing, which also keeps the switch below from throwing.
        if (appidenum == null) {
            return;
        }
        // Any app type other than GENERIC or EDU falls through without adding.
        switch (appidenum) {
            case GENERIC:
            case EDU:
                // The break stops at the first granted key so an item is added at most once; an
                // empty key array adds nothing.
                for (String s : auth) {
                    if (AcsAuthHelper.hasAuth(s)) {
                        list.add(item);
                        break;
                    }
                }
                break;
        }
    }
}
