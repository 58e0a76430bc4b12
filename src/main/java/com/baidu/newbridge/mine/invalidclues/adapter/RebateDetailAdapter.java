/*
 * Renders rebate bill detail items as list rows, one invalid clue per row, showing the clue id,
 * submission date and source. createViewHolder wraps the row view in a holder. bindViewHolder
 * fills that holder from getItem(position). getItemLayout returns the single row layout used for
 * every position.
 */
package com.baidu.newbridge.mine.invalidclues.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseArrayAdapter;
import com.baidu.newbridge.mine.invalidclues.model.RebateDetailItem;
import com.baidu.newbridge.utils.DateUtil;

import java.util.List;

/**
 * 返款账单详情数据呈现
 */
public class RebateDetailAdapter extends BridgeBaseArrayAdapter<RebateDetailItem> {


    public RebateDetailAdapter(Context context, List<RebateDetailItem> list) {
        super(context, list);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup parent, int viewType) {
        return new RebateDetailViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType) {

        RebateDetailViewHolder viewHolder = (RebateDetailViewHolder) holder;

        RebateDetailItem rebateDetailItem = getItem(position);

        // 线索id
        String custId = rebateDetailItem.custId;
        // 提交时间
        String createDate = rebateDetailItem.createDate;
        // 来源
        String sourceType = rebateDetailItem.sourceType;

        // Reformats the server's yyyyMMdd value to month and day only (MM-dd), dropping the year
        // for the short date column.
        String createTime = DateUtil.reformatDate(createDate, "yyyyMMdd", "MM-dd");

        viewHolder.dateView.setText(createTime);
        // The clue id and source are shown as received, with no formatting.
        viewHolder.custIdView.setText(custId);
        viewHolder.sourceTypeView.setText(sourceType);

    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.rebate_detail;
    }

    /**
     * Holds the three row TextViews, looked up once by id. The fields are declared in a different
     * order from the lookups, but each id is assigned to the field for its column.
     */
    class RebateDetailViewHolder {

        public TextView custIdView;  // 线索id
        public TextView dateView;  // 提交时间
        public TextView sourceTypeView;  // 来源

        public RebateDetailViewHolder(View view) {
            dateView = (TextView) view.findViewById(R.id.time);
            custIdView = (TextView) view.findViewById(R.id.clue_id);
            sourceTypeView = (TextView) view.findViewById(R.id.source);
        }
    }
}
