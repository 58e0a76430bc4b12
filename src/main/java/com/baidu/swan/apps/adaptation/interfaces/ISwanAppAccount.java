/*
 * Account contract: login state and user fields read per Context, a login that reports to a result
 * listener, listener removal, and phone-number check and bind operations that answer through their
 * own callbacks.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.baidu.swan.apps.account.OnSwanAppLoginResultListener;
import com.baidu.swan.apps.account.SwanAppAccountStatusChangedListener;

/**
 * Swan App Account.
 */
public interface ISwanAppAccount {

    boolean isLogin(Context context);

    String getUid(Context context);

    String getBduss(Context context);

    String getDisplayName(Context context);

    String getAvatarUrl(Context context);

    /**
     * The same listener instance is what removeLoginResultListener takes to stop receiving
     * results.
     */
    void login(Activity pageActivity, Bundle bundle, OnSwanAppLoginResultListener listener);

    void removeLoginResultListener(OnSwanAppLoginResultListener listener);

    void removeAccountStatusListener(SwanAppAccountStatusChangedListener listener);

    /**
     * The method returns nothing, so the outcome comes only through the callback's two methods.
     */
    void checkPhoneNumberStatus(CheckPhoneNumberStatusCallback callback);

    void bindPhoneNumber(BindPhoneNumberCallback callback);

    interface BindPhoneNumberCallback {

        void onFinish();
    }

    /**
     * A caller must handle both outcomes: a plain result telling whether a number exists, or a
     * signal that a phone must be bound.
     */
    interface CheckPhoneNumberStatusCallback {

        void onResult(boolean hasPhoneNumber);

        void onNeedBindPhone();
    }

    interface CheckDeveloperCallback {

        void onResult(boolean result);

        void onError(Exception e);
    }

    /**
     * 获取设备标识 cuid
     *
     * @param context context
     * @return cuid，获取不到时为空
     */
    String getCuid(Context context);
}
