/*
 * On each click of the bound view, shows a confirmation dialog chosen by the DialogStyle given at
 * construction, then carries out the chosen action. That action kills the process, finishes the
 * activity, deletes a message through a request, or logs out. The logout path first asks the
 * server which other clients are signed in. It does this in a task posted to a static handler,
 * guarded by a one-second timeout. It then builds a logout dialog whose text and buttons depend on
 * that answer and on the count of active visitors. Confirming logout tracks it, cancels running
 * transfers, arms a six-second timeout and calls LoginLogic.logout2.
 */
package com.baidu.newbridge.listener;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.blink.logic.FriendLogic;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.activity.MsgDetailsActivity;
import com.baidu.newbridge.application.BridgeApplication;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.application.TimeoutManger;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.entity.ItemList;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.factory.DialogFactroy;
import com.baidu.newbridge.logic.CommentLogic;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.requests.DeleteOrDisposeMsgRequest;
import com.baidu.newbridge.requests.GetCurrentLoginInfoRequest;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DialogUtils;
import com.baidu.newbridge.utils.FileDownloadUtils;
import com.baidu.newbridge.utils.FileUploadUtils;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.VisitorsHelper;
import com.baidu.newbridge.view.CustomAlertDialog;
import com.baidu.newbridge.view.dialog.NiftyDialogBuilder;
import com.baidu.speech.R;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.IResponseListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: DialogClickListener
 * @Description: 对话框点击事件监听
 * 
 */
public class DialogClickListener implements View.OnClickListener {

    /**
     * Shown while a delete request runs. It is dismissed on every path of the response callback.
     */
    protected ProgressDialog progressDialog;

    /**
     * Rebuilt by the factory on every click. Only the PROCESS_DESTROY case shows it; the delete
     * success path dismisses it.
     */
    protected NiftyDialogBuilder dialogBuilder;

    /**
     * Cast to Activity on every click, and to MsgDetailsActivity when a delete is confirmed, so it
     * must be that kind of activity for those styles.
     */
    protected android.content.Context context;

    /**
     * Selects the branch in onClick. Styles not listed fall to default and show no dialog.
     */
    protected NiftyDialogBuilder.DialogStyle style;

    public DialogClickListener(Context ctx, NiftyDialogBuilder.DialogStyle style) {
        this.context = ctx;
        this.style = style;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces the previous builder. The inner listeners read the field when they
        // run, so they dismiss whichever builder is current at that time.
        dialogBuilder = DialogFactroy.createDialog((Activity) context, style);
        switch (style) {
            case PROCESS_DESTROY:
                dialogBuilder.setButton1Click(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder != null) {
                            dialogBuilder.dismiss();
                        }
                        // Both buttons of this dialog do the same thing: dismiss the dialog, then
                        // kill the current process by its own pid.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).setButton2Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialogBuilder != null) {
                            dialogBuilder.dismiss();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }).show();
                break;

