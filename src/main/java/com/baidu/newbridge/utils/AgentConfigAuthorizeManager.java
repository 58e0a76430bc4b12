/*
 * Checks a server status for an agent authorization request and shows one of two popups at an
 * anchor view. A positive status shows a "handled" notice; otherwise a message popup appears,
 * whose refuse and confirm buttons send the decision back to the server. Both popups live in
 * static fields shared by every call. While a popup is held, a second check re-shows that same
 * window instead of building a new one. Each popup's dismiss listener clears its field, and
 * reset() clears both fields so the next check builds fresh windows.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.view.View;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.home.model.RefreshHomeMsgListEvent;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.requests.AgentAuthorizeApplyRequest;
import com.baidu.newbridge.view.popwindow.AgentCofigAuthorizeHasHandledPopupWindow;
import com.baidu.newbridge.view.popwindow.AgentConfigAuthorizeMsgPopupWindow;

/**
 * 授权管理类
 */
public class AgentConfigAuthorizeManager {
    /**
     * Created lazily by getInstance.
     */
    private static AgentConfigAuthorizeManager instance;

    /**
     * Non-null from when a message popup is built until its dismiss listener or reset() clears it;
     * static and shared by every call.
     */
    private static AgentConfigAuthorizeMsgPopupWindow msgPopupWindow;
    private static AgentCofigAuthorizeHasHandledPopupWindow handledPopupWindow;

    private AgentConfigAuthorizeManager() {
    }

    public static AgentConfigAuthorizeManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two threads that both passed the first
            // check from creating two instances.
            synchronized (AgentConfigAuthorizeManager.class) {
                if (instance == null) {
                    instance = new AgentConfigAuthorizeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops both references without dismissing anything. A popup still on screen stays open, and
     * its later dismiss sets the field to null again.
     */
    public void reset() {
        msgPopupWindow = null;
        handledPopupWindow = null;
    }

    /**
     * 检查授权状态
     */
    public void checkAuthorizeStatus(final Activity activity, final View anchor, final long applyId, final String msgId) {
        // msgId is handed on as the popup's applyNo.
        AgentAuthorizeApplyRequest request = new AgentAuthorizeApplyRequest();
        request.getAgentAuthorizeStatus(applyId, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o == null) {
                    return;
                }
                // onSuccess must receive an Integer; any other type throws ClassCastException
                // here. A value above zero (e.g. 1) shows the handled popup; zero or below (e.g.
                // 0) shows the message popup.
                int status = (Integer) o;
                if (status > 0) {
                    showHandledPopupWindow(activity, anchor);
                } else {
                    showMsgPopupWindow(activity, anchor, applyId, msgId);
                }
            }

            @Override
            public void onFailed(String msg) {
                // A failed status request shows a retry toast and no popup.
                ToastUtil.showToast("获取授权信息失败，请重试");
            }
        });
    }

    /**
     * 进行弹窗展示
     */
    private void showMsgPopupWindow(Activity activity, View anchor, final long applyId, final String applyNo) {
        // An existing popup is re-shown with the applyId and applyNo it was built with; the values
        // passed to this call are ignored until that popup is dismissed.
        if (msgPopupWindow != null) {
            try {
                msgPopupWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The delegate closures keep applyId and applyNo from the call that built this popup.
        msgPopupWindow = new AgentConfigAuthorizeMsgPopupWindow(activity, anchor, applyNo, new AgentConfigAuthorizeMsgPopupWindow.PopupWindowDelegate() {
            @Override
            public void onRefuseClick(String welcomeMsg) {
                // The home message list refresh is posted before the server update, so it fires
                // whether or not the update succeeds.
                EventBus.getDefault().post(new RefreshHomeMsgListEvent());
                int serviceId = 0;
                try {
                    // welcomeMsg is parsed as the service id. Non-numeric text such as "abc"
                    // leaves serviceId at 0, and the update is still sent.
                    serviceId = Integer.parseInt(welcomeMsg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                AgentAuthorizeApplyRequest request = new AgentAuthorizeApplyRequest();
                // false records the application as refused.
                request.updateAgentAuthorizeStatus(applyId, applyNo, false, serviceId, new NetworkRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showToast("操作成功，您已拒绝授权");
                        // The static field is read when the response arrives. If the popup was
                        // dismissed meanwhile, the field is null and nothing is dismissed; if a
                        // newer popup is held by then, that one is dismissed.
                        if (msgPopupWindow != null) {
                            try {
                                msgPopupWindow.dismiss();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }

            @Override
            public void onConfirmClick(String welcomeMsg) {
                EventBus.getDefault().post(new RefreshHomeMsgListEvent());
                int serviceId = 0;
                try {
                    serviceId = Integer.parseInt(welcomeMsg);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                AgentAuthorizeApplyRequest request = new AgentAuthorizeApplyRequest();
                // true records the application as authorized; otherwise this path matches the
                // refuse path.
                request.updateAgentAuthorizeStatus(applyId, applyNo, true, serviceId, new NetworkRequestCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showToast("授权成功，稍后客服将帮您进行账号设置");
                        if (msgPopupWindow != null) {
                            try {
                                msgPopupWindow.dismiss();
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

        // On dismiss, allAlpha is called and the field is cleared, so the next check builds a new
        // popup.
        msgPopupWindow.setOnDismissListener(() -> dismissMsgPopupWindow());
        if (msgPopupWindow == null) {
            return;
        }
        msgPopupWindow.show();
    }

    /**
     * Any exception from allAlpha, including one from a null field, is printed, and the field is
     * still set to null.
     */
    private static void dismissMsgPopupWindow() {
        try {
            msgPopupWindow.allAlpha();
        } catch (Exception e) {
            e.printStackTrace();
        }
        msgPopupWindow = null;
    }


    /**
     * 已处理过的弹窗
     */
    private void showHandledPopupWindow(Activity activity, View anchor) {
        // Uses the same reuse rule as the message popup: a held window is re-shown as it is.
        if (handledPopupWindow != null) {
            try {
                handledPopupWindow.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // This popup has no delegate; its only hook is the dismiss listener, which clears the
        // field through dismissHandledPopupWindow.
        handledPopupWindow = new AgentCofigAuthorizeHasHandledPopupWindow(activity, anchor);
        handledPopupWindow.setOnDismissListener(() -> dismissHandledPopupWindow());

        if (handledPopupWindow == null) {
            return;
        }
        handledPopupWindow.show();
    }

    private static void dismissHandledPopupWindow() {
        try {
            handledPopupWindow.allAlpha();
        } catch (Exception e) {
            e.printStackTrace();
        }
        handledPopupWindow = null;
    }
}
