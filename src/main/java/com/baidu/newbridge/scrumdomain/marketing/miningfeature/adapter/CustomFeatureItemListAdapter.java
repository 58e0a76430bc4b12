/*
 * Fills a list with FormCategoryModel rows in one of two layouts, chosen once by the showCheckbox
 * flag passed to the constructor. Both layouts set the title from getValue and show the subtitle
 * only when it is non-empty. The checkbox layout also sets a checked or unchecked icon from
 * isDefault. Each getView call inflates a new row and does not reuse convertView.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;

import java.util.List;

public class CustomFeatureItemListAdapter extends ArrayAdapter {
    private Context mContext;
    private List<FormCategoryModel> categories;
    private boolean showCheckbox;

    public CustomFeatureItemListAdapter(Context context, List<FormCategoryModel> categories, boolean showCheckbox) {
        // The same list is handed to ArrayAdapter, so its item count matches the list indexed in
        // getView. The activity_list_item resource is not used, because getView builds its own
        // rows.
        super(context, android.R.layout.activity_list_item, categories);
        this.mContext = context;
        this.categories = categories;
        this.showCheckbox = showCheckbox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!showCheckbox) {
            // Inflated without a parent, so this row layout's root layout params are not applied
            // against the list.
            View contentView = View.inflate(mContext, R.layout.item_single_level_no_checkbox, null);
            TextView titleView = contentView.findViewById(R.id.tv_category_item_content);
            TextView subtitleView = contentView.findViewById(R.id.tv_category_item_copywriting);
            FormCategoryModel item = categories.get(position);
            titleView.setText(item.getValue());
            // TextUtils.isEmpty treats null and "" alike, so either one hides the subtitle instead
            // of showing a blank line.
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.getSubtitle());
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            return contentView;
        } else {
            View contentView = View.inflate(mContext, R.layout.item_single_level_classify, null);
            TextView titleView = contentView.findViewById(R.id.tv_category_item_content);
            ImageView checkView = contentView.findViewById(R.id.iv_category_item_sign);
            TextView subtitleView = contentView.findViewById(R.id.tv_category_item_copywriting);
            FormCategoryModel item = categories.get(position);
            titleView.setText(item.getValue());
            if (!TextUtils.isEmpty(item.getSubtitle())) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(item.getSubtitle());
            } else {
                subtitleView.setVisibility(View.GONE);
            }
            // Example: an item built with new FormCategoryModel("A", true) shows the checked icon,
            // and one built with false shows the unchecked icon.
            if (item.isDefault()) {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_checked");
                checkView.setImageDrawable(drawable);
            } else {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_unchecked");
                checkView.setImageDrawable(drawable);
            }
            return contentView;
        }
    }
}
