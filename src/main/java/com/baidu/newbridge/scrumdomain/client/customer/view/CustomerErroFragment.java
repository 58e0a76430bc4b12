/*
 * Error page fragment whose one action switches the hosting main tab activity to another tab. The
 * other lifecycle hooks are empty, and getUiScreen returns null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.MainTabActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CustomerErroFragment extends CustomerBaseFragment {

    @Override
    protected void init() {
        TextView toList = (TextView) mLayoutMain.findViewById(R.id.to_customer_id);
        // The cast assumes the hosting activity is a MainTabActivity; any other host makes the
        // click throw a ClassCastException.
        toList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).switchTab(2);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.customer_detail_erro_layout_private;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }


    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {

    }
}
