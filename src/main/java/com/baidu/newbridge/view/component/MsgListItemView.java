/*
 * Binds a message list entry to its row. initUI looks up the row's views. updateUI casts the bean
 * to MsgListItemEntity and passes it to initDateToUI, which sets the status icon and tag, the
 * visitor location, the display date and the message text. The status comes from the entity's
 * dispose string, parsed to a number that picks the icon, the tag text, the click marker's
 * visibility and the content colour. initUI has to run before updateUI, because the views updateUI
 * writes to are assigned there.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.entity.MsgListItemEntity;

import java.text.ParseException;

/**
 * 消息列表
 */
public class MsgListItemView extends BaseListItemView {

    private ImageView imgIsClick;
    private ImageView imgTag;
    private TextView tvTag;

    public MsgListItemView(Context context) {
        super(context);
    }

    @Override
    public void updateUI(BaseListItemBean baseListItemEntity) {
        // A bean of another type throws ClassCastException here, outside the try.
        MsgListItemEntity msgListItemEntity = (MsgListItemEntity) baseListItemEntity;
        try {
            initDateToUI(msgListItemEntity);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void initDateToUI(MsgListItemEntity msgListItemEntity) throws ParseException {
        updateImageTag(msgListItemEntity);
        // An empty address clears the location text, so text from an earlier bind is not left
        // behind.
        if (!"".equals(msgListItemEntity.getVisitorAddress())) {
            tvLocale.setText("来自: " + msgListItemEntity.getVisitorAddress());
        } else {
            tvLocale.setText("");
        }
        tvTime.setText(msgListItemEntity.getDisplayDate());
        String content = msgListItemEntity.getContent();
        // A non-null voice field gets a prefix on the content, so "你好" becomes "[语音] 你好".
        if (msgListItemEntity.voice != null) {
            content = "[语音] " + content;
        }
        tvContent.setText(content);
    }


    private void updateImageTag(MsgListItemEntity msgListItemEntity) {
        // 默认图标和标签，用于未单独处理的状态
        int iconId = 2131232470;
        int tagResId = 2131820950;
        // dispose must hold a decimal integer string. Otherwise parseInt throws
        // NumberFormatException, which the ParseException catch in updateUI does not handle.
        switch (Integer.parseInt(msgListItemEntity.dispose)) {
            // Status 0 is the only case that shows the click marker, and the only one using colour
            // d_a_ihll_txt_color4.
            case 0:
                iconId = R.drawable.cal_ihll_nms_mljs;
                tagResId = R.string.d_a_nms_no_del;
                imgIsClick.setVisibility(View.VISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color4));
                break;
            case 1:
                iconId = R.drawable.cal_ihll_nms_bl;
                tagResId = R.string.d_a_nms_yb;
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            case 2:
                iconId = R.drawable.cal_ihll_nms_gb;
                tagResId = R.string.d_a_nms_gb;
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            case 3:
                iconId = R.drawable.cal_ihll_nms_zf;
                tagResId = R.string.d_a_nms_del;
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            case 4:
                iconId = R.drawable.cal_ihll_nms_scb;
                tagResId = R.string.d_a_nms_suc_del;
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            case 5:
                iconId = R.drawable.cal_ihll_nms_sscb;
                tagResId = R.string.d_a_nms_suc_b_del;
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            // Status 6 and any unlisted status keep the fallback icon and tag set before the
            // switch; they change only the marker and the colour.
            case 6:
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
            default:
                imgIsClick.setVisibility(View.INVISIBLE);
                tvContent.setTextColor(ResourcesManager.getColor(R.color.d_a_ihll_txt_color11));
                break;
        }
        // Every branch sets the marker and the colour, so each bind resets them. The icon and tag
        // are applied here from whatever values the switch left.
        imgTag.setImageResource(iconId);
        tvTag.setText(ResourcesManager.getString(tagResId));
    }

    /**
     * Assigns this class's views and also the inherited tvLocale, tvTime and tvContent fields,
     * which initDateToUI and updateImageTag read.
     */
    @Override
    public void initUI() {
        imgIsClick = (ImageView) findViewById(R.id.nls_item_img_is_click);
        tvLocale = (TextView) findViewById(R.id.nls_item_tv_locale);
        tvTime = (TextView) findViewById(R.id.nls_item_tv_time);
        imgTag = (ImageView) findViewById(R.id.com_item_img_tag);
        tvTag = (TextView) findViewById(R.id.nls_item_tv_tag);
        tvContent = (TextView) findViewById(R.id.nls_item_tv_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_list_show_item;
    }

    @Override
    public Object getUiScreen() {
        return this;
    }
}
