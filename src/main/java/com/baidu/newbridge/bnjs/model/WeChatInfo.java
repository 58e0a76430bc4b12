/*
 * Model for sharing a batch of leads. It holds a list of lead IDs, a list of per-lead CardInfo
 * display data at matching positions, and one CommonInfo with sharer data that applies to every
 * lead. CommonInfo and CardInfo are non-static inner classes, so creating either one directly
 * needs an enclosing WeChatInfo instance.
 */
package com.baidu.newbridge.bnjs.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * Element i of cardInfo describes element i of leadsId. The class never checks that the two lists
 * have the same length or order, so code that fills it must keep them aligned.
 */
public class WeChatInfo implements KeepAttr {


    public List<String> getLeadsId() {
        return leadsId;
    }

    public void setLeadsId(List<String> leadsId) {
        this.leadsId = leadsId;
    }

    //和leadsId一一对应
    private List<CardInfo> cardInfo;
    //所有leadsId对应的公共信息
    private CommonInfo commonInfo;
    //企业客户的线索ID
    private List<String> leadsId;

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }


    public List<CardInfo> getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(List<CardInfo> cardInfo) {
        this.cardInfo = cardInfo;
    }


    /**
     * 所有leadsId对应的公共信息
     */
    public class CommonInfo implements KeepAttr {
        // String	accountId（分享人企业account_id）
        private String accountId;
        // String	公海code
        private String leadsPoolCode;
        // String	operatorId 分享人userId
        private String operatorId;
        //  分享人线索类型
        private String versionType;

        /**
         * The sharer's nickname, common to every lead in the batch.
         */
        private String nickName;

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getLeadsPoolCode() {
            return leadsPoolCode;
        }

        public void setLeadsPoolCode(String leadsPoolCode) {
            this.leadsPoolCode = leadsPoolCode;
        }

        public String getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(String operatorId) {
            this.operatorId = operatorId;
        }

        public String getVersionType() {
            return versionType;
        }

        public void setVersionType(String versionType) {
            this.versionType = versionType;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }


    /**
     * 和leadsId一一对应
     */
    public class CardInfo implements KeepAttr {
        // String 线索Id
        private String leadId;
        // String 线索名称
        private String title;
        //线索来源
        private String leadSource;
        // String	线索类型
        private String componentType;
        // String	所在地区
        private String areaName;

        /**
         * Holds one lead ID per card; it is expected to equal the entry at the same position in
         * the outer leadsId list.
         */
        public String getLeadId() {
            return leadId;
        }

        public void setLeadId(String leadId) {
            this.leadId = leadId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLeadSource() {
            return leadSource;
        }

        public void setLeadSource(String leadSource) {
            this.leadSource = leadSource;
        }

        public String getComponentType() {
            return componentType;
        }

        public void setComponentType(String componentType) {
            this.componentType = componentType;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
