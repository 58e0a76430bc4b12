/*
 * Builds a titled single-choice list with Cancel and OK buttons and passes the outcome to a
 * Delegate. The constructor that takes a list stores the result of ListUtil.deepCopy of that list,
 * builds the rows from it and wires the buttons. Tapping rows changes only the isDefault flags of
 * this working list, and OK hands that same list to the delegate. The two XML constructors inflate
 * nothing and set no listeners.
 */
package com.baidu.newbridge.workbench.communicationmonitor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ListUtil;
import com.baidu.newbridge.workbench.communicationmonitor.adapter.CustomItemListAdapter;
import com.baidu.newbridge.workbench.communicationmonitor.model.ItemModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * @desc 自定义选项列表
 */
public class CustomItemListView extends LinearLayout {

    private Delegate delegate;
    private Context mContext;
    /**
     * Working list that row taps change and onClickOk receives.
     */
    List<ItemModel> backupList;
    private CustomItemListAdapter adapter;
    private List<ItemModel> mList;

    private TextView mTvCancel;
    private TextView mTvOk;

    public CustomItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public CustomItemListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public CustomItemListView(Context context, String title, List<ItemModel> list) {
        super(context);
        this.mList = list;
        this.mContext = context;
        try {
            backupList = ListUtil.deepCopy(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView(title);
        setListener();
    }

    private void setListener() {
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delegate is optional; with none set, the tap is only recorded for analytics.
                if (null != delegate) delegate.onClickCancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the working list rather than the list given to the constructor, so the
                // caller receives the choice made in this view.
                if (null != delegate) delegate.onClickOk(backupList);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(String title) {
        View view = View.inflate(mContext, R.layout.custom_item_list_view_layout, this);
        // With six or more items, the list container gets a fixed height equal to the display
        // height minus 64dp. For example, on a 1920-pixel display where dp2px returns 192 for
        // 64dp, the height is 1728 pixels. Shorter lists keep the layout's own height.
        if (backupList != null && backupList.size() >= 6) {
            ((LayoutParams) view.findViewById(R.id.llyt_list).getLayoutParams()).height = SystemManager.getWindowManager().getDefaultDisplay
                    ().getHeight() - DisplayUtil.dp2px(mContext, 64f);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        mTvCancel = view.findViewById(R.id.tv_cancel);

        mTvOk = view.findViewById(R.id.tv_ok);
        ListView listView = view.findViewById(R.id.lv_list);
        adapter = new CustomItemListAdapter(getContext(), backupList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Toggles the tapped row and clears every other row, so at most one item is
                // default after any tap, and tapping the selected row again leaves none selected.
                // With A set as default, tapping B sets A to false and B to true.
                for (int i = 0; i < backupList.size(); i++) {
                    if (i == position) {
                        //开关效果
                        backupList.get(position).setDefault(!backupList.get(position).isDefault());
                    } else {
                        // 其他的置空
                        backupList.get(i).setDefault(false);
                    }
                }
                // Redraws the rows so the adapter shows the new flags.
                adapter.notifyDataSetChanged();

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public CustomItemListView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }


    public interface Delegate {

        void onClickCancel();

        void onClickOk(List<ItemModel> list);
    }
}
