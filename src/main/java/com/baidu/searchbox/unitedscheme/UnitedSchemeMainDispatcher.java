/*
 * Routes a scheme entity to a handler and reports the outcome as analytics events. dispatch
 * records the call in a short history, swaps in a "senior" scheme if present and applies path
 * aliases. It then offers the entity to the shared interceptor chain, then to a per-instance
 * dispatcher registered for its path, then to the inherited dispatch, and finally retries with a
 * "backup" scheme. The static class map, alias map and interceptor chain are filled by the first
 * constructor call, under a class lock. dispatchAsync wraps the same dispatch in an Observable
 * that emits the entity with its result when the callback fires.
 */
package com.baidu.searchbox.unitedscheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.intercept.UnitedSchemeBaseInterceptor;
import com.baidu.searchbox.unitedscheme.intercept.UnitedSchemeInterceptChain;
import com.baidu.searchbox.unitedscheme.utils.UnitedSchemeUtility;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Scheme主分发器
 * 查找预先“注册”的分发分支进行分发
 * 如果查找不到，那么尝试使用统一分发
 */
public class UnitedSchemeMainDispatcher extends UnitedSchemeBaseDispatcher {

    /**
     * Loaded by the static initializer from the runtime's list holders; the constructor checks for
     * null before using it.
     */
    public static List<UnitedSchemeBaseInterceptor> interceptors;
    private static UnitedSchemeInterceptChain interceptChain = new UnitedSchemeInterceptChain();

    public static List<UnitedSchemeBaseDispatcher> dispatchers;

    static {
        // Runs once at class load, so both lists come from whatever the runtime's providers supply
        // at that moment.
        UnitedSchemeRuntime runtime = new UnitedSchemeRuntime();
        interceptors = runtime.interceptorHolder.getList();
        dispatchers = runtime.dispatcherHolder.getList();
    }

    /**
     * Dispatcher name to class, shared by all instances; filled from dispatchers in the
     * constructor and read by getDispatcherClass.
     */
    private static HashMap<String, Class<? extends UnitedSchemeBaseDispatcher>> dispatcherClassMap = new HashMap<>();
    /**
     * Scheme path to replacement path, filled by each registered dispatcher's putAliases and
     * applied in dispatch before interception.
     */
    private static HashMap<String, String> aliasMap = new HashMap<String, String>();
    // 近期调用的scheme记录
    public static Queue<InvokeSchemeInfo> invokeHistory = new ConcurrentLinkedQueue<>();
    /**
     * Per-instance overrides keyed by exact path, consulted in dispatch before the inherited
     * dispatch logic.
     */
    private HashMap<String, UnitedSchemeBaseDispatcher> pathDispatchers = new HashMap<>();

    private static final String TAG = "UnitedSchemeMainDispatcher";

    public UnitedSchemeMainDispatcher() {
        super();
        // The class lock and the isEmpty checks stop concurrent constructors from filling the
        // shared map and chain twice; later instances skip both loops once these are non-empty.
        synchronized (UnitedSchemeMainDispatcher.class) {
            if (dispatchers != null && dispatcherClassMap.isEmpty()) {
                for (UnitedSchemeBaseDispatcher dispatcher : dispatchers) {
                    // On duplicate names the first dispatcher in list order keeps the slot, and
                    // the duplicate's aliases are not added.
                    if (null == dispatcherClassMap.get(dispatcher.getDispatcherName())) {
                        dispatcherClassMap.put(dispatcher.getDispatcherName(), dispatcher.getClass());
                        dispatcher.putAliases(aliasMap);
                    }
                }
            }
            if (interceptors != null && interceptChain.isEmpty()) {
                for (UnitedSchemeBaseInterceptor interceptor : interceptors) {
                    interceptChain.addInterceptor(interceptor);
                }
            }
        }
    }

    /**
     * An empty or null path, or a null dispatcher, is ignored; a later call with the same path
     * replaces the earlier dispatcher.
     */
    public void addDispatcher(String path, UnitedSchemeBaseDispatcher d) {
        if (TextUtils.isEmpty(path) || d == null) {
            return;
        }
        pathDispatchers.put(path, d);
    }

    /**
     * 分发scheme，无回调
     */
    @Override
    public boolean dispatch(Context context, UnitedSchemeEntity entity) {
        return dispatch(context, entity, null);
    }

