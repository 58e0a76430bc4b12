/*
 * Renders each MapResultItem as a list row showing the item's key as the name, its address, a
 * check icon for the selected row, and a distance label. The base adapter inflates the row layout
 * and asks createViewHolder for a holder that caches the child views. It then calls bindViewHolder
 * to fill the row from the item, so the activity changes a row by updating the item and notifying
 * the adapter.
 */
package com.baidu.newbridge.map.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BridgeBaseAdapter;
import com.baidu.newbridge.map.model.MapResultItem;

import java.util.List;

public class MapResuliListAdapter extends BridgeBaseAdapter<MapResultItem> {

    public MapResuliListAdapter(Context context, List<MapResultItem> list) {
        super(context, list);
    }

    @Override
    public Object createViewHolder(int position, View convertView, ViewGroup parent, int type) {
        return new ViewHolder(convertView);
    }

    @Override
    public int getItemLayout(int position, int type) {
        return R.layout.item_map_result_list;
    }

    @Override
    public void bindViewHolder(Object viewHolder, int position, View convertView,
                                  ViewGroup parent, int type) {
        ViewHolder holder = (ViewHolder) viewHolder;
        MapResultItem data = getItem(position);
        if (data.isCheck()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so checked and unchecked rows
            // stay aligned.
            holder.checkIcon.setVisibility(View.INVISIBLE);
        }
        holder.addressText.setText(data.getAddress());
        holder.nameText.setText(data.getKey());
        // -1 is the item's value when it has no POI, as for suggestion results, and then the
        // separator and the distance are removed from the layout.
        if(data.getDistance() == -1){
            holder.line.setVisibility(View.GONE);
            holder.distanceText.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
            holder.distanceText.setVisibility(View.VISIBLE);
            // Distances under 100 show a fixed within-100m label, so 85 shows that label while 250
            // shows "250m".
            if(data.getDistance() < 100){
                holder.distanceText.setText("100m内");
            }else {
                holder.distanceText.setText(data.getDistance() + "m");
            }
        }
    }

    private class ViewHolder {
        private TextView nameText, addressText, distanceText;
        private ImageView checkIcon;
        private View line;

        public ViewHolder(View convertView) {
            nameText = convertView.findViewById(R.id.map_result_item_name);
            addressText = convertView.findViewById(R.id.map_result_item_address);
            checkIcon = convertView.findViewById(R.id.map_result_item_check);
            distanceText = convertView.findViewById(R.id.map_result_item_distance);
            line = convertView.findViewById(R.id.map_result_item_line);
        }
    }

}
