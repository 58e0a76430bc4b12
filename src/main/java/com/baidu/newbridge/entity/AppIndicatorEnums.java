/*
 * Indicator catalog: each constant ties a numeric type to a display name, a function key and a
 * link into an analysis component. Several constants share one function key and link, and the type
 * numbers skip 9. getByType maps a type number back to its constant.
 */
package com.baidu.newbridge.entity;

public enum AppIndicatorEnums  {

    COMMiCATION(1,"沟通次数","fun_DA_comm_gen", "aifanfan://component?compid=fe-analyze&comppage=staff&tabType=communicateStatis"),
    TOTAL_ADD_CLUE(2,"总新增线索","fun_DA_cluestate_gen","aifanfan://component?compid=fe-analyze&comppage=analysis&tabType=clueState"),
    TO_ASSIGNED(3,"待分配线索(条)","fun_DA_cluestate_gen","aifanfan://component?compid=fe-analyze&comppage=analysis&tabType=clueState"),
    ADVERTISEMENT(4,"广告投放","fun_app_ad_core", "aifanfan://component?compid=fe-analyze&comppage=conversion"),
    CONVERT_CLUE(5,"线索转化","fun_app_ad_core","aifanfan://component?compid=fe-analyze&comppage=conversion"),
    CONVERT_CUST(6,"转化客户","fun_app_ad_core","aifanfan://component?compid=fe-analyze&comppage=conversion"),
    CALL_DURATION(7, "电话拨打时长","fun_Employee_phone_Statistic_gen", "aifanfan://component?compid=fe-analyze&comppage=staff&tabType=phoneStatisticInfo"),
    CALL_IN(8, "接通电话量","fun_Employee_phone_Statistic_gen", "aifanfan://component?compid=fe-analyze&comppage=staff&tabType=phoneStatisticInfo"),
    CALL_TOTAL(10, "总通话量","fun_Employee_phone_Statistic_gen", "aifanfan://component?compid=fe-analyze&comppage=staff&tabType=phoneStatisticInfo"),
    TO_FOLLOW_CLUE(11,"待跟进线索","fun_DA_cluestate_gen","aifanfan://component?compid=fe-analyze&comppage=analysis&tabType=clueState"),
    CLUE_CONVERT(12,"转化线索","fun_DA_cluestate_gen","aifanfan://component?compid=fe-analyze&comppage=analysis&tabType=clueState"),
    /**
     * The lone semicolon ends the constant list so fields and methods can follow.
     */
    ;
    /**
     * Assigns all four attributes once per constant when the enum is loaded.
     */
    AppIndicatorEnums(Integer type, String name, String funcName, String redirectUrl) {
        this.funcName = funcName;
        this.name = name;
        this.type = type;
        this.redirectUrl = redirectUrl;
    }


    /**
     * Setters change the single shared constant, so a change is seen everywhere that constant is
     * used for the rest of the process.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String funcName;

    public Integer getType() {
        return type;
    }

    private Integer type;

    public String getName() {
        return name;
    }

    private String name;

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    private String redirectUrl;
    /**
     * Scans constants in declaration order and returns the first whose type matches; it returns
     * null when none matches, and also after printing any exception raised in the loop, so callers
     * must handle null.
     */
    public static AppIndicatorEnums getByType(Integer type){

        try {
            for (AppIndicatorEnums appIndicatorEnums : AppIndicatorEnums.values()) {
                if (appIndicatorEnums.getType() == type) {
                    return appIndicatorEnums;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
