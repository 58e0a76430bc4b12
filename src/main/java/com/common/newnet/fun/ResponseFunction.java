/*
 * Unwraps a BaseResponse inside an RxJava flatMap-style step: it emits the response data on
 * success and an ApiException error otherwise. A response carrying neither errors nor data is
 * treated as an expired login. In that case it shows a toast and logs out from the top activity
 * before failing with TOKEN_EXPIRED.
 */
package com.common.newnet.fun;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.activity.BaseFragActivity;
import com.baidu.newbridge.utils.LogoutUtils;
import com.common.newnet.bean.BaseResponse;
import com.common.newnet.ex.ApiException;
import com.common.newnet.ex.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 请求结果拦截器
 */

public class ResponseFunction<T> implements Function<BaseResponse<T>, ObservableSource<T>> {

    /**
     * When false, status and errors are ignored, and data is emitted whenever the null and login
     * checks pass.
     */
    private boolean isNeedParseHeader = true;

    public ResponseFunction(boolean isNeedParseHeader) {
        this.isNeedParseHeader = isNeedParseHeader;
    }

    @Override
    public ObservableSource<T> apply(BaseResponse<T> response) throws Exception {

        try {
            if (response == null) {
                return Observable.error(new ApiException(CustomException.UNKNOWN, CustomException.UNKNOWN_ERROR_HINT));
            }
            // This runs before the header check, so even with isNeedParseHeader false, a response
            // missing both errors and data triggers logout.
            if (response != null && response.errors == null && response.data == null) {// token过期或失效

                ToastUtil.showToast("登录失效，请重新登录");
                LogoutUtils.finishLogoutSuccess(BaseFragActivity.getTopActivity());
                return Observable.error(new ApiException(CustomException.TOKEN_EXPIRED, CustomException.UNKNOWN_ERROR_HINT));
            }
            if (!isNeedParseHeader) {
                return Observable.just(response.data);
            }
            long retcode = response.status;
            String errorStr = BaseResponse.getErrorMsg(response.errors);
            // Only status 0 counts as success. For example, status 1 with errors produces an
            // ApiException whose code and message come from the errors object.
            if (retcode == 0L) {
                return Observable.just(response.data);
            }

            String errorCode = BaseResponse.getErrorCode(response.errors);

            return Observable.error(new ApiException(errorCode, errorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Observable.error(new ApiException(CustomException.UNKNOWN, CustomException.UNKNOWN_ERROR_HINT));

    }


}
