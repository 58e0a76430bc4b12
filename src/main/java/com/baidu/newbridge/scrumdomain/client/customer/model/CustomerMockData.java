/*
 * Supplies canned customer screen data without any network call. Each static method builds a fixed
 * JSON string and parses it through JsonConverter with a Gson TypeToken into the matching model
 * type. The methods share no state and need no call order. Each call parses its literal again, so
 * every call yields a separate object that the caller may change without affecting later calls.
 * Two methods feed the detail form rows, two the detail tab bars, one the close-deal records, one
 * the sort options and one the filter groups.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.baidu.topsaler.customui.formmanager.manager.JsonConverter;
import com.google.gson.reflect.TypeToken;

public class CustomerMockData {

    /**
     * 获取客户详情-基本信息-表单接口数据
     */
    public static CustomerDetailFormOnlyreadModel getCustomerDetailBaseInfoFormMockData() {
        // Four read-only rows for the basic info section. Each row pairs a displayed title and a
        // displayed value with a valueType tag naming the field. Every value is a JSON string, so
        // the age arrives as text, not as a number.
        String data = "{\n" +
                "    \"data\":[\n" +
                "        {\n" +
                "            \"titleText\":\"名字\",\n" +
                "            \"valueText\":\"陈一鸣\",\n" +
                "            \"valueType\":\"custName\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"性别\",\n" +
                "            \"valueText\":\"女\",\n" +
                "            \"valueType\":\"gender\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"年龄\",\n" +
                "            \"valueText\":\"20\",\n" +
                "            \"valueType\":\"\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"生日\",\n" +
                "            \"valueText\":\"1992-01-02\",\n" +
                "            \"valueType\":\"birthday\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // For a plain class the anonymous TypeToken subclass yields the same Type as the class
        // literal. The same pattern is used in every method here.
        CustomerDetailFormOnlyreadModel cd = JsonConverter.fromJson(data,
                new TypeToken<CustomerDetailFormOnlyreadModel>() {
                }.getType());
        return cd;
    }

    /**
     * 获取客户详情-联系人-表单接口数据
     */
    public static CustomerDetailFormOnlyreadModel getCustomerDetailLinkManFormMockData() {
        // Five contact rows for the contact section, one per channel, told apart by the valueTypes
        // mobilePhone, email, wechat, qq and telephone. The phone numbers are strings too, so the
        // landline's leading zero and its dash survive parsing.
        String data = "{\n" +
                "    \"data\":[\n" +
                "        {\n" +
                "            \"titleText\":\"手机\",\n" +
                "            \"valueText\":\"13800000000\",\n" +
                "            \"valueType\":\"mobilePhone\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"邮箱\",\n" +
                "            \"valueText\":\"chenyiming@mail.example\",\n" +
                "            \"valueType\":\"email\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"微信\",\n" +
                "            \"valueText\":\"chenyiming0001\",\n" +
                "            \"valueType\":\"wechat\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"QQ\",\n" +
                "            \"valueText\":\"10000001\",\n" +
                "            \"valueType\":\"qq\"\n" +
                "        },\n" +
                "        {\n" +
                "            \"titleText\":\"座机\",\n" +
                "            \"valueText\":\"010-12345678\",\n" +
                "            \"valueType\":\"telephone\"\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // The conversion is the same as for the basic info rows, so both sections share
        // CustomerDetailFormOnlyreadModel and differ only in the rows they carry.
        CustomerDetailFormOnlyreadModel cd = JsonConverter.fromJson(data,
                new TypeToken<CustomerDetailFormOnlyreadModel>() {
                }.getType());
        return cd;

    }

    /**
     * 获取公海详情tab数据
     */
    public static CustomerDetailTabModel getPotentialTabMockData() {
        // Tab bar for a public-pool customer, with three tabs whose ids are 1, 2 and 4. Id 3, the
        // close-deal tab, is left out, so ids are not positions: id 4 sits at index 2. Every tab
        // has isDefault 0, so none is marked as the default.
        String data = "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"tabId\": 1,\n" +
                "      \"tabName\": \"基本信息\",\n" +
                "      \"isDefault\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"tabId\": 2,\n" +
                "      \"tabName\": \"联系信息\",\n" +
                "      \"isDefault\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"tabId\": 4,\n" +
                "      \"tabName\": \"跟进记录\",\n" +
                "      \"isDefault\": 0\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // Parsed into the same CustomerDetailTabModel as getOfficialTabMockData, so the two tab
        // lists differ only in content.
        CustomerDetailTabModel cd = JsonConverter.fromJson(data,
                new TypeToken<CustomerDetailTabModel>() {
                }.getType());
        return cd;
    }

    /**
     * 获取客户详情tab数据
     */
    public static CustomerDetailTabModel getOfficialTabMockData() {
        // Tab bar for an official customer: the public-pool tabs plus id 3 for close-deal info,
        // giving four tabs with ids 1 to 4 in order. As in the public-pool list, no tab has
        // isDefault 1.
        String data = "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"tabId\": 1,\n" +
                "      \"tabName\": \"基本信息\",\n" +
                "      \"isDefault\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"tabId\": 2,\n" +
                "      \"tabName\": \"联系信息\",\n" +
                "      \"isDefault\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"tabId\": 3,\n" +
                "      \"tabName\": \"成单信息\",\n" +
                "      \"isDefault\": 0\n" +
                "    },\n" +
                "    {\n" +
                "      \"tabId\": 4,\n" +
                "      \"tabName\": \"跟进记录\",\n" +
                "      \"isDefault\": 0\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        CustomerDetailTabModel cd = JsonConverter.fromJson(data,
                new TypeToken<CustomerDetailTabModel>() {
                }.getType());
        return cd;
    }

    /**
     * 获取客户成单信息数据
     */
    public static CustomerDetailCloseDealModel getOfficialCloseDealMockData() {
        // Two close-deal records, each an object holding a modelList of five rows typed
        // purchaseTime, purchaseName, purchaseAmount, discount and purchaser. In the purchaseTime
        // row the titleText carries the record number and the valueText the deal time, while in
        // the other rows the title is a label. Amounts and discounts are display text with a w
        // suffix, such as 2w and 0.1w, so they cannot be summed without parsing.
        String data = "{\n" +
                "  \"data\": [\n" +
                "    {\n" +
                "      \"modelList\": [\n" +
                "        {\n" +
                "          \"titleText\": \"NO.001\",\n" +
                "          \"valueText\": \"2018.05.22\",\n" +
                "          \"valueType\": \"purchaseTime\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"已购产品\",\n" +
                "          \"valueText\": \"洗衣机\",\n" +
                "          \"valueType\": \"purchaseName\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"成单金额\",\n" +
                "          \"valueText\": \"2w\",\n" +
                "          \"valueType\": \"purchaseAmount\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"优惠折扣\",\n" +
                "          \"valueText\": \"0.1w\",\n" +
                "          \"valueType\": \"discount\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"成单人\",\n" +
                "          \"valueText\": \"周建国\",\n" +
                "          \"valueType\": \"purchaser\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"modelList\": [\n" +
                "        {\n" +
                "          \"titleText\": \"NO.002\",\n" +
                "          \"valueText\": \"2018.05.22\",\n" +
                "          \"valueType\": \"purchaseTime\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"已购产品\",\n" +
                "          \"valueText\": \"电冰箱\",\n" +
                "          \"valueType\": \"purchaseName\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"成单金额\",\n" +
                "          \"valueText\": \"1.67w\",\n" +
                "          \"valueType\": \"purchaseAmount\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"优惠折扣\",\n" +
                "          \"valueText\": \"0.1w\",\n" +
                "          \"valueType\": \"discount\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"titleText\": \"成单人\",\n" +
                "          \"valueText\": \"吴志强\",\n" +
                "          \"valueType\": \"purchaser\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // JSON arrays keep their written order, so record NO.001 comes before NO.002.
        CustomerDetailCloseDealModel cd = JsonConverter.fromJson(data,
                new TypeToken<CustomerDetailCloseDealModel>() {
                }.getType());
        return cd;
    }

    /**
     * 获取排序模拟数据
     */
    public static CustomerOrderListModel getOrderMockData() {
        // Four sort options, each with a label, a sort field, a direction string and a
        // defaultFlag. Only the first has defaultFlag true. All four name updateTime as the sort
        // field, and the last three share one direction, so those three differ only in their
        // label.
        String data = "{\n" +
                "  \"dataList\": [\n" +
                "    {\n" +
                "      \"orderText\": \"最后修改时间正序\",\n" +
                "      \"orderBy\": \"updateTime\",\n" +
                "      \"orderType\": \"acs\",\n" +
                "      \"defaultFlag\": true\n" +
                "    },\n" +
                "    {\n" +
                "      \"orderText\": \"最后修改时间倒序\",\n" +
                "      \"orderBy\": \"updateTime\",\n" +
                "      \"orderType\": \"dacs\",\n" +
                "      \"defaultFlag\": false\n" +
                "    },\n" +
                "    {\n" +
                "      \"orderText\": \"最新跟进时间倒序\",\n" +
                "      \"orderBy\": \"updateTime\",\n" +
                "      \"orderType\": \"dacs\",\n" +
                "      \"defaultFlag\": false\n" +
                "    },\n" +
                "    {\n" +
                "      \"orderText\": \"创建时间倒序\",\n" +
                "      \"orderBy\": \"updateTime\",\n" +
                "      \"orderType\": \"dacs\",\n" +
                "      \"defaultFlag\": false\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        CustomerOrderListModel customerOrderListModel = JsonConverter.fromJson(data,
                new TypeToken<CustomerOrderListModel>() {
                }.getType());
        return customerOrderListModel;
    }

    /**
     * 获取筛选模拟数据
     */
    public static CustomerFilterModel getFilterMockData() {
        // Three filter groups with typeIds 1 to 3: creation time, last contact time and contact
        // way. Each condition has display text, a string value and an isDefault flag, and in each
        // group only the first condition has isDefault 1. Values restart at 1 in every group, so a
        // value means something only together with its typeId: value 2 is yesterday under typeId 1
        // but WeChat under typeId 3.
        String data = "{\n" +
                "  \"mModelList\": [\n" +
                "    {\n" +
                "      \"typeId\": 1,\n" +
                "      \"typeName\": \"创建时间\",\n" +
                "      \"conditions\": [\n" +
                "        {\n" +
                "          \"text\": \"今天\",\n" +
                "          \"value\": \"1\",\n" +
                "          \"isDefault\": 1\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"昨天\",\n" +
                "          \"value\": \"2\",\n" +
                "          \"isDefault\": 0\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"typeId\": 2,\n" +
                "      \"typeName\": \"最后联系时间\",\n" +
                "      \"conditions\": [\n" +
                "        {\n" +
                "          \"text\": \"今天\",\n" +
                "          \"value\": \"1\",\n" +
                "          \"isDefault\": 1\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"昨天\",\n" +
                "          \"value\": \"2\",\n" +
                "          \"isDefault\": 0\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"typeId\": 3,\n" +
                "      \"typeName\": \"联系方式\",\n" +
                "      \"conditions\": [\n" +
                "        {\n" +
                "          \"text\": \"电话\",\n" +
                "          \"value\": \"1\",\n" +
                "          \"isDefault\": 1\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"微信\",\n" +
                "          \"value\": \"2\",\n" +
                "          \"isDefault\": 0\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"QQ\",\n" +
                "          \"value\": \"3\",\n" +
                "          \"isDefault\": 0\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"邮箱\",\n" +
                "          \"value\": \"4\",\n" +
                "          \"isDefault\": 0\n" +
                "        },\n" +
                "        {\n" +
                "          \"text\": \"座机\",\n" +
                "          \"value\": \"5\",\n" +
                "          \"isDefault\": 0\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // The top-level key mModelList matches the CustomerFilterModel field name exactly, prefix
        // included. That field has no SerializedName annotation, so keep the key and the field in
        // step when renaming either one.
        CustomerFilterModel customerFilterModel = JsonConverter.fromJson(data,
                new TypeToken<CustomerFilterModel>() {
                }.getType());
        return customerFilterModel;
    }

}
