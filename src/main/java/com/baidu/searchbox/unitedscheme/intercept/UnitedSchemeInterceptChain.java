/*
 * Keeps named scheme interceptors in insertion order and offers each scheme to them one by one,
 * stopping at the first that claims it. Interceptors are keyed by getInterceptorName, so adding
 * one whose name is already present replaces the old one but keeps its place in the order.
 */
package com.baidu.searchbox.unitedscheme.intercept;

import android.content.Context;

import com.baidu.searchbox.unitedscheme.CallbackHandler;
import com.baidu.searchbox.unitedscheme.UnitedSchemeEntity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Chain of interceptors to intercept UnitedScheme
 */
public final class UnitedSchemeInterceptChain {

    private Map<String, UnitedSchemeBaseInterceptor> interceptors = Collections.synchronizedMap(
            new LinkedHashMap<String, UnitedSchemeBaseInterceptor>());

    public boolean intercept(Context context, UnitedSchemeEntity entity, CallbackHandler callback) {
        try {
            for (Map.Entry<String, UnitedSchemeBaseInterceptor> entry : interceptors.entrySet()) {
                UnitedSchemeBaseInterceptor interceptor = entry.getValue();
                if (interceptor == null) {
                    continue;
                }
                if (interceptor.intercept(context, entity, callback)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // An exception from any interceptor ends the walk, and the scheme is reported as not
            // intercepted.
            return false;
        }
        return false;
    }

    public void addInterceptor(UnitedSchemeBaseInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        interceptors.put(interceptor.getInterceptorName(), interceptor);
    }

    public boolean isEmpty() {
        return interceptors.isEmpty();
    }
}
