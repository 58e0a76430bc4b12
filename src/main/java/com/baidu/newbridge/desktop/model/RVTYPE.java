package com.baidu.newbridge.desktop.model;

/**
 * 桌面模式
 */
public enum RVTYPE {
    COMMONUSE,//常用模式
    PERFORM,//业绩管理
    ANALYSE,//数据分析
    MANAGEMENT,//经营管理
    CENTER_NUMBER;//中心数字助手
}
