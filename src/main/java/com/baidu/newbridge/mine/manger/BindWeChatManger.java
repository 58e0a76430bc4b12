/*
 * Drives a WeChat binding page through an IBindWeChatView. checkBindStatus asks the server for the
 * bind state and shows either the bound page (with notify switches and account detail loaded next)
 * or the unbound page. bindWeChat runs a chain of Procedure steps in a ProcedureManger that share
 * one BindData: when the given model says not bound, a WeChat login that stores an auth code, then
 * a bind call that uses that code, and in every case a final re-check of the bind state. Each step
 * ends by calling proceed() or notifyError(), and the chain's listener closes the progress dialog.
 */
package com.baidu.newbridge.mine.manger;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.crm.library.OnProcedureListener;
import com.baidu.crm.library.Procedure;
import com.baidu.crm.library.ProcedureManger;
import com.baidu.newbridge.account.model.AccountDetailModel;
import com.baidu.newbridge.account.model.AccountRepository;
import com.baidu.newbridge.account.model.AccountSource;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.login.request.LoginRequest;
import com.baidu.newbridge.login.utils.WeChatLoginManger;
import com.baidu.newbridge.mine.model.BindData;
import com.baidu.newbridge.mine.model.CheckBindWeChatModel;
import com.baidu.newbridge.mine.notifysetting.NotifySetModel;
import com.baidu.newbridge.mine.request.WeChatBindRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定公众号处理类
 */
public class BindWeChatManger {

    /**
     * Receives every loading, content, error and result call made by this class and its inner
     * steps.
     */
    private IBindWeChatView view;
    /**
     * One request object shared by the status check, the notify-switch load and the re-check step.
     */
    private WeChatBindRequest bindRequest = new WeChatBindRequest();
    /**
     * Set only in checkBindStatus, and only when the server returns a non-null model.
     */
    private CheckBindWeChatModel checkModel;

    public BindWeChatManger(IBindWeChatView view) {
        this.view = view;
    }

