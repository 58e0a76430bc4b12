/*
 * Drop-down menu of categories shown beside the title-bar anchor. A click passes the selected
 * category's title to a delegate and closes the popup. setData stores the model list, and both the
 * adapter and the click listener index into it by position. Rows for disabled models are greyed
 * and take their own clicks, so they never reach the listener.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailPopWindowModel;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 标题栏右侧弹出的分类选择框
 */
public class TitlebarRightPopupWindow extends BasePopupWindow {

    private ListView listView;
    private PopupWindowDelegate delegate;

    private ContentAdapter adapter;
    private List<CustomerDetailPopWindowModel> categories;

    public TitlebarRightPopupWindow(Activity activity, View anchorView) {
        super(activity, R.layout.customer_titlebar_right_popup, anchorView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        listView = (ListView) getViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list the adapter shows, so the title matches the clicked row.
                String category = categories.get(position).getTitle();
                if (delegate != null) {
                    delegate.onSelectCategory(category);
                }
                // Closes the popup whether or not a delegate is set.
                dismiss();
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void show() {
        // Offsets the drop-down 95 dp to the left and 10 dp down from the anchor, converted to
        // pixels for the current screen density.
        showAsDropDown(mAnchorView, -DensityUtil.dip2px(95), DensityUtil.dip2px(10));
    }

    public void setData(List<CustomerDetailPopWindowModel> data) {
        // A null or empty list is ignored, leaving any earlier categories and adapter in place.
        if (data == null || data.size() <= 0) {
            return;
        }
        this.categories = data;
        adapter = new ContentAdapter(mActivity, categories);
        listView.setAdapter(adapter);
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    public interface PopupWindowDelegate {
        void onSelectCategory(String category);
    }

    private class ContentAdapter extends ArrayAdapter {
        private List<CustomerDetailPopWindowModel> categories;
        private Context mContext;

        public ContentAdapter(Context context, List<CustomerDetailPopWindowModel> categories) {
            super(context, android.R.layout.activity_list_item, categories);
            this.categories = categories;
            this.mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.customer_titlebar_right_popup_item, null);
            TextView label = view.findViewById(R.id.label);
            label.setText(categories.get(position).getTitle());
            // View.setOnClickListener marks the row clickable even when given null, so a disabled
            // row takes its own taps and the ListView item click never fires for it.
            if (!categories.get(position).isEnable()) {
                view.setOnClickListener(null);
                label.setTextColor(Color.parseColor("#FF999999"));
            }
            // The last row hides its divider; with 4 categories that is position 3.
            if (position == categories.size() - 1) {
                view.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
