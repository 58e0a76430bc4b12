/*
 * Shows a two-column picker over TwoLevelModel parents (left list) and their child nodes (right
 * list), under a bar with a title, a cancel button and an OK button. The list constructor runs
 * initData, then initView, then setListener. That order matters: initView reads backupList and
 * selectedIndex from initData, and setListener uses the cancel and OK views that initView finds.
 * The selection lives only in each model's display flag on backupList; the item click handlers
 * rewrite those flags and the OK button hands the list to the Delegate. The AttributeSet
 * constructors only store the context, so they build no views or listeners.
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
import com.baidu.newbridge.scrumdomain.client.customer.adapter.TwoLevelIntegerModelLeftAdapter;
import com.baidu.newbridge.scrumdomain.client.customer.adapter.TwoLevelIntegerModelRightAdapter;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class TwoLevelListViewPopWindow extends LinearLayout {

    private Context mContext;
    private ListView leftListView;
    private ListView rightListView;
    private TwoLevelIntegerModelLeftAdapter leftAdapter;
    private TwoLevelIntegerModelRightAdapter rightAdapter;
    private List<TwoLevelModel> mList;

    private Delegate delegate;

    private TextView mTvCancel;
    private TextView mTvOk;
    /**
     * Working list that every selection flag is written to and that onClickOk receives; initData
     * fills it from FormJavaTool.deepCopy of the list passed to the constructor.
     */
    List<TwoLevelModel> backupList;

    private String selectedValue;
    /**
     * Index of the parent whose children fill the right list at start; it stays 0 when no entry
     * matches selectedValue.
     */
    private int selectedIndex = 0;

    public TwoLevelListViewPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TwoLevelListViewPopWindow(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public TwoLevelListViewPopWindow(Context context, String title, String selectedValue, List<TwoLevelModel> list) {
        super(context);
        mList = list;
        mContext = context;
        this.selectedValue = selectedValue;
        initData(list);
        initView(title);
        setListener();
    }

    /**
     * Turns selectedValue into a level and a target value, then marks either the matching parent
     * with its first child, or the matching child with its parent. Any exception is printed, and
     * the fields keep whatever was set before it.
     */
    private void initData(List<TwoLevelModel> list) {
        try {
            int level;
            // 0: 大类 1：小类
            if (!TextUtils.isEmpty(selectedValue)) {
                // A value with an underscore names a child, and only its last segment is kept:
                // "a_b_c" gives level 1 and target "c". Without an underscore, the value is
                // matched against parents at level 0.
                if (selectedValue.contains("_")) {
                    level = 1;
                    String[] array = selectedValue.split("_");
                    // Input made only of underscores splits into an empty array, because
                    // "_".split("_") drops trailing empty strings, so selectedValue stays "_".
                    if (array.length > 0) {
                        selectedValue = array[array.length - 1];
                    }
                } else {
                    level = 0;
                }
            } else {
                // With no selected value the level is 1, but empty child values never match, so
                // only the fallback below marks anything.
                level = 1;
            }
            // 深拷贝list
            backupList = FormJavaTool.deepCopy(list);
            if (backupList != null && backupList.size() > 0) {
                for (int i = 0; i < backupList.size(); i++) {
                    TwoLevelModel parentModel = backupList.get(i);
                    String parentValue = parentModel.getValue();
                    if (!TextUtils.isEmpty(parentValue)
                            && parentValue.equals(selectedValue)
                            && level == 0) {
                        parentModel.setDisplay(true);
                        // A parent matched at level 0 also marks its first child, so the right
                        // list opens with one row chosen.
                        parentModel.getChildNodes().get(0).setDisplay(true);
                        selectedIndex = i;
                    }
                    if (parentModel.getChildNodes() != null && parentModel.getChildNodes().size() > 0) {
                        for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                            TwoLevelModel childModel = parentModel.getChildNodes().get(j);
                            String childValue = childModel.getValue();
                            if (!TextUtils.isEmpty(childValue)
                                    && childValue.equals(selectedValue)
                                    && level == 1) {
                                parentModel.setDisplay(true);
                                childModel.setDisplay(true);
                                // If several entries match, the last one's index wins, while
                                // earlier matches keep their display flags.
                                selectedIndex = i;
                            }
                        }
                    }
                }
                // Fallback: marks the first parent when no match moved the index, and also when
                // the match was at index 0, where that parent is already marked.
                if (selectedIndex == 0) {
                    TwoLevelModel firstModel = backupList.get(0);
                    firstModel.setDisplay(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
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
            public void onClick(View view) {
                if (delegate != null) {
                    // Hands over backupList with its current display flags; the caller reads the
                    // selection from those flags.
                    delegate.onClickOk(backupList);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void initView(String title) {
        View view = View.inflate(mContext, R.layout.twolevel_list_popup_window,
                TwoLevelListViewPopWindow.this);
        final LinearLayout rl = view.findViewById(R.id.ll_bar);
        // 查对布局高度是否大于屏幕高度的2/3
        rl.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int height = rl.getHeight();
                        int winHeight = SystemManager.getWindowManager()
                                .getDefaultDisplay().getHeight();
                        // Caps the bar at two thirds of the window. With a 1920-pixel window,
                        // windowheight is 640, so a bar taller than 1280 gets height 1920 - 640 =
                        // 1280.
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
        leftAdapter = new TwoLevelIntegerModelLeftAdapter(mContext, backupList);
        leftListView.setAdapter(leftAdapter);
        if (backupList != null && backupList.size() > 0) {
            // The right list starts with the children of the parent initData chose. With a null or
            // empty backupList, rightAdapter is never created here.
            rightAdapter = new TwoLevelIntegerModelRightAdapter(mContext, backupList.get(selectedIndex).getChildNodes());
            rightListView.setAdapter(rightAdapter);
        }
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 大类的点击事件 修改右侧集合以及右侧对应的值，清空左侧选中以及右侧选中
                rightAdapter = new TwoLevelIntegerModelRightAdapter(mContext, leftAdapter.getModels().get(position).getChildNodes());
                rightListView.setAdapter(rightAdapter);
                // Clears every parent and child flag before marking the clicked parent, so after a
                // category change no child is chosen until one is tapped on the right.
                for (int i = 0; i < leftAdapter.getModels().size(); i++) {
                    TwoLevelModel parentModel = leftAdapter.getModels().get(
                            i);
                    parentModel.setDisplay(false);
                    if (parentModel.getChildNodes().size() > 0) {
                        for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                            TwoLevelModel childModel = parentModel.getChildNodes().get(j);
                            childModel.setDisplay(false);
                        }
                    }
                }
                leftAdapter.getModels().get(position).setDisplay(true);
                // Both adapters are notified because flags in both columns changed; the new right
                // adapter was already attached above.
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
                    // Clears children under all parents, not only the shown ones, so at most one
                    // child in the whole tree stays marked.
                    TwoLevelModel parentModel = backupList
                            .get(i);
                    if (parentModel.getChildNodes() != null) {
                        for (int j = 0; j < parentModel.getChildNodes().size(); j++) {
                            TwoLevelModel childModel = parentModel.getChildNodes().get(j);
                            childModel.setDisplay(false);
                        }
                    }
                }
                // Position indexes the right adapter's models, which are the child nodes of the
                // parent last shown on the right.
                rightAdapter.getModels().get(position).setDisplay(true);
                rightAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public TwoLevelListViewPopWindow setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }


    /**
     * Callback for the bar buttons: onClickOk receives the flagged working list, and onClickCancel
     * receives nothing.
     */
    public interface Delegate {
        void onClickCancel();

        void onClickOk(List<TwoLevelModel> list);
    }

}
