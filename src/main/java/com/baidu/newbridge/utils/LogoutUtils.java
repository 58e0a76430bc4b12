/*
 * Signs the current account out and returns the app to the login screen. logoutWithMessage asks
 * LoginLogic to log out, cancels file transfers and registers a timeout under 0L that posts a UI
 * event if nothing removes it first, and the kick-out dialogs call it once the user confirms.
 * logout and logoutUser use UcOpenSdk for white-listed UC users and LaikeApiHelper's PaaS logout
 * for everyone else. Their callbacks end in finishLogoutSuccess or finishLogoutFailure, which
 * remove the 0L timeout, clear account state, close activities and start login.
 * handleLogoutTimeout retries through ReconnectLogic and registers a fresh timeout under the same
 * 0L.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.LoginActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.SplashActivity;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.bnjs.LogoutAction;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.logic.ReconnectLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.LaikeApiHelper;
import com.baidu.newbridge.scrumdomain.call.floatcall.ClueCallStateHandler;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.ucopen.UcOpenSdk;
import com.baidu.ucopen.bean.net.CommonResponse;
import com.baidu.ucopen.i.BdUcObjectCallBack;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class LogoutUtils {
    public static void logoutWithMessage(final Context context, String... message) {
        // Checked before anything is cancelled. If either utility reports running work, both
        // uploads and downloads are cancelled.
        boolean hasRunningTasks = FileDownloadUtils.hasRunningTasks() || FileUploadUtils.hasRunningTasks();

        UIEvent.getInstance().notifications(-16777196);

        if (hasRunningTasks) {
            FileUploadUtils.cancelAll();
            FileDownloadUtils.cancelAll();
        }
        LoginLogic.getInstance().logoutWithBye(context);
        // 0L is the value the finish methods and handleLogoutTimeout pass to removeTimeoutTask, so
        // this callback fires only if none of them runs within the 6000 given here.
        TimeoutManger.getInstance().addTimeout(0L, 6000L, new TimeoutManger.TimeoutCallback() {
            @Override
            public void timeout(long userId) {
                onLogoutTimeout(userId);
            }
        });
        // The message is optional. Only a non-empty first value is shown, as a long toast, and any
        // extra values are ignored.
        if (message.length > 0 && JudgmentUtil.isNotEmpty(message[0])) {
            Toast.makeText(context, message[0], Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes the user id that the timeout callback receives on with a UI event, and changes no
     * account state itself.
     */
    private static void onLogoutTimeout(long userId) {
        LogUtil.d("DialogUtils", "LogoutUtils - timeout");
        UIEvent.getInstance().notifications(-16777195, userId);
    }

    public static void kickOutFromTopActivity() {
        // Skips when kickOutShowing is already true. This class sets that flag to true in both
        // dialog methods and never sets it back to false.
        if (!NewBridgeApplication.kickOutShowing) {
            showKickOutDialog((BaseFragActivity) BaseFragActivity.getTopActivity());
        }
    }

    public static void kickOutWithCallback(Activity activity, LogoutAction.H5LogoutCallback callback) {
        if (!NewBridgeApplication.kickOutShowing) {
            showKickOutDialogWithCallback(activity, callback);
        }
    }

    /**
     * Shows a login-expired dialog that cannot be cancelled and whose only button logs out.
     * Nothing is shown for a null activity or for the splash and login screens.
     */
    public static void showKickOutDialog(final BaseFragActivity activity, String... message) {
        try {
            if (activity != null) {
                if (activity instanceof SplashActivity) {
                } else if (activity instanceof LoginActivity) {
                } else if (activity instanceof UcNewLoginActivity) {
                } else {
                    // No second dialog is shown if the top activity's dialog is already showing or
                    // the top activity is already marked mHasShownKickOut.
                    if (BaseFragActivity.getTopActivity() instanceof BaseFragActivity
                            && ((BaseFragActivity) BaseFragActivity.getTopActivity()).mKickOutDialog != null) {
                        boolean isDialogShowing = ((BaseFragActivity) BaseFragActivity.getTopActivity()).mKickOutDialog.isShowing();
                        boolean isKickOutDialogShown = ((BaseFragActivity) BaseFragActivity.getTopActivity()).mHasShownKickOut;
                        if (isDialogShowing || isKickOutDialogShown) {
                            return;
                        }
                    }
                    // If the given activity's dialog is showing, it is hidden before its field is
                    // replaced by the new one.
                    if (activity.mKickOutDialog != null && activity.mKickOutDialog.isShowing()) {
                        activity.mKickOutDialog.hide();
                    }
                    String msg = "登录失效，请重新登录";
                    // A non-empty first message replaces the default login-expired text.
                    if (message.length > 0 && JudgmentUtil.isNotEmpty(message[0])) {
                        msg = message[0];
                    }
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setMessage(msg).setTitle("提示").setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is set on the current top activity, which may not be the
                            // activity that owns the dialog. When there is no top activity, logout
                            // is not started.
                            BaseFragActivity topActivity = (BaseFragActivity) BaseFragActivity.getTopActivity();
                            if (topActivity != null) {
                                topActivity.mHasShownKickOut = true;
                                // No message is passed, so logoutWithMessage shows no toast.
                                LogoutUtils.logoutWithMessage(activity);
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    // The dialog cannot be cancelled, so the button is the only way to close it.
                    builder.setCancelable(false);
                    activity.mKickOutDialog = builder.create();
                    LogUtil.i("", "show kickout dialog");
                    activity.mKickOutDialog.show();
                    NewBridgeApplication.kickOutShowing = true;
                }
            }
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and swallowed.
            e.printStackTrace();
        }
    }

    /**
     * Works like showKickOutDialog but without the duplicate checks. The dialog is not stored on
     * the activity, and pressing the button runs the callback before logoutWithMessage.
     */
    public static void showKickOutDialogWithCallback(final Activity activity, final LogoutAction.H5LogoutCallback callback, String... message) {
        try {
            if (activity != null) {
                if (activity instanceof SplashActivity) {
                } else if (activity instanceof LoginActivity) {
                } else if (activity instanceof UcNewLoginActivity) {
                } else {
                    String msg = "登录失效，请重新登录";
                    if (message.length > 0 && JudgmentUtil.isNotEmpty(message[0])) {
                        msg = message[0];
                    }
                    CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
                    builder.setMessage(msg).setTitle("提示").setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (callback != null) {
                                callback.onLogoutComplete();
                            }
                            LogoutUtils.logoutWithMessage(activity);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    LogUtil.i("", "show kickout dialog");
                    dialog.show();

                    NewBridgeApplication.kickOutShowing = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the start of logout. For a logged-in user (getIsLogin() == 1) it runs a server-side
     * logout whose callback calls finishLogoutSuccess; any other user goes straight to that step.
     */
    public static void logout(final Activity activity, final OnLogoutListener listener) {
        TrackUtil.trackEvent("logout_blink_success", "app_logout");
        Log.d("DialogUtils", "LOGOUT_SUCCESS");
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (user.getIsLogin() == 1) {
            Log.d("LOGOUT_SUCCESS", "login");
            if (AccountUtils.isWhiteUcUser()) {
                // White-listed UC users sign out through UcOpenSdk with the stored UC id.
                UcOpenSdk.logout(AccountUtils.getNewUcId(), new BdUcObjectCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        TrackUtil.trackEvent("logout_paas_success", "app_logout");
                        if (listener != null) {
                            listener.onLogoutFinish();
                        }
                        // The listener is notified before account state is cleared and the screen
                        // changes.
                        AccountUtils.clearAccountState();
                        // The UC name is read before setUcName clears it, so the id of 0 is saved
                        // under the user's name rather than an empty one.
                        AccountUtils.saveNewUcId(AccountUtils.getUcName(), 0L);
                        AccountUtils.setUcName("");
                        finishLogoutSuccess(activity);
                    }

                    @Override
                    public void onFailure(int i, Exception e) {
                        // A failed UC logout only records an event; neither the listener nor
                        // finishLogoutSuccess runs.
                        TrackUtil.trackEvent("logout_paas_failed", "app_logout");
                    }
                });
            } else {
                // Other users go through the PaaS logout. onLogoutFinish runs the finish step,
                // while onLogoutSuccess and onLogoutFailed only record events.
                LaikeApiHelper.doPaaSLogout(new LaikeApiHelper.IPaaSLogoutCallback() {
                    @Override
                    public void onLogoutFinish() {
                        if (listener != null) {
                            listener.onLogoutFinish();
                        }
                        finishLogoutSuccess(activity);
                    }

                    @Override
                    public void onLogoutSuccess() {
                        TrackUtil.trackEvent("logout_paas_success", "app_logout");
                    }

                    @Override
                    public void onLogoutFailed() {
                        TrackUtil.trackEvent("logout_paas_failed", "app_logout");
                    }
                });
            }
        } else {
            Log.d("LOGOUT_SUCCESS", "no-login");
            if (listener != null) {
                listener.onLogoutFinish();
            }
            finishLogoutSuccess(activity);
        }
    }

    /**
     * Resets account data and logs out the stored logged-in user if there is one. It removes the
     * 0L timeout so the one registered by logoutWithMessage no longer fires, marks Blink as logged
     * out and tears down the clue-call handler.
     */
    public static void finishLogoutSuccess(Activity activity) {
        LogUtil.d("login_retry_logic", "LOGOUT_SUCCESS");
        Log.d("DialogUtils", "LOGOUT_SUCCESS-onLogoutFinish");
        LoginLogic.resetAccount();
        User user = UsersDBUtil.getInstance().getLoggedInUser();
        if (user != null) {
            AccountUtil.getAccountInstance().logoutUser(user);
        }
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        BlinkControler.getInstance().setIsLogout(true);
        ClueCallStateHandler.getInstance(activity).destory();
        // From the main tab screen only the given activity is finished; from any other top screen
        // closeApplication is called. In both cases the login screen is started next.
        if (BaseFragActivity.getTopActivity() instanceof MainTabActivity) {
            activity.finish();
        } else {
            BaseFragActivity.closeApplication();
        }
        AccountUtils.startLogin(activity, null, null);
        try {
            // Any Throwable from PageStackManager.exit is printed, so it cannot reach the caller
            // after login has already been started.
            PageStackManager.exit();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Follows the same structure as logout, but records no start event and checks for a null user.
     * Its UC failure and PaaS finish callbacks also set LoginLogic.loginState.
     */
    public static void logoutUser(final Activity activity, final OnLogoutListener listener) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();

        // With no current user the listener is still notified and the flow ends in
        // finishLogoutFailure.
        if (user == null) {
            if (listener != null) {
                listener.onLogoutFinish();
            }
            finishLogoutFailure(activity);
            return;
        }

        if (user.getIsLogin() == 1) {
            if (AccountUtils.isWhiteUcUser()) {
                UcOpenSdk.logout(AccountUtils.getNewUcId(), new BdUcObjectCallBack<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse commonResponse) {
                        TrackUtil.trackEvent("logout_paas_success", "app_logout");
                        if (listener != null) {
                            listener.onLogoutFinish();
                        }
                        AccountUtils.clearAccountState();
                        AccountUtils.saveNewUcId(AccountUtils.getUcName(), 0L);
                        AccountUtils.setUcName("");
                        finishLogoutSuccess(activity);
                    }

                    @Override
                    public void onFailure(int i, Exception e) {
                        // A failed UC logout sets loginState to 0 and records an event; the
                        // listener and the finish step do not run.
                        LoginLogic.loginState = 0;
                        TrackUtil.trackEvent("logout_paas_failed", "app_logout");
                    }
                });
            } else {
                LaikeApiHelper.doPaaSLogout(new LaikeApiHelper.IPaaSLogoutCallback() {
                    @Override
                    public void onLogoutFinish() {
                        if (listener != null) {
                            listener.onLogoutFinish();
                        }
                        // The PaaS path sets loginState to 1 and ends in finishLogoutFailure, not
                        // finishLogoutSuccess.
                        LoginLogic.loginState = 1;
                        finishLogoutFailure(activity);
                    }

                    @Override
                    public void onLogoutSuccess() {
                        TrackUtil.trackEvent("logout_paas_success", "app_logout");
                    }

                    @Override
                    public void onLogoutFailed() {
                        TrackUtil.trackEvent("logout_paas_failed", "app_logout");
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onLogoutFinish();
            }
            finishLogoutFailure(activity);
        }
    }

    /**
     * Does the same cleanup as finishLogoutSuccess and also reinitialises Blink with its stored
     * context, calls LoginLogic.onLogoutSuccess and runs the Blink LoginLogic doLogout. The 0L
     * timeout is removed both before and after the activities close.
     */
    private static void finishLogoutFailure(Activity activity) {
        LogUtil.d("login_retry_logic", "LOGOUT_FAIL【error_symbol】");
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        User user = UsersDBUtil.getInstance().getLoggedInUser();
        if (user != null) {
            AccountUtil.getAccountInstance().logoutUser(user);
        }

        try {
            // A Blink initialisation failure is printed and the rest of the cleanup still runs.
            BlinkControler.getInstance().initContext(BlinkInitControler.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (BaseFragActivity.getTopActivity() instanceof MainTabActivity) {
            activity.finish();
        } else {
            BaseFragActivity.closeApplication();
        }
        LoginLogic.resetAccount();
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        BlinkControler.getInstance().setIsLogout(true);
        LoginLogic.getInstance().onLogoutSuccess();
        ClueCallStateHandler.getInstance(activity).destory();
        com.baidu.blink.logic.LoginLogic.getInstance().doLogout();
        AccountUtils.startLogin(activity, null, null);
        try {
            PageStackManager.exit();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Replaces the 0L timeout and asks ReconnectLogic to reconnect and retry the logout. The new
     * timeout of 8000 posts a UI event with the user id and records an event if nothing removes it
     * first.
     */
    public static void handleLogoutTimeout(final Activity activity) {
        LogUtil.d("login_retry_logic", "LOGOUT_TIME_OUT【error_symbol】");
        Log.d("DialogUtils", "LOGOUT_TIME_OUT");
        AccountUtil.getAccountInstance().getCurrentUser();
        TimeoutManger.getInstance().removeTimeoutTask(0L);
        ReconnectLogic.getInstance().reconnectAndRetryLogout(activity);
        TimeoutManger.getInstance().addTimeout(0L, 8000L, new TimeoutManger.TimeoutCallback() {
            @Override
            public void timeout(long userId) {
                UIEvent.getInstance().notifications(-16777197, userId);
                TrackUtil.trackEvent("logout_blink_timeout", "app_logout");
            }
        });
    }

    /**
     * Shows a processing message on the top activity, but only when that activity is a
     * BaseFragActivity and the given activity is neither destroyed nor finishing.
     */
    public static void showProcessingDialog(final Activity activity) {
        try {
            if (BaseFragActivity.getTopActivity() instanceof BaseFragActivity) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                ((BaseFragActivity) BaseFragActivity.getTopActivity()).showDialog("正在处理...", false);
            }
        } catch (Exception e) {
            // Exceptions, including the one from a null activity, are printed and ignored.
            e.printStackTrace();
        }
    }

    /**
     * In every path that calls onLogoutFinish, it runs before the finish step. It is never called
     * when the UC logout fails.
     */
    public interface OnLogoutListener {
        public void onLogoutFinish();
    }
}
