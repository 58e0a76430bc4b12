/*
 * Answers, through static checks, whether the signed-in account may use customer, lead and
 * calendar features. Every public check first returns true for accounts that
 * AccountUtils.isWhiteUcUser accepts. Many checks then choose an ACS function key by the account
 * config's likeVersion: "edu" selects the _edu key, and any other value selects the _gen key. The
 * two lead pool checks also read the dimension configuration from DimeAuthHelper and grant access
 * when either that configuration or an ACS key allows it. The class keeps no state of its own.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c;

import com.alibaba.fastjson.JSON;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.home.DimeTupleDtoBean;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.utils.DimeAuthHelper;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户权限
 */
public class CustomerAuthManager {
    /**
     * 是否有潜客列表查看权限
     */
    public static boolean hasPotentialListAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        // "edu".equals keeps a null likeVersion from throwing; a null value falls through to the
        // _gen key.
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_potential_custome_list_edu");
        }
        return AcsAuthHelper.hasAuth("fun_potential_custome_list_gen");
    }

    /**
     * 是否有潜客列表变更权限
     */
    public static boolean hasPotentialAlterAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_potential_custome_alter_edu");
        }
        return AcsAuthHelper.hasAuth("fun_potential_custome_alter_gen");
    }

    /**
     * Whether the account may use lead detection (the lead settings page is told so).
     */
    public static boolean canDetection() {
        // A single key decides this check whatever the likeVersion.
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        return AcsAuthHelper.hasAuth("fun_leads_detection");
    }

    /**
     * 是否有客户标签设置权限
     */
    public static boolean hasTagSettingAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        // Only the _gen key is checked here, for edu accounts as well.
        return AcsAuthHelper.hasAuth("fun_custome_setting_tag_gen");
    }

    /**
     * 权限线索池配置-超级管理员（superLabel）  部门管理员+部分线索设置权限（dimeLabel）
     * 或  超级管理员  部分线索设置权限  二者取并集
     */
    public static boolean hasLeadPoolSettingAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }

        // The config's data array is turned back into JSON text and parsed by fastjson into a
        // DimeTupleDtoBean list. The Gson TypeToken only supplies the generic list type. When
        // loadConfig returns null, the dimension side counts as denied.
        JsonObject json = DimeAuthHelper.getInstance().loadConfig();

        boolean dimeLabel = false;
        if (json != null) {
            dimeLabel = hasLeadSettingFunc(JSON.parseObject(json.getAsJsonArray("data").toString(),
                    new TypeToken<ArrayList<DimeTupleDtoBean>>() {
                    }.getType()));
        }

        boolean superLabel = AcsAuthHelper.hasAuth("super_administrator_mark");

        // Either the super administrator mark or a dimension grant of fun_lead_setting is enough.
        return superLabel || dimeLabel;
    }

    /**
     * 权限线索池垃圾桶-清理线索权限  部分线索设置权限  二者取并集
     */
    public static boolean hasLeadPoolTrashAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }

        JsonObject json = DimeAuthHelper.getInstance().loadConfig();

        boolean dimeLabel = false;
        if (json != null) {
            dimeLabel = hasFunc(JSON.parseObject(json.getAsJsonArray("data").toString(),
                    new TypeToken<ArrayList<DimeTupleDtoBean>>() {
                    }.getType()), "fun_setting_clean_leads");
        }

        // The same key, fun_setting_clean_leads, is checked both in ACS and in the dimension
        // grants.
        boolean superLabel = AcsAuthHelper.hasAuth("fun_setting_clean_leads");

        return superLabel || dimeLabel;
    }

    // 查看设置权限
    private static boolean hasLeadSettingFunc(List<DimeTupleDtoBean> dimeLabelBeans) {
        // Same walk as hasFunc with the key fixed to fun_lead_setting. It returns true as soon as
        // a bean that has at least one non-null dimension value lists that function name.
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        try {
            if (dimeLabelBeans == null || dimeLabelBeans.isEmpty()) {
                return false;
            }
            for (DimeTupleDtoBean dimeLabelBean : dimeLabelBeans) {
                // Beans without dimension values are skipped, so a function listed on a bean with
                // an empty value list never counts.
                if (dimeLabelBean == null ||
                        dimeLabelBean.getDimeTupleDto() == null ||
                        dimeLabelBean.getDimeTupleDto().getDimeValueList() == null ||
                        dimeLabelBean.getDimeTupleDto().getDimeValueList().isEmpty()) {
                    continue;
                }
                // Each value is only null-checked, and each non-null value rescans the same bean's
                // function list. The result therefore depends only on whether one such value
                // exists. For example, values [null, v] with functions [fun_lead_setting] give
                // true on the second value.
                for (DimeTupleDtoBean.DimeTupleDto.DimeValueListBean dimeValueListBean : dimeLabelBean.getDimeTupleDto().getDimeValueList()) {
                    if (dimeValueListBean == null ||
                            dimeLabelBean.getFuncDtoList() == null ||
                            dimeLabelBean.getFuncDtoList().isEmpty()) {
                        continue;
                    }
                    for (DimeTupleDtoBean.FuncDtoListBean funcDtoListBean : dimeLabelBean.getFuncDtoList()) {
                        if (funcDtoListBean != null) {
                            if (funcDtoListBean.getEnName().equals("fun_lead_setting")) {
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 维度授权中是否包含指定功能
    private static boolean hasFunc(List<DimeTupleDtoBean> dimeLabelBeans, String auth) {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        // A null auth never matches, because equals with a null argument returns false.
        try {
            if (dimeLabelBeans == null || dimeLabelBeans.isEmpty()) {
                return false;
            }
            for (DimeTupleDtoBean dimeLabelBean : dimeLabelBeans) {
                if (dimeLabelBean == null ||
                        dimeLabelBean.getDimeTupleDto() == null ||
                        dimeLabelBean.getDimeTupleDto().getDimeValueList() == null ||
                        dimeLabelBean.getDimeTupleDto().getDimeValueList().isEmpty()) {
                    continue;
                }
                for (DimeTupleDtoBean.DimeTupleDto.DimeValueListBean dimeValueListBean : dimeLabelBean.getDimeTupleDto().getDimeValueList()) {
                    if (dimeValueListBean == null ||
                            dimeLabelBean.getFuncDtoList() == null ||
                            dimeLabelBean.getFuncDtoList().isEmpty()) {
                        continue;
                    }
                    for (DimeTupleDtoBean.FuncDtoListBean funcDtoListBean : dimeLabelBean.getFuncDtoList()) {
                        if (funcDtoListBean != null) {
                            if (funcDtoListBean.getEnName().equals(auth)) {
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有权限查看日历
     */
    public static boolean canViewCalendar() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        // Gives the same answer as hasCalendarAuth.
        return hasCalendarAuth();
    }

    /**
     * 是否有权限查看客户列表
     */
    public static boolean hasCustomerListAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_custome_list_edu");
        }

        return AcsAuthHelper.hasAuth("fun_custome_list_gen");
    }

    /**
     * 客户变更权限
     */
    public static boolean hasCustomerAlterAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_custome_alter_edu");
        }
        return AcsAuthHelper.hasAuth("fun_custome_alter_gen");
    }

    /**
     * 查看日历权限
     */
    public static boolean hasCalendarAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        // Calendar keys follow the same edu/gen split as the customer and lead checks.
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_OA_calendar_new_edu");
        }
        return AcsAuthHelper.hasAuth("fun_OA_calendar_new_gen");

    }

    /**
     * 是否有权限线索池音译权限
     */
    public static boolean hasPotentialSpeechAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_potential_custome_speech_translation_edu");
        }
        return AcsAuthHelper.hasAuth("fun_potential_custome_speech_translation_gen");
    }

    /**
     * 是否有权限客户音译权限
     */
    public static boolean hasCustomerSpeechAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        if ("edu".equals(AccountUtil.getAccountInstance().getCurrentUser().getConfig().likeVersion)) {
            return AcsAuthHelper.hasAuth("fun_custome_speech_translation_edu");
        }
        return AcsAuthHelper.hasAuth("fun_custome_speech_translation_gen");
    }

    /**
     * 是否有权限潜客ai推荐
     */
    public static boolean hasPotentialAiRecommendAuth() {
        // AI recommendation uses one key for every likeVersion, with separate keys for leads and
        // for customers.
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        return AcsAuthHelper.hasAuth("fun_prospect_airecommend");
    }

    /**
     * 是否有权限客户ai推荐
     */
    public static boolean hasCustomerAiRecommendAuth() {
        if (AccountUtils.isWhiteUcUser()) {
            return true;
        }
        return AcsAuthHelper.hasAuth("fun_cust_airecommend");
    }


}
