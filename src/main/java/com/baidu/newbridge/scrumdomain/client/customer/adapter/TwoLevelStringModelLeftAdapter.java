/*
 * Draws the left column of a two-level picker for TwoLevelStringModel items. It is laid out the
 * same way as the integer variant. Each row shows the model's value. A row whose isDisplay flag is
 * set gets a white background and bold text, and any other row gets gray with normal text. The
 * list given to the constructor backs both ArrayAdapter and getModels.
 */
package com.baidu.newbridge.scrumdomain.client.customer.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelStringModel;

import java.util.List;

public class TwoLevelStringModelLeftAdapter extends ArrayAdapter {
    private Context mContext;
    private List<TwoLevelStringModel> models;

    public TwoLevelStringModelLeftAdapter(Context context, List<TwoLevelStringModel> models) {
        // ArrayAdapter uses this list for the row count. The layout id is never used, since
        // getView inflates item_left_model itself.
        super(context, android.R.layout.activity_list_item, models);
        this.mContext = context;
        this.models = models;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // Every call inflates a new row. titleView, arrowIcon and itemLayout are reassigned here
        // and afterwards hold only the views of this latest row.
        View view = View.inflate(mContext, R.layout.item_left_model, null);
        itemLayout = view.findViewById(R.id.itemLayout);
        titleView = view.findViewById(R.id.titleView);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        // A position outside the list makes get throw IndexOutOfBoundsException.
        TwoLevelStringModel model = models.get(position);
        titleView.setText(model.getValue());
        // The arrow is hidden on every row of this column. Selection is shown only by the
        // background and the font weight.
        arrowIcon.setVisibility(View.GONE);
        if (model.isDisplay()) {
            view.setBackgroundResource(R.color.white);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            view.setBackgroundResource(R.color.bg_gray);
            titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return view;
    }

    private TextView titleView;
    private ImageView arrowIcon;
    private LinearLayout itemLayout;

    /**
     * Hands out the live backing list rather than a copy. Callers that change an item's isDisplay
     * flag see the change when rows are next built.
     */
    public List<TwoLevelStringModel> getModels() {
        return models;
    }
}
