/*
 * Contract for the message-reminder check screen. The presenter loads the detected setting
 * problems, reports whether the PC-online notice, system notice and volume checks pass, opens the
 * matching settings or ignores the problems. The view shows the resulting list or an empty state,
 * the count, per-setting entries, dialogs and toasts.
 */
package com.baidu.newbridge.scrumdomain.communicate.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.scrumdomain.communicate.handler.MsgSettingExceptionType;

import java.util.List;

public interface MsgRemindCheckContract {
    interface View extends BaseView<Presenter> {
        void showDialog(boolean loading);

        void dismissDialog();

        void showExceptions(List<MsgSettingExceptionType> exceptions);

        void showNoExceptions();

        void showToast(String tip);

        void setExceptionCount(int size);

        void showPcOnlineNotice();

        void showSystemNoticeSetting();

        void showBackgroundRunSetting();

        void showVolumeSetting();

        void hideExceptionCard();

        void showChatVoiceSetting();
    }

    interface Presenter extends BasePresenter {
        void loadExceptions();

        boolean isPcOnlineNoticeOk();

        boolean isSystemNoticeOk();

        boolean isVolumeOk();

        void openPcOnlineNotice();

        void openSystemNotice();

        void openBackgroundRunSetting();

        void openVolumeSetting();

        void ignoreException();

        void openChatVoiceSetting();
    }
}
