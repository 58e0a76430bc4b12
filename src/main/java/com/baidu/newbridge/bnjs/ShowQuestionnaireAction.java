/*
 * Shows a survey questionnaire for a hybrid page. doAction sends the business event id to
 * QuestionnaireRequest, and the success callback decides whether to display a QuestionnaireDialog.
 * Because the response arrives asynchronously, the activity captured at call time is checked again
 * before the dialog is built.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestModel;
import com.baidu.newbridge.questionnaire.view.QuestionnaireDialog;
import com.baidu.newbridge.requests.QuestionnaireRequest;
import com.baidu.newbridge.utils.ListUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 根据调研事件 ID 触发弹出调研问卷
 */
public class ShowQuestionnaireAction extends BaseAction {

    private Activity activity;
    /**
     * Holds the most recently created dialog. Each successful response replaces it.
     */
    private QuestionnaireDialog questionnaireDialog;


    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String permission) {
        super.doAction(container, params, callback, component, permission);
        activity = container.getActivityContext();
        String eventId = params.optString("businessEventId");
        // Without an event id no request is sent.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        // Only onSuccess is overridden here, and it hands the response to showPopDialog.
        new QuestionnaireRequest().requestQuestions(eventId, new NetworkRequestCallBack<QuestionnaireRequestModel>() {
            @Override
            public void onSuccess(QuestionnaireRequestModel responseBody) {
                 showPopDialog(responseBody);
            }
            public void showPopDialog(QuestionnaireRequestModel responseBody) {
                if (responseBody == null) {
                    return;
                }
                List<QuestionnaireRequestModel.PopInfoItem> popInfo = responseBody.getPopInfo();
                // A dialog appears only when the server returns at least one pop item and also
                // marks the response as one to pop.
                if (!ListUtil.isEmpty(popInfo) && responseBody.isPop()) {
                    // The original activity may be gone by the time the response arrives, so the
                    // current top activity is used instead.
                    if (activity == null || activity.isDestroyed()) {
                        activity = BaseFragActivity.getTopActivity();
                    }
                    questionnaireDialog = new QuestionnaireDialog(activity, eventId, popInfo);
                    questionnaireDialog.show();
                }

            }
        });

    }
}
