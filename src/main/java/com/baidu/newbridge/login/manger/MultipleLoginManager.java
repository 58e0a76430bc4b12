/*
 * Keeps the list of accounts a user can switch to and runs the logout, switch and re-login flows.
 * The only field is a lazily created singleton. Stored accounts live in a multi-user database and
 * are returned keyed by lowercased name. When the connection drops, onBlinkDisconnected fetches a
 * logout note, then showLogoutDialog either logs out at once or asks the user first, and doLogout
 * arms a 6-second timeout before handing off to LoginLogic. logout clears the session and then
 * either validates and enters another stored account or returns to a login page;
 * onSwitchAccountFailed clears the session and forces a fresh login.
 */
package com.baidu.newbridge.login.manger;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.LoginActivityChild;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.baidupush.api.BaiduPushNewRequest;
import com.baidu.newbridge.baidupush.api.BaiduPushRequest;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.MultipleUsersDBUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.debug.h5.H5ConsoleActivity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.listener.DialogClickListener;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.login.MultipleAccountLoginActivity;
import com.baidu.newbridge.login.model.QueryLoginDBListener;
import com.baidu.newbridge.net.ApiHelperGateway;
import com.baidu.newbridge.net.BridgeGatewayApi;
import com.baidu.newbridge.requests.LaikeApiHelper;
import com.baidu.newbridge.scrumdomain.call.floatcall.ClueCallStateHandler;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.tracking.localtrackcache.LocalTrackManager;
import com.baidu.newbridge.utils.AccountCopySPUtils;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.AffCookieUtil;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.VisitorsHelper;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.speech.R;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.i.BdCheckValidateCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录 或者token 失效 存储 id 和 token 关系
 */
public class MultipleLoginManager {
    private final static String TAG = "MultipleLoginManager";
    /**
     * Created on the first getInstance call; the private constructor makes that the only way to
     * obtain one.
     */
    private static MultipleLoginManager instance;

    private MultipleLoginManager() {

    }

    /**
     * 登录界面查询数据库 获取数据
     */
    public void queryLoginAccounts(QueryLoginDBListener queryLoginDBListener) {
        // Names are lowercased as keys so later lookups ignore case; two stored names differing
        // only in case collapse to one entry, the later in the list winning.
        Map<String, User> accountMap = new HashMap<>();
        List<String> awaitToLoginUserNames = MultipleUsersDBUtil.getInstance().getUserNameList();
        for (String account : awaitToLoginUserNames) {
            User u = MultipleUsersDBUtil.getInstance().getUserByAccount(account);
            // Names whose record can no longer be read are left out of the map rather than mapped
            // to null.
            if (u != null) {
                accountMap.put(account.toLowerCase(), u);
            }
        }
        // The listener is called synchronously on the calling thread, with an empty map when
        // nothing is stored.
        queryLoginDBListener.onSuccess(accountMap);
    }

    /**
     * 登录成功 保存数据库
     */
    public void saveAccount(User saveUser) {
        // A null user is logged and ignored, so callers can pass a possibly missing result without
        // checking it first.
        if (saveUser == null) {
            Log.e(TAG, "saving account is empty!");
            return;
        }
        MultipleUsersDBUtil.getInstance().insertUser(saveUser);
    }

    /**
     * 退出登录 or 校验失败 删除记录
     */
    public void removeAccount(String deleteAccount) {
        Log.d(TAG, "退出登录 or 校验失败 删除可切换账号" + deleteAccount);
        // Also reached from the token-validation failures in switchAccount and
        // validateLoginFallback, which drop a stale account from the switchable list.
        MultipleUsersDBUtil.getInstance().deleteByAccount(deleteAccount);
    }

    /**
     * Blink 断开处理
     */

