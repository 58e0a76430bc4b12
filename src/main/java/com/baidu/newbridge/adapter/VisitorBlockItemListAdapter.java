/*
 * Shows NormalKeyValueModel entries as rows with a tag label, a value and a checkbox icon that
 * reflects isDefault. The adapter keeps its own reference to the list passed to ArrayAdapter and
 * reads items from it by position.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.entity.NormalKeyValueModel;

import java.util.List;

public class VisitorBlockItemListAdapter extends ArrayAdapter {
    private Context mContext;
    private List<NormalKeyValueModel> items;

    public VisitorBlockItemListAdapter(Context context, List<NormalKeyValueModel> items) {
        super(context, 0, items);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call and ignores convertView, so no state carries over
        // between rows.
        convertView = View.inflate(mContext, R.layout.item_visitorblock_list, null);
        TextView tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        ImageView iv_select = (ImageView) convertView.findViewById(R.id.iv_select);

        NormalKeyValueModel model = items.get(position);
        String text = model.getText();
        tv_tag.setText(text);
        // A null or empty value shows "-", so the info column is never blank.
        if (!TextUtils.isEmpty(model.getValue())) {
            tv_info.setText(model.getValue());
        } else {
            tv_info.setText("-");
        }
        if (model.isDefault()) {
            // The checkbox icons are looked up by resource name through ResourcesManager.
            iv_select.setImageDrawable(ResourcesManager.getDrawable("icon_checkbox_checked"));
        } else {
            iv_select.setImageDrawable(ResourcesManager.getDrawable("icon_checkbox_unchecked"));
        }
        return convertView;
    }
}
