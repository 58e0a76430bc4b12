package com.baidu.topsaler.customui.formmanager.view;

/**
 * 表单组视图能力接口
 */
public interface GroupLayoutProvider {
}
