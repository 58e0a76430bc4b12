/*
 * Defines feature-permission key strings as interface constants, which Java makes implicitly
 * public static final, with area-specific groups in nested interfaces. Nothing is computed here: a
 * caller picks the constant for its area and edition and gets a fixed string. Names ending in GEN
 * or EDU mostly come in pairs, where the _gen string belongs to the personal edition and the _edu
 * string to the enterprise edition, as the inline comments mark. FUNC_OA_CALENDAR and
 * FUNC_CALENDAR_GEN hold the same string, so both names give one key. Some keys, such as
 * fun_weixin_card_gen behind FUNC_CARD_SHATE and FUN_WEIXIN_CARD_GEN, also appear under more than
 * one name.
 */
package com.baidu.newbridge.entity;

/**
 * Serves only as a constant holder and declares no methods, so qualified access such as
 * AuthConstants.CustomerAuth.FUN_CUSTOME_LIST_GEN works without implementing it. Nested interfaces
 * are implicitly static and need no outer instance. Values are compile-time constants, so other
 * classes may copy them in when compiled, and changing a string means rebuilding everything that
 * reads it.
 */
public interface AuthConstants {

    //广告兴趣分析
    String FUNC_AD_ANYLYZE = "fun_app_ad_core";
    //OA系统_社媒分享(个人版)
    String FUNC_WX_SHARE = "fun_wx_share";
    //名片profile
    String FUNC_NAME_CARD_PROFILE = "fun_weixin_card_create";
    //名片分享
    String FUNC_CARD_SHATE = "fun_weixin_card_gen";
    //名片推广(个人版)
    String FUNC_NAME_CARD_PROMOTION_GEN = "fun_weixin_card_push_gen";
    //名片推广(企业版)
    String FUNC_NAME_CARD_PROMOTION_EDU = "fun_weixin_card_push_edu";
    //OA系统_公告（企业版）
    String FUNC_OA_ANNOUNCEMENT = "fun_OA_announcement";
    //OA系统_日历
    String FUNC_OA_CALENDAR = "fun_OA_calendar_gen";
    //日历_个人版
    String FUNC_CALENDAR_GEN = "fun_OA_calendar_gen";
    //日历_企业版
    String FUNC_CALENDAR_EDU = "fun_OA_calendar_edu";
    //电话跟进记录
    String FUNC_TEL_RECORD = "fun_tel_setup_records";
    //自适应分组列表功能权限
    //个人版
    String FUNC_TOUCH_NEW_GEN = "func_touch_new_gen";
    //企业版
    String FUNC_TOUCH_LIST_EDU = "func_touch_list_edu";
    //企业版
    String FUN_WEIXIN_CARD_EDU = "fun_weixin_card_edu";
    //个人版
    String FUN_WEIXIN_CARD_GEN = "fun_weixin_card_gen";
    //员工名片_企业版
    String EMPLOYEE_BUSINESS_CARD_EDU = "Employee_businessCard_edu";
    //员工名片_个人版
    String EMPLOYEE_BUSINESS_CARD_GEN = "Employee_businessCard_gen";
    //员工公众号_企业版
    String EMPLOYEE_OFFICIAL_ACCOUNT_EDU = "Employee_officialAccount_edu";
    //员工公众号_个人版
    String EMPLOYEE_OFFICIAL_ACCOUNT_GEN = "Employee_officialAccount_gen";

