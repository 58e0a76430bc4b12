/*
 * A horizontal pair of lists, parents and children, inflated from one layout;
 * TwoLevelListViewManager fills both through the two getters.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.topsaler.customui.R;

public class TwoLevelListView extends LinearLayout {


    private ListView parentListView;
    private ListView childListView;

    public TwoLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        // Attaches the layout's views to this view, which is why findViewById below can find both
        // lists.
        LayoutInflater.from(context).inflate(R.layout.view_two_level_list, this, true);

        parentListView = (ListView) findViewById(R.id.parent_list_view);
        childListView = (ListView) findViewById(R.id.child_list_view);
    }

    /**
     * Each getter returns what findViewById found, so null if the layout lacks that id.
     */
    public ListView getmParentListView() {
        return parentListView;
    }

    public ListView getmChildListView() {
        return childListView;
    }
}
