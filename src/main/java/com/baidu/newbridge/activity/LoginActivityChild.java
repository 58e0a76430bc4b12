/*
 * Hosts the app's login screen on top of a shared mixed-login activity and performs everything
 * that follows a successful sign-in. Launch extras are captured in onCreate and onNewIntent and
 * held in fields until navigateAfterLogin forwards them or replaces the screen. Completion reaches
 * showLoading from three places: the base login flow after onFinish has set loginStarted,
 * saveLoginResult after a WeChat login, and the retry message. Failures arrive either through
 * onError or as UIEvent messages handled by messageHandler on the main looper. The needBind flag
 * links a WeChat login that returned no token to the fragments and to the WeChat binding that runs
 * after login.
 */
package com.baidu.newbridge.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.entity.BlkErrorResponse;
import com.baidu.crm.lib.account.common.Constants;
import com.baidu.crm.lib.account.common.ResponseCommand;
import com.baidu.crm.lib.account.http.APIEnv;
import com.baidu.crm.lib.account.http.AccountRequest;
import com.baidu.crm.lib.account.http.WeChatLoginBean;
import com.baidu.crm.lib.account.sample.BaseLoginFragment;
import com.baidu.crm.lib.account.sample.ILoginProviderFactory;
import com.baidu.crm.lib.account.sample.MixLoginActivity;
import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.baidupush.api.BaiduPushRequest;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.debug.h5.H5ConsoleActivity;
import com.baidu.newbridge.entity.AuthFailInfo;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.login.AccountLoginChildFragment;
import com.baidu.newbridge.login.LoginProviderFactory;
import com.baidu.newbridge.login.utils.OnWeChatBindListener;
import com.baidu.newbridge.login.utils.OnWeChatLoginListener;
import com.baidu.newbridge.login.utils.ProgressDialogUtils;
import com.baidu.newbridge.login.utils.WeChatLoginManger;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.requests.LaikeApi;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AffCookieUtil;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.data.model.FengYunListModel;
import com.baidu.newbridge.utils.data.model.FengYunModel;
import com.baidu.newbridge.utils.data.model.MSiteInfoModel;
import com.baidu.newbridge.utils.data.model.SMSDesignatedModel;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Supplies the provider factory, API environment and app version to the base activity, and
 * overrides its loading and finish hooks to drive post-login work.
 */
public class LoginActivityChild extends MixLoginActivity {
    /**
     * Kept as a field so that a new auth-failure dialog can dismiss one that is still showing
     * instead of stacking on top of it.
     */
    Dialog authFailDialog;
    /**
     * Becomes true when a WeChat login returns no account token; onPrepareFragment passes it to
     * fragments, and showLoading starts a WeChat binding after login when it is set.
     */
    private boolean needBind = false;

    /**
     * Created lazily by showProgressDialog and reused afterwards; dismissProgress tolerates it
     * being null.
     */
    private AlertDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewBridgeApplication.needRelogin = false;
        // These extras are only stored here and are consumed later in navigateAfterLogin.
        Intent intent = getIntent();
        if (intent != null) {
            smsLinkModel = (SMSDesignatedModel) intent.getSerializableExtra("smsLink");
            userName = intent.getStringExtra("username");
            msiteInfo = (MSiteInfoModel) intent.getSerializableExtra(MSiteInfoModel.MSITE_KEY);
            h5ListModel = (FengYunListModel) intent.getSerializableExtra("h5");
            msiteModel = (FengYunModel) intent.getSerializableExtra("msite");
            wechatMessage = intent.getStringExtra("MESSAGE_FROM_WECHAT");
        }

        try {
            // FLAG_SECURE keeps the login window out of screenshots and screen recordings; a
            // failure is only logged, so the screen still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LoginActivityChild.class.getSimpleName(), "forbid screen capture error...");
        }
        // The handler stays registered for the activity's lifetime and is removed in onDestroy.
        UIEvent.getInstance().register(getApplicationContext(), messageHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // getIntent may return the intent set by onNewIntent, so a later intent carrying this
        // extra also switches the UI to SMS login on the next resume.
        if (intent != null && intent.hasExtra("INTENT_REGISTER_PHONE_NUMBER")) {
            switchUi(Constants.UIType.SMS);
        }
        // Paired with onActivityPaused in onPause so the statistics helper sees matched resume and
        // pause calls.
        StatUtil.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatUtil.onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register call from onCreate, so messageHandler gets no further UIEvent
        // messages after destruction.
        UIEvent.getInstance().remove(messageHandler);
    }

