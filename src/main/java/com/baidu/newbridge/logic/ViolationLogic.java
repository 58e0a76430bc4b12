/*
 * Coordinates checking chat messages for banned words and ads, sending false-positive feedback,
 * and rendering the related hint text in chat bubbles. checkContent sends the current user's
 * message to CheckViolationContentRequest and maps the reply onto a ViolationResult for the
 * caller's listener. submitFeedback and submitAdFeedback send the two kinds of feedback request
 * and show a toast on success. The show methods fill a TextView with fixed Chinese hint text and,
 * where the flags allow, clickable spans; some of these call back into the listener and then
 * redraw the same view with the link turned off. The methods at the end forward to these under the
 * names the chat screen uses.
 */
package com.baidu.newbridge.logic;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.requests.CheckViolationContentRequest;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 违禁词相关处理 Logic
 */
public class ViolationLogic {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ViolationLogic instance;

    public static ViolationLogic getInstance() {
        if (instance == null) {
            synchronized (LoginLogic.class) {
                if (instance == null) {
                    instance = new ViolationLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Outcome of a content check; checkContent reports the four violation and doubt values, while
     * failures and unflagged messages go to onCheckFailed instead of MESSAGE_LEGAL.
     */
    public enum ViolationResult {
        MESSAGE_LEGAL, // 消息合法
        VIOLATION_YES_TEXT, // 敏感词违规
        VIOLATION_YES_AD_FILTER, // 广告过滤
        VIOLATION_DOUBT_TEXT, // 疑似敏感词
        VIOLATION_DOUBT_AD_FILTER // 疑似广告过滤
    }

    /**
     * 调用 CheckViolationContentRequest
     *
     * @param bid
     * @param siteId
     * @param content
     */
    public void checkContent(String content, String bid, String siteId, final CheckViolationResultListener listener) {
        // Requires a logged-in user, since its eid and sub-user id are read without a null check.
        // The listener gets exactly one callback: a confirmed violation is tested before a
        // doubtful one, and within each, isViolation true picks the sensitive-word value while
        // false picks the ad-filter value. A null or unexpected response, an unsuccessful reply,
        // missing data, or data that is neither a violation nor a doubt all end in onCheckFailed.
        CheckViolationContentRequest request = new CheckViolationContentRequest();
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        request.setRequestParam(content, user.getEid(), user.getSubUserId(), bid, siteId);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                if (response == null || !(response instanceof CheckViolationContentRequest.CheckViolationContentResponse)) {
                    listener.onCheckFailed();
                    return;
                }
                CheckViolationContentRequest.CheckViolationContentResponse violationResponse =
                        (CheckViolationContentRequest.CheckViolationContentResponse) response;
                // Example: a successful reply whose data has isMessageViolation true and
                // isViolation false yields VIOLATION_YES_AD_FILTER, and the doubt test below is
                // skipped.
                if (violationResponse.isSuccess() && violationResponse.data != null && violationResponse.data.isMessageViolation()) {
                    if (violationResponse.data.isViolation()) {
                        listener.onResult(ViolationResult.VIOLATION_YES_TEXT, violationResponse.data); // 敏感词违规

                    } else {
                        listener.onResult(ViolationResult.VIOLATION_YES_AD_FILTER, violationResponse.data); // 广告过滤
                    }
                } else {
                    if (violationResponse.isSuccess() && violationResponse.data != null && violationResponse.data.isMessageViolationDoubt()) {
                        if (violationResponse.data.isViolation()) {
                            listener.onResult(ViolationResult.VIOLATION_DOUBT_TEXT, violationResponse.data); // 疑似敏感词
                        } else {
                            listener.onResult(ViolationResult.VIOLATION_DOUBT_AD_FILTER, violationResponse.data); // 疑似广告过滤
                        }
                    } else {
                        listener.onCheckFailed();
                    }
                }
            }
        });
    }

    /**
     * 调用 ViolationFeedbackRequest 违禁词反馈
     *
     * @param bid
     * @param siteId
     * @param content
     * @param riskType
     * @param riskResult
     */
    public void submitFeedback(final Context context, String chatId, String content, String bid, String siteId, int riskType, int riskResult) {
        // Reads the current user's eid and sub-user id, so a user must be logged in. Only a
        // successful reply gives feedback, a short toast on the passed context; failures and null
        // replies end silently.
        ViolationFeedbackRequest request = new ViolationFeedbackRequest();
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        request.setParams(chatId, user.getEid(), user.getSubUserId(), bid, siteId, content, riskType, riskResult);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                if (response != null && response instanceof ViolationFeedbackRequest.ViolationFeedbackResponse) {
                    ViolationFeedbackRequest.ViolationFeedbackResponse violationFeedbackResponse = (ViolationFeedbackRequest.ViolationFeedbackResponse) response;
                    if (violationFeedbackResponse.isSuccess()) {
                        Toast.makeText(context, "反馈成功!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 调用 ViolationFeedbackADRequest 广告过滤反馈
     *
     * @param bid
     * @param siteId
     * @param content
     * @param riskType
     * @param riskResult
     */
    public void submitAdFeedback(final Context context, String chatId, String content, String bid, String siteId, int riskType, int riskResult, String adSuspect) {
        // Same flow as submitFeedback but through ViolationFeedbackADRequest, which also posts
        // adSuspect; the toast is again shown only when the reply's status is 0.
        ViolationFeedbackADRequest request = new ViolationFeedbackADRequest();
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        request.setParams(chatId, user.getEid(), user.getSubUserId(), bid, siteId, content, riskType, riskResult, adSuspect);
        request.startRequest(new IResponseListener() {
            @Override
            public void onRequestComplete(BaseResponse response) {
                if (response != null && response instanceof ViolationFeedbackADRequest.ViolationFeedbackResponse) {
                    ViolationFeedbackADRequest.ViolationFeedbackResponse violationFeedbackResponse = (ViolationFeedbackADRequest.ViolationFeedbackResponse) response;
                    if (violationFeedbackResponse.isSuccess()) {
                        Toast.makeText(context, "反馈成功!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 消息检测出敏感词，在聊天界面显示"重新编辑"和"误报反馈"
     */
    public void showSendFailure(final TextView textView, boolean needEditTroubleshooting, final boolean needReport, final boolean canLink, final SendViolationClickListener listener) {
        // With canLink, spans are laid on fixed character offsets of the text below, so any change
        // to its wording must move the offsets. Positions 13 to 17 hold "重新编辑" plus the space
        // after it, and 23 to 26 hold "误报反馈" at the end of the 27-character string.
        if (canLink) {
            SpannableString spannableString = new SpannableString("发送失败！含有敏感词，请 重新编辑 后再发送。误报反馈");
            if (needEditTroubleshooting) {
                // After the edit link is clicked, the view is redrawn with needEditTroubleshooting
                // false, so that link becomes plain text while the report link keeps its current
                // state.
                spannableString.setSpan(new ViolationClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onEditClicked();
                        showSendFailure(textView, false, needReport, canLink, listener);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, 13, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            if (needReport) {
                // Likewise, a click on the report link redraws with needReport false, so the
                // report link is not offered again in that view.
                spannableString.setSpan(new ViolationClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onReportClicked();
                        showSendFailure(textView, needEditTroubleshooting, false, canLink, listener);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, 23, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            // Without canLink the same text is shown with no clickable parts.
            textView.setText("发送失败！含有敏感词，请 重新编辑 后再发送。误报反馈");
        }
    }

    /**
     * 在收到疑似消息的时候，用户阅前聊天界面显示
     */
    public void showSuspectedText(final TextView textView, boolean isCheckedFinished, boolean needReport, String adSuspect, final ReceiveViolationClickListener listener) {
        // The link position is found with indexOf rather than a fixed offset because the prefix
        // varies. Example: for adSuspect "消息疑似为广告" (7 characters), viewStart is 13 and the span
        // covers 13 to 16. A null adSuspect becomes the text "null". If adSuspect itself contains
        // "点击查看", the earlier occurrence is the one linked.
        String content = "";
        content = adSuspect + "，您可以  点击查看";
        int viewStart = content.indexOf("点击查看");
        SpannableString spannable = new SpannableString(content);
        spannable.setSpan(new ViolationClickSpan() {
            @Override
            public void onClick(View widget) {
                listener.onViewClicked();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }
        }, viewStart, viewStart + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * 在点击查看消息的时候，界面显示
     */
    public void showSuspectedMessage(final TextView textView, boolean isChecking, boolean isAd, boolean needReport, final ReceiveViolationClickListener listener) {
        String content = "";
        // Both texts use fixed offsets: in the sensitive-word text "点击查看" starts at 15, after a
        // 13-character prefix and two spaces; in the ad text it starts at 13. Each span is 4
        // characters long, and unlike the report links, clicking here does not redraw the view.
        if (!isAd) {
            content = "消息包含疑似敏感词，您可以  点击查看";
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new ViolationClickSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onViewClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannable);
        } else {
            content = "消息疑似为广告，您可以  点击查看";
            SpannableString spannable = new SpannableString(content);
            spannable.setSpan(new ViolationClickSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onViewClicked();
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }
            }, 13, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannable);
        }
    }

    /**
     * 误报反馈状态显示，反馈后将"误报反馈"换成"已反馈"
     *
     * @param needReport 是否为被屏蔽消息，是则"误报反馈"可点击
     * @param canReport  是否还可反馈
     */
    public void showReportState(final TextView textView, boolean canReport, boolean needReport, String adSuspect, final ReceiveViolationClickListener listener) {
        // Only a blocked message (needReport) gets a clickable link; otherwise the same words are
        // shown as plain text in either state.
        if (needReport) {
            String content = "";
            content = adSuspect + "，您可以  误报反馈";
            // The link offset comes from indexOf because adSuspect has no fixed length, as in
            // showSuspectedText; the span covers the four characters of "误报反馈".
            int reportStart = content.indexOf("误报反馈");
            SpannableString spannable = null;
            if (canReport) {
                spannable = new SpannableString(content);
                spannable.setSpan(new ViolationClickSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The listener runs first, then the view is redrawn with canReport false,
                        // replacing the link with "已反馈" so it cannot be clicked a second time.
                        listener.onReportClicked();
                        showReportState(textView, false, needReport, adSuspect, listener);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }
                }, reportStart, reportStart + 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Once reported, the text ends with "已反馈" and two spaces and carries no span.
                spannable = new SpannableString(adSuspect + "，已反馈  ");
            }
            textView.setText(spannable);
        } else {
            if (canReport) {
                textView.setText(adSuspect + "，您可以  误报反馈");
            } else {
                if (!canReport) {
                    textView.setText(adSuspect + "，已反馈  ");
                }
            }
        }
    }

    /**
     * 广告或疑似敏感词反馈状态显示
     *
     * @param needReport 是否为被屏蔽消息，是则"误报反馈"可点击
     * @param canReport  是否还可反馈
     */
    public void showAdReportState(final TextView textView, boolean canReport, boolean isAd, boolean needReport, final ReceiveViolationClickListener listener) {
        // Mirrors showReportState, but with fixed texts chosen by isAd instead of a
        // caller-supplied prefix, so the offsets are constants: 13 to 16 for the ad text and 15 to
        // 18 for the sensitive-word text, both covering "误报反馈".
        if (needReport) {
            String content = "";
            if (isAd) {
                if (canReport) {
                    content = "消息疑似为广告，您可以  误报反馈";
                    SpannableString spannable = new SpannableString(content);
                    spannable.setSpan(new ViolationClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onReportClicked();
                            // Redrawing with canReport false swaps the link for the "已反馈" text.
                            showAdReportState(textView, false, isAd, needReport, listener);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    }, 13, 17, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(new SpannableString("消息疑似为广告，已反馈  "));
                }

            } else {
                if (canReport) {
                    content = "消息包含疑似敏感词，您可以  误报反馈";
                    SpannableString spannable = new SpannableString(content);
                    spannable.setSpan(new ViolationClickSpan() {
                        @Override
                        public void onClick(View widget) {
                            listener.onReportClicked();
                            showAdReportState(textView, false, isAd, needReport, listener);
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    }, 15, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(new SpannableString("消息包含疑似敏感词，已反馈  "));
                }
            }
        } else {
            // Without needReport, all four combinations of isAd and canReport map to plain text
            // with no listener involved.
            if (isAd && canReport) {
                textView.setText("消息疑似为广告，您可以  误报反馈");
            } else if (isAd && !canReport) {
                textView.setText("消息疑似为广告，已反馈  ");
            } else if (!isAd && canReport) {
                textView.setText("消息包含疑似敏感词，您可以  误报反馈");
            } else if (!isAd && !canReport) {
                textView.setText("消息包含疑似敏感词，已反馈  ");
            }
        }
    }

    /**
     * checkContent calls exactly one of these two methods for each request it starts.
     */
    public interface CheckViolationResultListener {

        /**
         * 违禁词判定结果
         *
         * @param result
         */
        void onResult(ViolationResult result, CheckViolationContentRequest.CheckViolationContentResponse.RiskInfo data);

        /**
         * 违禁词校验失败
         */
        void onCheckFailed();
    }

    /**
     * 用户点击“重新编辑” 、“误报反馈”的监听器
     */
    public interface SendViolationClickListener {

        /**
         * 点击“重新编辑”后的响应
         */
        void onEditClicked();

        /**
         * 点击“误报反馈”后的响应
         */
        void onReportClicked();
    }

    /**
     * 用户点击 “点击查看” 、“误报反馈” ，疑似敏感词、广告的监听器
     */
    public interface ReceiveViolationClickListener {

        /**
         * 点击“点击查看”后的响应
         */
        void onViewClicked();

        /**
         * 点击“误报反馈”后的响应
         */
        void onReportClicked();
    }

    // The names the chat screen calls these by.

    /** Appeals a message of the user's that was refused; same as {@link #submitFeedback}. */
    public void appeal(Context context, String chatId, String content, String bid, String siteId, int riskType, int riskResult) {
        submitFeedback(context, chatId, content, bid, siteId, riskType, riskResult);
    }

    /** Same as {@link #submitFeedback}. */
    public void reportViolation(Context context, String chatId, String content, String bid, String siteId, int riskType, int riskResult) {
        submitFeedback(context, chatId, content, bid, siteId, riskType, riskResult);
    }

    /** Same as {@link #submitAdFeedback}. */
    public void reportViolation(Context context, String chatId, String content, String bid, String siteId, int riskType, int riskResult, String adSuspect) {
        // This overload differs from the one above only by the trailing adSuspect argument, which
        // routes to the ad-filter feedback request.
        submitAdFeedback(context, chatId, content, bid, siteId, riskType, riskResult, adSuspect);
    }

    /** Same as {@link #showSuspectedText}. */
    public void showFoldedTips(TextView textView, boolean isCheckedFinished, boolean needReport, String adSuspect, ReceiveViolationClickListener listener) {
        // The two showFoldedTips overloads differ in the type of the fourth argument: a String
        // adSuspect selects showSuspectedText, and a boolean isAd selects showSuspectedMessage.
        showSuspectedText(textView, isCheckedFinished, needReport, adSuspect, listener);
    }

    /** Same as {@link #showSuspectedMessage}. */
    public void showFoldedTips(TextView textView, boolean isChecking, boolean isAd, boolean needReport, ReceiveViolationClickListener listener) {
        showSuspectedMessage(textView, isChecking, isAd, needReport, listener);
    }

    /** Same as {@link #showReportState}. */
    public void showUnfoldedTips(TextView textView, boolean canReport, boolean needReport, String adSuspect, ReceiveViolationClickListener listener) {
        // showUnfoldedTips likewise picks showReportState for a String adSuspect and
        // showAdReportState for a boolean isAd.
        showReportState(textView, canReport, needReport, adSuspect, listener);
    }

    /** Same as {@link #showAdReportState}. */
    public void showUnfoldedTips(TextView textView, boolean canReport, boolean isAd, boolean needReport, ReceiveViolationClickListener listener) {
        showAdReportState(textView, canReport, isAd, needReport, listener);
    }

    /** Same as {@link #showSendFailure}. */
    public void showSendViolationTips(TextView textView, boolean needEditTroubleshooting, boolean needReport, boolean canLink, SendViolationClickListener listener) {
        showSendFailure(textView, needEditTroubleshooting, needReport, canLink, listener);
    }
}
