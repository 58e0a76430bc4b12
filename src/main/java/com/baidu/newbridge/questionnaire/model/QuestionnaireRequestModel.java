/*
 * Holds the questionnaire response: a flag for whether to pop the questionnaire up, and the list
 * of questions to ask. Each PopInfoItem gives one question's text, its display type and two end
 * labels, which QuestionnaireDialog shows either as choice texts or as rating scale labels.
 */
package com.baidu.newbridge.questionnaire.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * 问卷请求
 */
public class QuestionnaireRequestModel implements KeepAttr {

    /**
     * 是否弹窗
     */
    private boolean isPop;

    /**
     * Questions in the order QuestionnaireDialog asks them; the dialog walks this list by its
     * index.
     */
    private List<PopInfoItem> popInfo;

    public boolean isPop() {
        return isPop;
    }

    public void setPop(boolean pop) {
        isPop = pop;
    }

    public List<PopInfoItem> getPopInfo() {
        return popInfo;
    }

    public void setPopInfo(List<PopInfoItem> popInfo) {
        this.popInfo = popInfo;
    }

    /**
     * Inner (non-static) class, so each instance is tied to an enclosing
     * QuestionnaireRequestModel.
     */
    public class PopInfoItem implements KeepAttr {
        /**
         * 描述
         */
        private String description;
        /**
         * 类型，0 正负选项 1 评分
         */
        private int displayType;
        /**
         * 正向文字
         */
        private String positiveDesc;
        /**
         * 负向文字
         */
        private String negativeDesc;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * QuestionnaireDialog treats 1 as a rating question and every other value as a
         * positive/negative choice.
         */
        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public String getPositiveDesc() {
            return positiveDesc;
        }

        public void setPositiveDesc(String positiveDesc) {
            this.positiveDesc = positiveDesc;
        }

        public String getNegativeDesc() {
            return negativeDesc;
        }

        public void setNegativeDesc(String negativeDesc) {
            this.negativeDesc = negativeDesc;
        }
    }
}
