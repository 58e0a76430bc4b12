/*
 * Creates fixed defaults for an opportunity list: a preselected sort order and four status filter
 * items. Nothing is shared or cached, because each call builds new objects, so callers may modify
 * what they receive.
 */
package com.baidu.newbridge.scrumdomain.client.customer.utils;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;

import java.util.ArrayList;
import java.util.List;

public class OpportunityUtil {

    /**
     * Sorts descending on updateTime, so the most recently updated entries come first, and
     * isDefault 1 flags it as the default choice.
     */
    public static CustomerOrderListModel.OrderModel createDefaultOrder() {
        CustomerOrderListModel.OrderModel defaultOrder = new CustomerOrderListModel.OrderModel();
        defaultOrder.setIsDefault(1);
        defaultOrder.setOrder("DESC");
        defaultOrder.setSortField("updateTime");
        defaultOrder.setText("最后更新时间倒序");
        return defaultOrder;
    }

    /**
     * Returns four FilterItemModel entries in the order 待处理, 已处理, 已忽略, 已失效. Each matches
     * chanceStatus with EQ against one value: "0", "3", "2" and "1" respectively. All four share
     * isDefault 1, relation OR and type 15, so they differ only in label and value.
     */
    public static List<CustomerFilterGroupModel.FilterItemBaseModel> createChanceStatusFilters() {
        List<CustomerFilterGroupModel.FilterItemBaseModel> filterModels = new ArrayList();
        CustomerFilterGroupModel.FilterItemModel pendingFilterModel = new CustomerFilterGroupModel.FilterItemModel();
        pendingFilterModel.isDefault = 1;
        pendingFilterModel.text = "待处理";
        pendingFilterModel.fieldName = "chanceStatus";
        pendingFilterModel.operator = "EQ";
        pendingFilterModel.relation = "OR";
        pendingFilterModel.type = 15;
        // Each item gets its own new value list, so editing one filter's values cannot change
        // another's.
        List<String> pendingValues = new ArrayList<>();
        pendingValues.add("0");
        pendingFilterModel.values = pendingValues;
        filterModels.add(pendingFilterModel);

        CustomerFilterGroupModel.FilterItemModel handledFilterModel = new CustomerFilterGroupModel.FilterItemModel();
        handledFilterModel.isDefault = 1;
        handledFilterModel.text = "已处理";
        handledFilterModel.fieldName = "chanceStatus";
        handledFilterModel.operator = "EQ";
        handledFilterModel.relation = "OR";
        handledFilterModel.type = 15;
        List<String> handledValues = new ArrayList<>();
        handledValues.add("3");
        handledFilterModel.values = handledValues;
        filterModels.add(handledFilterModel);

        CustomerFilterGroupModel.FilterItemModel closedFilterModel = new CustomerFilterGroupModel.FilterItemModel();
        closedFilterModel.isDefault = 1;
        closedFilterModel.text = "已忽略";
        closedFilterModel.fieldName = "chanceStatus";
        closedFilterModel.operator = "EQ";
        closedFilterModel.relation = "OR";
        closedFilterModel.type = 15;
        List<String> closedValues = new ArrayList<>();
        closedValues.add("2");
        closedFilterModel.values = closedValues;
        filterModels.add(closedFilterModel);

        CustomerFilterGroupModel.FilterItemModel expiredFilterModel = new CustomerFilterGroupModel.FilterItemModel();
        expiredFilterModel.isDefault = 1;
        expiredFilterModel.text = "已失效";
        expiredFilterModel.fieldName = "chanceStatus";
        expiredFilterModel.operator = "EQ";
        expiredFilterModel.relation = "OR";
        expiredFilterModel.type = 15;
        List<String> expiredValues = new ArrayList<>();
        expiredValues.add("1");
        expiredFilterModel.values = expiredValues;
        filterModels.add(expiredFilterModel);

        return filterModels;
    }

}
