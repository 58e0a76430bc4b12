/*
 * A vertical LinearLayout for one titled group: every constructor calls init, which inflates the
 * group layout into this view and caches its title label and RecyclerView for the getters.
 */
package com.baidu.newbridge.desktop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DesktopUnitView extends LinearLayout {
    private TextView label;
    private RecyclerView mRV;

    public DesktopUnitView(Context context) {
        super(context);
        init(context);
    }

    public DesktopUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DesktopUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // With attachToRoot true, inflate returns this view itself, so the lookups search the
        // children just added.
        View root = LayoutInflater.from(context).inflate(2131493340, this, true);
        label = root.findViewById(2131297800);
        mRV = root.findViewById(2131298786);
    }

    /**
     * Returns the cached label, on which callers set the group title.
     */
    public TextView getLable() {
        return label;
    }

    public RecyclerView getRV() {
        return mRV;
    }
}
