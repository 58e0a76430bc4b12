/*
 * Tells a page when it is being left. One lifecycle listener per container reports success to the
 * page's callback each time the container goes back or stops, until the container is destroyed.
 * The listener is kept in a weak map keyed by the container, and having an entry in that map is
 * also what lets the callbacks fire.
 */
package com.baidu.hybrid.provider.page;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 页面离开监听：在后退或停止时回调，监听注册在Fragment监听列表的最前面
 */
public class PageLeaveAction extends BaseAction {
    /**
     * Keys are the containers themselves, since getKey returns its argument. Weak keys let a
     * collected container drop out.
     */
    private WeakHashMap<Object, LifeCycleListener> pagePerListnerMap;

    public PageLeaveAction() {
        super();
        pagePerListnerMap = new WeakHashMap<>();
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback, Component component, String assetId) {
        final Object key = getKey(container);
        LifeCycleListener lifeCycleListener = pagePerListnerMap.get(key);
        // A second call for the same container is ignored, so only the first callback is ever
        // notified. A null container does nothing.
        if (lifeCycleListener == null && container != null) {
            lifeCycleListener = new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public boolean onBack() {
                    Object temp = getKey(container);
                    if (pagePerListnerMap.containsKey(temp)) {
                        // Notifies and then returns false from onBack.
                        callback.callback(NativeResponse.success());
                    }
                    return false;
                }

                @Override
                public void onStop() {
                    Object temp = getKey(container);
                    if (pagePerListnerMap.containsKey(temp)) {
                        callback.callback(NativeResponse.success());
                    }
                }

                @Override
                public void onDestroy() {
                    try {
                        // Removing the entry stops any later onBack or onStop from reporting for
                        // this container.
                        pagePerListnerMap.remove(key);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            pagePerListnerMap.put(key, lifeCycleListener);
            Fragment fragmentTemp = container.getAttachedFragment();
            // If the fragment is not a CompWebFragment, the listener is stored in the map but
            // never registered, so it never fires.
            if (fragmentTemp instanceof CompWebFragment) {
                ((CompWebFragment) fragmentTemp).registerLifeCycleListenerOnHead(lifeCycleListener);
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }

    private Object getKey(Object param) {
        return param;
    }
}
