/*
 * Adapts asynchronous dispatch to an RxJava Func1: each incoming path string is dispatched with
 * the stored dispatcher, context, source entity and handler, and the result is an Observable.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;

import rx.Observable;
import rx.functions.Func1;

class DispatchFunc implements Func1 {
    UnitedSchemeMainDispatcher dispatcher;
    Context context;
    UnitedSchemeEntity entity;
    CallbackHandler handler;

    public Observable<Object> dispatchForPath(final String path) {
        return dispatcher.dispatchAsync(context, entity, path, handler);
    }

    @Override
    public Object call(Object obj) {
        return dispatchForPath((String)obj);
    }
}