    public void onBlinkDisconnected(final Activity activity, final String account) {
        Log.d(TAG, "blink断开：开始请求登出note");
        // Both callbacks end in showLogoutDialog; on failure there is no tip and no call buttons,
        // so a dialog appears only if transfers are running or visitors are active.
        DialogClickListener.requestLoginInfo(new DialogClickListener.LoginInfoListener() {
            @Override
            public void onLoginInfo(String tip, boolean isShowCall) {
                Log.d(TAG, "blink断开=====请求登出note完成");
                showLogoutDialog(activity, tip, account, isShowCall);
            }

            @Override
            public void onFail() {
                Log.d(TAG, "blink断开=====请求登出note完成");
                showLogoutDialog(activity, null, account, false);
            }
        });

    }

    private void showLogoutDialog(final Context context, String tips, final String account, final boolean isShowCall) {
        boolean isUploading = FileDownloadUtils.hasRunningTasks() || FileUploadUtils.hasRunningTasks();
        String message = isUploading ? "还有文件正在传输，是否退出登录?" : "";
        // A non-empty tip from the server replaces the transfer warning rather than adding to it.
        if (!TextUtils.isEmpty(tips)) {
            message = tips;
        }
        final boolean finalUploading = isUploading;
        final int visitorCount = VisitorsHelper.countActiveVisitors();
        // Example: no transfers, empty tip and zero visitors give an empty message, so logout runs
        // straight away with the force flag false and no dialog is shown.
        if (TextUtils.isEmpty(message) && visitorCount <= 0) {
            doLogout(context, account, finalUploading, false);
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            View titleView = inflater.inflate(R.layout.con_layout_dialog_title, null);
            TextView tvTitle = (TextView) titleView.findViewById(R.id.title);
            TextView tvMessage = (TextView) titleView.findViewById(R.id.message);

            // Call-mode buttons need both the server flag and active visitors. With isShowCall
            // true and 3 visitors, the title shows the message and the body the visitor text
            // formatted with 3; with isShowCall false and 3 visitors, the title is hidden and the
            // message is dropped in favour of the visitor text.
            final boolean hadCallBtn = isShowCall && visitorCount > 0;
            String leftButtonText = hadCallBtn ? "关闭但不结束" : "取消";
            String rightButtonText = hadCallBtn ? "关闭并结束" : "确定";
            String visitorMessage = String.format(context.getString(R.string.visitor_count_chat_msg), visitorCount);
            if (hadCallBtn) {
                tvTitle.setText(message);
                tvTitle.setVisibility(View.VISIBLE);
                tvMessage.setText(visitorMessage);
            } else {
                tvTitle.setVisibility(View.GONE);
                tvMessage.setText(visitorCount > 0 ? visitorMessage : message);
            }
            Dialog tipDialog = new CustomAlertDialog.Builder(context)
                    .setTitle("提示")
                    .setView(titleView)
                    .setMessageTextSize(15)
                    .setLeft(true)
                    .setIsShowCloseView(true)
                    .setPositiveButton(rightButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The right button always logs out, passing the force flag true.
                            doLogout(context, account, finalUploading, true);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton(leftButtonText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            LogUtil.i(DialogClickListener.class.getSimpleName(), " exit cancle");
                            // Same condition as hadCallBtn: in call mode the left button still
                            // logs out, but without force; otherwise it only closes the dialog.
                            if (visitorCount > 0 && isShowCall) {
                                doLogout(context, account, finalUploading, false);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setCancelable(false).create();
            // Any exception from showing the dialog is caught and printed so the flow does not
            // crash; the user then gets neither dialog nor logout.
            try {
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doLogout(Context context, String account, boolean isUploading, boolean isForceLogout) {
        // Transfers are cancelled only when some were running at the moment the dialog was built,
        // not when the button is pressed.
        if (isUploading) {
            FileUploadUtils.cancelAll();
            FileDownloadUtils.cancelAll();
        }
        // Task id 0 is armed before logoutAccount so it covers that call; logout and
        // onSwitchAccountFailed remove task 0, and if neither runs within 6000 ms the callback
        // posts a UI event notification.
        TimeoutManger.getInstance().addTimeout(0L, 6000L, new TimeoutManger.TimeoutCallback() {
            @Override
            public void timeout(long timeTemp) {
                Log.d(TAG, "6s 登出超时");
                LogUtil.d("DialogUtils", "timeout in MultipleLoginManager.startLoading");
                BlkUIEvent.getInstance().notifications(-16777199);
            }
        });
        LoginLogic.getInstance().logoutAccount(context, account, isForceLogout);
        android.util.Log.d("Click logout:", "appStatus" + BridgeApplication.appStatus);
    }

    /***
     * 退出登录
     */
    public void logout(Activity activity, String account) {
        // Reads the current user only to log whether it was logged in; the session is cleared
        // below either way.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user.getIsLogin() == 1) {
            android.util.Log.d("LOGOUT_SUCCESS", "login");
        } else {
            android.util.Log.d("LOGOUT_SUCCESS", "no-login");
        }
        // 清除信息
        LoginLogic.resetAccount();
        // The database's logged-in record is fetched after resetAccount and logged out as well, so
        // both the in-memory and stored state end up logged out.
        user = UsersDBUtil.getInstance().getLoggedInUser();
        if (user != null) {
            AccountUtil.getAccountInstance().logoutUser(user);
        }
        // Cancels the timeout armed by doLogout so its notification does not fire after logout has
        // completed.
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        BlinkControler.getInstance().setIsLogout(true);
        ClueCallStateHandler.getInstance(activity).destory();
        Log.d(TAG, "清除本地user数据");
        // A non-empty account means switching to a stored account; an empty one returns to the
        // login page.
        if (!TextUtils.isEmpty(account)) {
            //切换到其它账号
            switchAccount(activity, account);
        } else {
            if (BaseFragActivity.getTopActivity() instanceof MainTabActivity) {
                activity.finish();
            }
            exitToLogin(activity);
        }
    }

    /**
     * Differs from logout: the failed account is also removed from the switchable list, and if the
     * top activity is not the main tab the whole application is closed.
     */
    public void onSwitchAccountFailed(Activity activity, String account) {
        // 清除信息
        LoginLogic.resetAccount();
        User user = UsersDBUtil.getInstance().getLoggedInUser();
        if (user != null) {
            AccountUtil.getAccountInstance().logoutUser(user);
            if (user.account != null) {
                removeAccount(user.account);
            }
        }
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        BlinkControler.getInstance().setIsLogout(true);
        ClueCallStateHandler.getInstance(activity).destory();
        if (BaseFragActivity.getTopActivity() instanceof MainTabActivity) {
            activity.finish();
        } else {
            BaseFragActivity.closeApplication();
        }
        Log.d(TAG, "账号切换失败，请重新登录");
        ToastUtil.showToast("账号切换失败，请重新登录");
        // goToLoginPage repeats the top-activity check itself before starting the login screen.
        goToLoginPage(activity);
    }

    /**
     * 退回到登录页
     */
    private void exitToLogin(Activity activity) {
        // The login screen is relaunched only from the main tab; NEW_TASK with CLEAR_TASK empties
        // the back stack first.
        if (activity instanceof MainTabActivity) {
            activity.finish();
            Intent intent = new Intent(activity, UcNewLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        try {
            // The hybrid page stack is exited in every case; any Throwable is printed and ignored
            // so navigation still completes.
            PageStackManager.exit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转到登录页
     */
    private void goToLoginPage(Activity activity) {
        Log.d(TAG, "account为空，前往登录页");
        // Any dialog on the current screen is dismissed before the activity can be finished or the
        // app closed.
        if (activity instanceof BaseFragActivity) {
            ((BaseFragActivity) activity).dismissDialog();
        }
        if (BaseFragActivity.getTopActivity() instanceof MainTabActivity) {
            activity.finish();
        } else if (BaseFragActivity.getTopActivity() instanceof MultipleAccountLoginActivity) {
            activity.finish();
        } else {
            BaseFragActivity.closeApplication();
        }
        // NEW_TASK with CLEAR_TASK starts the login screen on an empty back stack, with two fixed
        // string extras.
        Intent intent = new Intent(activity, LoginActivityChild.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("appId", "587");
        intent.putExtra("paasAppId", "1");
        activity.startActivity(intent);
        try {
            PageStackManager.exit();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void switchAccount(Activity activity, String account) {
        // Two validation routes. In the first, an id of zero or less means no id is stored for
        // this name, so UcNewLoginActivity is opened prefilled with the name, reusing an existing
        // instance through SINGLE_TOP and CLEAR_TOP.
        if (AccountUtils.isWhiteUcUser()) {
            long ucId = AccountUtils.getNewUcIdByName(account);
            if (ucId <= 0) {
                UcNewLoginActivity.syncUcAccountConfig();
                Intent tempIntent = new Intent(activity, UcNewLoginActivity.class);
                tempIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (!TextUtils.isEmpty(account)) {
                    tempIntent.putExtra("username", account);
                }
                activity.startActivity(tempIntent);
                return;
            }
            // Runs before validation, using the account field of the stored multi-user record for
            // this name.
            AccountCopySPUtils.copyFromMultiPrefs(MultipleUsersDBUtil.getInstance().getUserByAccount(account).account);
            // Success writes the switched identity through setData and then enters the main
            // screen; failure only removes the account from the switchable list.
            UcOpenSdk.checkValidate(ucId, new BdCheckValidateCallBack() {

                @Override
                public void onSuccess() {
                    Log.d(TAG, "校验token未失效：" + account);
                    setData(account);
                    enterMainApp(activity);
                }

                @Override
                public void onFailure(int i, Exception e) {
                    Log.d(TAG, "校验token已失效：" + account);
                    MultipleLoginManager.getInstance().removeAccount(account);
                }
            });
        } else {
            // The Handler is bound to the calling thread's Looper, so the fallback check runs on
            // that thread after 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    validateLoginFallback(activity, account);
                }
            }, 1000);
        }
    }

    private void setData(String account) {
        // The id looked up by name is saved, then getNewUcId is read back and used as both the uc
        // id and the acc id; login id and tokens are set empty.
        AccountUtils.setWhiteUcUserFlag(1);
        AccountUtils.saveNewUcId(account, AccountUtils.getNewUcIdByName(account));
        AccountUtils.setUcName(account);
        AccountUtils.setUcId(String.valueOf(AccountUtils.getNewUcId()));
        AccountUtils.setLoginId("");
        AccountUtils.setUcToken("");
        AccountUtils.setAccId(String.valueOf(AccountUtils.getNewUcId()));
        AccountUtils.setAccToken("");
        AccountUtils.setSmsLoginServiceVersion("uclogin");
        AccountUtils.setMainUserId(0L);
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // When there is no current user, a fresh User is filled and saved. Either way it takes
        // the switched account, which updateUser is keyed by.
        if (user == null) {
            user = new User();
        }
        user.account = account;
        user.token = "";
        user.isLogin = 1;
        user.lastLoginTime = System.currentTimeMillis();
        user.eid = 0;
        user.uid = "";
        user.nickname = "";
        AccountUtil.getAccountInstance().saveUser(user);
        AccountUtil.getAccountInstance().setCurrentUser(user);
        UsersDBUtil.getInstance().updateUser(user, user.getAccount());
        PreferencesUtil.putBoolean("pref_key_logout_key", false);
    }

    /**
     * On success the main screen is entered without setData, so stored identity fields are left as
     * they are.
     */
    private void validateLoginFallback(Activity activity, String account) {
        LaikeApiHelper.validateLogin(new LaikeApiHelper.IPaaSLoginCallback() {

            @Override
            public void onLoginSuccess() {
                Log.d(TAG, "校验token未失效：" + account);
                enterMainApp(activity);
            }

            @Override
            public void onLoginFail() {
                Log.d(TAG, "校验token已失效：" + account);
                MultipleLoginManager.getInstance().removeAccount(account);
            }
        });
    }

    private void enterMainApp(Activity activity) {
        // The hybrid layer's console flag, login id and headers are set before push, tracking and
        // navigation, which depend on the same login id.
        HybridAPI.setEnableVConsole(H5ConsoleActivity.isConsoleEnabled());
        HybridAPI.setLoginId(AccountUtils.getLoginId());
        HybridAPI.setBusinessHeaderMap(ApiHelperGateway.getFeatureHeaders());
        HybridAPI.refreshComp();
        syncPushBinding(activity);
        trackLoginSuccess();
        LocalTrackManager.getInstance().initUniqueId();
        navigateAfterLogin(activity);
    }

    /**
     * The request type follows the whitelist flag; when both push id and channel id are empty an
     * unBindPush event records the bind type. Exceptions are printed so a push failure never
     * blocks login.
     */
    private void syncPushBinding(Activity activity) {
        try {
            if (AccountUtils.isWhiteUcUser()) {
                new BaiduPushNewRequest().registerPushDevice(null);
            } else {
                new BaiduPushRequest().registerPushDevice(null);
            }
            String pushId = BaiduPush.getPushId();
            String channelId = BaiduPush.getChannelId();
            if (TextUtils.isEmpty(pushId) && TextUtils.isEmpty(channelId)) {
                Map<Object, Object> params = new HashMap<>();
                params.put("pushType", BaiduPush.getBindTypeName(activity));
                TrackUtil.trackEventWithParams("app_16423", "unBindPush", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackLoginSuccess() {
        TrackUtil.trackEvent("native_custom_6_11_10000", "event_app_login_success");
    }

    private void navigateAfterLogin(Activity activity) {
        // Refreshes auth, cookies and the analytics login before any screen opens, so the next
        // page starts with current credentials.
        NewBridgeApplication.kickOutShowing = false;
        LoginLogic.refreshAcsAuth(null);
        LoginLogic.refreshDimeAuth(null);
        AffCookieUtil.syncCookies(NewBridgeApplication.context, BridgeGatewayApi.getGatewayHost());
        SensorsDataAPI.sharedInstance().login(AccountUtils.getLoginId());
        CheckMsgExceptionUtils.setBackgroundRunIgnored(false);
        Intent mIntent = new Intent(activity, MainTabActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent splashIntent = activity.getIntent();
        // A splash URL extra opens that page with the gateway host, headers and login id; a splash
        // intent extra starts that intent; otherwise the main tab opens on a cleared task, and
        // mIntent is used only in this last case.
        if (splashIntent != null && splashIntent.hasExtra("SPLASH_TARGEN_BNJS_URL")) {
            AffCookieUtil.syncCookies(NewBridgeApplication.context, BridgeGatewayApi.getGatewayHost());
            DcpsEnv.setHost(BridgeGatewayApi.getGatewayHost());
            DcpsEnv.setHttpHeader(ApiHelperGateway.getHeaders());
            DcpsEnv.setLoginId(AccountUtils.getLoginId());
            Pages.open(activity, splashIntent.getStringExtra("SPLASH_TARGEN_BNJS_URL"));
            // The 500 ms delay lets the new page start before the current activity finishes.
            new Handler().postDelayed(() -> finishSplashAfterPage(activity), 500);
        } else if (splashIntent != null && splashIntent.hasExtra("SPLASH_TARGEN_INTENT")) {
            activity.startActivity((Intent) splashIntent.getParcelableExtra("SPLASH_TARGEN_INTENT"));
            new Handler().postDelayed(() -> finishSplashAfterIntent(activity), 500);
        } else {
            activity.startActivity(mIntent);
            activity.overridePendingTransition(R.anim.splash_status_anim, R.anim.splash_main_anim);
        }
    }

    private static void finishSplashAfterPage(Activity activity) {
        // Zero enter and exit animations make the current screen close without a visible
        // transition behind the page just opened.
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    private static void finishSplashAfterIntent(Activity activity) {
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }

    public static MultipleLoginManager getInstance() {
        if (instance == null) {
            instance = new MultipleLoginManager();
        }
        return instance;
    }

    public void trackAccountSwitch(String clickPosition) {
        JSONObject sensorParams = new JSONObject();
        try {
            // A JSONException is only printed; the event is still sent, with whatever parameters
            // were set.
            sensorParams.put("button_name", clickPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance()
                .track("app_account_switch", sensorParams);
    }
}
