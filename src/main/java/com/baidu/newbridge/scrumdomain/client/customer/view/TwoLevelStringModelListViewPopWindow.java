/*
 * Shows a two-column picker over TwoLevelStringModel parents on the left and their child nodes on
 * the right, under a bar with a title, a cancel button and an OK button. The list constructor
 * fills and flags a working list in initData, builds the views and item handlers in initView, and
 * wires the bar buttons in setListener. Each step relies on the one before: initView needs
 * backupList and selectedIndex, and setListener needs the button views. The choice is stored only
 * as display flags on backupList, which click handlers rewrite and OK passes to the Delegate. The
 * AttributeSet constructors just keep the context and build nothing.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.scrumdomain.client.customer.adapter.TwoLevelStringModelLeftAdapter;
import com.baidu.newbridge.scrumdomain.client.customer.adapter.TwoLevelStringModelRightAdapter;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TwoLevelStringModelListViewPopWindow extends LinearLayout {

    private Context mContext;
    private ListView leftListView;
    private ListView rightListView;
    private TwoLevelStringModelLeftAdapter leftAdapter;
    private TwoLevelStringModelRightAdapter rightAdapter;
    private List<TwoLevelStringModel> mList;

    private Delegate delegate;

    private TextView mTvCancel;
    private TextView mTvOk;

    /**
     * Working list behind both columns; it holds the display flags, and it is what onClickOk
     * receives. initData sets it from FormJavaTool.deepCopy of the constructor's list.
     */
    List<TwoLevelStringModel> backupList;

    private String selectedValue;
    /**
     * Index of the parent whose child nodes the right column shows first; it is 0 unless a match
     * in initData changes it.
     */
    private int selectedIndex = 0;

    public TwoLevelStringModelListViewPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TwoLevelStringModelListViewPopWindow(Context context, AttributeSet attrs,
                                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TwoLevelStringModelListViewPopWindow(Context context, String title, String selectedValue,
                                                List<TwoLevelStringModel> list) {
        super(context);
        mList = list;
        mContext = context;
        this.selectedValue = selectedValue;
        initData(list);
        initView(title);
        setListener();
    }

    /**
     * Works out whether selectedValue names a parent (level 0) or a child (level 1), then sets
     * display flags on the match. A thrown exception is printed and stops the pass, leaving
     * backupList and selectedIndex as they were at that point.
     */
    private void initData(List<TwoLevelStringModel> list) {
        try {
            int level;
            // 0: 大类 1：小类
            if (!TextUtils.isEmpty(selectedValue)) {
                // An underscore means a child path, and only the text after the last underscore is
                // compared: "x_y" gives level 1 and target "y". Otherwise the whole value is
                // compared with parent values.
                if (selectedValue.contains("_")) {
                    level = 1;
                    String[] array = selectedValue.split("_");
                    // A value of only underscores yields an empty array from split, so the guard
                    // keeps selectedValue unchanged instead of indexing past the end.
                    if (array.length > 0) {
                        selectedValue = array[array.length - 1];
                    }
                } else {
                    level = 0;
                }
            } else {
                // An empty selection takes level 1, yet no child can match because empty child
                // values are skipped, leaving the first-parent fallback to mark the default.
                level = 1;
            }
            // 深拷贝list
            backupList = FormJavaTool.deepCopy(list);
            if (backupList != null && backupList.size() > 0) {
                for (int i = 0; i < backupList.size(); i++) {
                    TwoLevelStringModel parentModel = backupList.get(i);
                    String parentValue = parentModel.getValue();
                    if (!TextUtils.isEmpty(parentValue)
                            && parentValue.equals(selectedValue)
                            && level == 0) {
                        parentModel.setDisplay(true);
                        // A parent match also flags its first child, so one right-hand row is
                        // shown as chosen.
                        parentModel.getChildNodes().get(0).setDisplay(true);
                        selectedIndex = i;
                    }
                    if (parentModel.getChildNodes() != null && parentModel.getChildNodes().size() > 0) {
                        for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                            TwoLevelStringModel childModel = parentModel.getChildNodes().get(j);
                            String childValue = childModel.getValue();
                            if (!TextUtils.isEmpty(childValue)
                                    && childValue.equals(selectedValue)
                                    && level == 1) {
                                parentModel.setDisplay(true);
                                childModel.setDisplay(true);
                                // A later match overwrites selectedIndex, so with duplicates the
                                // right column opens on the last matching parent.
                                selectedIndex = i;
                            }
                        }
                    }
                }
                // Marks the first parent whenever selectedIndex is still 0, whether nothing
                // matched or the match was already that first parent.
                if (selectedIndex == 0) {
                    TwoLevelStringModel firstModel = backupList.get(0);
                    firstModel.setDisplay(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the bar button handlers; it must run after initView has assigned mTvCancel and
     * mTvOk.
     */
    protected void setListener() {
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
            public void onClick(View view) {
                if (delegate != null) {
                    // The delegate gets backupList as it stands after all clicks, with no separate
                    // selected value.
                    delegate.onClickOk(backupList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    private void initView(String title) {
        // An exception anywhere in the view setup is printed and the remaining steps in this block
        // are skipped.
        try {
            View view = View.inflate(mContext, R.layout.twolevel_list_popup_window,
                    TwoLevelStringModelListViewPopWindow.this);
            final LinearLayout rl = view.findViewById(R.id.ll_bar);
            // 查对布局高度是否大于屏幕高度的2/3
            rl.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int height = rl.getHeight();
                            int winHeight = SystemManager.getWindowManager()
                                    .getDefaultDisplay().getHeight();
                            // Limits the bar to winHeight - winHeight / 3. For a 1200-pixel
                            // window, windowheight is 400; a bar over 800 tall is set to 800.
                            int windowheight = winHeight / 3;
                            if (height > windowheight * 2) {
                                LayoutParams params = (LayoutParams) rl
                                        .getLayoutParams();
                                params.height = winHeight - windowheight;
                            }
                        }
                    });

            TextView tv_title = view.findViewById(R.id.tv_title);
            tv_title.setText(title);
            mTvCancel = view.findViewById(R.id.tv_cancel);
            mTvOk = view.findViewById(R.id.tv_ok);
            leftListView = view.findViewById(R.id.left_listview);
            rightListView = view.findViewById(R.id.right_listview);
            leftAdapter = new TwoLevelStringModelLeftAdapter(mContext, backupList);
            leftListView.setAdapter(leftAdapter);
            if (backupList != null && backupList.size() > 0) {
                // Seeds the right column with the child nodes of the parent at selectedIndex;
                // nothing is attached when backupList is null or empty.
                rightAdapter = new TwoLevelStringModelRightAdapter(mContext, backupList.get(selectedIndex).getChildNodes());
                rightListView.setAdapter(rightAdapter);
            }

            leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 大类的点击事件 修改右侧集合以及右侧对应的值，清空左侧选中以及右侧选中
                    rightAdapter = new TwoLevelStringModelRightAdapter(mContext, leftAdapter.getModels().get(position).getChildNodes());
                    rightListView.setAdapter(rightAdapter);
                    // Resets all parents and all their children before flagging the clicked
                    // parent, so a new category starts with no child chosen.
                    for (int i = 0; i < leftAdapter.getModels().size(); i++) {
                        TwoLevelStringModel parentModel = leftAdapter.getModels().get(
                                i);
                        parentModel.setDisplay(false);
                        if (parentModel.getChildNodes().size() > 0) {
                            for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                                TwoLevelStringModel childModel = parentModel.getChildNodes().get(j);
                                childModel.setDisplay(false);
                            }
                        }
                    }
                    leftAdapter.getModels().get(position).setDisplay(true);
                    // Both columns are refreshed because flags changed on both sides; the right
                    // adapter was replaced just above.
                    rightAdapter.notifyDataSetChanged();
                    leftAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // 小类的点击事件 清空所有小类选中，选中当前项
                    for (int i = 0; i < backupList.size(); i++) {
                        // Walks every parent in backupList, not only the one on display, so
                        // exactly one child stays flagged after the tap.
                        TwoLevelStringModel parentModel = backupList
                                .get(i);
                        if (parentModel.getChildNodes() != null) {
                            for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                                TwoLevelStringModel childModel = parentModel.getChildNodes().get(j);
                                childModel.setDisplay(false);
                            }
                        }
                    }
                    // The tapped position refers to the right adapter's models, that is, the
                    // children of the parent currently shown.
                    rightAdapter.getModels().get(position).setDisplay(true);
                    rightAdapter.notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the delegate can be set in the same expression that builds the view.
     */
    public TwoLevelStringModelListViewPopWindow setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }


    /**
     * Bar button callback: onClickOk gets the working list with its flags, and onClickCancel takes
     * no arguments.
     */
    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<TwoLevelStringModel> list);
    }

}
