/*
 * Holds one page of a customer list decoded from JSON by Gson. The SerializedName keys map
 * dataList to customerModels and page to pageInfo, whose PageInfo carries the total count, current
 * page and page size. CustomerItemModel keeps the raw wire values private and turns them into
 * display-ready ones: 0/1 ints into booleans, a gender code into an avatar resource name, the name
 * into a one-character avatar text and the string id into a long. Apart from setSearchInd, nothing
 * here writes a field after decoding.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import android.text.TextUtils;

import com.baidu.newbridge.scrumdomain.client.customer.model.CustomerEditTagModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class OfficialCustomerListModel {

    @SerializedName("dataList")
    public List<CustomerItemModel> customerModels;

    @SerializedName("page")
    public PageInfo pageInfo;


    public List<CustomerItemModel> getCustomerModels() {
        return customerModels;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }


    public static class PageInfo {
        //总条数
        @SerializedName("totalCount")
        public int total;
        //当前第几页
        @SerializedName("currPage")
        public int currPageNum;
        //多少条一页
        @SerializedName("pageSize")
        public int currPageSize;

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

    public static class DynamicLable {
        @SerializedName("textValue")
        private String textValue;

        public String getTextValue() {
            return textValue;
        }
    }

    public static class CustomerItemModel {
        @SerializedName("custId")
        private String id;

        @SerializedName("custName")
        private String custName;

        @SerializedName("isOwner")
        private int isOwner;//是否是自己的客户 1 是 , 0 否

        @SerializedName("dynamicLabels")
        private List<DynamicLable> dynamicStr;

        @SerializedName("gender")
        private String gender;

        @SerializedName("mobilePhone")
        private String mobilePhone;

        @SerializedName("telephone")
        private String telephone;

        @SerializedName("userCustNewTag")
        private List<CustomerEditTagModel> userCustNewTag;



        @SerializedName("participateInRebate")
        private int participateInRebate;// 是否参与返款(1:是 0:否)

        @SerializedName("fulfillRebate")
        private int fulfillRebate;//是否满足返款(1:是 0:否)

        @SerializedName("searchInd")
        private Map<String,String> searchInd;

        /**
         * Only the value 1 counts as true; 0, a missing key (which Gson leaves at 0) or any other
         * number such as 2 gives false.
         */
        public boolean isParticipateInRebate() {
            return participateInRebate==1;
        }

        public boolean isFulfillRebate() {
            return fulfillRebate==1;
        }

        public String getTelephone() {
            return telephone;
        }

        public Map<String, String> getSearchInd() {
            return searchInd;
        }

        public void setSearchInd(Map<String, String> searchInd) {
            this.searchInd = searchInd;
        }

        private boolean isSelect = false;//列表是否被选中


        public boolean isOwner() {
            return isOwner == 1;
        }

        @SerializedName("recommandNewTag")
        private int recommandNewTag;//推荐新标签 ,1 为是

        public boolean isRecommandNewTag() {
            return recommandNewTag == 1;
        }

        public String getHeadPortraitName() {
            // equals is called on the literal, so a null gender raises no exception and reaches
            // the unknown image; e.g. "2" gives customer_head_portrait_women, while "0" or null
            // gives customer_head_portrait_unknown.
            if ("1".equals(gender)) {
                return "customer_head_portrait_man";
            } else if ("2".equals(gender)) {
                return "customer_head_portrait_women";
            } else {
                return "customer_head_portrait_unknown";
            }
        }

        public String getCustnameFirstChar() {
            // TextUtils.isEmpty covers both null and "", so either one returns the fixed fallback
            // character; otherwise the first char is returned, e.g. "Abc" gives "A".
            if (TextUtils.isEmpty(custName) || custName.length() <= 0) {
                return "线";
            }
            return custName.substring(0, 1);
        }

        public String getCustName() {
            return custName;
        }

        public long getId() {
            // The wire string is parsed on each call; a null or non-numeric custId makes
            // Long.valueOf throw NumberFormatException, while "1024" gives 1024L.
            return Long.valueOf(id);
        }

        public List<DynamicLable> getDynamicStr() {
            return dynamicStr;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public List<CustomerEditTagModel> getUserCustNewTag() {
            return userCustNewTag;
        }

        /**
         * Returns the same fixed label whatever participateInRebate holds; the flag itself is read
         * only through isParticipateInRebate.
         */
        public String getParticipateRebateText() {
                return "参与返款";
        }
        public String getFulfillRebateText() {
            return "满足返款";
        }
    }
}
