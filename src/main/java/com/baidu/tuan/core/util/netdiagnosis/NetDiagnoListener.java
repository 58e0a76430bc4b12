package com.baidu.tuan.core.util.netdiagnosis;

/**
 *  网络诊断进度监听器
 */
public interface NetDiagnoListener {

    /**
     * 进度通知
     * 
     * @param stepInfo  进度详情
     */
    void onProgress(String stepInfo);

    /**
     * 执行结果
     * 
     * @param log    日志
     */
    void onFinished(String log);
}