    /**
     * 分发scheme，有回调
     * 交给子分发器分发
     * 如果子分发器分发不到，则返回false
     */
    @Override
    public boolean dispatch(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        //记录近期调用scheme信息
        recordInvoke(entity);

        // Keeps the original entity without its "senior" param, so that an upgrade status from the
        // senior scheme can trigger a retry with the original.
        UnitedSchemeEntity pureEntityForUpgrade = null;
        if (entity.getParam("senior") != null) {
            String seniorScheme = entity.getParam("senior");
            pureEntityForUpgrade = entity.copy();
            pureEntityForUpgrade.removeParam("senior");
            // From here on the senior URI is dispatched instead, keeping the original source.
            entity = new UnitedSchemeEntity(Uri.parse(seniorScheme), entity.getSource());
        }
        String schemePath = entity.getSchemePath();
        String alias;
        // An alias hit rewrites the path in place, so interceptors and sub-dispatchers see the
        // aliased path.
        if ((alias = aliasMap.get(schemePath)) != null) {
            entity.replacePath(schemePath, alias);
        }

        // If the chain intercepts, dispatch ends as handled: the handler gets the entity's result,
        // and the reported status is that result's status (-1 if absent), or 0 when there is no
        // result.
        if (interceptChain.intercept(context, entity, handler)) {
            UnitedSchemeUtility.callbackWithResult(handler, entity, entity
                            .result);
            if (entity.result != null) {
                reportSchemeStatus(entity, entity.result
                        .optInt("status", -1));
            } else {
                reportSchemeStatus(entity, 0);
            }
            return true;
        }

        // Sub-dispatchers work on a copy, so a redirect status from them does not overwrite
        // entity.result before selectResult compares both.
        UnitedSchemeEntity pureEntity = entity.copy();
        String path = pureEntity.getPath(true);
        boolean dispatch = false;
        //特化分发器优先分发
        if (!TextUtils.isEmpty(path)) {
            UnitedSchemeBaseDispatcher specialDispatcher = pathDispatchers.get(path);
            if (specialDispatcher != null) {
                dispatch = specialDispatcher.dispatch(context, pureEntity, handler);
                if (pureEntity.result != null) {
                    int status = pureEntity.result.optInt("status", -1);
                    // A 301 or 302 from the path dispatcher counts as not handled and falls
                    // through to the inherited dispatch; any other status is final.
                    if (status == 301 ||
                            status == 302) {
                        dispatch = false;
                    } else {
                        reportSchemeStatus(entity, status);
                        // Status 0 counts as success and gets no extra callback; nonzero statuses
                        // are forwarded to the handler.
                        if (status != 0) {
                            UnitedSchemeUtility.callbackWithResult(handler, pureEntity, pureEntity.result);
                        }
                        entity.result = pureEntity.result;
                        return dispatch;
                    }
                } else if (dispatch) {
                    // Handled with no result, so this reports 0, since dispatch is true in this
                    // branch.
                    reportSchemeStatus(entity, dispatch ? 0 : -2);
                    return true;
                }
            }
        }

        // The inherited dispatch works on entity itself, not the copy, so entity.result holds its
        // outcome.
        dispatch = super.dispatch(context, entity, handler);
        // On failure the "backup" scheme goes recursively through this whole method, with its own
        // history record, interception and reporting; entity then refers to the backup.
        if (!dispatch && entity.getParam("backup") != null) {
            String backup = entity.getParam("backup");
            entity = new UnitedSchemeEntity(Uri.parse(backup), pureEntity.getSource());
            dispatch = dispatch(context, entity, handler);
        }

        // Chooses between the path dispatcher's result on the copy and the dispatched entity's
        // result.
        JSONObject selectedResult = selectResult(pureEntity, entity);

        // Handled with no result on entity reports 0; otherwise the selected result, if any,
        // decides the reported status.
        if (dispatch && entity.result == null) {
            reportSchemeStatus(entity, dispatch ? 0 : -2);
        } else {
            if (selectedResult != null) {
                int status = selectedResult.optInt("status", -1);
                // 对升级状态的特殊处理
                if (status == 301 || status == 302) {
                    // With a senior scheme and an upgrade status, the original scheme is
                    // dispatched again and that call's return value is returned at once, skipping
                    // the report below.
                    if (pureEntityForUpgrade != null) {
                        return dispatch(context, pureEntityForUpgrade, handler);
                    }
                    // Otherwise upgrade=1 on the scheme starts the upgrade flow before the status
                    // is reported.
                    if (entity.getParam("upgrade") != null
                            && entity.getParam("upgrade").equals("1")) {
                        handleUpgrade(context, entity);
                    }
                }
                reportSchemeStatus(entity, status);
                // Positive statuses go to the callback; 0 and negative statuses do not.
                if(status > 0) {
                    // 错误码交给callback处理
                    UnitedSchemeUtility.callbackWithResult(handler, entity, selectedResult);
                }
            } else {
                // Neither side has a result: reports 0 if handled and -2 if not.
                reportSchemeStatus(entity, dispatch ? 0 : -2);
            }
        }

        entity.result = selectedResult;
        return dispatch;
    }

