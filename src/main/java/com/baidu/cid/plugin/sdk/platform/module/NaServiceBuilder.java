/*
 * Creates instances of one NaService subclass and indexes by name its public methods that carry
 * NaServiceAnnotation. The index is built lazily on the first call to any getter and then reused,
 * so the name list and the map come from the same scan.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import com.baidu.cid.plugin.sdk.platform.PluginEnvironment;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NaServiceBuilder<T extends NaService> {

    private Map<String, Method> mMethodMap;
    private ArrayList<String> mMethods;
    private Class<T> mClazz;

    public NaServiceBuilder(Class<T> clz) {
        mClazz = clz;
    }

    /**
     * Scans mClazz.getMethods(), which includes inherited public methods, and keeps those whose
     * annotations include NaServiceAnnotation. Overloads share a name, so the map keeps the last
     * one seen while the list holds that name twice. If reflection throws, whatever was collected
     * so far is still stored, so the getters do not return null afterwards.
     */
    private void generateMethodMap() {
        ArrayList<String> methodArrays = new ArrayList<>();
        HashMap<String, Method> methodMap = new HashMap<>();
        try {
            Method[] methods = mClazz.getMethods();
            for (Method method : methods) {
                Annotation[] annotations = method.getDeclaredAnnotations();
                for (Annotation annotation : annotations) {
                    if (annotation != null && annotation instanceof NaServiceAnnotation) {
                        methodArrays.add(method.getName());
                        methodMap.put(method.getName(), method);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        this.mMethods = methodArrays;
        this.mMethodMap = methodMap;
    }

    /**
     * Needs a public no-argument constructor, and newInstance passes its failures up. The context
     * is copied from PluginEnvironment at this moment, so this instance does not see a later
     * change to it.
     */
    public NaService buildInstance() throws IllegalAccessException, InstantiationException {
        T module = mClazz.newInstance();
        module.uiContext = PluginEnvironment.activityContext;
        return module;
    }

    public ArrayList<String> getMethodNames() {
        if (mMethods == null) {
            generateMethodMap();
        }
        return mMethods;
    }

    public Map<String, Method> getMethodMap() {
        if (mMethodMap == null) {
            generateMethodMap();
        }

        return mMethodMap;
    }
    public Method getMethodObject(String methodName) {
        if(mMethodMap == null) {
            generateMethodMap();
        }
        return mMethodMap.get(methodName);
    }
}
