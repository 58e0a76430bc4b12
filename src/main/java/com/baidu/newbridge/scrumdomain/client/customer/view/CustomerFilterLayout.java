/*
 * Renders one filter group as a titled grid of selectable text items and tracks the user's picks
 * in single-choice or multi-choice mode, taken from the group's isCheck flag.
 * bindFilterGroupInColumns inflates the group header, splits the conditions into rows of
 * columnCount cells and gives each real item a click listener. That listener updates both the
 * TextView's selected state and singleSelectModel or multipleSelectModels. Callers read the picks
 * through the getters and call saveSelection to write them back into the group model. release
 * drops the references.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CustomerFilterLayout extends LinearLayout {
    /**
     * Reset from filterGroupModel.isCheck on every bind; the click listeners read it at click
     * time, not at bind time.
     */
    private boolean multipleSelectMode = false; // 多选模式 默认是false 单选
    /**
     * Text views of the real items only, not padding cells; single-choice clicks walk this list to
     * deselect every view but the clicked one.
     */
    private List<TextView> itemTextViews = new ArrayList<>();
    private Context mContext;
    /**
     * Current single-choice pick; null until a pre-selected item is bound or an item is clicked.
     */
    private CustomerFilterGroupModel.FilterItemModel singleSelectModel;
    /**
     * Multi-choice picks, filled at bind time from pre-selected items and kept in step with the
     * selected views by the click listener.
     */
    private List<CustomerFilterGroupModel.FilterItemModel> multipleSelectModels = new ArrayList<>();
    private CustomerFilterGroupModel filterGroupModel;
    private static int defaultColumnCount = 3;// 每行显示的条目个数

    public CustomerFilterLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CustomerFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomerFilterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public boolean isMultipleSelectMode() {
        return multipleSelectMode;
    }

    public CustomerFilterGroupModel.FilterItemModel getmSingleSelectModel() {
        return singleSelectModel;
    }

    public List<CustomerFilterGroupModel.FilterItemModel> getmMultipleSelectModelList() {
        return multipleSelectModels;
    }

    /**
     * 绑定数据
     */
    public void bindFilterGroup(CustomerFilterGroupModel model) {
        removeAllViewsInLayout();
        bindFilterGroupInColumns(model, defaultColumnCount);
    }

    /**
     * 绑定数据 支持多列显示
     */
    public void bindFilterGroupInColumns(CustomerFilterGroupModel filterGroupModel, int columnCount) {
        removeAllViewsInLayout();
        // Checked before columnCount is used as a divisor below.
        if (columnCount < 1) {
            throw new IllegalArgumentException("列数请不要小于1");
        }
        setOrientation(LinearLayout.VERTICAL);
        // Alpha 0, so the background is fully transparent.
        setBackgroundColor(0x00FFFFFF);
        this.filterGroupModel = filterGroupModel;
        // Rounds the row count up: 7 conditions in 3 columns gives 7/3 = 2, and 7%3 = 1 > 0 adds a
        // third row. No conditions means no rows, so only the title is shown.
        int rowCount = filterGroupModel.conditions.size() / columnCount; // 行数
        if (filterGroupModel.conditions.size() % columnCount > 0) { // 余数>0 说明行数不止这么多 再增加一行
            rowCount += 1;
        }
        View rootLayout = View.inflate(mContext, R.layout.customer_pop_window_item, null);
        TextView tvTitle = rootLayout.findViewById(R.id.filter_group_name_tv);
        tvTitle.setText(filterGroupModel.typeName);
        // Read before the item loop because pre-selected items go to the single or multiple field
        // depending on this mode.
        multipleSelectMode = filterGroupModel.isCheck;
        LinearLayout itemsLayout = rootLayout.findViewById(R.id.filter_group_content_layout);
        for (int row = 0; row < rowCount; row++) {
            LinearLayout linearLayout = new LinearLayout(mContext); // 每行条目
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columnCount; i++) {
                View singleItemView = View.inflate(mContext, R.layout.customer_pop_layout_filter_item_layout, null);
                // A MATCH_PARENT width with weight 1 makes each cell take an equal share of its
                // row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams.gravity = Gravity.CENTER;
                singleItemView.setLayoutParams(layoutParams);
                // Row-major index: with 3 columns, row 2 column 1 is item 7. With 7 conditions,
                // items 7 and 8 are past the end and become padding.
                int index = row * columnCount + i;
                // Padding cells are INVISIBLE, not GONE, so they keep their space and the last
                // row's items stay as wide as those in full rows. They get no tag, no listener and
                // no place in itemTextViews.
                if (index >= filterGroupModel.conditions.size()) {
                    TextView itemTv = singleItemView.findViewById(R.id.customer_item_text_view);
                    itemTv.setText("");
                    singleItemView.setVisibility(View.INVISIBLE);
                    linearLayout.addView(singleItemView);
                    continue;
                }
                CustomerFilterGroupModel.FilterItemModel model = filterGroupModel.conditions.get(index);
                TextView itemTv = singleItemView.findViewById(R.id.customer_item_text_view);
                itemTv.setText(model.text);
                singleItemView.setVisibility(View.VISIBLE);
                // In single mode, a later pre-selected item overwrites an earlier one, so the last
                // selected condition wins.
                if (model.isSelectFlag()) {
                    itemTv.setSelected(true);
                    if (isMultipleSelectMode()) {
                        multipleSelectModels.add(model);
                    } else {
                        singleSelectModel = model;
                    }
                } else {
                    itemTv.setSelected(false);
                }
                // The tag carries the model so the shared listener can recover it from the clicked
                // view.
                singleItemView.setTag(model);
                linearLayout.addView(singleItemView);
                itemTextViews.add(itemTv);
                singleItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!multipleSelectMode) {
                            // The casts expect the item layout's root to be a LinearLayout whose
                            // first child is the text view. The clicked text becomes the only
                            // selected one, and its model replaces the single pick.
                            setSingleChioceViewSelect((TextView) ((LinearLayout) v).getChildAt(0));
                            CustomerFilterGroupModel.FilterItemModel model = (CustomerFilterGroupModel.FilterItemModel) v.getTag();
                            singleSelectModel = model;
                        } else {
                            TextView view = (TextView) ((LinearLayout) v).getChildAt(0);
                            setViewOppositeSelect(view);
                            CustomerFilterGroupModel.FilterItemModel model = (CustomerFilterGroupModel.FilterItemModel) v.getTag();
                            // After the toggle, the list is synced with the view's new state; the
                            // contains checks stop an item being added twice or removed when
                            // absent.
                            if (view.isSelected() && (!multipleSelectModels.contains(model))) {
                                multipleSelectModels.add(model);
                            } else if ((!view.isSelected()) && (multipleSelectModels.contains(model))) {
                                multipleSelectModels.remove(model);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            itemsLayout.addView(linearLayout);
        }
        addView(rootLayout);
    }

    /**
     * 销毁资源
     */
    public void release() {
        // After release the getters return null, and saveSelection does nothing because
        // filterGroupModel is null.
        singleSelectModel = null;
        multipleSelectModels = null;
        itemTextViews = null;
        filterGroupModel = null;
    }

    /*
      保存用户选择项
     */
    public void saveSelection() {
        // Skipped when no group was bound or after release; otherwise the picks of the active mode
        // are written into the group model.
        if (filterGroupModel != null)
            if (isMultipleSelectMode()) {
                filterGroupModel.setMultipleModelSelect(multipleSelectModels);
            } else {
                filterGroupModel.setSingleModelSelect(singleSelectModel);
            }
    }

    /**
     * 设置单选视图项目的选择
     *
     * @param textView
     */
    private void setSingleChioceViewSelect(TextView textView) {
        // Compares by reference, so exactly the clicked TextView ends up selected and all others
        // in itemTextViews are cleared.
        if (itemTextViews != null && itemTextViews.size() > 0) {
            for (int i = 0; i < itemTextViews.size(); i++) {
                TextView current = itemTextViews.get(i);
                if (textView == current) {
                    current.setSelected(true);
                } else {
                    current.setSelected(false);
                }
            }
        }
    }

    /**
     * 设置单个视图项目的选择 ，开启 则选择 关闭'则不选
     */
    private void setViewOppositeSelect(TextView tv) {
        // Flips the current state: a selected item becomes unselected and the reverse.
        tv.setSelected(!tv.isSelected());
    }
}
