/*
 * Adapts AccountApi replies to the callbacks that AccountSource declares. Each method passes its
 * arguments to one AccountApi call along with an anonymous RequestCallback. That callback casts
 * the reply to the UniApiResultGateway type the call requested, checks the data, and then calls
 * onDataFinish or onDataNotAvailable. The single instance keeps no per-call state, so every call
 * is independent and its result arrives only through the callback.
 */
package com.baidu.newbridge.account.model;

import android.text.TextUtils;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.account.AccountApi;
import com.baidu.newbridge.utils.AccountUtils;

public class AccountRepository implements AccountSource {
    private static AccountRepository INSTANCE = null;

    private AccountRepository() {
    }


    /**
     * Created on the first call and returned on every later one.
     */
    public static AccountRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountRepository();
        }
        return INSTANCE;
    }

    @Override
    public void getSecuritykey(String operatorId, String acctId, String encryptedCr, final SecuritykeyLoadCallback callback) {
        AccountApi.getSecurityPublicKey(operatorId, acctId, encryptedCr, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<String> result = (UniApiResultGateway<String>) data;
                // A null or empty key string counts as no data, and onDataNotAvailable gets an
                // empty message. With a null callback, nothing is reported.
                if (TextUtils.isEmpty(result.getData()) || callback == null) {
                    if (callback != null) {
                        callback.onDataNotAvailable("");
                    }
                } else {
                    callback.onDataFinish(result.getData());
                }
            }

            @Override
            public void onFailed(String errStr) {
                // The server's error text is passed through unchanged.
                callback.onDataNotAvailable(errStr);
            }
        });
    }

    @Override
    public void modifyPassword(String operatorId, String modifyAcctId, String originalPwd, String modifyPwd, final SuccessLoadCallback callback) {
        AccountApi.modifyPassword(operatorId, modifyAcctId, originalPwd, modifyPwd, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<Object> result = (UniApiResultGateway<Object>) data;
                // Success needs non-null data that is a Boolean, whatever its value, so Boolean
                // false also reaches onDataFinish. Null data reaches onDataNotAvailable(""), and
                // non-null data of another type reaches neither callback.
                if (result.getData() != null && callback != null) {
                    if (result.getData() instanceof Boolean) {
                        callback.onDataFinish();
                    }
                } else {
                    if (callback != null) {
                        callback.onDataNotAvailable("");
                    }
                }
            }

            @Override
            public void onFailed(String errStr) {
                // The error text is dropped; the callback always gets an empty message here.
                callback.onDataNotAvailable("");
            }
        });
    }

    @Override
    public void getAccountDetailData(String accountId, final AccountDetailLoadCallback callback) {
        AccountApi.getAccountDetail(accountId, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<AccountDetailModel> result = (UniApiResultGateway<AccountDetailModel>) data;
                if (result != null && result.getData() != null) {
                    // startTime lives on the envelope, so it is copied into the model's transient
                    // field, which parsing never fills.
                    result.getData().setStartTime(result.getStartTime());
                }
                if (callback != null) {
                    // A reply without data still calls onDataFinish, passing null, so callers must
                    // check for null. onDataNotAvailable comes only from a failed request.
                    callback.onDataFinish(result == null ? null : result.getData());
                }
            }

            @Override
            public void onFailed(String errStr) {
                // As in modifyPassword, the error text is replaced by an empty string.
                callback.onDataNotAvailable("");
            }
        });
    }

    @Override
    public void getCheckNumEncryptedPhone(String accountId, String phoneNum, final CheckNumEncryptedPhoneLoadCallback callback) {
        AccountApi.getPhoneCode(accountId, phoneNum, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<String> result = (UniApiResultGateway<String>) data;
                if (callback != null) {
                    // The returned string is passed on as is, even when it is null.
                    callback.onDataFinish(result.getData());
                }
            }

            @Override
            public void onFailed(String errStr) {
                callback.onDataNotAvailable(errStr);
            }
        });

    }

    @Override
    public void updateNickname(String accountId, String nickname, final SuccessLoadCallback callback) {
        AccountApi.updateAccountInfo(accountId, nickname, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                // Any successful reply counts as done; its contents are not read.
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (callback != null) {
                    callback.onDataFinish();
                }
            }

            @Override
            public void onFailed(String errStr) {
                callback.onDataNotAvailable(errStr);
            }
        });
    }

    @Override
    public void saveEncryptedPhone(String operatorId, String modifyAcctId, String secretPhone, String phoneCode, final SuccessLoadCallback callback) {
        AccountApi.updateSecretPhone(operatorId, phoneCode, modifyAcctId, secretPhone, new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway result = (UniApiResultGateway) data;
                if (callback != null) {
                    callback.onDataFinish();
                }
            }

            @Override
            public void onFailed(String errStr) {
                callback.onDataNotAvailable(errStr);
            }
        });
    }

    @Override
    public void getAccountSecurityStatusData(final AccountSecurityStatusLoadCallback callback) {
        AccountApi.getAccountSecurityStatus(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<SecuritystatusModel> result = (UniApiResultGateway<SecuritystatusModel>) data;
                // instanceof also rejects null data, which is then reported through
                // onDataNotAvailable with the fixed message.
                if (callback != null && result.getData() instanceof SecuritystatusModel) {
                    callback.onDataFinish((SecuritystatusModel) result.getData());
                } else if (callback != null) {
                    callback.onDataNotAvailable("转型异常");
                }
            }

            @Override
            public void onFailed(String errStr) {
                callback.onDataNotAvailable(errStr);
            }
        });
    }

    @Override
    public void deleteAccountComplete(final DeleteAccountCallback callback) {
        // Both ids are read from AccountUtils at call time.
        AccountApi.cancelOrg(AccountUtils.getAccId(), AccountUtils.getLoginId(), new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                UniApiResultGateway<Boolean> result = (UniApiResultGateway<Boolean>) data;
                if (result != null && callback != null) {
                    // The Boolean data is unboxed into the primitive boolean that the callback
                    // declares.
                    callback.onDataFinish((Boolean) result.getData());
                }
            }

            @Override
            public void onFailed(String errStr) {
                callback.onDataNotAvailable(errStr);
            }
        });
    }


}
