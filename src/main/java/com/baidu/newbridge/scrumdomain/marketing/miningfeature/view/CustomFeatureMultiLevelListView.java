package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.adapter.CustomFeatureMultiLevelItemListAdapter;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.model.MiningMultiLevelNodeModel;

import java.util.List;

/**
 * Three-column picker over a tree of MiningMultiLevelNodeModel. In each column, isDisplay marks
 * the single current row and isDefault marks a row as selected.
 */
public class CustomFeatureMultiLevelListView extends LinearLayout {
    Context mContext;
    ListView thirdListView;
    ListView secondListView;
    CustomFeatureMultiLevelItemListAdapter firstLevelAdapter;
    CustomFeatureMultiLevelItemListAdapter secondLevelAdapter;
    CustomFeatureMultiLevelItemListAdapter thirdLevelAdapter;
    List<MiningMultiLevelNodeModel> backupList;

    public CustomFeatureMultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomFeatureMultiLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public interface Delegate {
        void onClickOk(List<MiningMultiLevelNodeModel> list);

        void onClickCancel();
    }

    Delegate delegate;

    /**
     * Both list fields must be set before this runs. The cast assumes the second list sits
     * directly inside a LinearLayout.
     */
    final void setThirdListViewGone(boolean gone) {
        if (gone) {
            thirdListView.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondListView.getLayoutParams();
            params.weight = 294;
        } else {
            thirdListView.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) secondListView.getLayoutParams();
            params.weight = 140;
        }
    }
}
