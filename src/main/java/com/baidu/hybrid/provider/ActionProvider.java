/*
 * Maps action names to BaseAction handlers for one service and runs exec and execSync calls
 * against them. A handler is registered either as an instance in actionMap or as a class in
 * actionClassMap. getAction creates a class-registered handler on first lookup with its no-arg
 * newInstance and caches it in actionMap, so later lookups return that same object. Versioned
 * registrations are wrapped in an ActionVersionProxy stored under the action name, and later
 * addAction calls for that name feed into the proxy instead of replacing it. Both maps are plain
 * HashMaps with no synchronization.
 */
package com.baidu.hybrid.provider;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.utils.NoProguard;

import java.util.HashMap;

import org.json.JSONObject;

public class ActionProvider implements NoProguard {

    private static final String TAG = "ActionProvider";

    /**
     * Live handler instances; getAction checks this map first, so an instance here shadows a class
     * of the same name in actionClassMap.
     */
    private HashMap<String, BaseAction> actionMap = new HashMap<String, BaseAction>();

    /**
     * Class registrations waiting for first use; an entry stays after its instance is cached, so
     * removing the cached instance makes the next getAction build a fresh one.
     */
    private HashMap<String, Class<? extends BaseAction>> actionClassMap = new HashMap<String, Class<? extends BaseAction>>();

    /**
     * provider名
     */
    protected String providerName;

    /**
     * action名
     */
    public static final String ACTION = "action";
    /**
     * 传递给action的参数
     */
    public static final String ARGS = "args";

    public static final String SERVICE = "service";
    /**
     * Key read from the call params by ActionVersionProxy to pick a handler version.
     */
    public static final String VERSION = "apiVersion";
    public static final String CMD = "cmd";


    /**
     * 以异步的方式执行某个具体的方法，如果调用失败或者耗时较长，请使用此方法
     *
     * @param container
     * @param actionName
     * @param params
     * @param component
     * @param callback
     */
    public void exec(HybridContainer container, String actionName, JSONObject params, Component component, String funcName,
                     BaseAction.AsyncCallback callback) {
        BaseAction action = getAction(actionName);
        // An unknown action name makes exec return without touching the callback, whereas execSync
        // returns NativeResponse.fail() (errno -1).
        if (action != null) {
            action.doAction(container, params,  callback, component, funcName);
        }
    }

    /**
     * 同步的方式执行某个具体的方法，方法的返回值会立刻返回，如果方法处理时间异常或者不能保证一定会成功，请使用{@link #exec(HybridContainer, String, JSONObject, Component, String, BaseAction.AsyncCallback)}方法
     *
     * @param container
     * @param actionName
     * @param params
     * @param component js component Interval
     * @return
     */
    public NativeResponse execSync(HybridContainer container, String actionName, JSONObject params, Component component, String funcName) {
        BaseAction action = getAction(actionName);
        if (action != null) {
            return action.doActionSync(container, params, component,  funcName);
        }
        return NativeResponse.fail();
    }

    /**
     * 添加外部action对象，该action对象不能是class类型
     *
     * @param actionName
     * @param action
     */
    public void setAction(String actionName, BaseAction action) {
        // Overwrites whatever instance is stored under the name, including an ActionVersionProxy
        // and all the versions it holds.
        actionMap.put(actionName, action);
    }

    /**
     * 添加外部action对象，该action对象是class类型
     *
     * @param actionName
     * @param actionClass
     */
    public void addAction(String actionName, Class<? extends BaseAction> actionClass) {
        BaseAction action = actionMap.get(actionName);
        // An existing version proxy gets the class instantiated right away as its default version
        // "0", replacing the previous default; if newInstance throws, the trace is printed and the
        // action is dropped.
        if (action != null && action instanceof ActionVersionProxy) {
            try {
                BaseAction ac = actionClass.newInstance();
                ((ActionVersionProxy) action).addAction(ac);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the cached instance is removed so the next getAction builds one from this
            // class.
            actionClassMap.put(actionName, actionClass);
            actionMap.remove(actionName);
        }
    }

    /**
     * 添加外部action对象，该action对象不能是class类型
     *
     * @param actionName
     * @param action
     */
    public void addAction(String actionName, BaseAction action) {
        BaseAction proxy = actionMap.get(actionName);
        // Into an existing proxy the instance goes in as default version "0"; otherwise it
        // replaces the plain entry.
        if (proxy != null && proxy instanceof ActionVersionProxy) {
            ((ActionVersionProxy) proxy).addAction(action);
        } else {
            setAction(actionName, action);
        }
    }

    /**
     * 添加外部action对象，该action对象不能是class类型
     * @param actionName
     * @param action
     * @param version 版本号
     */
    public void addAction(String actionName, BaseAction action, String version) {
        // Uses getAction rather than the map, so a class-registered handler is instantiated here
        // and can be kept as the proxy's default version.
        BaseAction oldAction = getAction(actionName);
        // Example: plain handler A exists and B is added with version "2.1", so a new proxy holds
        // A under "0" and B under "2.1". With an empty version and no proxy, B simply replaces A.
        if ((oldAction != null && oldAction instanceof ActionVersionProxy) || !TextUtils.isEmpty(version)) {
            ActionVersionProxy proxy = null;
            if (oldAction != null && oldAction instanceof ActionVersionProxy) {
                proxy = (ActionVersionProxy) oldAction;
            } else {
                proxy = new ActionVersionProxy();
                if (oldAction != null) {
                    proxy.addAction(oldAction);
                }
            }
            proxy.addAction(action, version);
            setAction(actionName, proxy);
        } else {
            addAction(actionName, action);
        }
    }

    /**
     * 获取某个方法的接口，如果直接调用底层接口，请使用此方法
     *
     * @param actionName
     * @return
     */
    public  BaseAction getAction(String actionName) {
        BaseAction action = actionMap.get(actionName);
        // Returns null when neither map knows the name or newInstance fails; exec and execSync
        // treat null as a missing action.
        if (action == null) {
            try {
                if (actionClassMap.containsKey(actionName)) {
                    Class<? extends BaseAction> actionClass = actionClassMap.get(actionName);
                    action = actionClass.newInstance();
                    actionMap.put(actionName, action);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return action;
    }

}
