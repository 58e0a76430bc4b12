/*
 * Renders one level of a MiningMultiLevelNodeModel tree, with styling chosen by the adapter's
 * level compared with selectedLevel. Level 1 hides the check icon and marks displayed items by
 * background color. Every other level colors the text of displayed items, unless level equals
 * selectedLevel, and shows the check icon only on leaf nodes, drawn checked or unchecked from
 * isDefault. Level 2 adds a special case for its first row. The container, titleView and checkIcon
 * fields are overwritten on every getView call, so they only ever refer to the last row built.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.MiningMultiLevelNodeModel;

import java.util.List;

public class CustomFeatureMultiLevelItemListAdapter extends ArrayAdapter {

    private Context mContext;
    private List<MiningMultiLevelNodeModel> nodes;
    private int level;
    private int selectedLevel;
    private LinearLayout container;
    private TextView titleView;
    private ImageView checkIcon;

    /**
     * Returns the same list object given to the constructor, not a copy.
     */
    public List<MiningMultiLevelNodeModel> getNodeList() {
        return nodes;
    }

    /**
     * @param level 第几级选项
     */
    public CustomFeatureMultiLevelItemListAdapter(Context context, List<MiningMultiLevelNodeModel> nodes,
            int level, int selectedLevel) {
        // Passing the node list to ArrayAdapter keeps getCount equal to nodes.size(), which bounds
        // the positions used in getView.
        super(context, android.R.layout.activity_list_item, nodes);
        this.mContext = context;
        this.nodes = nodes;
        this.level = level;
        this.selectedLevel = selectedLevel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View contentView = View.inflate(mContext, R.layout.item_multi_level_classify, null);
        container = (LinearLayout) contentView.findViewById(R.id.click_container);
        titleView = (TextView) contentView.findViewById(R.id.tv_category_item_content);
        checkIcon = (ImageView) contentView.findViewById(R.id.iv_category_item_sign);

        MiningMultiLevelNodeModel item = nodes.get(position);
        titleView.setText(item.getValue());
        // On level 1, isDisplay decides the background: a1_white when true, back_color when false.
        if (level == 1) {
            checkIcon.setVisibility(View.GONE);
            if (item.isDisplay()) {
                contentView.setBackgroundResource(R.color.a1_white);
            } else {
                contentView.setBackgroundResource(R.color.back_color);
            }
        } else if (level == 2) {
            // Example: level 2 with selectedLevel 3 and isDisplay true gives #EF1F1F text. With
            // selectedLevel 2 the same item gets #000000.
            if (item.isDisplay() && level != selectedLevel) {
                titleView.setTextColor(Color.parseColor("#EF1F1F"));
            } else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
            // Null and empty child lists both count as a leaf, so the check icon is shown only
            // when there are no children.
            if (item.getNodes() != null && item.getNodes().size() > 0) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
            // The drawable is set even when the icon is hidden, so a later visibility change shows
            // the right state.
            if (item.isDefault()) {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_checked");
                checkIcon.setImageDrawable(drawable);
            } else {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_unchecked");
                checkIcon.setImageDrawable(drawable);
            }
            // 级别低于 selectedLevel 时，首项的勾选图标只在 isDisplay 时显示
            if (level < selectedLevel && nodes.size() > 0 && position == 0) {
                // Overrides the leaf rule above. Example: level 2, selectedLevel 3, first row with
                // children and isDisplay true shows the icon, and with isDisplay false hides it
                // even for a leaf.
                if (item.isDisplay()) {
                    checkIcon.setVisibility(View.VISIBLE);
                } else {
                    checkIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (item.isDisplay() && level != selectedLevel) {
                titleView.setTextColor(Color.parseColor("#EF1F1F"));
            } else {
                titleView.setTextColor(Color.parseColor("#000000"));
            }
            if (item.getNodes() != null && item.getNodes().size() > 0) {
                checkIcon.setVisibility(View.GONE);
            } else {
                checkIcon.setVisibility(View.VISIBLE);
            }
            if (item.isDefault()) {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_checked");
                checkIcon.setImageDrawable(drawable);
            } else {
                Drawable drawable = ResourcesManager.getDrawable("icon_checkbox_unchecked");
                checkIcon.setImageDrawable(drawable);
            }
        }
        return contentView;
    }
}
