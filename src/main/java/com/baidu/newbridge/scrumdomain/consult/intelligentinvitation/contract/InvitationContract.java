/*
 * Defines how the invitation template screen and its presenter talk to each other. The presenter
 * loads and saves the PC and mobile template data. The view shows that data in forms, shows
 * progress and toasts, and hands back the edited form values.
 */
package com.baidu.newbridge.scrumdomain.consult.intelligentinvitation.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;

import java.util.Map;

public interface InvitationContract {
    interface InvitationPresenter extends BasePresenter {

        Map<String, Object> getPcStyleData();

        Map<String, Object> getMoveStyleData();

        void saveStyles();

    }

    interface InvitationView extends BaseView<InvitationPresenter> {

        void showStyleContent(boolean isPcStyle, Map<String, Object> content);

        void showProgressDialog();

        void dismissProgressDialog();

        void showToast(String content);

        // 获取输入框数据
        Map<String, Object> getPcStyleContent();

        Map<String, Object> getMoveStyleContent();

        // 智能模板是否可用
        void setSmartBoxEnable(boolean isPc, boolean isUse);

    }
}
