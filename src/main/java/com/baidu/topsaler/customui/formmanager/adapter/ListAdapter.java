/*
 * Adapts a list of strings to rows: each call inflates R.layout.list_item, writes the string at
 * that position into its list_item_text view, and sets the same string as the row's tag.
 */
package com.baidu.topsaler.customui.formmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;

import java.util.List;

public class ListAdapter extends ArrayAdapter<String> {
    private Context mContext;
    private List<String> items;
    private TextView itemText;

    public ListAdapter(Context context, List<String> items) {
        // The same list goes to ArrayAdapter, so the row count follows items; getView builds rows
        // from list_item instead of the layout given here.
        super(context, android.R.layout.activity_list_item, items);

        this.mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;

        rowView = View.inflate(this.mContext, R.layout.list_item, null);
        itemText = (TextView) rowView.findViewById(R.id.list_item_text);

        String item = items.get(position);
        itemText.setText(item);
        rowView.setTag(item);

        return rowView;
    }
}
