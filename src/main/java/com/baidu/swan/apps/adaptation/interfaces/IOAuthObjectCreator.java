/*
 * Factory contract that builds the OAuth flow's objects, each from the Context or Activity it
 * needs plus flags for that step. Three creators need an Activity and four take a plain Context.
 * Phone-number source and the flag for getting the phone number from login appear in both the
 * accredit and authorize creators.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.swan.apps.api.module.account.LoginApi;
import com.baidu.swan.apps.setting.oauth.request.Accredit;
import com.baidu.swan.apps.setting.oauth.request.Authorize;
import com.baidu.swan.apps.setting.oauth.request.CheckSessionRequest;
import com.baidu.swan.apps.setting.oauth.request.GetOpenIdRequest;
import com.baidu.swan.apps.setting.oauth.request.GetSwanIdRequest;
import com.baidu.swan.apps.setting.oauth.request.LoginRequest;
import com.baidu.swan.apps.setting.oauth.request.MaOpenDataRequest;

public interface IOAuthObjectCreator {

    Accredit createAccredit(Activity pageActivity, boolean isGetPhoneNumberFromLogin, String token, String phoneNumberSource);

    CheckSessionRequest createCheckSessionRequest(Context context, String source);

    GetSwanIdRequest createGetSwanIdRequest(Context context);

    GetOpenIdRequest createGetOpenIdRequest(Context context);

    /**
     * viaToken is a String array. isFromAuthorizeBtn and isShowPrivacyDeclare are plain flags
     * fixed when the object is built.
     */
    Authorize createAuthorize(Context context, boolean isFromAuthorizeBtn, boolean isShowPrivacyDeclare, String[] viaToken, String phoneNumberSource, boolean isGetPhoneNumberFromLogin);

    MaOpenDataRequest createMaOpenDataRequest(Activity activity, String gatewayHost, String openData, boolean joinLogin, boolean maAuthorize);

    /**
     * The login timeout comes as a LoginApi.LoginTimeoutConfig, and any extra arguments come in
     * the Bundle.
     */
    LoginRequest createLoginRequest(Activity activity, LoginApi.LoginTimeoutConfig loginTimeoutConfig, Bundle args);
}
