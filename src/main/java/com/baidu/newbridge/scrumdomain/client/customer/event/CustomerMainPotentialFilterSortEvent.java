/*
 * Has only the default constructor, so the order model and the filter item list both start as null
 * until the sender assigns them.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerFilterGroupModel;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerOrderListModel;

import java.util.List;

public class CustomerMainPotentialFilterSortEvent {
    public CustomerOrderListModel.OrderModel orderModel;
    public List<CustomerFilterGroupModel.FilterItemBaseModel> filterItems;
}
