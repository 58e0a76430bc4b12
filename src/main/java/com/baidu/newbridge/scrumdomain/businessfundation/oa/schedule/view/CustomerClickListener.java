/*
 * Opens a customer's detail page when a view is clicked: onClick builds a URL from the customer's
 * id through CustomerH5Utils, opens it with Pages using the people view's context, then reports
 * the click to Sensors Data auto-tracking.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.view.View;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleCustomer;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class CustomerClickListener implements View.OnClickListener {

    /**
     * Both fields must be assigned before a click arrives, because onClick dereferences each of
     * them.
     */
    SchedulePeopleView peopleView;

    ScheduleCustomer customer;

    @Override
    public void onClick(View view) {
        String url =
                CustomerH5Utils.buildCustomerDetailUrl("1", String.valueOf(customer.getCustId()));
        Pages.open(peopleView.getContext(), url);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
