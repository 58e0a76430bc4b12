/*
 * Builds the same two-group read-only form as AdThrowInOfficialModel from the inherited ad
 * placement values: four account rows, then three source rows. Only the wording differs: the
 * creation date row and the source group are labelled for a lead ("线索") instead of a customer
 * ("客户"). Each call builds new lists and new row objects.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.ArrayList;
import java.util.List;

public class AdThrowInPotentialModel extends AdThrowInModel {

    @Override
    public CustomerDetailFormSerializableData getGroupData() {
        CustomerDetailFormSerializableData formData = new CustomerDetailFormSerializableData();
        List<CustomerDetailFormSerializableData.GroupModel> groupModels = new ArrayList<>();
        CustomerDetailFormSerializableData.GroupModel groupAd = new CustomerDetailFormSerializableData.GroupModel();
        List<CustomerDetailFormOnlyreadModel.RowModel> rowModels = new ArrayList<>();
        CustomerDetailFormOnlyreadModel.RowModel rowAdAccount = new CustomerDetailFormOnlyreadModel.RowModel();
        rowAdAccount.setLeftText("推广账号名称");
        rowAdAccount.setRightText(getPromotionAcctName());
        rowModels.add(rowAdAccount);
        CustomerDetailFormOnlyreadModel.RowModel rowPromotionAcctId = new CustomerDetailFormOnlyreadModel.RowModel();
        rowPromotionAcctId.setLeftText("推广账号id");
        // The account id row shows "--" when the stored id is zero or negative.
        rowPromotionAcctId.setRightText(getPromotionAcctId());
        rowModels.add(rowPromotionAcctId);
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
        CustomerDetailFormOnlyreadModel.RowModel rowCreateTime = new CustomerDetailFormOnlyreadModel.RowModel();
        rowCreateTime.setLeftText("线索创建时间");
        // This is empty when formatting the creation time threw an exception inside
        // getCreateTimeText.
        rowCreateTime.setRightText(getCreateTimeText());
        rowSources.add(rowCreateTime);
        CustomerDetailFormOnlyreadModel.RowModel rowFlowSource = new CustomerDetailFormOnlyreadModel.RowModel();
        rowFlowSource.setLeftText("流量来源");
        rowFlowSource.setRightText(getFlowSourceCnName());
        rowSources.add(rowFlowSource);
        CustomerDetailFormOnlyreadModel.RowModel rowPromotionLink = new CustomerDetailFormOnlyreadModel.RowModel();
        rowPromotionLink.setLeftText("来源URL");
        rowPromotionLink.setRightText(getPromotionLink());
        // The source URL row is the only row given a value type, "link".
        rowPromotionLink.setValueType("link");
        rowSources.add(rowPromotionLink);
        // Only this group label differs from the official form; the account group keeps the shared
        // "账户信息" name.
        groupSource.setGroupName("线索来源信息");
        groupSource.setRowModels(rowSources);
        // The account group comes first and the source group second, matching the order in which
        // they were added.
        groupModels.add(groupSource);
        formData.setGroupModels(groupModels);
        return formData;
    }
}
