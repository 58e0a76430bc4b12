package com.baidu.newbridge.view.baseview;

/**
 * 只用于返回title layout id
 */
public interface TitleScreen extends Screen {
}
