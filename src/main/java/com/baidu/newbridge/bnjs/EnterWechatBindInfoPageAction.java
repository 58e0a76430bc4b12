/*
 * Lets a hybrid page bind a WeChat account and receive the bound nickname. Without a current
 * "wechatName", the bind runs in place behind a progress dialog; with one, ShowOldWxBindActivity
 * opens showing that name. The page's callback is kept in a static field. notifyWechatBindResult
 * answers it by loading the account details and returning the nickname under "wechatName". A
 * successful in-place bind calls notifyWechatBindResult itself.
 */
package com.baidu.newbridge.bnjs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.account.model.WechatAccountInfo;
import com.baidu.newbridge.account.view.ShowOldWxBindActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.login.utils.OnWeChatBindListener;
import com.baidu.newbridge.login.utils.WeChatLoginManger;
import com.baidu.newbridge.questionnaire.utils.SubmitToastUtil;
import com.baidu.newbridge.questionnaire.view.UploadingDialog;
import com.baidu.newbridge.utils.AccountUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterWechatBindInfoPageAction extends BaseAction {
    /**
     * Intent extra key, set to true on the ShowOldWxBindActivity intent below.
     */
    public static String fromBusinessCardEditorKey = "FROM_BUSINESS_CARD_EDITOR";
    /**
     * Holds the most recent page's callback. Each doAction replaces it, and nothing here clears
     * it.
     */
    private static AsyncCallback pendingCallback;
    private static String wechatNameKey = "wechatName";
    /**
     * Per-instance dialog shown during the in-place bind. The bind listener dismisses it on both
     * success and failure.
     */
    private AlertDialog mProgressDialog;

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String pkg) {
        super.doAction(container, params, callback, component, pkg);
        final String name = params.optString("wechatName");
        final Activity context = container.getActivityContext();
        EnterWechatBindInfoPageAction.pendingCallback = callback;
        if (TextUtils.isEmpty(name)) {
            mProgressDialog = UploadingDialog.createUploadingDialog(context, true, true);
            new WeChatLoginManger().bindWeChat(new OnWeChatBindListener() {
                @Override
                public void onSuccess() {
                    // On success the dialog is dismissed, then the nickname fetch starts, then the
                    // success toast shows. The page's answer arrives later, when the fetch
                    // finishes.
                    mProgressDialog.dismiss();
                    notifyWechatBindResult(true);
                    SubmitToastUtil.show(context, "微信绑定成功");
                }

                @Override
                public void onFail(int code, String tip) {
                    // On failure only the error tip is shown; this path sends nothing to the page.
                    ToastUtil.showToast(tip);
                    mProgressDialog.dismiss();
                }
            });
        } else {
            Intent intent = new Intent(context, ShowOldWxBindActivity.class);
            intent.putExtra(fromBusinessCardEditorKey, true);
            intent.putExtra("extras_wechat_nickname", name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Does nothing for a false result, and nothing when no doAction has yet stored a callback.
     */
    public static void notifyWechatBindResult(boolean result) {
        if (pendingCallback == null) {
            return;
        }
        if (result) {
            fetchWechatNickname();
        }
    }

    private static void fetchWechatNickname() {
        String id;
        // Main accounts are looked up by UC id and other accounts by account id.
        if (AccountUtil.getAccountInstance().getCurrentUser().isMainAccount2()) {
            id = AccountUtils.getUcId();
        } else {
            id = AccountUtils.getAccId();
        }
        AccountRepository.getInstance().getAccountDetailData(id, new AccountSource.AccountDetailLoadCallback() {
            @Override
            public void onDataFinish(AccountDetailModel model) {
                if (model == null) {
                    return;
                }
                WechatAccountInfo info = model.getWechatAccountInfo();
                try {
                    JSONObject resultStr = new JSONObject();
                    // A missing info object or an empty nickname still answers success, with
                    // "wechatName" set to "".
                    if (info != null && !TextUtils.isEmpty(info.getNickName())) {
                        String wechatName = info.getNickName();
                        resultStr.put(wechatNameKey, wechatName);
                    } else {
                        resultStr.put(wechatNameKey, "");
                    }
                    // Reads the static field when the load finishes. If another doAction ran in
                    // the meantime, the answer goes to that newer page.
                    pendingCallback.callback(NativeResponse.success(resultStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataNotAvailable(String err) {

            }
        });
    }
}
