package com.baidu.newbridge.home.model;

/**
 * ============================================================
 * 描述：还原主页面状态
 * <p>
 * ============================================================
 */

public class RestoreHomeLayoutEvent {


}
