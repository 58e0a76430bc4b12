/*
 * Builds a vertical list of closed-deal records, one inflated item per
 * CustomerDetailCloseDealModel followed by a divider. Each item holds name and value rows taken
 * from the model's item list. bindData rebuilds the whole list on each call. Taps on a record and
 * on its delete area go to the OpertionListener, which is read when the tap happens, so it may be
 * set after bindData.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailCloseDealModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CustomerDetailCloseDealContentLayout extends LinearLayout {

    private Context mContext;

    public CustomerDetailCloseDealContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomerDetailCloseDealContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }


    /**
     * Orientation is set on every call, so items appended this way stack vertically even if
     * bindData never ran.
     */
    public void addViewWithDivider(View view) {
        setOrientation(VERTICAL);
        addView(view);
        addView(View.inflate(mContext, R.layout.divider_line, null));
    }

    public void clearItems() {
        // removeAllViewsInLayout drops the children without requesting a new layout pass.
        removeAllViewsInLayout();
    }

    public void bindData(boolean editable, List<CustomerDetailCloseDealModel> dealModelList) {
        // Old items are cleared first so a repeated bind does not duplicate records; a null or
        // empty list leaves the layout empty.
        this.removeAllViewsInLayout();
        this.setOrientation(VERTICAL);
        if (dealModelList == null || dealModelList.size() <= 0) {
            return;
        }
        for (int i1 = 0; i1 < dealModelList.size(); i1++) {
            View dealView = View.inflate(mContext, R.layout.layout_customer_detail_close_deal_item, null);
            final LinearLayout dealmessageLayout = (LinearLayout) dealView.findViewById(R.id.deal_message_layout);
            TextView usageText = (TextView) dealView.findViewById(R.id.txt_usage);
            TextView timeText = (TextView) dealView.findViewById(R.id.txt_time);
            LinearLayout deleteLayout = (LinearLayout) dealView.findViewById(R.id.subscribe_delete_layout);
            CustomerDetailCloseDealModel dealModel = dealModelList.get(i1);
            final List<CustomerDetailCloseDealModel.CloseDealItemModel> items = dealModel.getCloseDealItemModels();
            usageText.setText(dealModel.getShowId());
            // The time is shown after the id with a " - " separator, for example "A12 - 2023".
            timeText.setText(" - " + dealModel.getShowTime());
            if (items != null && items.size() > 0) {
                for (int i2 = 0; i2 < items.size(); i2++) {
                    final CustomerDetailCloseDealModel.CloseDealItemModel item = items.get(i2);
                    // Items of value type id or purchaseTime get no row; for example, items typed
                    // id, classTime and price yield two rows.
                    if ("id".equals(item.getValueType()) || "purchaseTime".equals(item.getValueType())) {
                        continue;
                    }
                    View dealItemView = View.inflate(mContext, R.layout.layout_customer_detail_close_deal_message_item, null);
                    TextView nameText = (TextView) dealItemView.findViewById(R.id.txt_name);
                    TextView messageText = (TextView) dealItemView.findViewById(R.id.txt_message);
                    nameText.setText(item.getTextValue());
                    // For classTime the value comes from the model's own getClassTime, not from
                    // the item's valueText.
                    if ("classTime".equals(item.getValueType())) {
                        messageText.setText(dealModel.getClassTime());
                    } else {
                        messageText.setText(item.getValueText());
                    }
                    dealmessageLayout.addView(dealItemView);
                }
            }
            // When not editable the delete area is INVISIBLE rather than GONE, so it still takes
            // up space and the layout of the items stays the same.
            if (editable) {
                deleteLayout.setVisibility(VISIBLE);
                deleteLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (operationListener != null) {
                            // The record's upload id is what the listener receives as logId.
                            operationListener.onDeleteClick(dealModel.getUploadId());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                deleteLayout.setVisibility(INVISIBLE);
            }

            // A tap anywhere on the record reports the whole model whether or not it is editable;
            // the receiver decides what to do.
            dealView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (operationListener != null) {
                        operationListener.onDealClick(dealModel);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            this.addView(dealView);
            this.addView(View.inflate(mContext, R.layout.divider_line, null));
        }
    }

    private OpertionListener operationListener;

    public void setOpertionListener(OpertionListener listener) {
        this.operationListener = listener;
    }

    public interface OpertionListener {
        void onDeleteClick(String logId);

        void onDealClick(CustomerDetailCloseDealModel item);
    }


}