    /**
     * Built on first request and then reused, so the base activity always gets the same factory
     * instance.
     */
    ILoginProviderFactory loginProviderFactory;

    @Override
    protected ILoginProviderFactory getProviderFactory() {
        if (loginProviderFactory == null) {
            loginProviderFactory = new LoginProviderFactory();
        }
        return loginProviderFactory;
    }

    @Override
    protected void onPrepareFragment(BaseLoginFragment fragment, Bundle args) {
        // Each fragment prepared by the base activity gets the current needBind value, so a
        // fragment created after a token-less WeChat result receives true.
        args.putBoolean("INTENT_NEED_BIND", needBind);
    }

    /**
     * Gates showLoading: post-login work runs only after onFinish, or the WeChat onStart callback,
     * has set this flag.
     */
    boolean loginStarted = false;

    @Override
    public void onFinish() {
        // Marks login as started and clears the blink logout flag, which hideLoading sets again.
        loginStarted = true;
        BlinkControler.getInstance().setIsLogout(false);
    }

    @Override
    public void hideLoading() {
        // Only sets the blink logout flag; loginStarted is left unchanged.
        BlinkControler.getInstance().setIsLogout(true);
    }

    @Override
    public void showLoading() {
        // The white-user flag is set on every call, even when the loginStarted gate below skips
        // all other work.
        AccountUtils.setWhiteUcUserFlag(2);
        // Post-login order: reset the fragment, configure HybridAPI with the login id and feature
        // headers, refresh push registration, record tracking, then navigate. The HybridAPI
        // settings are therefore in place before navigateAfterLogin opens any page.
        if (loginStarted) {
            if (currentFragment != null) {
                currentFragment.resetState(false);
            }

            HybridAPI.setEnableVConsole(H5ConsoleActivity.isConsoleEnabled());
            HybridAPI.setLoginId(AccountUtils.getLoginId());
            HybridAPI.setBusinessHeaderMap(ApiHelperGateway.getFeatureHeaders());
            HybridAPI.refreshComp();

            unbindPushIfNeeded();

            trackLoginSuccess();
            LocalTrackManager.getInstance().initUniqueId();
            navigateAfterLogin();
            // The binding is started with a null listener, so its result is not reported back to
            // this activity.
            if (needBind) {
                // 补充绑定微信
                new WeChatLoginManger().bindWeChat((OnWeChatBindListener) null);
            }
        }

    }

