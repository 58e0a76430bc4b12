/*
 * Shows a list of strings in a popup centred over the anchor while dimming the host activity's
 * window, and reports the clicked string to a delegate. setItems binds a new adapter whose rows
 * carry their string as the view tag, and the listener set in setListener reads that tag back. The
 * dimming applied in show is not undone by dismiss in this class, so callers restore the window
 * with allAlpha.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class StringListSelectPopWindow extends BasePopupWindow {

    private ListView mListView;
    private PopupWindowDelegate delegate;

    public StringListSelectPopWindow(Activity activity, View anchorView) {
        super(activity, R.layout.layout_tag_choose_dialog, anchorView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mListView = (ListView) getViewById(R.id.listview);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a delegate, a click neither reports nor closes the popup; only the
                // tracking call runs.
                if (delegate != null) {
                    if (delegate != null) {
                        delegate.onItemClick((String) view.getTag());
                    }
                    dismiss();
                }
                SensorsDataAutoTrackHelper.trackListView(parent,view,position);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void show() {
        // Dims the whole activity window to half opacity before the popup appears.
        setBackgroundAlpha(0.5F);
        showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
        // A transparent background together with focusable and outside-touchable settings lets
        // touches outside the popup reach it.
        setBackgroundDrawable(new ColorDrawable(0));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        // The alpha applies to the activity's whole window: 0.5 dims it and 1 restores it.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(lp);
    }

    public void setItems(List<String> list) {
        // Each call replaces the previous adapter; mListView must already be assigned by findView.
        MyAdapter adapter = new MyAdapter(mActivity, list);
        mListView.setAdapter(adapter);
    }

    public void allAlpha() {
        setBackgroundAlpha(1F);
    }

    class MyAdapter extends ArrayAdapter {

        private List<String> items;
        private Context mContext;

        public MyAdapter(Context context, List<String> items) {
            super(context, android.R.layout.activity_list_item, items);
            this.mContext = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.item_tag_select_listview, null);
            TextView tv_item_text = view.findViewById(R.id.tv_item_text);
            String item = items.get(position);
            tv_item_text.setText(item);
            view.setTag(item);
            // Empty strings are hidden with GONE but still count toward the adapter's size and
            // positions.
            if (TextUtils.isEmpty(item)) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            // Only the last row hides its separator; with 3 items that is position 2.
            if (position == items.size() - 1) {
                view.findViewById(R.id.v_line).setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }


    public interface PopupWindowDelegate {
        void onItemClick(String resultStr);
    }
}
