/*
 * Full-width dropdown list popup used to pick one item from a list of type models. The layout id
 * goes to the base constructor; findView and setListener bind the list, its container and a
 * tap-to-close area, and setItems supplies the models and an adapter, so findView must have run
 * before setItems. A list tap closes the window, marks only the tapped model selected and hands it
 * to the delegate, and the adapter draws a right-side drawable on the selected model. Closing
 * notifies an optional listener before and after the base dismiss.
 */
package com.baidu.newbridge.mine.collect.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.mine.collect.model.CollectArticleTypeModel;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 从上往下展开
 */

public class SimpleListGoDownPopupWindow extends BasePopupWindow {
    private PopupWindowDelegate delegate;
    private ListView mListView;
    private LinearLayout listContainer;
    private OnPopupWindowListener listener;
    private View dismissArea;
    private List<CollectArticleTypeModel> typeList;

    public SimpleListGoDownPopupWindow(Activity activity, View anchorView) {
        // The window and the anchor are made focusable here, and show() sets the same flags again.
        super(activity, R.layout.popup_window_simple_listview, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void findView() {
        // Looks these ids up in popup_window_simple_listview; a tap on dismiss_area closes the
        // popup.
        listContainer = (LinearLayout) getViewById(R.id.list_container);
        mListView = (ListView) getViewById(R.id.listview);
        dismissArea = getViewById(R.id.dismiss_area);
        dismissArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored when no items are set. The window closes first, then exactly one model
                // is marked selected so the adapter draws the mark on it, and last the delegate
                // gets the tapped model; a delegate must be set before items can be tapped.
                if (typeList != null && typeList.size() > 0) {
                    dismiss();
                    for (int i = 0; i < typeList.size(); i++) {
                        if (i == position) {
                            typeList.get(i).setSelected(true);
                        } else {
                            typeList.get(i).setSelected(false);
                        }
                    }
                    delegate.onTypeSelected(typeList.get(position));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    @Override
    public void show() {
        // Sizes the window to the full screen width and the list container to the screen height
        // minus 40dp, e.g. 1920 px high at density 3 gives 1920 - 120 = 1800 px.
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        final int height = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        this.setWidth(width);
        final int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        int anchorY = location[1];
        listContainer.getLayoutParams().height = height - DisplayUtil.dp2px(mActivity, 40);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        // Returns true for every key, so the anchor consumes all key events sent to it, and the
        // listener stays set after the popup closes.
        mAnchorView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return true;
            }
        });
        // BOTTOM gravity with zero offsets places the window at the bottom of the anchor's window,
        // not next to the anchor itself.
        showAtLocation(mAnchorView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void dismiss() {
        // The listener is told of the close both before and after the base dismiss runs; with no
        // listener this is a plain dismiss.
        if (listener != null) {
            listener.popupWindowWillDismiss();
        }
        super.dismiss();
        if (listener != null) {
            listener.popupWindowDidDismiss();
        }
    }

    /**
     * 类型选择回调
     */
    public interface PopupWindowDelegate {
        void onTypeSelected(CollectArticleTypeModel articleType);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public void setItems(List<CollectArticleTypeModel> typeList) {
        this.typeList = typeList;
        MyAdapter adapter = new MyAdapter(typeList);
        mListView.setAdapter(adapter);
    }

    /**
     * 监听
     */
    public interface OnPopupWindowListener {
        /**
         * 得到知会，将要消失
         */
        void popupWindowWillDismiss();

        /**
         * 得到知会，已经消失
         */
        void popupWindowDidDismiss();
    }

    class MyAdapter extends ArrayAdapter<CollectArticleTypeModel> {
        private List<CollectArticleTypeModel> items;

        public MyAdapter(List<CollectArticleTypeModel> types) {
            // Passes 0 as the item layout because getView inflates cell_collect_type itself.
            super(mActivity, 0, types);
            items = types;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell per call. Selected rows get the ad_owner_choice drawable on the
            // right, given explicit bounds at its minimum size as setCompoundDrawables needs, and
            // other rows clear it.
            View view = View.inflate(mActivity, R.layout.cell_collect_type, null);
            TextView typeTV = (TextView) view.findViewById(R.id.area_cell_area_name);
            CollectArticleTypeModel articleType = items.get(position);
            typeTV.setText(articleType.getTypeName());
            if (articleType.isSelected()) {
                Drawable rightDrawable = ResourcesManager.getDrawable("ad_owner_choice");
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                typeTV.setCompoundDrawables(null, null, rightDrawable, null);
            } else {
                typeTV.setCompoundDrawables(null, null, null, null);
            }
            return view;
        }
    }

}
