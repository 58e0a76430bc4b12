/*
 * Receives a tapped row's view, its position and the NativeContentBean bound to it.
 */
package com.baidu.newbridge.desktop.adapter;

import android.view.View;

import com.baidu.newbridge.utils.config.ConfigSettingBean;

public interface OnItemClickListener2 {
    void onItemClick(View view, int position, ConfigSettingBean.AffConfigSettingBean.ContentBean.NativeContentBean bean);
}
