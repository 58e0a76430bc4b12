/*
 * Walks the user through a series of message-reminder checks and keeps a count of those still
 * pending. openSystemNotice loads the exception list from CheckMsgExceptionUtils, either at once
 * or after two seconds with a notice shown first. The loaded list sets pendingCount and is shown;
 * when it is empty, the system-notice step is shown instead. Each later step method shows a toast,
 * moves the view on and lowers the count through updatePendingCount. loadExceptions drops the view
 * and context and resets the count, after which view calls are skipped and loading does nothing.
 */
package com.baidu.newbridge.scrumdomain.communicate.presenter;

import android.content.Context;
import android.os.Handler;

import com.baidu.newbridge.scrumdomain.communicate.contract.MsgRemindCheckContract;
import com.baidu.newbridge.scrumdomain.communicate.handler.CheckMsgExceptionUtils;
import com.baidu.newbridge.scrumdomain.communicate.handler.MsgSettingExceptionType;

import java.util.List;

public class MsgRemindCheckPresenter implements MsgRemindCheckContract.Presenter {

    private MsgRemindCheckContract.View view;
    private Context mContext;
    private boolean delayedCheck;
    /**
     * The number of exceptions still shown; updatePendingCount keeps it at zero or above.
     */
    private int pendingCount;

    public MsgRemindCheckPresenter(MsgRemindCheckContract.View view, Context context, boolean delayedCheck) {
        this.view = view;
        this.mContext = context;
        this.delayedCheck = delayedCheck;
    }

    @Override
    public void start() {
        this.view.setPresenter(this);
    }

    @Override
    public void openSystemNotice() {
        if (delayedCheck) {
            if (view != null) {
                view.showPcOnlineNotice();
            }
            // Handler() uses the calling thread's Looper, so this must be called on a thread that
            // has one. The delayed load checks mContext because loadExceptions may have cleared it
            // by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadExceptionList();
                }
            }, 2000);
        } else {
            loadExceptionList();
        }
    }

    @Override
    public void openVolumeSetting() {
        if (view != null) {
            view.showDialog(false);
        }
        // The count is lowered only when the setting succeeds; on failure the dialog just closes.
        CheckMsgExceptionUtils.setPcOnlineNotice(true, new CheckMsgExceptionUtils.PcOnlineNoticeListener() {
            @Override
            public void onSuccess() {
                if (view != null) {
                    view.dismissDialog();
                    view.showToast("在线手机通知开启成功");
                    view.showBackgroundRunSetting();
                }
                updatePendingCount(true);
            }

            @Override
            public void onFailure(String msg) {
                if (view != null) {
                    view.dismissDialog();
                }
            }
        });
    }

    @Override
    public boolean isPcOnlineNoticeOk() {
        // True when CheckMsgExceptionUtils does not report the volume as low.
        return !CheckMsgExceptionUtils.isVolumeLow(mContext);
    }

    @Override
    public void openBackgroundRunSetting() {
        if (view != null) {
            view.showToast("手机音量调整成功");
            view.showVolumeSetting();
        }
        updatePendingCount(true);
    }

    @Override
    public boolean isSystemNoticeOk() {
        return CheckMsgExceptionUtils.areSystemNoticeEnabled(mContext);
    }

    @Override
    public void openChatVoiceSetting() {
        if (view != null) {
            view.showToast("系统消息通知开启成功");
            view.showChatVoiceSetting();
        }
        updatePendingCount(true);
    }

    @Override
    public boolean isVolumeOk() {
        return !CheckMsgExceptionUtils.isChatVoiceSettingIncomplete();
    }

    @Override
    public void openPcOnlineNotice() {
        if (view != null) {
            view.showToast("沟通提示音设置成功");
            view.showNoExceptions();
        }
        updatePendingCount(true);
    }

    @Override
    public void ignoreException() {
        // Marks the background-run exception as ignored, then hides its card and counts it as
        // handled.
        CheckMsgExceptionUtils.setBackgroundRunIgnored(true);
        if (view != null) {
            view.hideExceptionCard();
        }
        updatePendingCount(true);
    }

    @Override
    public void loadExceptions() {
        // Clearing these makes every later callback skip its view calls and makes a delayed
        // loadExceptionList do nothing.
        view = null;
        mContext = null;
        pendingCount = 0;
    }

    private void loadExceptionList() {
        // Resetting first means an empty result, or a cleared context, leaves a count of zero
        // rather than a stale one.
        pendingCount = 0;
        if (mContext != null) {
            List<MsgSettingExceptionType> exceptionTypes = CheckMsgExceptionUtils.getExceptions(mContext);
            if (!exceptionTypes.isEmpty()) {
                pendingCount = exceptionTypes.size();
                // Passes false to push the new total to the view without lowering it.
                updatePendingCount(false);
                if (view != null) {
                    view.showExceptions(exceptionTypes);
                }
            } else {
                if (view != null) {
                    view.showSystemNoticeSetting();
                }
            }
        }
    }

    // Optionally decrements the pending count, never letting it go below zero
    private void updatePendingCount(boolean decrement) {
        // For example, from a count of 1, the first decrement shows 0; a second one takes it to
        // -1, which is reset to 0, and the view shows 0 again.
        if (decrement) {
            pendingCount--;
        }
        if (pendingCount >= 0) {
            if (view != null) {
                view.setExceptionCount(pendingCount);
            }
        } else {
            pendingCount = 0;
            if (view != null) {
                view.setExceptionCount(0);
            }
        }
    }

}
