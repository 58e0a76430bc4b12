package com.baidu.topsaler.customui.formmanager.view;

/**
 * suggest 协议
 */
public interface SuggestFragmentContact {
}