    //邀约情报_个人版
    String FUN_INVITE_INTEL_GEN = "fun_invite_intel_gen";
    //邀约情报_企业版
    String FUN_INVITE_INTEL_EDU = "fun_invite_intel_edu";
    //销售情报 - 企业版
    String FUN_DA_SALE_EDU = "fun_DA_sale_edu";
    //销售情报 - 个人版
    String FUN_DA_SALE_GEN = "fun_DA_sale_gen";
    //员工会话统计 - 员工管理_企业版
    String FUN_EMPLOYEE_PHONE_STATISTIC_EDU = "fun_Employee_phone_Statistic_edu";
    //员工会话统计 - 员工管理_个人版
    String FUN_EMPLOYEE_PHONE_STATISTIC_GEN = "fun_Employee_phone_Statistic_gen";
    //英文销售情报 - 企业版
    String FUN_DA_COMM_EDU = "fun_DA_comm_edu";
    //英文销售情报 - 个人版
    String FUN_DA_COMM_GEN = "fun_DA_comm_gen";
    //英文线索动态 - 企业版
    String FUN_DA_CLUE_STATE_EDU = "fun_DA_cluestate_edu";
    //英文线索动态 - 个人版
    String FUN_DA_CLUE_STATE_GEN = "fun_DA_cluestate_gen";
    //无效线索赎回明细
    String FUNC_INVALID_LEADS_REDEMPTION_DETAIL = "fun_invalid_leads_redemption_detail";
    //#定制权限
    //个人版、企业版
    String FUNC_ENTERPRISE_QUERY = "fun_enterprise_search";
    //营销 > 短信 > 短信签名
    String FUN_SMS_SIGN = "smsSignature";
    //营销 > IM > IM消息自动回复
    String FUN_CD_MESSAGECONFIG = "fun_cd_messageconfig";
    //企业版
    String FUN_COMM_MONITOR_EDU = "fun_comm_monitor_dialog_edu";
    //个人版
    String FUN_COMM_MONITOR_GEN = "fun_comm_monitor_dialog_gen";
    //新个人版对话质检品质排序
    String FUN_COMM_MONITOR_DIALOG_QUALITY_SORT_GEN = "fun_comm_monitor_dialog_quality_sort_gen";
    //企业版（电监）
    String FUN_COMM_MONITOR_TEL_EDU = "fun_comm_monitor_tel_edu";
    //个人版（电监）
    String FUN_COMM_MONITOR_TEL_GEN = "fun_comm_monitor_tel_gen";
    //个人版_我的文章分享
    String FUN_MY_ARTICLE_SHARE_GEN = "fun_my_article_share_gen";
    //企业版_我的文章分享
    String FUN_MY_ARTICLE_SHARE_EDU = "fun_my_article_share_edu";
    //精准营销 - TAP情报 - 个人版
    String FUN_TAP_INTEL_GEN = "fun_tap_intel_gen";
    //精准营销 - TAP情报 - 企业版
    String FUN_TAP_INTEL_EDU = "fun_tap_intel_edu";
    //人群定向 - 个人版
    String FUN_AUDIENCETARGETING_LIST_GEN = "fun_AudienceTargeting_gen";
    //人群定向 - 企业版
    String FUN_AUDIENCETARGETING_NEW_EDU = "fun_AudienceTargeting_edu";

