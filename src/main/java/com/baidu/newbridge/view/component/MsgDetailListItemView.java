/*
 * Row of the message detail list. updateUI fills an icon and a black text from a
 * MsgDetailListItemBean. It then uses the isLast flag, fixed at construction, to hide or show the
 * view with id msg_detail_bottom_center_text. setMinHeight can raise the minimum height of the
 * row's left column, given in dip.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListItemBean;
import com.baidu.newbridge.utils.Tools;

/***
 * 消息详情item
 */
public class MsgDetailListItemView extends BaseMsgDetailListView {

    private ImageView img;
    /**
     * Set once in the constructor; on each updateUI it decides whether the centre view is hidden.
     */
    private boolean isLast = false;

    public MsgDetailListItemView(Context context, boolean isLast) {
        super(context);
        img = (ImageView) findViewById(R.id.msg_detail_bottom_left_img_tag);
        baseView = (TextView) findViewById(R.id.msg_detail_bottom_left_str);
        this.isLast = isLast;
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean baseMsgDetailListItemBean) {
        MsgDetailListItemBean msgDetailListItemBean = (MsgDetailListItemBean) baseMsgDetailListItemBean;
        img.setImageResource(msgDetailListItemBean.getResId());
        if (msgDetailListItemBean.getText() == null || "".equals(msgDetailListItemBean.getText())) {
            baseView.setText("");
        } else {
            baseView.setText(msgDetailListItemBean.getText());
        }
        // The text colour is forced to black on every bind, whatever the layout declares.
        baseView.setTextColor(Color.BLACK);
        // Both branches set the visibility explicitly, so the result does not depend on the
        // layout's default.
        if (isLast) {
            findViewById(R.id.msg_detail_bottom_center_text).setVisibility(GONE);
        } else {
            findViewById(R.id.msg_detail_bottom_center_text).setVisibility(VISIBLE);
        }
    }

    public void setMinHeight(int dip) {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.msg_detail_list_item_left_ll);
        // setMinimumHeight takes pixels, so the dip value is converted with Tools.getPixelByDip
        // first.
        linearLayout.setMinimumHeight(Tools.getPixelByDip(getContext(), dip));
    }


    @Override
    public int getLayoutId() {
        return R.layout.msg_detail_list_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }
}
