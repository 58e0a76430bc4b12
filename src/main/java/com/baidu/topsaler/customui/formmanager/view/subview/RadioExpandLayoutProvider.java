/*
 * Renders a form row as a single-choice list of radio options and reports the chosen option to the
 * result watcher. attachView must run first: it finds the views and installs the click listener.
 * bindModel builds one ReasonType per select reference, marks the one whose refIndex matches the
 * saved value, and sets a new MyAdapter on the list. A click marks only the tapped option, redraws
 * the list, clears the hint, and sends the option's index and text as two single-map lists.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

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

public class RadioExpandLayoutProvider implements RowLayoutProvider, Serializable {
    private LinearLayout containerLayout;
    private Context mContext;
    private TextView mTitleTextView;
    private DynamicListView optionListView;
    private View dividerView;

    private boolean initialized = false;
    private RowResultWatcher resultWatcher;
    private NativeFormRowModel rowModel;

    private static String highlightColor = "#ff5b5b";
    private static String dividerColor = "#dbdbdb";
    private FormParseManager.RowEventListener rowEventListener;
    private TextView hintView;
    private RowPlaceInfo rowPlaceInfo;
    /**
     * It is 0, so bindModel reads the saved value under the first allowed key.
     */
    private static int keyIndex = 0;

    private static String tipTextPrimary = "表单项不能为空";
    private static String tipTextSecondary = "格式错误";
    private List<String> primaryKeyNames;
    private List<String> keyNames;

    @Override
    public int applyStyle(LayoutProviderStyle layoutStyle) {
        return R.layout.layout_radio_expand_row;
    }


    /**
     * One option: its display text, its reference index, and whether it is checked.
     */
    public class ReasonType {
        public boolean isSelect = false;
        public String text;
        public int index;
    }

    class MyAdapter extends ArrayAdapter {

        private List<ReasonType> items;
        private Context mContext;

        public MyAdapter(Context context, List<ReasonType> items) {
            super(context, android.R.layout.activity_list_item, items);
            mContext = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and tags it with its ReasonType, so the click
            // listener can read the option back from the view.
            View view = View.inflate(mContext, R.layout.item_radio_option, null);
            TextView textView = view.findViewById(R.id.tv_option);
            RadioButton radioButton = view.findViewById(R.id.rb_option);
            ReasonType type = items.get(position);
            radioButton.setChecked(type.isSelect);
            textView.setText(type.text);
            view.setTag(type);
            return view;
        }

        /**
         * Unchecks every item, then checks the given one, which leaves exactly one checked when it
         * belongs to this list. On a null or empty list nothing changes.
         */
        public void selectType(ReasonType reasonType) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).isSelect = false;
                }
                reasonType.isSelect = true;
            }
        }

    }

    @Override
    public void bindModel(NativeFormRowModel model) {
        rowModel = model;
        primaryKeyNames = rowModel.getExtraKeys();
        keyNames = rowModel.getAllowedKeys();
        // An empty label hides the title instead of showing a blank line.
        if (rowModel.getLabel().equals("")) {
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleTextView.setText(rowModel.getLabel());
            mTitleTextView.setVisibility(View.VISIBLE);
        }

        // -1 means nothing is saved, so no option is checked unless a reference has refIndex -1.
        int selectItem = -1;
        if (rowModel.getSingleSaveRow() != null && rowModel.getSingleSaveRow().size() > 0) {
            // The saved value must be an Integer: the cast throws for any other type, and a
            // missing key gives null, which throws when unboxed. Example: saved {reason=2} with
            // allowed keys [reason] checks the option with refIndex 2.
            selectItem = (int) rowModel.getSingleSaveRow().get(rowModel.getAllowedKeys().get(keyIndex));
        }

        List<ReasonType> itemList = new ArrayList<>();
        for (int i = 0; i < rowModel.getSelectReferences().size(); i++) {
            ReasonType type = new ReasonType();
            type.isSelect = false;
            type.text = rowModel.getSelectReferences().get(i).refText;
            type.index = rowModel.getSelectReferences().get(i).refIndex;
            if (rowModel.getSelectReferences().get(i).refIndex == selectItem) {
                type.isSelect = true;
            }
            itemList.add(type);
        }

        // Each bind sets a new adapter over a new list, so earlier on-screen selections are
        // replaced by what the model holds.
        MyAdapter myAdapter = new MyAdapter(mContext, itemList);
        optionListView.setAdapter(myAdapter);
    }

    @Override
    public void setResultWatcher(RowResultWatcher watcher) {
        resultWatcher = watcher;
    }

    @Override
    public void attachView(View rootView) {
        mContext = rootView.getContext();
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_container);
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_label);
        optionListView = (DynamicListView) rootView.findViewById(R.id.lv_options);
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tag set in getView is the same ReasonType object the adapter holds, so
                // selectType marks the list item itself.
                ReasonType reasonType = (ReasonType) view.getTag();
                MyAdapter myAdapter1 = (MyAdapter) parent.getAdapter();
                myAdapter1.selectType(reasonType);
                myAdapter1.notifyDataSetChanged();
                clearHint();
                notifyResult(reasonType);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        dividerView = rootView.findViewById(R.id.divider);
        hintView = (TextView) rootView.findViewById(R.id.tv_hint);
        initialized = true;
    }

    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener listener) {
        rowEventListener = listener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.rowPlaceInfo = placeInfo;
    }


    @Override
    public boolean isValid() {
        return initialized;
    }

    @Override
    public void setHighlighted(boolean highlighted) {
    }

    /**
     * Restores the neutral divider color and empties the hint text.
     */
    private void clearHint() {
        dividerView.setBackgroundColor(Color.parseColor(dividerColor));
        hintView.setText("");
    }

    /**
     * Example: an option with text "Late" and index 3, with extra keys [reasonText] and allowed
     * keys [reason], reports ([{reason=3}], [{reasonText=Late}]). If either key list is null or
     * empty, its map stays empty but is still sent. setResultWatcher must have been called first.
     */
    private void notifyResult(ReasonType reasonType) {
        Map<String, Object> textMap = new HashMap<>();
        Map<String, Object> indexMap = new HashMap<>();
        if (primaryKeyNames != null && primaryKeyNames.size() > 0) {
            textMap.put(primaryKeyNames.get(0), reasonType.text);
        }
        if (keyNames != null && keyNames.size() > 0) {
            indexMap.put(keyNames.get(0), reasonType.index);
        }
        List<Map<String, Object>> indexList = new ArrayList<>();
        indexList.add(indexMap);
        List<Map<String, Object>> textList = new ArrayList<>();
        textList.add(textMap);
        resultWatcher.onRowResultChanged(indexList, textList);
    }
}
