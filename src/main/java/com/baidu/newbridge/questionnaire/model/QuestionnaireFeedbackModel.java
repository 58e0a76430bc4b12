package com.baidu.newbridge.questionnaire.model;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * 问卷反馈响应
 */
public class QuestionnaireFeedbackModel implements KeepAttr {

}
