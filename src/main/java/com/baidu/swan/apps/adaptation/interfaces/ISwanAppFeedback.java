package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

/**
 * swanApp反馈相关接口
 *
 */
public interface ISwanAppFeedback {

    /**
     * 根据小程序信息开始反馈
     *
     * @param context       context
     * @param appKey        小程序id
     * @param feedbackUrl   反馈链接
     * @param screenShotUrl 截屏地址
     */
    void startFeedback(Context context, String appKey, String feedbackUrl, String screenShotUrl);

    /**
     * 提交带图片的小程序反馈
     *
     * @param screenShot 截图
     * @param headerMaps 头部信息
     * @param imgFiles   上传的图片
     * @param callback   上传结果回调
     */
    void submitFeedbackWithImages(
            Bitmap screenShot, HashMap<String, String> headerMaps, File[] imgFiles,
            OnFeedbackResultCallback callback);

    /**
     * 提交带文件的小程序反馈
     *
     * @param headerMaps 头部信息
     * @param logFile    上传的日志文件
     * @param callback   上传结果回调
     */
    void submitFeedbackWithFile(
            HashMap<String, String> headerMaps, File logFile, OnFeedbackResultCallback callback);

    /**
     * 上传日志文件
     *
     * @param headerMaps 头部信息
     * @param logFile    文件
     * @param callback   结果回调
     * @param logType    日志类型
     */
    void submitFeedbackWithFileAndTag(
            HashMap<String, String> headerMaps, File logFile, OnFeedbackResultCallback callback, String logType);

    /**
     * 反馈上传结果回调
     */
    interface OnFeedbackResultCallback {
        /**
         * 日志上传的结果回调
         *
         * @param errCode 结果
         */
        void onResult(String errCode);
    }


}
