/*
 * Carries the business event id for a questionnaire request; the constructor sets it, the setter
 * replaces it, and no getter is present.
 */
package com.baidu.newbridge.questionnaire.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 问卷请求参数
 */
public class QuestionnaireRequestParam implements KeepAttr {
    /**
     * 业务id
     */
    private String businessEventId;

    public QuestionnaireRequestParam(String businessEventId) {
        this.businessEventId = businessEventId;
    }

    public void setBusinessEventId(String businessEventId) {
        this.businessEventId = businessEventId;
    }
}
