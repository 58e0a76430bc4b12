/*
 * Holds the settings for a dialog asking the user whether to abandon payment, and shows that
 * dialog. loadConfig applies a JSON config once; the first call wins even when its object is null.
 * showStayDialog builds a two-button CommonDialog from the current title and content. Each button
 * cancels the dialog, reports statistics event "221" with type 1 for abandon or 2 for continue,
 * and then calls the matching callback method.
 */
package com.baidu.poly.widget.staydialog;

import android.app.Dialog;
import android.content.Context;

import com.baidu.poly.statistics.StatisticsData;
import com.baidu.poly.statistics.StatisticsUtil;
import com.baidu.poly.widget.CommonDialog;

import org.json.JSONObject;

public class StayDialogController {

    private boolean showDialog = false; //是否展示挽留弹窗

    private String content = ""; //弹窗内容

    /**
     * True means no config has been applied yet. The first loadConfig call clears it, so later
     * calls do nothing.
     */
    private volatile boolean configLoaded = true;

    private String title = "确定要放弃支付吗?";

    public void loadConfig(JSONObject object) {
        if (configLoaded) {
            configLoaded = false;
            // A null object still uses up the single load, leaving the defaults: no dialog, empty
            // content and the default title.
            if (object != null) {
                // 1代表显示挽留弹窗
                showDialog = (object.optInt("is_show_dialog", 0) == 1);
                //弹窗text
                content = object.optString("dialog_txt", content);
                //弹窗title
                title = object.optString("dialog_title", title);
            }
        }
    }

    /**
     * 是否展示弹窗
     */
    public boolean getShowDialog() {
        return showDialog;
    }

    /**
     * Uses the current title and content, so calling loadConfig first makes the configured text
     * appear.
     */
    public void showStayDialog(Context context, IStayResultCallBack callback) {
        CommonDialog confirmDialog = new CommonDialog.Builder().setTitleText(title).setMessage(content)
                .setDoubleButtons(new CommonDialog.ButtonViewEntity() {
            @Override
            public String getText() {
                return "放弃";
            }

            @Override
            public CommonDialog.OnButtonClinckListener getListener() {
                return new CommonDialog.OnButtonClinckListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        // The dialog closes before the report and the callback, so a callback that
                        // opens new UI does not stack on top of it.
                        dialog.cancel();
                        StatisticsUtil.report(new StatisticsData("221")
                                .put("type", 1));
                        if (callback != null) {
                            callback.onAbandonPay();
                        }
                    }
                };
            }
        }, new CommonDialog.ButtonViewEntity() {
            @Override
            public String getText() {
                return "继续支付";
            }

            @Override
            public CommonDialog.OnButtonClinckListener getListener() {
                return new CommonDialog.OnButtonClinckListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.cancel();
                        StatisticsUtil.report(new StatisticsData("221")
                                .put("type", 2));
                        if (callback != null) {
                            callback.onContinuePay();
                        }
                    }
                };
            }
        }).create(context);
        // Touching outside does not dismiss it, so the user must pick one of the two buttons.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }
}