    /**
     * 客户相关权限
     */
    interface CustomerAuth {
        //客户列表-发起会话按钮
        String FUN_CUSTOME_ALTER_EDU = "fun_custome_alter_edu";
        /**
         * Personal-edition partner of the key above; the comment on the preceding line covers
         * both, and the two strings differ only in the _gen and _edu suffix.
         */
        String FUN_CUSTOME_ALTER_GEN = "fun_custome_alter_gen";
        //客户列表_企业版_询盘推荐
        String FUN_CUST_AIRECOMMEND = "fun_cust_airecommend";
        //客户_我的名片_个人
        String FUNC_CALENDAR_CUSTOMER_GEN = "fun_OA_calendar_new_gen";
        //客户_我的名片_企业
        String FUNC_CALENDAR_CUSTOMER_EDU = "fun_OA_calendar_new_edu";
        //潜在客户_列表_发起会话_按钮
        String FUN_POTENTIAL_CUSTOME_ALTER_EDU = "fun_potential_custome_alter_edu";
        /**
         * Personal-edition partner of the potential-customer start-session key above, again
         * differing only by the _gen suffix.
         */
        String FUN_POTENTIAL_CUSTOME_ALTER_GEN = "fun_potential_custome_alter_gen";
        //潜在客户 - 询盘推荐 - 个人版
        String FUN_PROSPECT_AIRECOMMEND = "fun_prospect_airecommend";
        //潜在客户 - 开发机会 - 个人版
        String FUN_PROSPECT_OPPORTUNITY = "fun_prospect_opportunity";
        //潜客列表_企业版
        String FUN_POTENTIAL_CUSTOME_LIST_EDU = "fun_potential_custome_list_edu";
        //潜客列表_个人版
        String FUN_POTENTIAL_CUSTOME_LIST_GEN = "fun_potential_custome_list_gen";
        //客户列表_企业版
        String FUN_CUSTOME_LIST_EDU = "fun_custome_list_edu";
        //客户列表_个人版
        String FUN_CUSTOME_LIST_GEN = "fun_custome_list_gen";
        //客户列表_企业版_语音翻译
        String FUN_CUSTOME_SPEECH_TRANSLATION_EDU = "fun_custome_speech_translation_edu";
        //客户列表_个人版_语音翻译
        String FUN_CUSTOME_SPEECH_TRANSLATION_GEN = "fun_custome_speech_translation_gen";
        //潜在客户_列表_外贸通_语音翻译
        String FUN_POTENTIAL_CUSTOME_SPEECH_TRANSLATION_EDU = "fun_potential_custome_speech_translation_edu";
        //潜在客户_列表_专业版_语音翻译
        String FUN_POTENTIAL_CUSTOME_SPEECH_TRANSLATION_GEN = "fun_potential_custome_speech_translation_gen";
        //编辑标签个人版
        String FUN_SETTING_TAG_GEN = "fun_custome_setting_tag_gen";
    }

    /**
     * 客户相关权限
     */
    interface CustomerAuth2B {
        //客户列表-发起会话按钮
        String FUN_CUSTOME_ALTER_EDU = "fun_custome_alter_edu";
        /**
         * Personal-edition partner of the key above. In CustomerAuth2B, each name before
         * SUPER_ADMINISTRATOR_MARK matches the CustomerAuth constant of the same name and string,
         * so either group gives the same key. This group has no FUN_SETTING_TAG_GEN but adds two
         * keys at its end. Changing a shared value in one group without the other makes the two
         * groups disagree.
         */
        String FUN_CUSTOME_ALTER_GEN = "fun_custome_alter_gen";
        //客户列表_企业版_询盘推荐
        String FUN_CUST_AIRECOMMEND = "fun_cust_airecommend";
        //客户_我的名片_个人
        String FUNC_CALENDAR_CUSTOMER_GEN = "fun_OA_calendar_new_gen";
        //客户_我的名片_企业
        String FUNC_CALENDAR_CUSTOMER_EDU = "fun_OA_calendar_new_edu";
        //潜在客户_列表_发起会话_按钮
        String FUN_POTENTIAL_CUSTOME_ALTER_EDU = "fun_potential_custome_alter_edu";
        /**
         * Personal-edition partner of the potential-customer key above, matching the same name and
         * string in CustomerAuth.
         */
        String FUN_POTENTIAL_CUSTOME_ALTER_GEN = "fun_potential_custome_alter_gen";
        //潜在客户 - 询盘推荐 - 个人版
        String FUN_PROSPECT_AIRECOMMEND = "fun_prospect_airecommend";
        //潜在客户 - 开发机会 - 个人版
        String FUN_PROSPECT_OPPORTUNITY = "fun_prospect_opportunity";
        //潜客列表_企业版
        String FUN_POTENTIAL_CUSTOME_LIST_EDU = "fun_potential_custome_list_edu";
        //潜客列表_个人版
        String FUN_POTENTIAL_CUSTOME_LIST_GEN = "fun_potential_custome_list_gen";
        //客户列表_企业版
        String FUN_CUSTOME_LIST_EDU = "fun_custome_list_edu";
        //客户列表_个人版
        String FUN_CUSTOME_LIST_GEN = "fun_custome_list_gen";
        //客户列表_企业版_语音翻译
        String FUN_CUSTOME_SPEECH_TRANSLATION_EDU = "fun_custome_speech_translation_edu";
        //客户列表_个人版_语音翻译
        String FUN_CUSTOME_SPEECH_TRANSLATION_GEN = "fun_custome_speech_translation_gen";
        //潜在客户_列表_外贸通_语音翻译
        String FUN_POTENTIAL_CUSTOME_SPEECH_TRANSLATION_EDU = "fun_potential_custome_speech_translation_edu";
        //潜在客户_列表_专业版_语音翻译
        String FUN_POTENTIAL_CUSTOME_SPEECH_TRANSLATION_GEN = "fun_potential_custome_speech_translation_gen";
        //超级管理员标识
        String SUPER_ADMINISTRATOR_MARK = "super_administrator_mark";
        //标记开关 - 清无效线索
        String FUN_SETTING_CLEAN_LEADS = "fun_setting_clean_leads";
    }


