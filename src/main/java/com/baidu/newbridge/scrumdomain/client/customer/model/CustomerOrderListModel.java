/*
 * Holds the customer list sort options and marks which one is selected, matched by label.
 * setModelSelect walks the list and sets each OrderModel's isDefault to SELECT or SELECT_NO, and
 * isDefaultSelectStatus reads that value back.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerOrderListModel {
    /**
     * 返回结果集
     */
    private List<OrderModel> mOrderModelList;
    public List<OrderModel> getOrderModelList() {
        return mOrderModelList;
    }

    public void setmOrderModelList(List<OrderModel> mOrderModelList) {
        this.mOrderModelList = mOrderModelList;
    }

    /**
     * 设置选中状态
     */
    public void setModelSelect(OrderModel model) {
        // Entries are matched by text with equals, so the list must be set and each entry's text
        // must be non-null. Every entry with an equal text is selected. For texts A, B and C and a
        // model whose text is B, the flags become 0, 1 and 0. An empty list is left untouched.
        if (!mOrderModelList.isEmpty()) {
            for (OrderModel tempModel : mOrderModelList) {
                if (tempModel.getText().equals(model.getText())) {
                    tempModel.setIsDefault(OrderModel.SELECT);
                } else {
                    tempModel.setIsDefault(OrderModel.SELECT_NO);
                }
            }
        }
    }

    /**
     * 客户排序模型
     */
    public static class OrderModel {
        /**
         * 选中:1 未选中:0
         */
        public static final int SELECT = 1;
        public static final int SELECT_NO = 0;

        @SerializedName("isDefault")
        private int isDefault;
        @SerializedName("order")
        private String order;
        @SerializedName("sortField")
        private String sortField;
        @SerializedName("text")
        private String text;

        public boolean isDefaultSelectStatus() {
            // Any value other than 1, including values beyond 0 and 1, reads as unselected.
            return isDefault == SELECT;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getSortField() {
            return sortField;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
