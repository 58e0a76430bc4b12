/*
 * The same checked-option row as SelectSysVoiceItemView, built from the care layout resource
 * instead. It uses the same two view ids, so that layout must also define select_voice_text_item
 * and iv_select_sys_voice.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.SelectVoiceItemBean;
import com.baidu.newbridge2019.R;

public class SelectSysVoiceItemViewCare extends BaseMsgDetailListView {

    ImageView ivSelect;

    public SelectSysVoiceItemViewCare(Context context) {
        // Both lookups return null, and updateUI then throws, if the care layout lacks either id.
        super(context);
        baseView = (TextView) findViewById(R.id.select_voice_text_item);
        ivSelect = (ImageView) findViewById(R.id.iv_select_sys_voice);
    }

    @Override
    public int getLayoutId() {
        return R.layout.component_select_care_sys_voice_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean data) {
        // Any bean other than SelectVoiceItemBean fails this cast with ClassCastException.
        SelectVoiceItemBean selectVoiceItemBean = (SelectVoiceItemBean) data;
        baseView.setText(((SelectVoiceItemBean) data).getText());
        // Checked shows icon_jc_yxz and unchecked shows icon_employ_off, as in
        // SelectSysVoiceItemView.
        if (selectVoiceItemBean.isCheck()) {
            ivSelect.setBackgroundResource(R.mipmap.icon_jc_yxz);

        } else {
            ivSelect.setBackgroundResource(R.mipmap.icon_employ_off);
        }
    }
}