    /**
     * Stale when the oldest entry's time is more than 600000 ms (10 minutes) away from now, in
     * either direction; an empty queue is not stale.
     */
    public static boolean isQueueStale() {
        InvokeSchemeInfo peek = invokeHistory.peek();

        return null != peek && Math.abs(System.currentTimeMillis() - peek.invokeTime) > 10 * 60 * 1000;
    }

    /**
     * 纪录调用scheme信息
     * @param entity 调用的scheme
     */
    public void recordInvoke(UnitedSchemeEntity entity) {

        // At most one head entry is removed per call, so a stale queue shrinks gradually; for
        // example, with 10 entries the oldest goes and the new one is added, leaving 10.
        // Exceptions are swallowed, so a recording failure does not stop dispatch.
        try {
            if (entity.getUri() != null) {

                //当队列长度不小于10或者队列中调用时间已经超过10分钟，移除queue头元素
                if (invokeHistory.size() >= 10 || isQueueStale()) {
                    invokeHistory.poll();
                }
                invokeHistory.offer(new InvokeSchemeInfo(entity.getUri().toString(),
                        System.currentTimeMillis()));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Finds the last result with status 0 and reports the matching entry of params' "page" array,
     * plus "from" and "nid" when present. Example: statuses [302, 0, 0] give successIndex 2, so
     * page[2] is sent; with no success, or an array too short, page is an empty string.
     */
    void reportPageStatus(LinkedList<JSONObject> statuses, JSONObject params) {
        JSONObject report = new JSONObject();
        try {
            int status;
            int successIndex = -1;
            int i = 0;
            int size = statuses.size();
            while (i < size) {
                status = statuses.get(i).optInt("status", -1);
                if (status == 0) {
                    successIndex = i;
                }
                i++;
            }
            if(params != null) {
                if(params.has("page")) {
                    JSONArray pages = params.optJSONArray("page");
                    if (successIndex >= 0 && pages != null && pages.length() > successIndex) {
                        report.put("page", pages.get(successIndex));
                    } else {
                        report.put("page", "");
                    }
                }
                if(params.has("from")) {
                    report.put("from", params.get("from"));
                }
                if(params.has("nid")) {
                    String nid = params.getString("nid");
                    JSONObject ext = new JSONObject();
                    ext.put("nid", nid);
                    report.put("ext", ext);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even when a JSON error left the report only partly filled.
        SchemeRuntime.getInstance().onEvent("798", report.toString());
    }

    /**
     * 比较两个entity的结果
     * 1、如果都有结果：若前者返回302且后者返回301，取前者，否则取后者
     * 2、当且仅当一端有结果，就取有结果的一端
     */
    private JSONObject selectResult(UnitedSchemeEntity externalResult, UnitedSchemeEntity internalResult) {
        // Example: copy status 302 with entity status 301 returns the copy's 302, while copy 302
        // with entity 0 returns the entity's 0. A missing status counts as -1.
        if (externalResult.result == null) {
            return internalResult.result;
        } else if (internalResult.result == null) {
            return externalResult.result;
        } else {
            if (externalResult.result.optInt("status", -1) == 302 &&
                    internalResult.result.optInt("status", -1) == 301) {
                return externalResult.result;
            }
            return internalResult.result;
        }
    }

    @Override
    public boolean dispatchFallback(Context context, UnitedSchemeEntity entity) {
        return super.dispatchFallback(context, entity);
    }

    /**
     * 根据名称获取分发器
     */
    @Override
    public Class<? extends UnitedSchemeAbsDispatcher> getDispatcherClass(String name) {
        // Returns null for names not registered when the constructor ran.
        return dispatcherClassMap.get(name);
    }

    /**
     * 取得分发器名称
     */
    @Override
    public String getDispatcherName() {
        return "dispatcher_not_first_level";
    }

    /**
     * 处理跳转，此处只设置302结果
     */
    @Override
    public boolean handleRedirect(Context context, UnitedSchemeEntity entity, CallbackHandler handler) {
        // Returns false with a 302 result, which the 301/302 branches in dispatch treat as not
        // handled.
        entity.result = UnitedSchemeUtility.createStatusResponse(302);
        return false;
    }

    /**
     * 异步分发scheme
     */
    final Observable<Object> dispatchAsync(final Context context,
                                    final UnitedSchemeEntity sourceEntity,
                                    final String path,
                                    final CallbackHandler handler) {
        // Nothing is dispatched until subscription; each subscriber triggers its own dispatch of a
        // fresh entity built from path.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribe((Subscriber)o);
            }
            public void subscribe(Subscriber<? super Object> subscriber) {
                UnitedSchemeEntity entity = new UnitedSchemeEntity(Uri.parse(path));
                // Only the refer and page URLs are copied from sourceEntity.
                if (sourceEntity != null) {
                    entity.setReferUrl(sourceEntity.getReferUrl());
                    entity.setPageUrl(sourceEntity.getPageUrl());
                }
                // A marker callback name is set when the scheme has none, so the wrapper below can
                // tell results meant only for the Observable from ones the caller's handler asked
                // for.
                if (entity.getParam("callback") == null) {
                    entity.putParam("callback",
                            "dispatcher_default_callback");
                }
                UnitedSchemeMainDispatcher.this.dispatch(context, entity, new CallbackHandler() {
                    @Override
                    public void invokeCallback(String s, String result) {
                        JSONObject jSONResult;
                        boolean notify = true;
                        // Empty or unparsable result text becomes an empty object, which gives
                        // status -1.
                        if (TextUtils.isEmpty(result)) {
                            jSONResult = new JSONObject();
                        } else {
                            try {
                                jSONResult = new JSONObject(result);
                            } catch (JSONException e) {
                                jSONResult = new JSONObject();
                            }
                        }
                        int status = jSONResult.optInt("status", -1);
                        // Results sent to the marker callback are not forwarded to the outer
                        // handler.
                        if (TextUtils.equals(s, "dispatcher_default_callback")) {
                            notify = false;
                        }
                        if (notify) {
                            UnitedSchemeUtility.callbackWithResult(handler, entity, jSONResult);
                        }
                        entity.result = jSONResult;
                        // Emits the entity with its result, then an extra plain Object when status
                        // is 0, then completes; a filter like EntityFilter drops the extra item.
                        // If the callback never fires, nothing is emitted.
                        subscriber.onNext(entity);
                        if (status == 0) {
                            subscriber.onNext(new Object());
                        }
                        subscriber.onCompleted();
                    }

                    @Override
                    public String getCurrentPageUrl() {
                        // Delegates to the outer handler, or returns null when there is none.
                        return handler == null ? null : handler.getCurrentPageUrl();
                    }
                });

            }
        });
    }

    /**
     * 处理升级
     */
    private void handleUpgrade(Context context, UnitedSchemeEntity entity) {
        // The URI is captured before removeParam. The upgrade runs only when the removed value is
        // "1" and the entity is not verify-only.
        Uri uri = entity.getUri();
        if (TextUtils.equals(entity.removeParam("upgrade"), "1") && !entity.isVerifyOnly()) {
            SchemeRuntime.getInstance().doUpgrade(context);
            //进行一次统计
            UnitedSchemeStatisticUtil.reportScheme(uri);
        }
    }

    /**
     * Sends a status event for the scheme, tagged "inside" or "outside" by the entity's source. A
     * second, error-code event is sent only for sources other than "inside". A null entity or URI
     * sends nothing.
     */
    private void reportSchemeStatus(UnitedSchemeEntity entity, int status) {
        if(entity != null && entity.getUri() != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject ext = new JSONObject();
                ext.put("scheme", entity.getUri().toString());
                jsonObject.put("ext", ext);
                jsonObject.put("value", String.valueOf(status));
                if(TextUtils.equals(entity.getSource(), "inside")) {
                    jsonObject.put("from", "inside");
                } else {
                    jsonObject.put("from", "outside");
                }
                jsonObject.put("type", "scheme");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SchemeRuntime.getInstance().onEvent("1327", jsonObject.toString());
            if (!TextUtils.equals(entity.getSource(), "inside")) {
                JSONObject errorJson = new JSONObject();
                try {
                    errorJson.put("scheme", entity.getUri().toString());
                    errorJson.put("errorcode", status);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SchemeRuntime.getInstance().onEvent("138", errorJson.toString());
            }
        }

    }
}