            case MAIN_BACK_ACTIVITY :
                Dialog alertDialog = new CustomAlertDialog.Builder(context).setTitle("退出爱番番")
                        .setMessage("点击确定退出爱番番\n欢迎您再次使用爱番番")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity) context).finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setCancelable(false)
                        .create();
                // Any exception from show is printed rather than thrown out of the click handler.
                // The same guard is used for each dialog below.
                try {
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case MSG_DETAIL_DELETED :
                Dialog alDialog = new CustomAlertDialog.Builder(context).setTitle("删除留言")
                        .setMessage("是否要删除本条留言？")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The message entity and item list both come from the host
                                // activity, which must be a MsgDetailsActivity here.
                                final MsgDetailsActivity aty = (MsgDetailsActivity) context;
                                final MsgListItemEntity msgListItemEntity = aty.getMsgListItemEntity();
                                // The progress dialog attaches to whichever activity is on top,
                                // not to context.
                                progressDialog = ProgressDialog.show(BaseFragActivity.getTopActivity(), "", "正在删除...");

                                new DeleteOrDisposeMsgRequest(msgListItemEntity, "delete").startRequest(new IResponseListener() {
                                    @Override
                                    public void onRequestComplete(BaseResponse response) {
                                        // On a null or unsuccessful response the confirm dialog is
                                        // gone and the activity stays open. The user sees a short
                                        // toast.
                                        if (response == null || !response.isSuccess()) {
                                            Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                            if (progressDialog != null) {
                                                progressDialog.dismiss();
                                            }
                                            return;
                                        }
                                        // Once past the null and isSuccess checks, the response is
                                        // cast to the delete response type. Its status field
                                        // decides whether the message was actually removed.
                                        DeleteOrDisposeMsgRequest.GetDeletedMsgListResponse deletedResponse = (DeleteOrDisposeMsgRequest.GetDeletedMsgListResponse) response;
                                        // On status 0, the activity closes and its item list is
                                        // flagged as deleted and posted on the event bus.
                                        // CommentLogic is then told which entity was removed.
                                        if (deletedResponse.status == 0) {
                                            if (dialogBuilder != null) {
                                                dialogBuilder.dismiss();
                                            }
                                            aty.finish();
                                            ItemList msgList = aty.getItemList();
                                            msgList.setIsdeleted(true);
                                            EventBus.getDefault().post(msgList);
                                            CommentLogic.getInstance().onItemDeleted(msgListItemEntity);
                                            Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Any other status shows the server's status text, and
                                            // the activity stays open.
                                            Toast.makeText(context, deletedResponse.getStatusInfo(), Toast.LENGTH_SHORT).show();
                                        }
                                        if (progressDialog != null) {
                                            progressDialog.dismiss();
                                        }
                                    }
                                });
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setCancelable(false)
                        .create();
                try {
                    alDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This analytics event is sent as soon as the dialog is shown, before the user
                // picks delete or cancel.
                JSONObject params = new JSONObject();
                try {
                    params.put("button_name", "删除");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SensorsDataAPI.sharedInstance().track("app_message_details", params);

                break;
            case MSG_ISSAVE:
                // Confirm finishes the activity and cancel only records the click. The message
                // text comes from a string resource.
                Dialog alertDia = new CustomAlertDialog.Builder(context).setTitle("提示")
                        .setLeft(true).setMessage(ResourcesManager.getString(2131820846))
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Activity)context).finish();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        }).setCancelable(false)
                        .create();
                try {
                    alertDia.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SET_LOGOUT:
                // Both callbacks show the logout dialog. onFail passes no message and false, so a
                // failed or timed-out lookup still shows the plain dialog.
                requestLoginInfo(new LoginInfoListener() {
                    @Override
                    public void onLoginInfo(String msg, boolean hasLoginDevice) {
                        showLogoutDialog(context, msg, hasLoginDevice);
                    }

                    @Override
                    public void onFail() {
                        showLogoutDialog(context, null, false);
                    }
                });
                break;
            default:
                break;
        }
        // Runs for every style, including default, and records the original view click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Created during static initialization without a Looper argument. It therefore posts to the
     * looper of the thread that first uses this class; requestLoginInfo runs its task there.
     */
    private static Handler mainHandler = new Handler();

    /**
     * Shows a simple tip dialog for logout. A non-empty msg replaces the default text, which
     * depends on whether any upload or download is running at call time. Confirm runs the same
     * steps as doLogout except its final log line, with forceExit passed through; cancel only
     * logs.
     */
    public static void logout(final Context context, final String title,
                              final String msg, final boolean forceExit) {
        boolean hasTransfer = FileDownloadUtils.hasRunningTasks()
                || FileUploadUtils.hasRunningTasks();
        String dialogMessage = hasTransfer ? "还有文件正在传输，是否退出登录?" : "您确定退出吗？退出后您将收不到新的消息。";
        if (!TextUtils.isEmpty(msg)) {
            dialogMessage = msg;
        }
        // Transfer state is captured when the dialog is built. If no transfer was running then,
        // confirm cancels nothing, even if transfers started meanwhile.
        final boolean finalHasTransfer = hasTransfer;
        DialogUtils.showTipDialog(context, title, dialogMessage,
                new DialogUtils.TipDialogCallback() {

                    @Override
                    public void onConfirm() {
                        TrackUtil.trackEvent("logout_btn_click", "app_logout");
                        UIEvent.getInstance().notifications(-16777196);
                        if (finalHasTransfer) {
                            FileUploadUtils.cancelAll();
                            FileDownloadUtils.cancelAll();
                        }
                        // Registers a 6000 ms timeout under key 0L whose callback sends a second
                        // UI notification with the time it receives. logout2 is called right after
                        // the timeout is registered.
                        TimeoutManger.getInstance().addTimeout(0L, 6000, new TimeoutManger.TimeoutCallback() {
                            @Override
                            public void timeout(long time) {
                                LogUtil.d("DialogUtils", "timeout");
                                UIEvent.getInstance().notifications(-16777195, time);
                            }
                        });
                        LoginLogic.getInstance().logout2(context, forceExit);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.i(DialogClickListener.class.getSimpleName(),
                                " exit cancle");
                    }
                });
    }

    /**
     * Builds the logout dialog from the inflated layout. The texts and the meaning of the negative
     * button depend on hasLoginDevice and on how many visitors are active. A non-empty msg,
     * normally the other-clients notice from GetLoginInfoTask, replaces the default question.
     */
    public static void showLogoutDialog(final Context context, final String msg,
                                        final boolean hasLoginDevice) {
        boolean hasTransfer = FileDownloadUtils.hasRunningTasks()
                || FileUploadUtils.hasRunningTasks();
        String dialogMessage = hasTransfer ? "还有文件正在传输，是否退出登录?" : "您确定退出吗？退出后您将收不到新的消息。";
        if (!TextUtils.isEmpty(msg)) {
            dialogMessage = msg;
        }
        View logoutView = LayoutInflater.from(context).inflate(2131493757, null);
        TextView mExtraMessage = logoutView.findViewById(R.id.extra_message);
        TextView mMessage = logoutView.findViewById(R.id.message);

        int activeCount = VisitorsHelper.countActiveVisitors();
        // Example: hasLoginDevice true and 3 active visitors turns on extra mode. The notice goes
        // to the extra line, the main line shows the visitor-count text for 3, and both buttons
        // become logout choices.
        final boolean extraEnabled = hasLoginDevice && activeCount > 0;
        String negativeText = extraEnabled ? "关闭但不结束" : "取消";
        String positiveText = extraEnabled ? "关闭并结束" : "确定";

        // The string resource is used as a format string with activeCount. Its result is shown
        // whenever any visitor is active, in either mode.
        String endMsg = String.format(context.getString(2131821109), activeCount);
        if (extraEnabled) {
            mExtraMessage.setVisibility(View.VISIBLE);
            mExtraMessage.setText(dialogMessage);
            mMessage.setText(endMsg);
        } else {
            mExtraMessage.setVisibility(View.GONE);
            // Without the extra mode, the visitor-count message still replaces dialogMessage
            // whenever any visitor is active.
            mMessage.setText(activeCount > 0 ? endMsg : dialogMessage);
        }
        final boolean finalHasTransfer = hasTransfer;
        // Not cancelable, so the dialog closes only through its buttons or the close view set on
        // it.
        Dialog alertDialog = new CustomAlertDialog.Builder(context).setTitle("提示").setView(logoutView).setMessageTextSize(15)
                .setLeft(true).setIsShowCloseView(true)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends bye through FriendLogic first, then logs out with forceExit true.
                        FriendLogic.getInstance().sendBye();
                        doLogout(context, finalHasTransfer, true);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.i(DialogClickListener.class.getSimpleName(),
                                " exit cancle");
                        // In extra mode this button also logs out, but with forceExit false. In
                        // plain mode it only logs the cancel.
                        if (extraEnabled) {
                            doLogout(context, finalHasTransfer, false);
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setCancelable(false)
                .create();
        try {
            if (alertDialog.isShowing()) {
                return;
            } else {
                alertDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared logout steps for both buttons of showLogoutDialog. It tracks the click, sends a UI
     * notification, cancels uploads and downloads if any were running when the dialog was built,
     * and arms a 6000 ms timeout. It then calls logout2 with forceExit.
     */
    private static void doLogout(final Context context,
                                 final boolean finalHasTransfer, final boolean forceExit) {
        TrackUtil.trackEvent("logout_btn_click", "app_logout");
        UIEvent.getInstance().notifications(-16777196);
        if (finalHasTransfer) {
            FileUploadUtils.cancelAll();
            FileDownloadUtils.cancelAll();
        }
        TimeoutManger.getInstance().addTimeout(0L, 6000, new TimeoutManger.TimeoutCallback() {
            @Override
            public void timeout(long time) {
                LogUtil.d("DialogUtils", "timeout");
                UIEvent.getInstance().notifications(-16777195, time);
            }
        });
        LoginLogic.getInstance().logout2(context, forceExit);
        Log.d("Click logout:","appStatus"+BridgeApplication.appStatus);
    }

    /**
     * headAt is the request's start time and also the key of its timeout. The task is posted to
     * mainHandler, and if the timeout fires after 1000 ms, onLoginInfoTimeout reports failure.
     */
    public static void requestLoginInfo(LoginInfoListener listener) {
        long headAt = System.currentTimeMillis();
        GetLoginInfoTask task = new GetLoginInfoTask(listener);
        mainHandler.post(task);
        TimeoutManger.getInstance().addTimeout(headAt, 1000, time -> onLoginInfoTimeout(headAt, listener, task, time));
    }

    /**
     * Removes the timeout registered under headAt and reports failure to the listener. It then
     * clears the task's listener, so a response arriving later reaches no one.
     */
    private static void onLoginInfoTimeout(long headAt, LoginInfoListener listener, GetLoginInfoTask task, long timeout) {
        TimeoutManger.getInstance().removeTimeoutTask(headAt);
        listener.onFail();
        task.clearListener();
    }

    /**
     * Joins the signed-in client names with "、" and strips the trailing separator. Example:
     * Windows and Web give "Windows端、Web端、", which becomes "Windows端、Web端". A null response or no
     * flags gives an empty string.
     */
    private static String formatLoginClients(GetCurrentLoginInfoRequest.LoginInfoResponse response) {
        StringBuffer clients = new StringBuffer();
        if (response != null) {
            if (response.isLoginWindows()) {
                clients.append("Windows端");
                clients.append("、");
            }
            if (response.isLoginMac()) {
                clients.append("Mac端");
                clients.append("、");
            }
            if (response.isLoginWeb()) {
                clients.append("Web端");
                clients.append("、");
            }
        }
        if (!TextUtils.isEmpty(clients.toString()) && clients.toString().endsWith("、")) {
            return clients.toString().substring(0, clients.toString().length() - 1);
        }
        return clients.toString();
    }

    /**
     * Runnable that fetches the current login info and turns the response into exactly one
     * listener callback. The listener can be detached with clearListener.
     */
    public static class GetLoginInfoTask implements Runnable {

        private LoginInfoListener listener;

        public GetLoginInfoTask(LoginInfoListener listener) {
            this.listener = listener;
        }


        /**
         * Called on timeout. Because the response callback reads the field only when the response
         * arrives, clearing it here suppresses both callbacks.
         */
        public void clearListener() {
            this.listener = null;
        }

        @Override
        public void run() {
            new GetCurrentLoginInfoRequest().startRequest(new IResponseListener() {
                @Override
                public void onRequestComplete(BaseResponse response) {
                    // The timeout manager's pending tasks are cleared first, before the response
                    // is checked.
                    TimeoutManger.getInstance().clearTimeoutTask();
                    // A null response returns without calling the listener.
                    if (response == null) {
                        return;
                    }
                    if (listener != null) {
                        // A retcode of -1 is reported as a failure.
                        if (response.getRetcode() == -1) {
                            listener.onFail();
                            return;
                        } else if (response instanceof GetCurrentLoginInfoRequest.LoginInfoResponse) {
                            GetCurrentLoginInfoRequest.LoginInfoResponse res = (GetCurrentLoginInfoRequest.LoginInfoResponse) response;
                            // Only a successful response that reports another signed-in client
                            // produces onLoginInfo. hasLoginDevice is true when at least one of
                            // the Windows, Mac or Web flags is set.
                            if (res.isSuccess() && res.hasLoginOtherClient()) {
                                String msg = "当前账号仍在其他端使用，如不想继续接待访客，请前往" + formatLoginClients(res) + "退出登录。";
                                listener.onLoginInfo(msg, res.isLoginWindows() || res.isLoginMac() || res.isLoginWeb());
                                return;
                            }
                        }
                        // Every other non-null response, including other response types, ends here
                        // as a failure.
                        listener.onFail();
                    }
                }
            });
        }
    }

    /**
     * Receives the outcome of requestLoginInfo. Either onLoginInfo runs with the other-clients
     * notice, or onFail runs on failure, timeout or no other client.
     */
    public interface LoginInfoListener {
        void onLoginInfo(String msg, boolean hasLoginDevice);

        void onFail();
    }
}
