/*
 * Shows a horizontal row of three star icons from item_wish, with the first count stars
 * highlighted and the rest gray. show rebuilds the row from scratch on each call.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.ResourcesManager;

public class WishLayout extends LinearLayout {
    private Context mContext;

    public WishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public WishLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void show(int count) {
        // Old stars are removed first, so repeated calls never pile up more than three.
        removeAllViewsInLayout();
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(0x00FFFFFF);
        // A count outside 0..3 leaves the row empty, because the children were already removed
        // above.
        if (count < 0 || count > 3) {
            return;
        }
        // Example: show(2) inflates three items, with i = 0 and 1 highlighted and i = 2 gray;
        // show(0) gives three gray stars.
        int kWholeCount = 3;
        for (int i = 0; i < kWholeCount; i++) {
            View view = View.inflate(mContext, R.layout.item_wish, null);
            ImageView imgIcon = (ImageView) view.findViewById(R.id.wish_img);
            if (i < count) {
                imgIcon.setImageDrawable(ResourcesManager.getDrawable("icon_star_highlight"));
            } else {
                imgIcon.setImageDrawable(ResourcesManager.getDrawable("icon_star_gray"));
            }
            addView(view);
        }
    }
}
