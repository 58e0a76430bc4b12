/*
 * Registers, once at class load, a protocol that maps QuestionnaireRequestParam to the survey
 * query path with a QuestionnaireRequestModel reply. requestQuestions wraps a relation id into
 * that param and sends it.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestModel;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestParam;

public class QuestionnaireRequest extends AppRequest {
    static {
        addProtocol("请求调研问题", QuestionnaireRequestParam.class,
                createUrlModel("/public/surveyPop/query"), QuestionnaireRequestModel.class);

    }

    /**
     * Only the relation id is needed; it is wrapped in a new QuestionnaireRequestParam for each
     * call.
     */
    public void requestQuestions(String relationId, NetworkRequestCallBack<QuestionnaireRequestModel> callBack) {
        executeRequestNotToast(new QuestionnaireRequestParam(relationId), callBack);
    }
}
