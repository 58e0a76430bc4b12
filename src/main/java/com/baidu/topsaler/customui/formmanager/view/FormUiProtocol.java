/*
 * Groups the callback interfaces and the title-bar button enum that form views share. The date and
 * select callbacks each hand back one String. UpdateSpeechCallBack declares no methods, so it only
 * marks the types that implement it.
 */
package com.baidu.topsaler.customui.formmanager.view;

/**
 * form feature protocol
 */
public interface FormUiProtocol {

    /**
     * 将语音识别结果更新到表单视图
     */
    interface UpdateSpeechCallBack {
    }

    interface UpdateDateCallBack {
        void onDateSelected(String dateStr);
    }

    /**
     * 标题栏右按钮的类型
     */
    enum TitleBarRightBtnType {
        /**
         * 下一步
         */
        NEXT_STEP,

        /**
         * 提交
         */
        COMMIT,

        /**
         * 保存并切换页面
         */
        SAVE_AND_FINISH,
    }

    /**
     * 表单的下拉选择回调
     */
    interface UpdateSelectCallBack {
        /**
         * 更新item的选择项
         * @param selectValue
         */
        void onValueSelected(String selectValue);
    }

}
