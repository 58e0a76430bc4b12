/*
 * List adapter that shows each ItemModel as a row with its value text and a checkbox image. The
 * checkbox is drawn checked when the model is marked default. The row's description view is always
 * hidden.
 */
package com.baidu.newbridge.workbench.communicationmonitor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.workbench.communicationmonitor.model.ItemModel;

import java.util.List;

public class CustomItemListAdapter extends ArrayAdapter {
    private List<ItemModel> items;
    private Context mContext;

    public CustomItemListAdapter(Context context, List<ItemModel> itemList) {
        // The platform layout given to ArrayAdapter is not used for display, since getView builds
        // its own rows.
        super(context, android.R.layout.activity_list_item, itemList);
        mContext = context;
        items = itemList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; a new row is inflated on every call.
        View v = View.inflate(mContext, 2131493727, null);
        TextView contentView = v.findViewById(2131299553);
        ImageView imageView = v.findViewById(2131297773);
        TextView descrip = v.findViewById(2131299580);
        // Reads the same list handed to the superclass, so positions stay within the count
        // ArrayAdapter reports.
        ItemModel model = items.get(position);
        contentView.setText(model.getValue());
        descrip.setVisibility(View.GONE);
        // isDefault chooses between the checked and unchecked icons, which ResourcesManager looks
        // up by drawable name.
        if (model.isDefault()) {
            imageView.setImageDrawable(ResourcesManager.getDrawable("icon_checkbox_checked"));
        } else {
            imageView.setImageDrawable(ResourcesManager.getDrawable("icon_checkbox_unchecked"));
        }
        return v;
    }
}
