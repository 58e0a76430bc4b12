/*
 * Shows a questionnaire popup configured by the market dialog. onShow reads a business event id
 * from the model's extra JSON, requests the questionnaire for that id, and shows a
 * QuestionnaireDialog only when the server returns items and allows the popup. An empty response
 * or a failed request calls onShowFailed. A JSON parse error or an empty id ends showing before
 * any request is made.
 */
package com.baidu.newbridge.config.market.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.questionnaire.model.QuestionnaireRequestModel;
import com.baidu.newbridge.questionnaire.view.QuestionnaireDialog;
import com.baidu.newbridge.requests.QuestionnaireRequest;
import com.baidu.newbridge.utils.ListUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调查问卷
 */
public class QuestionDialog extends MarketBaseDialog {

    /**
     * Set from the response inside the callback. isPop defaults to false, so a null response
     * leaves it false and the popup is not shown.
     */
    private QuestionnaireDialog questionnaireDialog;
    private List<QuestionnaireRequestModel.PopInfoItem> popInfoItems;
    private boolean isPop = false;
    public String eventId = "";

    /**
     * The extra must be a JSON object with "businessEventId". optString gives an empty string when
     * the key is missing, which ends showing early.
     */
    @Override
    protected void onShow(final Context context, MarketDialogConfigModel model) {
        String businessInfo = model.getExtra();
        try {
            JSONObject jsonObject = new JSONObject(businessInfo);
            eventId = jsonObject.optString("businessEventId");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        new QuestionnaireRequest().requestQuestions(eventId, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                handleQuestions((QuestionnaireRequestModel) o);
            }

            public void handleQuestions(QuestionnaireRequestModel questionnaireRequestModel) {
                if (questionnaireRequestModel != null) {
                    popInfoItems = questionnaireRequestModel.getPopInfo();
                    isPop = questionnaireRequestModel.isPop();
                }
                // All three conditions must hold to show: a non-empty item list, the pop flag set,
                // and a non-null context. Otherwise the base dialog is told the show failed.
                if (ListUtil.isEmpty(popInfoItems) || !isPop || context == null) {
                    onShowFailed();
                    return;
                }
                questionnaireDialog = new QuestionnaireDialog(context, eventId, popInfoItems);
                questionnaireDialog.show();
            }

            @Override
            public void onFailed(String msg) {
                super.onFailed(msg);
                onShowFailed();
            }
        });
    }

    /**
     * Nothing is prepared ahead of time; all work happens in onShow.
     */
    @Override
    protected void onAttach(final Context context, MarketDialogConfigModel model) {

    }
}
