/*
 * Draws a single-choice row whose options are laid out as a grid of image-and-label tiles.
 * attachView finds the views and registers a grid item-click handler. bindModel turns each select
 * reference into a TempDataModel, marks the one whose text matches the current display text, and
 * installs a fresh MyGridAdapter. A tap moves the selected flag to the tapped tile, redraws the
 * grid, clears the error text and reports the label and value to the RowResultWatcher through
 * submitSelection. That report uses the key lists read in bindModel, so bindModel and
 * setResultWatcher must run before the first tap.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单选图文表单项的UI绘制
 */
public class SelectUnfoldLayoutProvider implements RowLayoutProvider, Serializable {
    /**
     * Set only after attachView has looked up every view, and returned by isValid.
     */
    private boolean initialized = false;
    // 是否已经初始化
    private RowPlaceInfo placeInfo;
    // 此表单项的在表单中的位置
    private FormParseManager.RowEventListener eventListener;
    // 表单位置事件监听器
    private RowResultWatcher resultWatcher;
    // 表单结果监听器
    private NativeFormRowModel rowModel;
    // 绑定的表单数据结构

    private TextView mTitleTextView;
    // View上所有控件列表
    private TextView requiredView;
    private TextView errorView;
    private LinearLayout contentLayout;
    private DynamicGridView gridView;
    /**
     * Static and never reassigned here, so every lookup below uses index 0: the first display
     * text, the first extra key and the first allowed key.
     */
    private static int keyIndex = 0;

    // 自定义样式的默认值
    private static String emptyErrorText = "表单项不能为空";
    private static String formatErrorText = "格式错误";

    /**
     * Read again on every bind: labelKeys come from getExtraKeys and name the extra-map entry, and
     * valueKeys come from getAllowedKeys and name the value-map entry.
     */
    private List<String> labelKeys;
    private List<String> valueKeys;

    private Context mContext;

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public int applyStyle(LayoutProviderStyle layoutProviderStyle) {
        return R.layout.form_row_select_unfold;
    }

