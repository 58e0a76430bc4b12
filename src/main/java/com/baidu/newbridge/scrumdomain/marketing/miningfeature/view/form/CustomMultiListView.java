/*
 * A picker panel with a title, a list of FormCategoryModel rows and cancel/OK buttons, fully built
 * only by the five-argument constructor. That constructor fills backupList from
 * ListUtil.deepCopy(list), marks rows whose value appears in selectedValues, inflates the layout
 * with an adapter over backupList, and wires the buttons. Row taps change the isDefault flag of
 * backupList entries, either one at a time or independently depending on singleSelect. OK hands
 * the whole backupList, flags included, to the Delegate.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.utils.ListUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomMultiListView extends LinearLayout {

    private Context mContext;

    private TextView mTvCancel;
    private TextView mTvOk;
    private CustomFeatureItemListAdapter featureAdapter;
    private Delegate delegate;
    private List<FormCategoryModel> mList;
    private List<String> selectedValues;
    private boolean singleSelect = false;

    public CustomMultiListView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * The XML constructors only store the context; they do not inflate the layout or set
     * listeners, so mTvCancel, mTvOk, featureAdapter and backupList stay null on this path.
     */
    public CustomMultiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomMultiListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * @param selectedValues 被选对象的值
     * @param singleSelect   true 单选；false 多选
     */
    public CustomMultiListView(Context context, List<String> selectedValues, boolean singleSelect, String title, List<FormCategoryModel> list) {
        super(context);

        this.mList = list;

        this.selectedValues = selectedValues;
        this.mContext = context;
        this.singleSelect = singleSelect;
        // If deepCopy throws, the stack trace is printed and backupList stays null, so initData
        // marks nothing.
        try {
            backupList = ListUtil.deepCopy(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initData runs before initView so the adapter sees the marks on first draw, and initView
        // runs before setListener because setListener dereferences mTvCancel and mTvOk, which
        // initView assigns.
        initData();
        initView(title);
        setListener();
    }

    /**
     * onClickOk receives every row of the working list, selected or not, so implementations pick
     * the selected rows by isDefault.
     */
    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<FormCategoryModel> selectedCates);
    }

    /**
     * The one working list shared by the adapter, the item-click handlers and the OK button, so
     * flags set by taps are exactly what OK reports.
     */
    List<FormCategoryModel> backupList;

    /**
     * Only ever sets flags, never clears them, so a row already default keeps that state;
     * selectedValues must be non-null whenever backupList is. TextUtils.equals also matches two
     * nulls. Example: selectedValues ["a","c"] over rows a, b, c marks a and c, and two rows with
     * value "a" would both be marked.
     */
    private void initData() {
        if (backupList != null) {

            for (String selectedValue : selectedValues) {
                for (FormCategoryModel model : backupList) {
                    if (TextUtils.equals(model.getValue(), selectedValue)) {
                        model.setDefault(true);
                    }
                }
            }
        }
    }

    private void setListener() {

        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mTvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (delegate != null) {
                    // The working list is passed, not mList, so the caller's original list does
                    // not receive these flags through this call.
                    delegate.onClickOk(backupList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(String title) {
        // Passing this as the parent attaches the inflated children to this LinearLayout, so root
        // is this view itself.
        View root = View.inflate(mContext, R.layout.update_multi_list, this);

        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        tvTitle.setText(title);

        mTvCancel = (TextView) root.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) root.findViewById(R.id.tv_ok);
        ListView selectedListView = (ListView) root.findViewById(R.id.update_skill_list);

        selectedListView.setAdapter(featureAdapter = new CustomFeatureItemListAdapter(getContext(), backupList, true));
        if (singleSelect) {
            // Single mode toggles the tapped row and clears every other row, so at most one row is
            // default after any tap. Example: flags [T,F,F], tap row 1 gives [F,T,F]; tapping row
            // 1 again gives [F,F,F].
            selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    for (int index = 0; index < backupList.size(); index++) {
                        if (index == i) {
                            backupList.get(i).setDefault(!backupList.get(i).isDefault());
                        } else {
                            backupList.get(index).setDefault(false);
                        }
                    }

                    // The flags were changed in place, so the adapter must be told to redraw the
                    // rows.
                    featureAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });
        } else {
            selectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Multi mode flips only the tapped row; other rows keep their state.
                    if (backupList.get(i).isDefault()) {
                        backupList.get(i).setDefault(false);
                    } else {
                        backupList.get(i).setDefault(true);
                    }
                    featureAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });
        }
    }
}
