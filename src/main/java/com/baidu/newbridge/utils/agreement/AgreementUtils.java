/*
 * Opens agreement pages and shows the consent dialog that cannot be dismissed. openAgreement maps
 * an agreement name to a type code and builds the page address with getAgreementUrl. It then
 * either passes the address to an external viewer through openUrlInBrowser or starts the in-app
 * shell activity with web-page extras. showAgreementDialog inflates the content view, wraps it in
 * AgreementViewDialog and sends the two button presses to an optional TipDialogCallback.
 */
package com.baidu.newbridge.utils.agreement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.view.AffCustomDialog;
import com.baidu.sofire.ac.FH;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AgreementUtils {

    /**
     * Always opens the in-app page, never the external viewer.
     */
    public static void startAgreementPage(Context activityContext, String type) {
        openAgreement(activityContext, type, false);
    }

    public static void openAgreement(Context context,
                                     String agreement, boolean useBrowser) {

        //1.校验
        if (context == null) {
            return;
        }

        try {
            //获取协议的url, 并且根据参数useBrowser设置是否使用浏览器打开链接
            String url = null;
            // A null agreement makes the string switch throw, and the catch below swallows it. An
            // unrecognised name leaves url null, so the method returns before starting anything.
            switch (agreement) {
                case "userAgreement":
                    url = getAgreementUrl("0");
                    break;
                case "interNumber":
                    url = getAgreementUrl("1");
                    break;
                case "privateAgreement":
                    url = getAgreementUrl("2");
                    break;
                case "number400Agreement":
                    url = getAgreementUrl("3");
                    break;
                case "permissionAgreement":
                    url = getAgreementUrl("4");
                    break;
                case "shareInfoAgreement":
                    url = getAgreementUrl("5");
                    break;
            }

            if (TextUtils.isEmpty(url)) {
                return;
            }
            //启动协议显示的Activity
            if(useBrowser){
                openUrlInBrowser(context,url);
            }else{
                // The extras give the shell activity the fragment style, the page url, a fixed
                // title and a type value of 101.
                Intent intent = new Intent(context, FragmentShellActivity.class);
                intent.putExtra("target_fragment",
                        BaseFragment.FragmentStytle.GENERAL_WEB_VIEW_PAGE);
                intent.putExtra("generalwebviewfragment_url", url);
                intent.putExtra("generalwebviewfragment_title",
                        "协议和声明");
                intent.putExtra("generalwebviewfragment_type",
                        101);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false instead of throwing when parsing or startActivity fails, for example when no
     * app can handle the VIEW intent.
     */
    public static boolean openUrlInBrowser(Context context,String strUrl){
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(strUrl);
            intent.setData(content_url);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public interface TipDialogCallback {
        void onConfirm();

        /**
         * 关于单击弹框“暂不使用”
         */
        void onCancel();
    }

    /**
     * 弹出显示协议的内容
     * @param title 协议名称
     * @param content 协议内容
     * @param callback 设置用户按确定(confirm)时或取消(cancel)时，所需要的相关操作，具体参考onConfirm和onCancel
     */
    public static void showAgreementDialog(Context context, String title, SpannableString content,
                                           final TipDialogCallback callback) {
        View contentView = LayoutInflater.from(context).inflate(2131493008, null);
        TextView agreementHeader = contentView.findViewById(2131296432);
        agreementHeader.setText("尊敬的云帆客户：");
        TextView agreementContentTv = contentView.findViewById(2131296429);
        agreementContentTv.setText(content);
        agreementContentTv.setMovementMethod(LinkMovementMethod.getInstance());
        final AgreementViewDialog dialog = new AgreementViewDialog(context, contentView);
        dialog.setTitle(title, 22f);
        // Both buttons dismiss the dialog before calling back, and each checks for a null
        // callback.
        dialog.setCancelBtn("暂不使用", v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onCancel();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // On confirm, the callback runs first, then FH.setAgreePolicy is called with true, and the
        // click is tracked last.
        dialog.setConfirmBtn("同意并继续", v -> {
            dialog.dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
            FH.setAgreePolicy(context,true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Back presses and outside taps are both disabled, so neither can close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * A dialog with a fixed style that shows the supplied content view at full width with side
     * margins and a minimum height taken from resources.
     */
    public static final class AgreementViewDialog extends AffCustomDialog {
        private View content;

        public AgreementViewDialog(Context context, View contentView) {
            super(context,
                    2131886359,
                    context.getResources().getDimensionPixelSize(2131165636));
            content = contentView;
            //最小高度
            measureContainerMinHeight(context.getResources().getDimensionPixelSize(2131165635));
            //左右边距为23.4dp
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin= DisplayUtil.dp2px(context,23.4f);
            lp.rightMargin= DisplayUtil.dp2px(context,23.4f);
            setContainerView(contentView,lp);
            setCanceledOnTouchOutside(false);
        }
    }

    //type: 0 userAgreement
    //1 interNumber
    //2 privateAgreement
    //3 number400Agreement
    //4 permissionAgreement
    //5 shareInfoAgreement
    public static String getAgreementUrl(String type){
        return "https://agreement.example/mobileSoftwareAgreement/?type="+type;
    }

}
