/*
 * Paged response for the lead picker. Gson fills dataList and page, and the
 * PageDataLoader.PageData methods expose the rows, the current page and whether another page
 * exists. Each row is a CustomerItemModel acting as BaseSelectedData. Its label is company or
 * potCustName, depending on the login state reported by ScheduleAccountManger. PageInfo maps the
 * server's currPage, pageSize and totalCount keys onto its fields.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.model;

import com.baidu.commonkit.ui.pagedataloader.PageDataLoader;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.BaseSelectedData;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.ScheduleAccountManger;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 潜在客户模型
 *
 */
public class RelationPotentialModel implements PageDataLoader.PageData, KeepAttr {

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
     * Picker row; potCustId, potCustName and company have no SerializedName, so they take JSON
     * keys of the same names, and queryRelationPotentials requests potCustId plus one of the two
     * name keys.
     */
    public static class CustomerItemModel implements BaseSelectedData, KeepAttr {

        public static final String MAN = "1";
        public static final String WOMEN = "2";
        public static final String UNKNOWN = "0";

        /**
         * 客户id
         */
        private String potCustId;

        /**
         * 客户名称
         */
        private String potCustName;

        /**
         * 公司名称
         */
        private String company;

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

        public String getCompany() {
            return company;
        }

        /*
        *设置公司名称
         */
        public void setCompany(String company) {
            this.company = company;
        }

        public String getPotCustId() {
            return potCustId;
        }

        public void setPotCustId(String potCustId) {
            this.potCustId = potCustId;
        }

        /**
         * 获取客户名称
         */
        public String getPotCustName() {
            return potCustName;
        }

        /**
         * When ScheduleAccountManger reports a login, the name is company, otherwise potCustName.
         * For example, a row with company A and potCustName B shows A when logged in and B when
         * not. If the server sent only the other key, the result is null.
         */
        public String getName() {
            if (ScheduleAccountManger.getInstance().isLogin()) {
                return company;
            }
            return potCustName;
        }

        public void setPotCustName(String potCustName) {
            this.potCustName = potCustName;
        }

        @Override
        public String getTVText() {
            // The picker label follows getName, so it makes the same login-dependent choice.
            return getName();
        }

        @Override
        public String getId() {
            // The id is always potCustId, whichever name is shown.
            return potCustId;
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
