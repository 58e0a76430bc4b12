package com.baidu.newbridge.home.model;

/**
 * ============================================================
 * 刷新消息列表
 * <p>
 * ============================================================
 */

public class RefreshHomeMsgListEvent {


}
