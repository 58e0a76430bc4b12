/*
 * Checks the fixed filter sample: it has three groups, the third is the contact group with five
 * options, and its first option is the phone option.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CustomerMockDataTest {

    @Test
    public void filterSampleHoldsItsGroupsWithTheirOptions() {
        CustomerFilterModel model = CustomerMockData.getFilterMockData();
        assertEquals(3, model.getmModelList().size());
        assertEquals("联系方式", model.getmModelList().get(2).typeName);
        assertEquals(5, model.getmModelList().get(2).conditions.size());
        assertEquals("电话", model.getmModelList().get(2).conditions.get(0).text);
    }
}
