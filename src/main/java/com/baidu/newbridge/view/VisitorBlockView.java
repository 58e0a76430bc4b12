/*
 * Shows a titled list of key-value items that the user can tick, with Cancel and OK buttons, and
 * reports the result through a Delegate. The list-taking constructors copy the given list into
 * backupList with ListUtil.deepCopy. initData pre-ticks the items whose value matches
 * defaultValue, initView inflates the layout and binds the adapter to backupList, and setListener
 * wires the buttons. Every tap changes the isDefault flag on the items of backupList, not mList.
 * OK passes backupList as it stands to the delegate.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.adapter.VisitorBlockItemListAdapter;
import com.baidu.newbridge.entity.NormalKeyValueModel;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ListUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class VisitorBlockView extends LinearLayout {

    private Context mContext;
    private Delegate mDelegate;
    private TextView mTvCancel;
    private TextView mTvOk;
    private VisitorBlockItemListAdapter mAdapter;
    private List<NormalKeyValueModel> mList;
    /**
     * Working list that the adapter shows and the taps change; null if ListUtil.deepCopy threw.
     */
    List<NormalKeyValueModel> backupList;
    private boolean singleSelect;
    /**
     * Value to pre-select; stays null when the four-argument constructor is used.
     */
    private String defaultValue;

    /**
     * Only stores the context: no layout is inflated and no listeners are set, so the buttons and
     * list exist only through the list-taking constructors.
     */
    public VisitorBlockView(Context context) {
        super(context);
        mContext = context;
    }

    public VisitorBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public VisitorBlockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public VisitorBlockView(Context context, boolean singleSelect, String title, List<NormalKeyValueModel> list) {
        super(context);
        mList = list;
        mContext = context;
        this.singleSelect = singleSelect;
        // If the copy throws, backupList stays null, so initData marks nothing and initView skips
        // the height check.
        try {
            backupList = ListUtil.deepCopy(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run before setListener, because it assigns mTvCancel and mTvOk, which
        // setListener uses.
        initData();
        initView(title);
        setListener();
    }

    public VisitorBlockView(Context context, String defaultValue, boolean singleSelect, String title, List<NormalKeyValueModel> list) {
        super(context);
        mList = list;
        this.defaultValue = defaultValue;
        mContext = context;
        this.singleSelect = singleSelect;
        try {
            backupList = ListUtil.deepCopy(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initView(title);
        setListener();

    }

    /**
     * TextUtils.equals treats two nulls as equal, so with defaultValue null (four-argument
     * constructor) any item whose value is null is marked default.
     */
    private void initData() {
        if (backupList != null) {
            for (NormalKeyValueModel normalKeyValueModel : backupList) {
                if (TextUtils.equals(normalKeyValueModel.getValue(), defaultValue)) {
                    normalKeyValueModel.setDefault(true);
                }
            }
        }
    }

    private void setListener() {
        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    mDelegate.onClickCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDelegate != null) {
                    // The list handed over is backupList, carrying the isDefault flags set by
                    // earlier taps and by initData.
                    mDelegate.onClickOk(backupList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(String title) {
        View view = View.inflate(mContext, R.layout.visirotblock_layout, this);
        if (backupList != null) {
            // With six or more items the list root gets a fixed height of display height minus
            // 64dp, e.g. 1920 px at density 3 gives 1920 - 192 = 1728 px.
            if (backupList.size() >= 6) {
                View listRoot = view.findViewById(R.id.root);
                LayoutParams layoutParams = (LayoutParams) listRoot.getLayoutParams();
                layoutParams.height = SystemManager.getWindowManager().getDefaultDisplay().getHeight() - DisplayUtil.dp2px(mContext, 64.0f);

            }
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvTitle.setText(title);
        ListView listView = (ListView) view.findViewById(R.id.adv_lv);
        mAdapter = new VisitorBlockItemListAdapter(getContext(), backupList);
        listView.setAdapter(mAdapter);
        // Single-select: tapping an item flips it and clears all others, so at most one item is
        // ticked. From A ticked, tapping B leaves only B ticked, and tapping B again leaves none.
        if (singleSelect) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < backupList.size(); i++) {
                        if (i == position) {
                            backupList.get(position).setDefault(!backupList.get(position).isDefault());
                        } else {
                            backupList.get(i).setDefault(false);
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Multi-select: only the tapped item flips; the others keep their state.
                    backupList.get(position).setDefault(!backupList.get(position).isDefault());
                    mAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        }
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public VisitorBlockView setDelegate(Delegate delegate) {
        mDelegate = delegate;
        return this;
    }

    /**
     * Callbacks for the two buttons; the view does not dismiss itself, so the receiver decides
     * what to do next.
     */
    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<NormalKeyValueModel> data);
    }

}
