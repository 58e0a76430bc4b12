/*
 * Levels declared from most verbose, TRACE, to NONE, so their ordinals rise with severity.
 */
package com.baidu.hybrid.service.monitorservice.model;

/**
 * 统计日志等级定义
 */
public enum LogLevel {
    TRACE,
    DEBUG,
    INFO, //普通情况下需要记录的信息
    WARNING,
    ERROR,
    NONE
};
