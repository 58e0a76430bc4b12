/*
 * Paged response for the customer picker. Gson fills dataList and page, and the
 * PageDataLoader.PageData methods expose the rows, the current page and whether another page
 * exists. Each row is a CustomerItemModel that also serves as BaseSelectedData, giving the picker
 * an id, a label and a selection flag it toggles locally. PageInfo maps the server's currPage,
 * pageSize and totalCount keys onto its fields.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 客户模型
 *
 */
public class RelationCustomerModel implements PageDataLoader.PageData, KeepAttr {

    /**
     * Null if the response has no dataList key, in which case getDataList returns null too.
     */
    @SerializedName("dataList")
    public List<CustomerItemModel> customerModels;

    @SerializedName("page")
    public PageInfo pageInfo;

    @Override
    public boolean isSuccess() {
        // Always reports success, whatever the content.
        return true;
    }

    @Override
    public List getDataList() {
        return customerModels;
    }

    @Override
    public int getPageNum() {
        // Reads through pageInfo without a null check, so the response must include a page object.
        return pageInfo.currPageNum;
    }

    @Override
    public boolean hasNextPageData() {
        // The decision is left to PageDataLoader.hasNextPage, which is given the total count, page
        // size and current page from the response.
        return PageDataLoader.hasNextPage(pageInfo.total, pageInfo.currPageSize, pageInfo.currPageNum);
    }

    public List<CustomerItemModel> getCustomerModels() {
        return customerModels;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * Picker row; custId and custName carry no SerializedName, so Gson fills them from JSON keys
     * of the same names, which are the columns queryRelationCustomers requests.
     */
    public static class CustomerItemModel implements BaseSelectedData, KeepAttr {

        public static final String MAN = "1";
        public static final String WOMEN = "2";
        public static final String UNKNOWN = "0";

        /**
         * 客户id
         */
        private String custId;

        /**
         * 客户名称
         */
        private String custName;

        /**
         * Selection state lives on the row itself and starts false for each row read from the
         * response.
         */
        private boolean isSelect = false;

        public boolean isSelected() {
            return isSelect;
        }

        public void setSelected(boolean selected) {
            this.isSelect = selected;
        }

        public String getCustId() {
            return custId;
        }

        public void setCustId(String custId) {
            this.custId = custId;
        }

        /*
        *设置客户名称
         */
        public void setCustName(String custName) {
            this.custName = custName;
        }

        /**
         * 获取客户名称
         */
        public String getCustName() {
            return custName;
        }

        @Override
        public String getTVText() {
            // The label and the id come straight from custName and custId, and either may be null
            // if the server omitted it.
            return custName;
        }

        @Override
        public String getId() {
            return custId;
        }

        @Override
        public boolean canDelete() {
            // Every row may be removed from a selection.
            return true;
        }
    }

    /**
     * 客户动态标签
     *
     */
    public static class DynamicLable implements KeepAttr {

        /**
         * 标签文本内容
         */
        @SerializedName("textValue")
        private String textValue;

        /**
         * 标签类型
         */
        @SerializedName("key")
        private String key;

        public String getKey() {
            return key;
        }

        public String getTextValue() {
            return textValue;
        }
    }

    /**
     * 分页参数
     *
     */
    public static class PageInfo implements KeepAttr {
        /**
         * 当前页码
         */
        @SerializedName("currPage")
        public int currPageNum;

        /**
         * 当前页面显示数量
         */
        @SerializedName("pageSize")
        public int currPageSize;

        /**
         * 总条数
         */
        @SerializedName("totalCount")
        public int total;

        public int getTotal() {
            return total;
        }

        public int getCurrPageNum() {
            return currPageNum;
        }

        public int getCurrPageSize() {
            return currPageSize;
        }
    }
}
