/*
 * Routes plugin-service messages to methods on registered native services. Registration builds one
 * shared instance per name, keeps its builder, and announces the service through an asynchronous
 * register message. A message names the service as its URI authority and the method as its path.
 * Its args query parameter holds JSON whose args array is converted to the method's parameter
 * types, and the call then runs directly or is posted to the UI thread. All state lives in two
 * static maps, which release clears.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import android.text.TextUtils;

import com.baidu.cid.plugin.sdk.platform.MessageRouter;
import com.baidu.cid.plugin.sdk.platform.model.MessageModel;
import com.baidu.cid.plugin.sdk.platform.utils.LogUtils;
import com.baidu.cid.plugin.sdk.platform.utils.ReflectionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.DestroyFailedException;
import javax.security.auth.Destroyable;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaServiceManager implements MessageRouter.MessageReceive {

    /**
     * Maps a service name to its builder, which supplies the method index and the names resent by
     * reload and getAllNaServices.
     */
    private static HashMap<String, NaServiceBuilder> mNaServiceBuilderMap = new HashMap<>();
    /**
     * Maps a service name to the single instance that every call to that name reaches. Only
     * registerNaService fills it.
     */
    private static HashMap<String, NaService> mNaServiceMap = new HashMap<>();

    private static NaServiceManager instance = null;

    private NaServiceManager () {

    }

    /**
     * The maps are static, so every manager instance sees the same registrations.
     */
    public static NaServiceManager getInstance() {
        if(instance == null) {
            synchronized (NaServiceManager.class) {
                if(instance == null) {
                    instance = new NaServiceManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean dispatchMessage(MessageModel messageModel) {
        if(messageModel == null) {
            return false;
        }
        if(TextUtils.equals("plugin-service", messageModel.getMessageSchema())) {
            String authority = messageModel.getMessageAuthority();
            // Every slash is removed from the path, so /foo/bar becomes foobar.
            String methodName = messageModel.getMessagePath().replace("/","");

            try {
                // The args query value must be a JSON object holding an args array, for example
                // {"args":[1,"cb"]}. Malformed JSON or a missing array throws, and the message is
                // dropped after the stack trace is printed.
                JSONObject params = new JSONObject(messageModel.getMessageUri().getQueryParameter("args"));
                JSONArray args = params.getJSONArray("args");

                callModuleMethod(authority,methodName,args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns false on every path, including after a successful call.
        return false;
    }

    public static HashMap<String, NaServiceBuilder> getNaServiceMap() {
        return mNaServiceBuilderMap;
    }

    /**
     * A duplicate name is only logged: both maps are overwritten, so the newer service replaces
     * the old one. If the class cannot be built, the builder is still stored and announced, but
     * calls find no instance unless an earlier registration left one. Returns true whenever name
     * and class are non-null.
     */
    public static boolean registerNaService(String name, Class<? extends NaService> clazz) {
        if ((name == null) || (clazz == null)) {
            return false;
        }

        NaServiceBuilder builder = new NaServiceBuilder<>(clazz);
        if(mNaServiceBuilderMap.containsKey(name)) {
            LogUtils.w("ComponentRegistry Duplicate the name: " + name);
        }

        try {
            NaService service = builder.buildInstance();
            mNaServiceMap.put(name,service);
        } catch (Exception e) {
            LogUtils.e(name + " class must have a default constructor without params. ", e);
        }

        try {
            registerNaServiceBuilder(name, builder);
        } catch (Exception e) {
            LogUtils.e("", e);
        }

        registerJSNaService(name,builder);

        return true;
    }

    /**
     * Returns false only for a null builder; otherwise the builder replaces any earlier one under
     * that name.
     */
    static boolean registerNaServiceBuilder(String name, NaServiceBuilder moduleBuilder) throws Exception {
        if(moduleBuilder == null) {
            return false;
        }
        try {
            mNaServiceBuilderMap.put(name,moduleBuilder);
        } catch (ArrayStoreException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Returns true once the method has run or been posted to the UI thread, so a failure inside a
     * posted call is only logged and never reported here.
     */
    public static boolean callModuleMethod(String moduleName, String methodName, JSONArray args) {
        NaServiceBuilder moduleBuilder = mNaServiceBuilderMap.get(moduleName);
        if (moduleBuilder == null) {
            LogUtils.e("[NaServiceManager] service builder not found.");
            return false;
        }

        final NaService nativeModule = findModule(moduleName, moduleBuilder);
        if (nativeModule == null) {
            return false;
        }

        Map<String, Method> methodsMap = moduleBuilder.getMethodMap();
        if (methodsMap == null) {
            LogUtils.e("[NaServiceManager] callModuleMethod methodsMap is null.");
            return false;
        }

        // A name missing from the index leaves invoker null, so the next line throws, and the
        // catch below logs the error and returns false.
        final Method invoker = methodsMap.get(methodName);
        try {
            Class[] parameterTypes = invoker.getParameterTypes();
            final Object[] params = new Object[parameterTypes.length];
            // Parameters are matched to args by position. A missing trailing arg becomes null for
            // an object parameter, but stops the call for a primitive one, and extra args are
            // ignored. For example, a method taking (String, int) and given ["a"] reaches index 1,
            // where 2 > 1 and int is primitive, so it returns false.
            for (int i = 0; i < parameterTypes.length; ++i) {
                Class parameterType = parameterTypes[i];
                if ((i + 1) > args.length()) {
                    if(parameterType.isPrimitive()) {
                        LogUtils.e("[ModuleManager] module method argument list not match.");
                        return false;
                    }
                    params[i] = null;
                    continue;
                }
                Object argument = args.get(i);
                // 针对 callback 和 JSONObject 进行特殊处理
                if(parameterType == JSONObject.class) {
                    // The JSON value is passed as it is, with no conversion.
                    params[i] = argument;
                } else if(INaServiceCallback.class == parameterType) {
                    // Only a string, the callback id, is accepted here; it becomes a
                    // NaServiceCallback that sends the result back.
                    if(argument instanceof  String) {
                        params[i] = new NaServiceCallback((String) argument);
                    } else {
                        // 如果是其他类型抛异常
                        throw new Exception("Parameter type not match.");
                    }
                } else {
                    params[i] = ReflectionUtils.parseArgument(parameterType, argument);
                }
            }

            NaServiceAnnotation ann = invoker.getAnnotation(NaServiceAnnotation.class);
            // Every indexed method carries the annotation, so in practice runOnUIThread alone
            // decides. params is final and filled before posting, so the runnable, posted with
            // zero delay, sees the converted values.
            if(ann != null && ann.runOnUIThread()) {
                MessageRouter.getInstance().sendUIRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            invoker.invoke(nativeModule, params);
                        } catch (Exception e) {
                            LogUtils.e("callModuleMethod >>> invoke module:", e);
                        }
                    }
                },0L);
            } else {
                invoker.invoke(nativeModule, params);
            }
            return true;
        } catch (Exception e) {
            LogUtils.e("callModuleMethod >>> invoke module:" + moduleName + ", method:" + methodName + " failed. ", e);
        }

        return false;
    }

    /**
     * Returns the instance made at registration, so every call to a name reaches the same object;
     * it is null when building failed.
     */
    private static NaService findModule(String moduleName, NaServiceBuilder moduleBuilder) {
        return mNaServiceMap.get(moduleName);
    }

    /**
     * Calls destroy on each instance but leaves it in the map, so later calls still reach it. A
     * DestroyFailedException is printed and the loop moves on.
     */
    public static void destroyInstanceModules() {
        HashMap<String, NaService> moduleHashMap = mNaServiceMap;
        if (moduleHashMap == null || moduleHashMap.size() < 1) {
            return;
        }
        Iterator<Map.Entry<String, NaService>> iterator = moduleHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, NaService> entry = iterator.next();
            NaService service = entry.getValue();
            if(service instanceof Destroyable) {
                try {
                    service.destroy();
                } catch (DestroyFailedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Resends the register message for each stored builder without rebuilding any instance.
     */
    public static void reload() {
        if (mNaServiceBuilderMap != null) {
            Set<String> maps = mNaServiceBuilderMap.keySet();
            for(String key : maps) {
                registerJSNaService(key, mNaServiceBuilderMap.get(key));
            }
        }
    }

    private static void registerJSNaService(String name, NaServiceBuilder builder) {
        MessageModel message = MessageModel.Builder.getRegisterJSNaServiceMessage(name, builder);
        MessageRouter.getInstance().sendAsyncMessage(message);
    }

    /**
     * Builds the same register messages as reload, but returns them to the caller instead of
     * sending them.
     */
    public List<MessageModel> getAllNaServices() {
        List<MessageModel> messages = new ArrayList<>();
        HashMap<String,NaServiceBuilder> maps = getNaServiceMap();
        for(String key: maps.keySet()) {
            messages.add(MessageModel.Builder.getRegisterJSNaServiceMessage(key,maps.get(key)));
        }

        return messages;
    }

    /**
     * Clears both static maps and drops the singleton without calling destroy. The next
     * getInstance creates a new manager, and every service must be registered again.
     */
    public void release() {
        if (mNaServiceBuilderMap != null) {
            mNaServiceBuilderMap.clear();
        }

        if (mNaServiceMap != null) {
            mNaServiceMap.clear();
        }

        instance = null;
    }
}
