/*
 * Draws the right column of a two-level picker over a list of TwoLevelModel items. Each row shows
 * the model's value, with an icon slot beside it. The slot holds the "ad_owner_choice" drawable
 * when the model's isDisplay flag is set and holds no image otherwise. The list passed in is
 * shared with ArrayAdapter and returned by getModels.
 */
package com.baidu.newbridge.scrumdomain.client.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.model.TwoLevelModel;

import java.util.List;

public class TwoLevelIntegerModelRightAdapter extends ArrayAdapter {
    private Context mContext;
    private List<TwoLevelModel> models;

    public TwoLevelIntegerModelRightAdapter(Context context, List<TwoLevelModel> models) {
        super(context, android.R.layout.activity_list_item, models);
        this.mContext = context;
        this.models = models;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        // Each call inflates a new row view. The view fields are reassigned on every call, so they
        // refer only to the last row built.
        View view = View.inflate(mContext, R.layout.item_right_model, null);
        itemLayout = view.findViewById(R.id.itemLayout);
        titleView = view.findViewById(R.id.titleView);
        arrowIcon = view.findViewById(R.id.arrow_icon);
        TwoLevelModel model = models.get(position);
        titleView.setText(model.getValue());
        // The arrow view is always made visible. Whether an item is chosen shows only through
        // which drawable it holds, so a row that is not chosen keeps an empty image rather than a
        // hidden view.
        arrowIcon.setVisibility(View.VISIBLE);
        if (model.isDisplay()) {
            arrowIcon.setImageDrawable(ResourcesManager.getDrawable("ad_owner_choice"));
        } else {
            arrowIcon.setImageDrawable(null);
        }
        return view;
    }

    private TextView titleView;
    private ImageView arrowIcon;
    private LinearLayout itemLayout;

    /**
     * Returns the adapter's own backing list. Edits made through it show up in rows built
     * afterwards.
     */
    public List<TwoLevelModel> getModels() {
        return models;
    }
}
