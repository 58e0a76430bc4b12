/*
 * Builds a confirm and cancel bar from an inflated layout and forwards each button's click to a
 * listener supplied by the caller, then reports the click to the Sensors Data auto-track helper.
 * setClickListener both builds the views and wires them, so the bar is empty until it is called.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CustomerFilterOprationAreaLayout extends LinearLayout {
    private Context mContext;


    public CustomerFilterOprationAreaLayout(Context context) {
        super(context);
        mContext = context;
    }


    public CustomerFilterOprationAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomerFilterOprationAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setClickListener(final OnOprationClickListener listener) {
        // Clears earlier content first, so repeated calls leave a single bar wired to the latest
        // listener.
        removeAllViewsInLayout();
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(0x00FFFFFF);
        View rootView = View.inflate(mContext, R.layout.customerl_capital_list_popup_window_action_layout, null);
        TextView yesTv = rootView.findViewById(R.id.customer_choice_sure_tv);
        TextView cancelTv = rootView.findViewById(R.id.customer_choice_cancel_tv);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host's callback runs before the click is tracked.
                listener.onYesClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(rootView);
    }

    /**
     * Lets the host decide what confirm and cancel do; the bar itself only forwards the clicks.
     */
    public interface OnOprationClickListener {
        void onYesClick();

        void onCancelClick();
    }
}
