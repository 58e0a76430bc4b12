/*
 * Builds the body of a pick-list dialog: a title, a ListView of FormCategoryModel rows, a hint
 * line, and cancel and OK buttons. The list-taking constructors deep-copy the given list into
 * backupList, mark the row matching defaultValue, inflate the layout and then wire the buttons.
 * Taps edit only the copy, through each row's default flag. OK hands that copy to the Delegate,
 * while cancel passes nothing. In multi-select mode the first row acts as select-all.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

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
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.FormCategoryModel;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ListUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomFeatureListView extends LinearLayout {

    private Context mContext;
    private TextView mTvCancel, mTvOk;
    private Delegate delegate;
    /**
     * Source list, read only to make the copy.
     */
    private List<FormCategoryModel> mList;
    private String defaultValue;

    private TextView tvHint;

    private boolean singleSelect;

    /**
     * Working copy shown by the adapter and changed by taps; it stays null if the deep copy
     * throws.
     */
    List<FormCategoryModel> backupList;

    private CustomFeatureItemListAdapter adapter;

    /**
     * Only stores the context. It neither inflates the layout nor finds the views, so showHint and
     * the buttons need one of the list-taking constructors.
     */
    public CustomFeatureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomFeatureListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public CustomFeatureListView(Context context, boolean singleSelect, String title, List<FormCategoryModel> list) {
        super(context);
        mList = list;
        mContext = context;
        this.singleSelect = singleSelect;

        try {
            backupList = ListUtil.deepCopy(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initData marks the copy before initView gives it to the adapter, and
        // setListener needs the buttons that initView finds.
        initData();
        initView(title);
        setListener();
    }

    public CustomFeatureListView(Context context, String defaultValue, boolean singleSelect, String title, List<FormCategoryModel> list) {
        super(context);
        mList = list;
        this.defaultValue = defaultValue;
        mContext = context;
        this.singleSelect = singleSelect;

        try {
            backupList = ListUtil.deepCopy(mList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();
        initView(title);
        setListener();
    }

    /**
     * Sets the default flag on each copied row whose value equals defaultValue, keeping any flags
     * already set. TextUtils.equals treats two nulls as equal, so with the four-argument
     * constructor, where defaultValue is null, rows with a null value get marked.
     */
    private void initData() {
        if (backupList != null) {
            for (FormCategoryModel formModel : backupList
            ) {
                if (TextUtils.equals(formModel.getValue(), defaultValue)) {
                    formModel.setDefault(true);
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
                    delegate.onClickOk(backupList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView(String title) {
        View.inflate(mContext, R.layout.custom_item_list_dialog, this);
        View mLayoutView = findViewById(R.id.layout_content);
        // With six or more rows, the content area is set to the screen height minus 64 dp. For
        // example, a 1920 px screen at density 3 gets 1920 - 192 = 1728 px. Shorter lists keep the
        // layout's own height.
        if (backupList != null && backupList.size() >= 6) {
            LayoutParams contentLp = (LayoutParams) mLayoutView.getLayoutParams();
            int heightDegreeInt = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
            contentLp.height = heightDegreeInt - DisplayUtil.dp2px(mContext, 64);
        }

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(title);

        mTvCancel = findViewById(R.id.tv_cancel);
        mTvOk = findViewById(R.id.tv_ok);
        tvHint = findViewById(R.id.tv_hint);

        ListView listView = findViewById(R.id.list_view);

        // The adapter shares backupList, so flag changes appear once notifyDataSetChanged runs.
        adapter = new CustomFeatureItemListAdapter(getContext(), backupList, true);
        listView.setAdapter(adapter);

        if (singleSelect) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Tapping the selected row clears it, so having no selection is possible.
                    // Every other row is cleared, so at most one row stays selected.
                    for (int j = 0; j < backupList.size(); j++) {
                        if (j == i) {
                            backupList.get(i).setDefault(!backupList.get(i).isDefault());
                        } else {
                            backupList.get(j).setDefault(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });
        } else {
            //多选
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row 0 is select-all: tapping it sets every row, row 0 included, to the
                    // opposite of row 0's current flag.
                    if (i == 0) {
                        if (backupList.get(i).isDefault()) {
                            for (int j = 0; j < backupList.size(); j++) {
                                backupList.get(j).setDefault(false);
                            }
                        } else {
                            for (int j = 0; j < backupList.size(); j++) {
                                backupList.get(j).setDefault(true);
                            }
                        }
                    } else {
                        // Clearing any other row also clears row 0, since the set is no longer
                        // complete.
                        if (backupList.get(i).isDefault()) {
                            backupList.get(i).setDefault(false);
                            if (backupList.get(0).isDefault()) {
                                backupList.get(0).setDefault(false);
                            }
                        } else {
                            backupList.get(i).setDefault(true);
                            // After a row is set, row 0 is set too when rows 1 to the end are all
                            // set. For example, with rows 1 and 2 set out of 1 to 3, tapping row 3
                            // also sets row 0.
                            boolean flag = true;
                            for (int j = 1; j < backupList.size(); j++) {
                                if (!backupList.get(j).isDefault()) {
                                    flag = false;
                                    break;
                                }
                            }
                            if (flag) {
                                backupList.get(0).setDefault(true);
                            }

                        }
                    }
                    adapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(adapterView, view, i);
                }
            });
        }

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CustomFeatureListView setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    /**
     * Fills the hint line and makes it visible; nothing here hides it again.
     */
    public void showHint(String tips) {
        tvHint.setText(tips);
        tvHint.setVisibility(VISIBLE);
    }

    /**
     * Receives the button taps. onClickOk gets the edited copy, not the list that was passed in.
     */
    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<FormCategoryModel> list);
    }

}
