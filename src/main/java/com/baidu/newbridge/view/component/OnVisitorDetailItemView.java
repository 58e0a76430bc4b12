/*
 * Shows one label/value row of a visitor's detail list. The constructor finds the left label and
 * the right value view, stored in the inherited baseView, and updateUI formats the value according
 * to the label text. An empty value or the text "null" shows " - ". Page and chat counts get unit
 * suffixes, and the two time labels are parsed as longs and formatted by TimeUtils. One fixed
 * notice text is shown in the left-label colour.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.client.bean.BaseMsgDetailListItemBean;
import com.baidu.newbridge.client.bean.MsgDetailListBottomBean;
import com.baidu.newbridge.utils.TimeUtils;

/**
 * 访客列表item
 */
public class OnVisitorDetailItemView extends BaseMsgDetailListView {

    private TextView leftView;

    public OnVisitorDetailItemView(Context context) {
        super(context);
        // Both lookups run in the constructor, so they rely on the row layout already being
        // inflated by the base constructor.
        leftView = (TextView) findViewById(R.id.tv_visitor_detail_listitem_left);
        baseView = (TextView) findViewById(R.id.tv_visitor_detail_listitem_right);
    }

    @Override
    public void updateUI(BaseMsgDetailListItemBean info) {
        MsgDetailListBottomBean enty = (MsgDetailListBottomBean) info;
        leftView.setText(enty.getTextLeft());
        if (TextUtils.isEmpty(enty.getText()) || "null".equals(enty.getText())) {
            baseView.setText(" - ");
        } else {
            if ("访问页数".equals(enty.getTextLeft())) {
                baseView.setText(enty.getText()+" 页");
            }else if ("沟通次数".equals(enty.getTextLeft())){
                baseView.setText(enty.getText()+" 次");
            }else if ("访问时间".equals(enty.getTextLeft())){
                // Long.parseLong throws NumberFormatException if the value is not a plain integer,
                // such as an already formatted date.
                String time = TimeUtils.formatDateAndTime(Long.parseLong(enty.getText()));
                baseView.setText(time);
            }else if ("离开时间".equals(enty.getTextLeft())){
                String time = TimeUtils.formatDateAndTime(Long.parseLong(enty.getText()));
                baseView.setText(time);
            }else if ("暂无法获取，访客使用的浏览器安全升级".equals(enty.getText())){
                baseView.setTextColor(ResourcesManager.getColorByName("visitor_detail_listitem_left_tv_color"));
                baseView.setText(enty.getText());
            }else {
                baseView.setText(enty.getText());
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_newbridge_component_visitor_detail;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }

}
