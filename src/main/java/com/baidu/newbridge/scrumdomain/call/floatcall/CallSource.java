/*
 * Declares the callback through which a contact lookup reports either a model or a failure
 * message.
 */
package com.baidu.newbridge.scrumdomain.call.floatcall;

/**
 * <pre>
 *    desc: 供外部调用
 * </pre>
 */
public interface CallSource {

    interface CallClueInfoCallBack {

        void onSuccess(ClueContactInfoModel model);

        void onFailed(String failedData);
    }

}
