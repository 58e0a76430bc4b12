/*
 * Interface whose methods an implementation must all supply, since none has a default. Its
 * parameters bring in login, address, invoice, token, phone-login and identity listeners and
 * callbacks. The overloads of a differ only in their parameter lists, so adding another a with an
 * existing list will not compile.
 */
package com.baidu.swan.bdprivate.account.ioc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import com.baidu.swan.apps.account.OnSwanAppLoginResultListener;
import com.baidu.swan.apps.account.SwanAppAccountStatusChangedListener;
import com.baidu.swan.bdprivate.account.OnGetTplStokenResult;
import com.baidu.swan.bdprivate.account.UserInfo;
import com.baidu.swan.bdprivate.account.VerifyUserFaceIDListener;
import com.baidu.swan.bdprivate.address.ChooseAddressDelegation;
import com.baidu.swan.bdprivate.api.GetOpenBdussApi;
import com.baidu.swan.bdprivate.extensions.loginauthmobile.SwanAppPhoneLoginDialog;
import com.baidu.swan.bdprivate.invoice.ChooseInvoiceDelegation;
import java.util.ArrayList;
import java.util.List;

public interface ISwanAccountAdapter {
    boolean LA();

    void a(SwanAppAccountStatusChangedListener swanAppAccountStatusChangedListener);

    void a(Context context, ChooseAddressDelegation.ChooseAddressResult chooseAddressResult);

    void a(Context context, ChooseInvoiceDelegation.ChooseInvoiceResult chooseInvoiceResult);

    void a(Context context, Bundle bundle, OnSwanAppLoginResultListener onSwanAppLoginResultListener);

    void a(Context context, SwanAppPhoneLoginDialog.SwanAppPhoneLoginCallback swanAppPhoneLoginCallback, String appId);

    void a(OnGetTplStokenResult.OnGetTplStokenCallback onGetTplStokenCallback, String appKey, List<String> resUrls);

    void a(String appKey, ArrayList<String> scopes, GetOpenBdussApi.OpenBdussCallback openBdussCallback);

    /**
     * a and b take the same activity, two strings and a listener, so a caller picks between them
     * by name alone.
     */
    void a(Activity activity, String certID, String realname, VerifyUserFaceIDListener verifyUserFaceIDListener);

    void b(Activity activity, String certID, String realname, VerifyUserFaceIDListener verifyUserFaceIDListener);

    /**
     * These five take only a Context and return a boolean, strings or a UserInfo.
     */
    boolean bV(Context context);

    String bW(Context context);

    String bX(Context context);

    String bY(Context context);

    UserInfo bZ(Context context);

    String ca(Context context);
}
