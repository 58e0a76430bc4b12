/*
 * Runs an HTTP POST for a hybrid container and ties the request priority to the container's
 * lifecycle. Each call makes sure this action instance has exactly one lifecycle listener per
 * container, tracked in a weak map. It then calls httpPost with true, which is the only difference
 * from PostNAction. The listener raises priority on start, lowers it on stop and calls release on
 * destroy.
 */
package com.baidu.hybrid.provider.http;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PostAction extends HttpBaseAction {

    /**
     * Created lazily on the first call. Its keys are held weakly, so an entry disappears once its
     * container is garbage-collected.
     */
    private WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener> weakLifeCycleListeners = null;

    @Override
    public void doHttpAction(final HybridContainer hybridContainer, JSONObject param,
                             BaseAction.AsyncCallback handler, Component fromComponent, String invokeContext) {

        if (null == weakLifeCycleListeners) {
            weakLifeCycleListeners = new WeakHashMap<HybridContainer, HybridContainer.DefaultLifeCycleListener>();
        }

        HybridContainer.DefaultLifeCycleListener lifeCycleListener = weakLifeCycleListeners.get(hybridContainer);
        // The listener reaches the container only through this weak reference, because a strong
        // reference from the map value would keep its own weak key reachable.
        final WeakReference<HybridContainer> containerRef = new WeakReference<HybridContainer>(hybridContainer);
        //注册生命周期
        if (null == lifeCycleListener) {
            lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {

                @Override
                public void onStart() {
                    super.onStart();
                    increaseRequestPriority(containerRef.get());
                }

                @Override
                public void onStop() {
                    super.onStop();
                    decreaseRequestPriority(containerRef.get());
                }

                @Override
                public void onDestroy() {
                    HybridContainer context = containerRef.get();
                    // release is skipped when the container has already been collected.
                    if (null != context) {
                        release(context);
                    }
                }
            };

            hybridContainer.registerLifeCycleListener(lifeCycleListener);
            weakLifeCycleListeners.put(hybridContainer, lifeCycleListener);
        }
        httpPost(hybridContainer, param, handler, true, fromComponent, invokeContext);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
