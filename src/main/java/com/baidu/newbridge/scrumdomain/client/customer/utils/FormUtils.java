/*
 * Builds a read-only form model from a list of marketing name/value pairs, and sets a TextView's
 * horizontal alignment from how many lines its text takes after layout. buildMarketInfoForm only
 * forwards to buildMarketInfoData. applyLineCountGravity does not depend on the form building.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormOnlyreadModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerDetailFormSerializableData;
import com.baidu.newbridge.scrumdomain.client.customer.model.MarketInformation;

import java.util.ArrayList;
import java.util.List;

public class FormUtils {

    /**
     * 构建营销页表单
     */
    public static CustomerDetailFormSerializableData buildMarketInfoForm(List<MarketInformation> marketInformations) {
        return buildMarketInfoData(marketInformations);
    }

    /**
     * Always returns exactly one group, named 营销页信息. Each MarketInformation becomes one row, with
     * its name on the left and its value on the right, in list order. A null or empty list still
     * yields that group with an empty row list.
     */
    private static CustomerDetailFormSerializableData buildMarketInfoData(List<MarketInformation> marketInformations) {
        CustomerDetailFormSerializableData data = new CustomerDetailFormSerializableData();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = new ArrayList<>();
        CustomerDetailFormSerializableData.GroupModel groupModel = new CustomerDetailFormSerializableData.GroupModel();
        List<CustomerDetailFormOnlyreadModel.RowModel> personInfoRowModels = new ArrayList<>();
        groupModel = new CustomerDetailFormSerializableData.GroupModel();

        if (marketInformations != null && marketInformations.size() > 0) {
            for (MarketInformation marketInformation : marketInformations) {
                CustomerDetailFormOnlyreadModel.RowModel rowModel = new CustomerDetailFormOnlyreadModel.RowModel();
                rowModel.setLeftText(marketInformation.getName());
                rowModel.setRightText(marketInformation.getValue());
                personInfoRowModels.add(rowModel);
            }
        }
        groupModel.setGroupName("营销页信息");
        groupModel.setRowModels(personInfoRowModels);
        groupModels.add(groupModel);
        data.setGroupModels(groupModels);
        return data;
    }

    /**
     * Works through a global layout listener because getLineCount is only meaningful once the text
     * is laid out. The listener stays registered, so gravity is checked again on each layout pass.
     * More than one line aligns to the start, exactly one line aligns to the end, and zero lines
     * leaves gravity unchanged.
     */
    public static void applyLineCountGravity(TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (textView.getLineCount() > 1) {
                    // 多行显示
                    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else if(textView.getLineCount()==1){
                    // 单行显示
                    textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }
}