    /**
     * 联系人权限
     */
    interface Contact{
        //通讯录_个人版
        String FUN_CONTACT_DIAL = "fun_contact_dial";
        //通讯录新增_个人版
        String FUN_CONTACT_CREATE = "fun_contact_create";
        //通讯录编辑_个人版
        String FUN_CONTACT_EDIT = "fun_contact_edit";
        //通讯录读取_个人版
        String FUN_CONTACT_READ = "fun_contact_read";
    }

    /**
     * 文章分享权限
     */
    interface ShareArticleAuth{
        /**
         * Article-sharing key for the personal edition (_gen); the next line is the enterprise
         * (_edu) key, and the two differ only in that suffix.
         */
        String FUNC_SHARE_ARTICLE_GEN = "fun_content_share_article_gen";
        /**
         * Enterprise-edition article-sharing key, a different string from the top-level
         * FUN_MY_ARTICLE_SHARE_EDU, so the two names are not interchangeable.
         */
        String FUNC_SHARE_ARTICLE_EDU = "fun_content_share_article_edu";
    }

    /**
     * 沟通监控权限
     */
    interface CommunicationMonitorAuth{
        //沟通监控-详情-语音转译二期
        String FUNC_TRANSLATE_RECORD_GEN = "fun_monitor_tel_speech_translation_gen";
        //沟通监控-详情-语音转译二期（企业版）
        String FUNC_TRANSLATE_RECORD_EDU = "fun_monitor_tel_speech_translation_edu";
    }

    //情报权限
    interface MiningFeatureAuth {
        //TAP情报 > 自建库	fun_tap_intel_private_gen
        String FUNC_TAP_INTEL_PACKTYPE_IMPORT = "fun_tap_intel_private_gen";
        //TAP情报 > 专享库	fun_tap_intel_recommend_gen
        String FUNC_TAP_INTEL_PACKTYPE_EXCLUSIVE = "fun_tap_intel_recommend_gen";
        //TAP情报 > 定制库	fun_tap_intel_order_gen
        String FUNC_TAP_INTEL_PACKTYPE_CUSTOMIZED = "fun_tap_intel_order_gen";
        //TAP情报 > 自主下载	fun_tap_intel_upload_gen
        String FUNC_TAP_INTEL_PACKTYPE_FREEUPLOAD = "fun_tap_intel_upload_gen";
        //兴趣度	fun_tap_intel_interest_edu
        String FUNC_TAP_INTEL_INTEREST_EDU = "fun_tap_intel_interest_edu";
        //准确度	fun_tap_intel_accuracy_edu
        String FUNC_TAP_INTEL_ACCURACY_EDU = "fun_tap_intel_accuracy_edu";
        //行为指标	fun_tap_intel_recommend_edu
        String FUNC_TAP_INTEL_RECOMMEND_EDU = "fun_tap_intel_recommend_edu";
    }

    /**
     * IM沟通权限
     */
    interface IMCommunicationAuth{
        //敲单显示预输入的内容
        String FUNC_COMMU_PRE_INPUT_CONTENT = "im_preinput_of_visitor";
    }



}
