/*
 * Base class for account actions. It takes the shared MApiService from ServiceManager when
 * constructed. It also supplies the host and fixed endpoint paths, which subclasses join into
 * request URLs. Each getter is protected, so a subclass can override one endpoint without
 * affecting the others.
 */
package com.baidu.hybrid.provider.account;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.test.UnitTestAnnotation;
import com.baidu.tuan.core.dataservice.mapi.MApiService;

public abstract class AccountBaseAction extends BaseAction {

    protected MApiService mApiService;

    public AccountBaseAction() {
        mApiService = ServiceManager.instance().mApiService();
    }

    @UnitTestAnnotation(checkField = "", targetName = "getBaseUrl",returnType = "String")
    protected String getBaseUrl() {
        // The host is read from DcpsEnv on every call rather than stored in a field.
        return DcpsEnv.getHost();
    }

    @UnitTestAnnotation(checkField = "", targetName = "getCommonUrlConfig",returnType = "String")
    protected String getCommonUrlConfig() {
        return "/naserver/user/tpuserinfo";
    }

    @UnitTestAnnotation(checkField = "", targetName = "getUrlConfig",returnType = "String")
    protected String getUrlConfig() {
        return "/dcpsserver/common/getinfobyid";
    }

    @UnitTestAnnotation(checkField = "", targetName = "getBdussConfig",returnType = "String")
    protected String getBdussConfig() {
        return "/dcpsserver/common/checkbduss";
    }
}
