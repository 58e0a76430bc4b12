/*
 * Builds a two-group read-only form from the inherited ad placement values. The account group has
 * four rows: account name, account id, plan name and unit name. The customer source group has
 * three rows: creation date, traffic source name and source URL. Each call creates new lists and
 * row objects, so changing one result does not affect later calls.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.ArrayList;
import java.util.List;

public class AdThrowInOfficialModel extends AdThrowInModel {


    @Override
    public CustomerDetailFormSerializableData getGroupData() {
        CustomerDetailFormSerializableData formData = new CustomerDetailFormSerializableData();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = new ArrayList<>();
        CustomerDetailFormSerializableData.GroupModel groupAd = new CustomerDetailFormSerializableData.GroupModel();
        // The order of rows in this list is the display order of the account group.
        List<CustomerDetailFormOnlyreadModel.RowModel> rowModels = new ArrayList<>();
        CustomerDetailFormOnlyreadModel.RowModel rowAdAccount = new CustomerDetailFormOnlyreadModel.RowModel();
        rowAdAccount.setLeftText("推广账号名称");
        rowAdAccount.setRightText(getPromotionAcctName());
        rowModels.add(rowAdAccount);
        CustomerDetailFormOnlyreadModel.RowModel rowAdAccountId = new CustomerDetailFormOnlyreadModel.RowModel();
        rowAdAccountId.setLeftText("推广账号id");
        // Uses the string getter, so a missing or non-positive account id appears as "--" rather
        // than 0.
        rowAdAccountId.setRightText(getPromotionAcctId());
        rowModels.add(rowAdAccountId);
        CustomerDetailFormOnlyreadModel.RowModel rowAdPlan = new CustomerDetailFormOnlyreadModel.RowModel();
        rowAdPlan.setLeftText("广告计划名称");
        rowAdPlan.setRightText(getPlanName());
        rowModels.add(rowAdPlan);
        CustomerDetailFormOnlyreadModel.RowModel rowAdUnit = new CustomerDetailFormOnlyreadModel.RowModel();
        rowAdUnit.setLeftText("广告单元名称");
        rowAdUnit.setRightText(getUnitName());
        rowModels.add(rowAdUnit);
        groupAd.setGroupName("账户信息");
        groupAd.setRowModels(rowModels);
        groupModels.add(groupAd);
        CustomerDetailFormSerializableData.GroupModel groupSource = new CustomerDetailFormSerializableData.GroupModel();
        List<CustomerDetailFormOnlyreadModel.RowModel> rowSources = new ArrayList<>();
        CustomerDetailFormOnlyreadModel.RowModel rowCreate = new CustomerDetailFormOnlyreadModel.RowModel();
        rowCreate.setLeftText("客户创建时间");
        // This can be an empty string when formatting the creation time failed.
        rowCreate.setRightText(getCreateTimeText());
        rowSources.add(rowCreate);
        CustomerDetailFormOnlyreadModel.RowModel rowFlowSource = new CustomerDetailFormOnlyreadModel.RowModel();
        rowFlowSource.setLeftText("流量来源");
        rowFlowSource.setRightText(getFlowSourceCnName());
        rowSources.add(rowFlowSource);
        CustomerDetailFormOnlyreadModel.RowModel rowPromotionLink = new CustomerDetailFormOnlyreadModel.RowModel();
        rowPromotionLink.setLeftText("来源URL");
        rowPromotionLink.setRightText(getPromotionLink());
        // Only this row sets a value type, marking the source URL value as "link".
        rowPromotionLink.setValueType("link");
        rowSources.add(rowPromotionLink);
        groupSource.setGroupName("客户来源信息");
        groupSource.setRowModels(rowSources);
        // Groups are added account first, then source, which fixes their order in the form.
        groupModels.add(groupSource);
        formData.setGroupModels(groupModels);
        return formData;
    }
}
