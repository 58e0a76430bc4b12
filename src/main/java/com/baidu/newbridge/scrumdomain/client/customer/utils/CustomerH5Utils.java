package com.baidu.newbridge.scrumdomain.client.customer.utils;

import com.baidu.newbridge.utils.AccountUtils;

public class CustomerH5Utils {
    /**
     * This component id is shared by the fe-sales pages; the bind and annual-bill links name their
     * own components instead.
     */
    private static String COMP_ID = "fe-sales";
    private static String COMP_PAGE_LEADS_DETAIL = "salesLeadsDetail";
    private static String COMP_PAGE_NEW_LEADS_DETAIL = "newleadsDetail";
    private static String COMP_PAGE_TO_SALE_CUST_DETAIL = "tocSaleCustDetail";
    private static String COMP_PAGE_ADD_HANG_UP_OPT = "addHangUpOpt";
    private static String COMP_PAGE_SALES_LEAD = "salesLead";

    private static String COMP_PAGE_BIND_NUM = "quickBindNumX";
    private static String COMP_PAGE_ANNUAL_BILL = "annualBill";

    /**
     * @desc: 组装挂断弹框地址
     */
    public static String buildHangUpOptUrl(String custId, String phone) {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append(COMP_ID);
        builder.append("&comppage=");
        builder.append(COMP_PAGE_ADD_HANG_UP_OPT);
        // cust is fixed at 0 in this link, whatever the customer.
        builder.append("&cust=0");
        builder.append("&custID=");
        builder.append(custId);
        builder.append("&phone=");
        builder.append(phone);
        builder.append("&toB=");
        String toB = "";
        if (AccountUtils.isAppTypeZero()) {
            toB = "1";

        } else if (AccountUtils.isAppTypeOne()) {
            toB = "0";
        }
        builder.append(toB);
        return builder.toString();
    }

    /**
     * @desc: 组装客户详情地址
     */
    public static String buildCustomerDetailUrl(String custType, String custId) {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append(COMP_ID);
        builder.append("&comppage=");
        // custType 0 opens the lead detail page and 1 the to-C customer page; any other value
        // leaves comppage empty but still writes the remaining parameters.
        if ("0".equals(custType)) {//2b
            builder.append(COMP_PAGE_LEADS_DETAIL);
        } else if ("1".equals(custType)) {//2c
            builder.append(COMP_PAGE_TO_SALE_CUST_DETAIL);
        }
        builder.append("&toB=");
        String toB = "";
        if (AccountUtils.isAppTypeOne()) {
            toB = "0";

        } else if (AccountUtils.isAppTypeZero()) {
            toB = "1";
        }
        builder.append(toB);
        // Example: custType "1", custId "42" under app type zero gives
        // compid=fe-sales&comppage=tocSaleCustDetail&toB=1&cust=1&custID=42.
        builder.append("&cust=");
        builder.append(custType);
        builder.append("&custID=");
        builder.append(custId);
        return builder.toString();
    }

    /**
     * @desc: 组装线索详情页地址
     */
    public static String buildLeadsDetailUrl(String leadsType, String id, String poolCode) {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append(COMP_ID);
        String toB = "";
        if (AccountUtils.isAppTypeOne()) {
            toB = "0";

        } else if (AccountUtils.isAppTypeZero()) {
            toB = "1";
        }
        // Types 0 and 1 differ only in the page. Type 2 opens the new lead detail page and sends
        // the id as leadsId rather than custID. Any other type returns just the scheme and compid.
        if ("0".equals(leadsType)) {//2b
            builder.append("&comppage=");
            builder.append(COMP_PAGE_LEADS_DETAIL);
            builder.append("&toB=");
            builder.append(toB);
            builder.append("&cust=");
            builder.append(leadsType);
            builder.append("&custID=");
            builder.append(id);
            builder.append("&leadspool=");
            builder.append(poolCode);
        } else if ("1".equals(leadsType)) {//2c
            builder.append("&comppage=");
            builder.append(COMP_PAGE_TO_SALE_CUST_DETAIL);
            builder.append("&toB=");
            builder.append(toB);
            builder.append("&cust=");
            builder.append(leadsType);
            builder.append("&custID=");
            builder.append(id);
            builder.append("&leadspool=");
            builder.append(poolCode);
        } else if ("2".equals(leadsType)) {
            builder.append("&comppage=");
            builder.append(COMP_PAGE_NEW_LEADS_DETAIL);
            builder.append("&toB=");
            builder.append(toB);
            builder.append("&cust=");
            builder.append(leadsType);
            builder.append("&leadsId=");
            builder.append(id);
            builder.append("&leadspool=");
            builder.append(poolCode);
        }
        return builder.toString();
    }


    public static String buildSalesLeadUrl(String targetPoolCode, String conditionsStr) {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append(COMP_ID);
        builder.append("&comppage=");
        builder.append(COMP_PAGE_SALES_LEAD);
        builder.append("&toB=");
        String toB = "";
        if (AccountUtils.isAppTypeOne()) {
            toB = "0";
        } else if (AccountUtils.isAppTypeZero()) {
            toB = "1";
        }
        builder.append(toB);
        // singlePage=1 is always added. conditionsStr is appended raw, so it must already be
        // encoded if it holds & or =.
        builder.append("&singlePage=1");
        builder.append("&targetLeadsPoolCode=");
        builder.append(targetPoolCode);
        builder.append("&conditionsFromPush=");
        builder.append(conditionsStr);
        return builder.toString();
    }

    /**
     * value goes into specParamFrom unchanged, and this link carries no toB flag.
     */
    public static String buildQuickBindUrl(String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append("call-records");
        builder.append("&comppage=");
        builder.append(COMP_PAGE_BIND_NUM);
        builder.append("&specParamFrom=");
        builder.append(value);
        return builder.toString();
    }

    /**
     * Takes no input and always returns the same string.
     */
    public static String buildAnnualBillUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("aifanfan://component?");
        builder.append("compid=");
        builder.append("fe-analyze");
        builder.append("&comppage=");
        builder.append(COMP_PAGE_ANNUAL_BILL);
        return builder.toString();
    }

}