    /**
     * 校验绑定状态
     */
    public void checkBindStatus() {
        // The loading view stays up until handleCheckResult or onFail swaps it for the content or
        // error view.
        view.showLoadingView();
        bindRequest.queryBindState(new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The callback has no type argument, so the payload arrives as Object and is cast
                // here.
                handleCheckResult((CheckBindWeChatModel) data);
            }

            public void handleCheckResult(CheckBindWeChatModel model) {
                view.showContentView();
                // A null model goes through onFail, so it shows the same error view as a network
                // failure, with the fixed message.
                if (model == null) {
                    onFail(-1, "服务异常");
                } else {
                    checkModel = model;
                    // Both flags must be true; an account that is bound but not subscribed is
                    // shown through showUnbound.
                    if (model.isBound() && model.isSubscribed()) {
                        view.showBindInfo(model);
                        // The two loads run side by side; loadNotifySettings shows the loading
                        // view again until its own reply comes.
                        loadNotifySettings();
                        loadAccountDetail();
                    } else {
                        view.showUnbound(model);
                    }
                }
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                view.showErrorView(errMsg);
            }
        });
    }

    /**
     * 获取通知配置
     */
    private void loadNotifySettings() {
        // Shows the loading view again, since checkBindStatus has already switched to content
        // before calling this.
        view.showLoadingView();
        bindRequest.querySwitchState(new NetworkRequestCallBack<List<NotifySetModel>>() {
            @Override
            public void onSuccess(List<NotifySetModel> data) {
                view.showContentView();
                // A null or empty list is treated as a failure and shows the error view with the
                // fixed message.
                if (data == null || data.size() == 0) {
                    onFail(-1, "服务异常");
                    return;
                }
                List<NotifySetModel> models = new ArrayList<>();
                for (NotifySetModel model : data) {
                    // Only switch type 2 is kept; for types [1, 2, 2] two items are shown, and for
                    // [1, 3] nothing is left and the error view appears.
                    if (model.getSwitchType() == 2) {
                        models.add(model);
                    }
                }
                if (models.size() == 0) {
                    onFail(-1, "服务异常");
                    return;
                }
                view.showNotifySettings(models);
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                view.showErrorView(errMsg);
            }
        });
    }

    /**
     * 加载账户信息
     */
    private void loadAccountDetail() {
        String id;
        // A main account is looked up by its uc id, any other account by its acc id.
        if (AccountUtil.getAccountInstance().getCurrentUser().isMainAccount2()) {
            id = AccountUtils.getUcId();
        } else {
            id = AccountUtils.getAccId();
        }
        AccountRepository.getInstance().getAccountDetailData(id, new AccountSource.AccountDetailLoadCallback() {
            @Override
            public void onDataFinish(AccountDetailModel accountDetailModel) {
                // A null detail and onDataNotAvailable both leave the page unchanged, without an
                // error view.
                if (accountDetailModel == null) {
                    return;
                }
                view.showAccountDetail(accountDetailModel);
            }

            @Override
            public void onDataNotAvailable(String msg) {
            }
        });
    }

    /**
     * 绑定公众号流程
     */
    public void bindWeChat(CheckBindWeChatModel model) {
        // The dialog covers the whole chain; it is closed in the listener's onError or onSuccess,
        // or by CopySubscribeName when it finds the account bound and subscribed.
        view.showProgressDialog();
        ProcedureManger procedureManger = new ProcedureManger();
        // Every step reads this same BindData through getData(), so LoginProduce's auth code
        // reaches DoBindProcedure.
        procedureManger.setData(new BindData());
        procedureManger.setProcedureListener(new OnProcedureListener() {
            @Override
            public void onError(Object error) {
                // A String error is toasted and logged; any other error, such as the null from
                // notifyError(null), only gets the generic failure toast.
                boolean isStringError = error instanceof String;
                if (isStringError) {
                    ToastUtil.showToast(error.toString());
                }
                view.dismissProgressDialog();
                ToastUtil.showToast("微信绑定失败，请检查绑定情况并重试", 0);
                if (isStringError) {
                    Log.e(BindWeChatManger.class.getSimpleName(), error.toString());
                }
            }

            @Override
            public void onSuccess(Object data) {
                view.dismissProgressDialog();
                view.goBack();
            }
        });
        // Order matters: LoginProduce stores the auth code that DoBindProcedure needs. With a null
        // model or one already bound, only the re-check step runs.
        if (model != null && !model.isBound()) {
            procedureManger.addProcedure(new LoginProduce());
            procedureManger.addProcedure(new DoBindProcedure());
        }
        procedureManger.addProcedure(new CopySubscribeName());
        procedureManger.start();
    }

    /**
     * Final step: asks for the bind state again. If the account is bound and subscribed, it closes
     * the dialog and refreshes the page in place without calling proceed(); otherwise it shows the
     * bind error and calls proceed().
     */
    private class CopySubscribeName extends Procedure {
        @Override
        public void execute(Object data) {
            bindRequest.queryBindState(new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    handleCheckResult((CheckBindWeChatModel) data);
                }

                public void handleCheckResult(CheckBindWeChatModel model) {
                    if (model == null) {
                        // A null reply is sent to onFail, so it gets the same bind error and
                        // proceed() as a failed request.
                        onFail(-1, "");
                    } else {
                        if (model.isBound() && model.isSubscribed()) {
                            view.dismissProgressDialog();
                            view.showBindInfo(model);
                            loadNotifySettings();
                            loadAccountDetail();
                        } else {
                            view.showBindError();
                            proceed();
                        }
                    }
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    view.showBindError();
                    proceed();
                }
            });
        }
    }

    private class BindProduce extends Procedure {

        @Override
        public void execute(Object data) {
            // Needs an open id in the shared BindData; when it is empty the chain ends with
            // notifyError(null), which gives only the generic toast.
            BindData bindData = (BindData) getData();
            if (TextUtils.isEmpty(bindData.getOpenId())) {
                notifyError(null);
                return;
            }
            // Sends the open id with the fixed value 100 as the second argument; on failure the
            // server message goes to onError as a String.
            bindRequest.bindWeChat(bindData.getOpenId(), String.valueOf(100), new NetworkRequestCallBack() {
                @Override
                public void onSuccess(Object data) {
                    proceed();
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    notifyError(errMsg);
                }
            });
        }
    }

    /**
     * 关注扩展，目前不使用
     */
    private class SubscribeProduce extends Procedure {

        @Override
        public void execute(Object data) {
            // Stores the open id from a SubscribeMessage.Resp in the shared BindData. Any other
            // response type goes to onFailure, which ends the chain with a null error.
            BindData bindData = (BindData) getData();
            ShareWXUtil.subscribeWeChatMessage(new ShareWXUtil.OnWeSubscribeListener() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    if (baseResp instanceof SubscribeMessage.Resp) {
                        SubscribeMessage.Resp resp = (SubscribeMessage.Resp) baseResp;
                        bindData.setOpenId(resp.openId);
                        proceed();
                    } else {
                        onFailure(baseResp);
                    }
                }

                @Override
                public void onFailure(BaseResp baseResp) {
                    notifyError(null);
                }
            });
        }
    }

    /**
     * 换绑流程
     */
    private class DoBindProcedure extends Procedure {
        @Override
        public void execute(Object data) {
            // Needs the auth code that LoginProduce stored; if login failed or returned no code,
            // the chain ends here with the generic toast.
            BindData bindData = (BindData) getData();
            if (TextUtils.isEmpty(bindData.getCode())) {
                notifyError(null);
                return;
            }
            new LoginRequest().bindWeChat(bindData.getCode(), null, new NetworkRequestCallBack<String>() {
                @Override
                public void onSuccess(String data) {
                    // The refresh token returned by the bind call is saved before the chain moves
                    // on.
                    WeChatLoginManger.saveRefreshToken(data);
                    proceed();
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    notifyError(errMsg);
                }
            });
        }
    }

    /**
     * 登录微信流程
     */
    private class LoginProduce extends Procedure {

        @Override
        public void execute(Object data) {
            // When WeChat is not installed, the String error is toasted and logged and no login is
            // tried.
            boolean installed = ShareWXUtil.checkWXInstalled(NewBridgeApplication.context);
            if (!installed) {
                notifyError("您的手机未安装微信，无法开启通知");
                return;
            }
            final BindData bindData = (BindData) getData();
            ShareWXUtil.loginWeChat(new ShareWXUtil.OnWeChatListener() {
                @Override
                public void onSuccess(BaseResp baseResp) {
                    // A response that is not SendAuth.Resp, and any login failure, still calls
                    // proceed() without a code; DoBindProcedure then ends the chain because the
                    // code is empty.
                    if (!(baseResp instanceof SendAuth.Resp)) {
                        proceed();
                        return;
                    }
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    bindData.setCode(resp.code);
                    proceed();
                }

                @Override
                public void onFailure(BaseResp baseResp) {
                    proceed();
                }
            });
        }
    }
}
