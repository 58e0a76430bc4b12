/*
 * Opens a sub-customer's detail page on click: the sub-customer id goes to CustomerH5Utils
 * together with the literal "0", where the customer listener passes "1", then the page opens
 * through Pages with the people view's context, and the click is tracked.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.view.View;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleSubCustomer;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class SubCustomerClickListener implements View.OnClickListener {

    /**
     * Both fields must be assigned before a click arrives, because onClick dereferences each of
     * them.
     */
    SchedulePeopleView peopleView;

    ScheduleSubCustomer subCustomer;

    @Override
    public void onClick(View view) {
        String url =
                CustomerH5Utils.buildCustomerDetailUrl("0", String.valueOf(subCustomer.getSubCustId()));
        Pages.open(peopleView.getContext(), url);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
