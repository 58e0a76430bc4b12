/*
 * Opens a customer's detail page in the hybrid page container, starting from a schedule's linked
 * customer.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.content.Context;

import com.baidu.hybrid.Pages;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model.ScheduleDetailCustomerModel;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;

public class ScheduleJumpUtils {

    /**
     * 跳转客户详情
     *
     * @param context 当前页面
     * @param model   客户
     */
    public static void openCustomerDetail(Context context, ScheduleDetailCustomerModel model) {
        if (model == null) {
            return;
        }
        // The URL flag is "1" for a customer and "0" otherwise, and the numeric id is passed in
        // its string form.
        String url = CustomerH5Utils.buildCustomerDetailUrl(model.isCustomer() ? "1" : "0",
                String.valueOf(model.getId()));
        Pages.open(context, url);
    }

}
