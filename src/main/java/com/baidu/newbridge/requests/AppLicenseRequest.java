/*
 * Registers one protocol that maps an empty LicenseRequestParam to the account init data endpoint
 * with a LiceseResponseParam result, and getAppLicense sends that parameter through executeRequest
 * so the parsed result reaches the supplied callback.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.entity.LicenseRequestParam;
import com.baidu.newbridge.entity.LiceseResponseParam;
import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;

public class AppLicenseRequest extends AppRequest{

    static {
        addProtocol("获取当前license版本", LicenseRequestParam.class, createUrlModel("/bizcrm/saasb/account/getAccountInitData"), LiceseResponseParam.class);
    }


    public void getAppLicense(NetworkRequestCallBack requestCallBack){
        LicenseRequestParam param = new LicenseRequestParam();
        executeRequest(param,requestCallBack);

    }

}
