/*
 * Describes one callable service method: how to invoke it on a target, its parameter types, and
 * whether it needs the UI thread.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

public interface INaServiceInvoker {
    void invoke(Object object, Object... args) throws InvocationTargetException, IllegalAccessException;
    Type[] getParameterTypes();
    boolean isRunInUIThread();
}
