/*
 * MVP contract for the screen that turns a call recording into text. The presenter loads the
 * recording detail by token. The view receives progress states, error messages, the parsed detail
 * model and the playable recording URL.
 */
package com.baidu.newbridge.workbench.communicationmonitor.contract;

import com.baidu.newbridge.common.BasePresenter;
import com.baidu.newbridge.common.BaseView;
import com.baidu.newbridge.workbench.communicationmonitor.model.CommunicationMonitorDetailRecordModel;

/**
 * 工作台-通信窃听-顶部录音解析
 */

public interface CommunicationMonitorDetailContract {
    /**
     * The three states passed to showProgress: loading in progress, failed, or finished.
     */
    enum RecordTransProgressType {
        LOADING, ERROR, COMPLETE
    }

    interface CommunicationMonitorDetailPresenter extends BasePresenter {
        /**
         * 加载解析录音文本
         *
         * @param token
         */
        void loadRecordDetail(String token);

    }

    interface CommunicationMonitorDetailView extends BaseView<CommunicationMonitorDetailPresenter> {
        /**
         * 显示加载状态
         *
         * @param type
         */
        void showProgress(RecordTransProgressType type);

        /**
         * 显示语音解析异常信息
         *
         * @param msg
         */
        void showError(String msg);

        /**
         * 显示录音解析详情
         *
         * @param model
         */
        void showRecordDetail(CommunicationMonitorDetailRecordModel model);

        /**
         * 获取到录音地址
         *
         * @param url
         */
        void showRecordUrl(String url);
    }
}