    @Override
    public void onError(String message, int errorCode) {
        // An explicit message always wins; the error code only chooses the fallback text. For
        // example, ACCOUNT_FORBIDDEN with an empty message shows the disabled-account text, while
        // any non-empty message is shown as is, whatever the code.
        try {
            String tipConent = "";
            if (errorCode == ResponseCommand.MAIN_ACCOUNT_NOT_AFF.getStatus()) {
                tipConent = JudgmentUtil.isNotEmpty(message) ? message : "您的账号" + "" + "尚未开通爱番番，请联系区经开通权限或到 trial.example填写试用申请。";
            } else if (errorCode == ResponseCommand.MAIN_ACCOUNT_ERASED.getStatus()) {
                tipConent = JudgmentUtil.isNotEmpty(message) ? message : "您的账号" + "" + "之前已注销，如果想重新开通请发邮件到support@help.example，我们将尽快审核处理。";
            } else if (errorCode == ResponseCommand.ACCOUNT_FORBIDDEN.getStatus()) {
                tipConent = JudgmentUtil.isNotEmpty(message) ? message : "当前账号已被禁用，如需继续使用，请联系管理员启用";
            } else {
                tipConent = JudgmentUtil.isNotEmpty(message) ? message : "登录失败，请重试";
            }
            // The dialog cannot be cancelled and has a single button, whose click only records
            // analytics; any exception while building or showing it is swallowed.
            new CustomAlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(tipConent)
                    .setPositiveButton("确定", (dialog, which) -> SensorsDataAutoTrackHelper.trackDialog(dialog, which))
                    .setCancelable(false)
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected String getAppVersion() {
        return MobileUtil.getVersionName();
    }

    @Override
    protected APIEnv createApiEnv() {
        // Always the online environment; there is no branch that selects another one.
        return getOnlineEnv();
    }

    public static APIEnv getOnlineEnv() {
        return APIEnv.ONLINE;
    }

    private SMSDesignatedModel smsLinkModel;
    private String userName;
    private MSiteInfoModel msiteInfo;
    private FengYunListModel h5ListModel;
    private FengYunModel msiteModel;
    private String wechatMessage;

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent in onResume and navigateAfterLogin see the newest intent.
        super.onNewIntent(intent);
        setIntent(intent);
        // username and smsLink are refreshed together only while no username is held; the models
        // below are filled only when still null, while the WeChat message is always overwritten,
        // even with null.
        if (TextUtils.isEmpty(userName) && intent != null) {
            smsLinkModel = (SMSDesignatedModel) intent.getSerializableExtra("smsLink");
            userName = intent.getStringExtra("username");
        }
        if (msiteInfo == null && intent != null) {
            msiteInfo = (MSiteInfoModel) intent.getSerializableExtra(MSiteInfoModel.MSITE_KEY);
        }
        if (msiteModel == null && intent != null) {
            msiteModel = (FengYunModel) intent.getSerializableExtra("msite");
        }
        if (h5ListModel == null && intent != null) {
            h5ListModel = (FengYunListModel) intent.getSerializableExtra("h5");
        }
        if (intent != null) {
            wechatMessage = intent.getStringExtra("MESSAGE_FROM_WECHAT");
        }
    }

    /**
     * 跳转到主页
     */
    private void navigateAfterLogin() {
        // Chooses the destination by priority: a page URL extra first, then a forwarded intent
        // extra, otherwise the main tab screen carrying the stored extras.
        NewBridgeApplication.needRelogin = false;
        // Both auth refreshes run with null callbacks, so their results are not awaited before
        // navigation continues.
        LoginLogic.refreshAcsAuth((LaikeApi.IAcsAuthCallback) null);
        LoginLogic.refreshDimeAuth((LaikeApi.IDimeAuthCallback) null);
        AffCookieUtil.syncCookies(NewBridgeApplication.context, BridgeGatewayApi.getGatewayHost());
        SensorsDataAPI.sharedInstance().login(AccountUtils.getLoginId());
        CheckMsgExceptionUtils.setBackgroundRunIgnored(false);
        // Built before branching because the forwarded-intent branch falls back to it and the
        // default branch fills and starts it.
        Intent intent = new Intent(this, MainTabActivity.class);
        Intent intentFromOutsite = getIntent();
        // The page branch sets the DcpsEnv host, headers and login id before Pages.open, then
        // finishes after 500 ms without a transition animation.
        if (intentFromOutsite != null && intentFromOutsite.hasExtra("SPLASH_TARGEN_BNJS_URL")) {
            AffCookieUtil.syncCookies(NewBridgeApplication.context, BridgeGatewayApi.getGatewayHost());
            DcpsEnv.setHost(BridgeGatewayApi.getGatewayHost());
            DcpsEnv.setHttpHeader(ApiHelperGateway.getHeaders());
            DcpsEnv.setLoginId(AccountUtils.getLoginId());
            Pages.open(this, intentFromOutsite.getStringExtra("SPLASH_TARGEN_BNJS_URL"));
            new Handler().postDelayed(this::finishAfterPagesOpen, 500L);
        } else if (intentFromOutsite != null && intentFromOutsite.hasExtra("SPLASH_TARGEN_INTENT")) {
            Intent intentReceive = intentFromOutsite.getParcelableExtra("SPLASH_TARGEN_INTENT");
            // When prepareForwardIntent rejects the forwarded intent, the main tab screen opens
            // instead, so the user never stays on the login screen.
            if (prepareForwardIntent(intentReceive)) {
                startActivity(intentReceive);
            } else {
                startActivity(intent);
            }
            new Handler().postDelayed(this::finishAfterSplashIntent, 500L);
        } else {
            // Each extra is forwarded only when its own marker matches; for example, an
            // smsLinkModel whose key is not "smsLink" is dropped.
            if (smsLinkModel != null && "smsLink".equals(smsLinkModel.getKey())) {
                intent.putExtra("smsLink", smsLinkModel);
            }
            if (!TextUtils.isEmpty(userName)) {
                intent.putExtra("username", userName);
            }
            if (msiteInfo != null && MSiteInfoModel.MSITE_KEY.equals(msiteInfo.getMsiteKey())) {
                intent.putExtra(MSiteInfoModel.MSITE_KEY, msiteInfo);
            }
            if (h5ListModel != null && "h5".equals(h5ListModel.getSpecParamFrom())) {
                intent.putExtra("h5", h5ListModel);
            }
            if (msiteModel != null && "msite".equals(msiteModel.getSpecParamFrom())) {
                intent.putExtra("msite", msiteModel);
            }
            // Tells the main screen whether login finished from the account-login fragment.
            if (currentFragment != null && currentFragment instanceof AccountLoginChildFragment) {
                intent.putExtra("from_account_login", true);
            }
            if (!TextUtils.isEmpty(wechatMessage)) {
                intent.putExtra("MESSAGE_FROM_WECHAT", wechatMessage);
            }
            startActivity(intent);
            // Applies the exit animation; finish then removes the login screen from the back
            // stack.
            overridePendingTransition(R.anim.above_stationary, R.anim.slide_out_right);
            finish();
        }

    }

    private void finishAfterPagesOpen() {
        // Both delayed finish helpers clear the transition, so the closing login screen does not
        // animate over the page or activity just opened.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Turns the forwarded intent into an explicit one before launch. It strips all URI permission
     * grant flags, clears any selector so the intent itself is resolved, requires an exported
     * activity, and pins that component. It returns false for null, unresolvable or non-exported
     * targets.
     */
    private boolean prepareForwardIntent(Intent target) {
        if (target == null) {
            return false;
        }
        target.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        target.setSelector(null);
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        if (info == null || !info.exported) {
            return false;
        }
        target.setComponent(new ComponentName(info.packageName, info.name));
        return true;
    }

    private void finishAfterSplashIntent() {
        overridePendingTransition(0, 0);
        finish();
    }

    private void unbindPushIfNeeded() {
        try {
            // Re-registers the push device; when afterwards both the push id and the channel id
            // are empty, an unbind event with the push type is tracked. Any exception is swallowed
            // so that navigation still proceeds.
            new BaiduPushRequest().registerPushDevice(null);
            String pId = BaiduPush.getPushId();
            String channelId = BaiduPush.getChannelId();
            if (TextUtils.isEmpty(pId) && TextUtils.isEmpty(channelId)) {
                Map<Object, Object> params = new HashMap<>();
                params.put("pushType", BaiduPush.getBindTypeName(this));
                TrackUtil.trackEventWithParams("app_16423", "unBindPush", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackLoginSuccess() {
        // Records the login-success event once per completed post-login sequence.
        TrackUtil.trackEvent("native_custom_6_11_10000", "event_app_login_success");

    }


    /**
     * Runs a WeChat login with the given request; the listener below routes the result into
     * saveLoginResult, the bind flow or onError.
     */
    public void startWeChatLogin(AccountRequest request) {
        WeChatLoginManger manger = new WeChatLoginManger();
        manger.setAccountRequest(request);
        manger.loginWeChat(new OnWeChatLoginListener() {
            @Override
            public void onStart() {
                // Calling onFinish here sets loginStarted, which the showLoading call at the end
                // of saveLoginResult needs in order to run post-login work.
                onFinish();
                showProgressDialog();
            }

            @Override
            public void onSuccess(WeChatLoginBean result) {
                if (result != null) {
                    if (!TextUtils.isEmpty(result.accountToken)) {
                        // The progress dialog closes 1000 ms later while saveLoginResult continues
                        // at once.
                        dismissProgressDelayed(1000);
                        saveLoginResult(result);
                    } else {
                        // 去绑定
                        if (currentFragment != null) {
                            // The bind path runs only when a fragment is present; otherwise a
                            // token-less result closes nothing and sets nothing.
                            dismissProgressDialog();
                            needBind = true;
                            currentFragment.onNeedBind();
                            currentFragment.onCancel();
                        }
                    }
                } else {
                    dismissProgressDialog();
                    onError("微信登录失败，请重试", -1);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                dismissProgressDialog();
                // Code -101 only closes the progress dialog; every other code is shown through
                // onError.
                if (errorCode!=-101){
                    onError(errorMsg, errorCode);
                }
            }
        });
    }

    /**
     * 保存登陆结果并更新登陆状态。
     *
     * @param loginData 登陆结果数据。
     */
    protected void saveLoginResult(WeChatLoginBean loginData) {

        // acctId, accountToken and loginId must all be non-empty; otherwise the method returns
        // without saving, and showLoading is not called.
        if (loginData == null
                || !JudgmentUtil.isNotEmpty(loginData.acctId)
                || !JudgmentUtil.isNotEmpty(loginData.accountToken)
                || !JudgmentUtil.isNotEmpty(loginData.loginId)) {
            return;
        }
        AccountUtils.setAccId(loginData.acctId);
        AccountUtils.setAccToken(loginData.accountToken);
        AccountUtils.setLoginId(loginData.loginId);
        AccountUtils.setSmsLoginServiceVersion("smslogin");
        // For a main account the UC id and token are also set to the same account id and token.
        if (AccountUtils.isMainAccount()) {
            // 刷新主账号信息
            AccountUtils.setUcId(loginData.acctId);
            AccountUtils.setUcToken(loginData.accountToken);
        }
        User u = new User();
        u.account = loginData.accountName;
        u.token = loginData.accountToken;
        LogUtil.d("LoginActivityChild", "User.LOGIN");
        u.isLogin = 1;
        u.lastLoginTime = System.currentTimeMillis();
        // eid is taken from the part before the first colon; for example, loginId "123:456" gives
        // eid 123, and an id without a colon leaves eid unset.
        if (!TextUtils.isEmpty(loginData.loginId) && loginData.loginId.contains(":")) {
            String[] loginIdS = loginData.loginId.split(":");
            if (loginIdS != null && loginIdS.length > 0) {
                u.eid = Integer.valueOf(loginIdS[0]);
            }
        }
        u.uid = loginData.loginId;
        // The user is set as current first and then upserted by account name: inserted when not
        // found, otherwise updated.
        AccountUtil.getAccountInstance().setCurrentUser(u);
        if (UsersDBUtil.getInstance().findUserByAccount(u.getAccount()) == null) {
            UsersDBUtil.getInstance().insertUser(u);
        } else {
            UsersDBUtil.getInstance().updateUser(u, u.getAccount());
        }
        // Reaches the post-login sequence because onStart already set loginStarted.
        showLoading();
    }

    /**
     * Runs on the main looper, so UIEvent messages may be posted from any thread while the dialogs
     * and toasts below are shown on the UI thread.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -16777215: // 重试登录
                    LogUtil.d("login_retry_logic", "");
                    // The retry case simply reruns the post-login sequence; it is skipped if
                    // loginStarted is still false.
                    showLoading();
                    break;
                case -16777214: // 登录失败
                    if (currentFragment != null) {
                        // Failure cases reset the fragment with true, while the network and
                        // timeout cases below pass false.
                        currentFragment.resetState(true);
                    }
                    String realMsg = "";
                    // When offline, only the network toast is shown and the error details are
                    // ignored.
                    if (!NetworkUtil.isConnected()) {
                        //断网
                        Toast.makeText(getApplicationContext(), "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.obj instanceof BlkErrorResponse) {
                            BlkErrorResponse errResponse = (BlkErrorResponse) msg.obj;
                            String errorDesc = errResponse.getErrorDesc();
                            String preMsgFailed = "登录失败";
                            realMsg = errorDesc;
                            // Strips a leading login-failed prefix so that it is not repeated in
                            // the toast; for example, "登录失败:密码错误" becomes ":密码错误", while a
                            // description equal to the prefix alone is kept as is.
                            if (errorDesc.length() > preMsgFailed.length() &&
                                    errorDesc.startsWith(preMsgFailed))
                                realMsg = errorDesc.substring(4);
                            int errorCode = errResponse.getErrorCode();
                            // The three known account codes get the onError dialog, and break
                            // skips the toast.
                            if (showKnownErrorDialog(realMsg, errorCode)) break;
                        }
                        Toast.makeText(getApplicationContext(), "登录失败 " + realMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case -16777212: // 登录鉴权失败
                    if (currentFragment != null) {
                        currentFragment.resetState(true);
                    }

                    realMsg = "";
                    if (!NetworkUtil.isConnected()) {
                        //断网
                        Toast.makeText(getApplicationContext(), "当前网络不可用，请检查您的网络设置", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only an AuthFailInfo carrying errorExt gets a dialog; any other object
                        // falls through to the generic toast.
                        if (msg.obj instanceof AuthFailInfo) {
                            AuthFailInfo authFailInfo = (AuthFailInfo) msg.obj;
                            if (authFailInfo.errorExt != null) {
                                String errorMsg = authFailInfo.getErrorMsg();

                                // Dismisses a previous auth-failure dialog first so that only one
                                // stays on screen.
                                if (authFailDialog != null && authFailDialog.isShowing()) {
                                    authFailDialog.dismiss();
                                }

                                authFailDialog = new CustomAlertDialog.Builder(LoginActivityChild.this)
                                        .setTitle("登录失败 ")
                                        .setMessage(errorMsg)
                                        .setPositiveButton(authFailInfo.errorExt.okBtnText, (DialogInterface.OnClickListener) (dialog, which) -> openErrorAction(authFailInfo, dialog, which))
                                        .setNegativeButton("取消", (dialog, which) -> trackCancelClick(dialog, which))
                                        .setCancelable(false)
                                        .create();
                                try {
                                    authFailDialog.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Leaves handleMessage so the generic toast after this block is
                                // not also shown.
                                return;
                            }
                        }
                        Toast.makeText(getApplicationContext(), "登录失败 " + realMsg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case -16777205: // 网络异常
                    if (currentFragment != null) {
                        currentFragment.resetState(false);
                    }
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
                    break;
                case -16777203: // 登录超时
                    if (currentFragment != null) {
                        currentFragment.resetState(false);
                    }
                    Toast.makeText(getApplicationContext(), "登陆超时", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }

        }

        // Opens the errorExt action URL with a VIEW intent, then records the dialog click.
        private void openErrorAction(AuthFailInfo authFailInfo, DialogInterface dialogInterface, int which) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(authFailInfo.errorExt.okBtnAction);
            intent.setData(content_url);
            startActivity(intent);
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }

        private void trackCancelClick(DialogInterface dialogInterface, int which) {
            SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }


    };

    /**
     * Returns true only when it has shown the dialog through onError, letting the caller skip its
     * toast.
     */
    private boolean showKnownErrorDialog(String realMsg, int errorCode) {
        if (errorCode == ResponseCommand.MAIN_ACCOUNT_NOT_AFF.getStatus()
                || errorCode == ResponseCommand.MAIN_ACCOUNT_ERASED.getStatus()
                || errorCode == ResponseCommand.ACCOUNT_FORBIDDEN.getStatus()) {
            onError(realMsg, errorCode);
            return true;
        }
        return false;
    }

    /**
     * The first call only creates the dialog through ProgressDialogUtils; later calls show the
     * existing one when it is hidden, and show failures are swallowed.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogUtils.createDialog(this, false, true);
        } else if (!mProgressDialog.isShowing()) {
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dismissProgressDialog() {
        dismissProgressDelayed(0);
    }

    /**
     * A delay of zero or less dismisses synchronously on the calling thread; a positive delay
     * posts the dismissal to the main looper.
     */
    private void dismissProgressDelayed(long delayMs) {
        Runnable runnable = this::dismissProgress;
        if (delayMs <= 0) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(runnable, delayMs);
        }
    }

    private void dismissProgress() {
        // Null-checked because a dismissal can run before any progress dialog was created; dismiss
        // errors are swallowed.
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
