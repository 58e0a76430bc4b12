/*
 * Closing row of the message detail list. It shows a labelled value: the left view holds the label
 * and the inherited baseView holds the value, and updateUI fills both from a
 * MsgDetailListBottomBean.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;

/**
 * 消息列表底部item
 *
 */
public class MsgDetailListBottomView extends BaseMsgDetailListView {

    private TextView leftView;

    public MsgDetailListBottomView(Context context) {
        super(context);
        leftView = (TextView) findViewById(R.id.msg_detail_bottom_left_str);
        baseView = (TextView) findViewById(R.id.msg_detail_bottom_center_text);
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean baseListItemEntity) {
        MsgDetailListBottomBean msgDetailListBottomBean = (MsgDetailListBottomBean) baseListItemEntity;
        // The label gets a full-width colon, so "电话" shows as "电话：". A bean of any other type
        // fails the cast above.
        leftView.setText(msgDetailListBottomBean.getTextLeft() + "：");
        // A null or empty value clears the text, so no value from an earlier bind stays on screen.
        if (msgDetailListBottomBean.getText() == null || "".equals(msgDetailListBottomBean.getText())) {
            baseView.setText("");
        } else {
            baseView.setText(msgDetailListBottomBean.getText());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_list_bottom_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

}
