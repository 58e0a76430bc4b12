/*
 * Serves as an RxJava error-resume step. Whatever the call throws is passed to
 * CustomException.handleException, and the stream ends with that converted error instead, never
 * with a value.
 */
package com.common.newnet.fun;

import com.common.newnet.bean.BaseResponse;
import com.common.newnet.ex.CustomException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Turns any failure of the call into the matching ApiException.
 */
public class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends BaseResponse<T>>> {

    @Override
    public ObservableSource<? extends BaseResponse<T>> apply(Throwable throwable) throws Exception {
        return Observable.error(CustomException.handleException(throwable));
    }
}
