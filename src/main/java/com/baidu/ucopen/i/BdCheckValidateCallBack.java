/*
 * Reports a validity check with two methods: onSuccess with nothing, or onFailure with a code and
 * an exception.
 */
package com.baidu.ucopen.i;

/**
 * Result of UcOpenSdk.checkValidate.
 */
public interface BdCheckValidateCallBack {
    void onSuccess();

    void onFailure(int code, Exception e);
}