    @Override
    public void bindModel(final NativeFormRowModel rowModel) {
        this.rowModel = rowModel;

        labelKeys = rowModel.getExtraKeys();
        valueKeys = rowModel.getAllowedKeys();

        mTitleTextView.setText(rowModel.getLabel());
        if (rowModel.isRequired()) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.GONE);
        }
        // With no display text, labelText stays empty, so only an option with empty text could be
        // marked selected.
        String labelText = "";
        // 取当前选中项的显示文本
        if (rowModel.getDisplayRowTexts() != null && rowModel.getDisplayRowTexts().size() > 0) {
            labelText =  rowModel.getDisplayRowTexts().get(keyIndex);
        }

        List<TempDataModel> dataList = new ArrayList<>();
        // One tile per select reference, in reference order, and the grid position equals the
        // index in this list.
        for (int i = 0; i < rowModel.getSelectReferences().size(); i++) {
            TempDataModel model = new TempDataModel();
            // The image base name is the reference index as text. For example, refIndex 3 gives
            // "3", which getImgName turns into "select_product_3" or "noselect_product_3".
            model.setImgName(String.valueOf(rowModel.getSelectReferences().get(i).refIndex));
            model.label = rowModel.getSelectReferences().get(i).refText;
            model.value = rowModel.getSelectReferences().get(i).refIndex;

            model.selected = false;
            // The selection is matched by text, not by index, so every reference whose text equals
            // the first display text is marked.
            if (rowModel.getSelectReferences().get(i).refText.equals(labelText)) {
                model.selected = true;
            }
            dataList.add(model);
        }

        // A new adapter on each bind replaces any tile state left from earlier taps with the state
        // taken from the model.
        MyGridAdapter adapter = new MyGridAdapter(mContext, dataList);
        gridView.setAdapter(adapter);

        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher rWatcher) {
        this.resultWatcher = rWatcher;
    }

    @Override
    public void attachView(View itemView) {
        mContext = itemView.getContext();

        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        requiredView = (TextView) itemView.findViewById(R.id.tv_required);
        gridView = (DynamicGridView) itemView.findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag is the TempDataModel that getView attached to this tile view.
                TempDataModel tag = (TempDataModel) view.getTag();
                MyGridAdapter gridAdapter = (MyGridAdapter) parent.getAdapter();

                // Selection is moved by value before the redraw, so the grid shows the new choice
                // straight away.
                gridAdapter.updateSelection(tag);
                // 刷新选中状态
                gridAdapter.notifyDataSetChanged();
                clearError();
                // Runs on every tap, including a tap on the tile that is already selected, so the
                // watcher is told again.
                submitSelection(tag);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        errorView = (TextView) itemView.findViewById(R.id.tv_error);

        initialized = true;
    }

    /**
     * Hides or shows the whole content block, which is separate from the grid-level enabling done
     * in setEditable.
     */
    @Override
    public void setEditable3(boolean isEditable) {
        if (isEditable) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public boolean isValid() {
        return initialized;
    }


    /**
     * 回传选中项的数据
     */
    private void submitSelection(TempDataModel temp) {
        // Each map gets at most one entry and is sent even if empty. For example, labelKeys
        // ["name"], valueKeys ["id"] and a tapped tile with label "Red" and value 2 give rows
        // [{id=2}] and extraRows [{name=Red}].
        Map<String, Object> extraMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();

        if (labelKeys != null && labelKeys.size() > 0) {
            extraMap.put(labelKeys.get(keyIndex), temp.label);
        }

        if (valueKeys != null && valueKeys.size() > 0) {
            valueMap.put(valueKeys.get(keyIndex), temp.value);
        }

        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(valueMap);

        List<Map<String, Object>> extraRows = new ArrayList<>();
        extraRows.add(extraMap);

        // resultWatcher must have been set through setResultWatcher before any tap reaches here.
        resultWatcher.onRowResultChanged(rows, extraRows);
    }

    /**
     * 清除错误效果
     */
    private void clearError() {

        // Only the error text is reset, because this layout has no divider to recolour.
        errorView.setText("");
    }

    /**
     * 设置表单项是否能编辑
     */
    private void setEditable(boolean isEditable) {
        // Enables or disables item clicks on the grid itself, while the tiles stay drawn.
        gridView.setEnabled(isEditable);
    }

    /**
     * Per-tile state: the option text, the reference index as value, the selected flag, and the
     * base name of the image resource.
     */
    public class TempDataModel {
        public String label;
        public int value;
        private String imgName;
        public boolean selected;

        public String getImgName() {

            // The returned resource name depends on the current selected flag, so toggling the
            // flag changes which image getView loads.
            if (selected) {

                return "select_product_" + imgName;
            }

            return "noselect_product_" + imgName;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }
    }


    /**
     * Resource id 0 is passed to ArrayAdapter because getView inflates its own layout. items is
     * the same list that updateSelection changes, so a redraw reflects each tap.
     */
    public class MyGridAdapter extends ArrayAdapter {
        private Context mContext;
        private List<TempDataModel> items;

        public MyGridAdapter(Context mContext, List<TempDataModel> items) {
            super(mContext, 0, items);

            this.mContext = mContext;
            this.items = items;

        }

        /**
         * 选中行的相关状态更新
         */
        public void updateSelection(TempDataModel temp) {
            // Sets selected on every tile whose value equals the tapped value and clears it on all
            // others, so tiles that share a value are selected together.
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    TempDataModel model = items.get(i);
                    if (model.value == temp.value) {
                        model.selected = true;
                    } else {
                        model.selected = false;
                    }
                }
            }

        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new tile view is inflated on every call, and convertView is not used, so each tile
            // is rebuilt entirely from its model.
            View view = View.inflate(mContext, R.layout.form_row_grid_item, null);
            TextView textView = (TextView) view.findViewById(R.id.text);

            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);

            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_item);

            TempDataModel temp = items.get(position);
            textView.setText(temp.label);
            try {
                // Images and the bordered background are looked up by resource name through
                // ResourcesManager. The selected tile gets the blue border and the selected text
                // colour.
                Drawable drawable = ResourcesManager.getDrawable(temp.getImgName());
                imageView.setImageDrawable(drawable);

                if (temp.selected) {
                    linearLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder_blue"));
                    textView.setTextColor(ResourcesManager.getColor(R.color.grid_item_text_selected));
                } else {
                    linearLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder"));
                    textView.setTextColor(ResourcesManager.getColor(R.color.grid_item_text_normal));
                }
                imageView.setImageDrawable(ResourcesManager.getDrawable(temp.getImgName()));
            } catch (Exception e) {
                // 所有加载失败的Drawable都会走这里，用一个默认的代替
                imageView.setImageDrawable(ResourcesManager.getDrawable("noselect_product_1"));
                // The fallback always uses the unselected colour and border, even for a selected
                // tile.
                textView.setTextColor(ResourcesManager.getColor(R.color.grid_item_text_normal));
                linearLayout.setBackground(ResourcesManager.getDrawable("shape_corner_with_bolder"));
            }

            // Read back in onItemClick to learn which option was tapped.
            view.setTag(temp);

            return view;
        }

    }
}
