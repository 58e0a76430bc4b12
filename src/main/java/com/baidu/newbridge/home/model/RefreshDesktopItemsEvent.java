package com.baidu.newbridge.home.model;

/**
 * ============================================================
 * 刷新桌面应用列表
 * <p>
 * ============================================================
 */

public class RefreshDesktopItemsEvent {


}
