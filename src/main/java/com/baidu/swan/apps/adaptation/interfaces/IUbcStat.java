package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Application;

import java.util.Map;

import org.json.JSONObject;

/**
 记录小程序统计信息
 */
public interface IUbcStat {

    /**
     * ubc 统计是否可用
     *
     * @return true=可用, false=不可用
     */
    boolean isStatEnabled();

    /**
     * 记录一条统计
     *
     * @param envItems ubc环境
     * @param ubcId    ubcId
     * @param value    参数
     */
    void recordStat(Object envItems, String ubcId, String value);

    /**
     * 记录一条带耗时的统计
     *
     * @param envItems ubc环境
     * @param ubcId    ubcId
     * @param value    参数
     * @param extras   耗时
     */
    void recordStatWithDuration(Object envItems, String ubcId, String value, long extras);

    /**
     * 记录统计包
     *
     * @param stats 统计数据
     */
    void uploadStat(JSONObject stats);

    /**
     * 开始一个统计对象
     *
     * @param envItems ubc环境
     */
    void startStat(Object envItems);


    /**
     * 结束一个统计对象
     *
     * @param msgKey
     */
    void endStat(Object msgKey);

    /**
     * 设置参数KV
     *
     * @param key   参数KEY
     * @param value 参数VALUE
     */
    void setStatParam(String key, String value);

    /**
     * 初始化ubc
     *
     * @param appContext 初始化的context，一般是applicationContext
     */
    void initUbcStat(Application appContext);

    /**
     * 对每个事件的json格式数据进行记录
     *
     * @param ubcId   ubcId
     * @param content json格式数据
     */
    void recordStatJson(String ubcId, JSONObject content);

    /**
     * 记录统计信息
     *
     * @param ubcId
     * @param params
     */
    void recordStatMap(String ubcId, Map<String, String> params);

    /**
     * @param sessionTag session标签
     */
    Object getStatSession(String sessionTag);

    /**
     * 环境设置session标签
     *
     * @param envItems   ubc环境
     * @param aiappstart 标签值
     */
    void setStatTag(Object envItems, String aiappstart);

}
