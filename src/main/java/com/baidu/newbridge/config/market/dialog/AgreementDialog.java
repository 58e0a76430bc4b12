/*
 * Shows a popup with a scrolling agreement text, taken from the "content" field of the popup's
 * extra JSON. On agree, the remaining extra fields are posted as "param" to the lead
 * announcement-status endpoint. Both agree and cancel end by calling onShowFailed on the base
 * dialog. A malformed extra is logged and also ends with onShowFailed.
 */
package com.baidu.newbridge.config.market.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.httprequester.pub.HttpRequester;
import com.baidu.commonkit.util.Log;
import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.newbridge.R;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.net.BridgeRequest;
import com.baidu.newbridge.view.AffSaveCustomDialog;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * @describe 营销拦截-协议声明窗口
 * */
public class AgreementDialog extends MarketBaseDialog {


    private Context mContext;

    @Override
    protected void onAttach(Context context, MarketDialogConfigModel dialogConfigModel) {

    }

    @Override
    protected void onShow(Context context, MarketDialogConfigModel dialogConfigModel) {
        this.mContext = context;
        try {
            // Example: an extra of {"content":"text","a":1} gives the content "text" and the body
            // {"param":{"a":1}}.
            JSONObject extra = new JSONObject(dialogConfigModel.getExtra());
            String content = extra.optString("content");
            // "content" is removed so that only the other fields are sent to the server.
            extra.remove("content");
            JSONObject body = new JSONObject();
            body.put("param", extra);
            // The body is turned into a string here because the anonymous listener can only
            // capture a final value.
            String finalBody = body.toString();
            showAgreement(content, mContext, new AgreementDialogListener() {
                @Override
                public void onConfirm() {
                    try {
                        request(finalBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This runs after the request is started, whether or not building the request
                    // threw.
                    onShowFailed();
                }

                @Override
                public void onCancel() {
                    onShowFailed();
                }
            });
        } catch (JSONException e) {
            Log.e("LeadsAgreementDialog", "弹窗extra json解析出错!");
            e.printStackTrace();
            onShowFailed();
        }
    }


    /**
     * The request is built and sent without a callback, and the reply is typed as
     * UniApiResultGateway with the gateway headers.
     */
    private void request(String body) throws JSONException {
        BridgeRequest config = BridgeRequest.newInstance(BridgeGatewayApi.getUrl("/sales/leads/applyannouncementstatus"));
        config.setMethod(HttpRequester.Method.POST);
        config.setBody(body);
        Type type = new TypeToken<UniApiResultGateway>() {
        }.getType();
        config.setSerializeType(type);
        config.addHeaders(ApiHelperGateway.getHeaders());
        config.request();
    }


    public void showAgreement(String content, Context context, final AgreementDialogListener listener) {
        // When the content is empty, no dialog is shown and neither listener method runs.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_text_item, null);
        TextView tv = layout.findViewById(R.id.text);
        tv.setText(content);
        // The text layout is wrapped in a scrolling dialog so that long agreement text can be
        // scrolled.
        final AffSaveCustomDialog.ScrollViewDialog dialog = new AffSaveCustomDialog.ScrollViewDialog(context, layout, 0);
        dialog.setTitle("协议和声明");
        dialog.setConfirmBtn("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and the click is then reported to
                // auto-tracking.
                listener.onConfirm();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setCancelBtn("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setConfirmBtnTextColor(Color.parseColor("#EF1F1F"));
        // With touching outside disabled, agree and cancel are the only buttons that close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Any exception from show is caught and printed, so that a failed show does not crash the
        // caller.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public interface AgreementDialogListener {
        void onConfirm();

        void onCancel();
    }
}
