/*
 * Adapts a reflected Method to INaServiceInvoker by forwarding calls to it and reading the thread
 * choice from its NaServiceAnnotation.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public class NaServiceInvoker implements INaServiceInvoker{
    final Method mMethod;

    public NaServiceInvoker(Method method) {
        mMethod = method;
    }

    @Override
    public void invoke(Object object, Object... args) throws InvocationTargetException, IllegalAccessException {
        // An exception thrown by the method itself arrives wrapped in InvocationTargetException.
        mMethod.invoke(object, args);
    }

    @Override
    public Type[] getParameterTypes() {
        return mMethod.getGenericParameterTypes();
    }

    /**
     * A method without the annotation reports false here, while an annotated method follows
     * runOnUIThread, which defaults to true.
     */
    @Override
    public boolean isRunInUIThread() {
        NaServiceAnnotation ann = mMethod.getAnnotation(NaServiceAnnotation.class);
        if (ann != null) {
            return ann.runOnUIThread();
        }

        return false;
    }

    @Override
    public String toString() {
        return mMethod.getName();
    }
}
