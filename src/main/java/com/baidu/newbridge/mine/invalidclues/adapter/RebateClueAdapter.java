/*
 * Renders each rebate bill summary item as a list row showing the card name, the invalid clue
 * count and the refund amount. The base adapter gets a holder from createViewHolder for the row
 * view, then calls bindViewHolder with that holder and the item at the position. getItemLayout
 * returns the one row layout used for every position.
 */
package com.baidu.newbridge.mine.invalidclues.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseArrayAdapter;
import com.baidu.newbridge.mine.invalidclues.model.RebateClueItem;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 返款账单首页列表数据呈现
 */
public class RebateClueAdapter extends BridgeBaseArrayAdapter<RebateClueItem> {

    public RebateClueAdapter(Context context, List<RebateClueItem> list) {
        super(context, list);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup parent, int viewType) {
        return new RebateViewHolder(convertView);
    }

    @Override
    public void bindViewHolder(Object holder, int position, View convertView, ViewGroup parent, int viewType) {

        RebateViewHolder viewHolder = (RebateViewHolder) holder;

        RebateClueItem rebateClueItem = getItem(position);

        String ucid = rebateClueItem.getUcid();
        String ucname = rebateClueItem.getUcname();
        int invalidCluesNums = rebateClueItem.getInvalidCluesNums();
        // The "0.00" pattern writes exactly two decimals, so an amount of 12.5 shows as "12.50"
        // and 3 shows as "3.00".
        DecimalFormat df = new DecimalFormat("0.00");
        String backAmount = df.format(rebateClueItem.getBackAmount());

        viewHolder.amountView.setText(backAmount);
        // Appending an empty string turns the int into text; passing the int straight to setText
        // would make Android treat it as a string resource id.
        viewHolder.numView.setText(invalidCluesNums + "");
        viewHolder.nameView.setText(ucname);
    }

    @Override
    public int getItemLayout(int position, int viewType) {
        return R.layout.rebate_clues_item_layout;
    }

    /**
     * Keeps the three TextViews, each looked up once by id from the row view, for bindViewHolder
     * to fill.
     */
    class RebateViewHolder {

        public TextView nameView;  // 名片名称
        public TextView numView;  // 无效线索个数
        public TextView amountView;  // 返款金额

        public RebateViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_ucname);
            numView = (TextView) view.findViewById(R.id.num);
            amountView = (TextView) view.findViewById(R.id.amount);
        }
    }
}
