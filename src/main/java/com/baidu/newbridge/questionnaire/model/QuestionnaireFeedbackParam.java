/*
 * Both classes are write-once: the constructors set every field and there are no getters or
 * setters. The values are reached only by field-level serialization such as Gson's.
 */
package com.baidu.newbridge.questionnaire.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

/**
 * 问卷结果：业务id、每题的答案与用户的文字反馈
 */
public class QuestionnaireFeedbackParam implements KeepAttr {
    private String businessEventId;
    private List<ResultItem> result;
    private String feedback;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * when the object is serialized.
     */
    public QuestionnaireFeedbackParam(String businessEventId, List<ResultItem> result, String feedback) {
        this.businessEventId = businessEventId;
        this.result = result;
        this.feedback = feedback;
    }

    /**
     * One answer: the item's type, the chosen or typed content and the item's title.
     */
    public static class ResultItem implements KeepAttr {
        private int type;
        private String content;
        private String title;

        public ResultItem(int type, String content, String title) {
            this.type = type;
            this.content = content;
            this.title = title;
        }
    }
}
