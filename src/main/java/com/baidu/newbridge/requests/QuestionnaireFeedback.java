/*
 * Registers, once at class load, a protocol that maps QuestionnaireFeedbackParam to the survey
 * submit path with a QuestionnaireFeedbackModel reply. requestFeedback sends a caller-built param
 * through it without a toast.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.model.QuestionnaireFeedbackModel;
import com.baidu.newbridge.questionnaire.model.QuestionnaireFeedbackParam;

public class QuestionnaireFeedback extends AppRequest {
    static {
        addProtocol("发送调研结果", QuestionnaireFeedbackParam.class,
                createUrlModel("/public/surveyPop/submit"), QuestionnaireFeedbackModel.class);

    }

    /**
     * The caller builds the whole param; results reach callBack only, with no toast.
     */
    public void requestFeedback(QuestionnaireFeedbackParam param, NetworkRequestCallBack<QuestionnaireFeedbackModel> callBack) {
        executeRequestNotToast(param, callBack);
    }
}
