/*
 * Drop-down popup that lists the order options of a CustomerOrderListModel and marks the
 * default-selected option with a check drawable and the theme color. bindOrderList stores the
 * model and builds an adapter over its list. The item click handler from setListener indexes the
 * same list, so positions line up. A tap dismisses the popup, marks the tapped option in the list
 * model and passes it to the delegate. The mask dismisses without a choice, and show sizes the
 * popup the same way as the filter popup.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;
import com.baidu.topsaler.customui.formmanager.view.BasePopupWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import com.baidu.newbridge.utils.DisplayUtil;

public class CustomerOrderPopupWindow extends BasePopupWindow {
    private ListView mListView;
    private View maskView;

    /**
     * Shared source for both the adapter and the click handler; both index getOrderModelList by
     * position.
     */
    private CustomerOrderListModel orderListModel;
    private MyAdapter adapter;
    private PopupWindowDelegate delegate;

    public CustomerOrderPopupWindow(Activity activity, View anchorView) {
        super(activity, 2131493202, anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void findView() {
        mListView = (ListView) getViewById(R.id.customer_order_listview);
        maskView = getViewById(2131297529);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then records the choice; a missing model or empty list skips
                // both the update and the callback.
                CustomerOrderPopupWindow.this.dismiss();
                if (orderListModel != null && !orderListModel.getOrderModelList().isEmpty()) {
                    CustomerOrderListModel.OrderModel model = orderListModel.getOrderModelList().get(position);
                    // position maps straight into the model list because the adapter wraps that
                    // same list.
                    orderListModel.setModelSelect(model);
                    // setDelegate must have been called before any item is tapped.
                    delegate.onOrderSelected(model);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }

    public void bindOrderList(CustomerOrderListModel model) {
        this.orderListModel = model;
        // Each bind makes a new adapter over the new model's list, replacing the previous one.
        adapter = new MyAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void show() {
        int width = SystemManager.getWindowManager().getDefaultDisplay().getWidth();
        int height = SystemManager.getWindowManager().getDefaultDisplay().getHeight();
        setWidth(width);
        int[] anchorViewLocation = new int[2];
        mAnchorView.getLocationOnScreen(anchorViewLocation);
        // Same formula as the filter popup: screen height minus the anchor's top y minus 40dp and
        // 200.4dp.
        maskView.getLayoutParams().height = height - anchorViewLocation[1] - DisplayUtil.dp2px(mActivity, 40f)
                - DisplayUtil.dp2px(mActivity, 200.4f);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mAnchorView.setFocusable(true);
        mAnchorView.setFocusableInTouchMode(true);
        showAsDropDown(mAnchorView, 0, 1);
    }


    @Override
    protected void processLogic() {

    }

    class MyAdapter extends ArrayAdapter<CustomerOrderListModel.OrderModel> {

        public MyAdapter() {
            // The resource id is 0 because getView inflates its own row; passing the list lets
            // ArrayAdapter report a count equal to its size.
            super(mActivity, 0, orderListModel.getOrderModelList());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View item = View.inflate(mActivity, R.layout.customer_order_item_layout, null);
            TextView tv = item.findViewById(R.id.capital_order_item_tv);
            CustomerOrderListModel.OrderModel model = orderListModel.getOrderModelList().get(position);
            tv.setText(model.getText());
            if (model.isDefaultSelectStatus()) {
                Drawable choiceDrawable = ResourcesManager.getDrawable("ad_owner_choice");
                // setCompoundDrawables needs bounds on the drawable, so they are set here to its
                // minimum size; the check appears at the row's right end.
                choiceDrawable.setBounds(0, 0, choiceDrawable.getMinimumWidth(), choiceDrawable.getMinimumHeight());
                tv.setCompoundDrawables(null, null, choiceDrawable, null);
                tv.setTextColor(ResourcesManager.getColorByName("customer_theme_color"));
            } else {
                // Unselected rows get no drawable and black text.
                tv.setCompoundDrawables(null, null, null, null);
                tv.setTextColor(ResourcesManager.getColorByName("black"));
            }
            return item;
        }
    }

    public void setDelegate(PopupWindowDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives the tapped option after the popup has been dismissed and the list model updated.
     */
    public interface PopupWindowDelegate {
        void onOrderSelected(CustomerOrderListModel.OrderModel model);
    }
}
