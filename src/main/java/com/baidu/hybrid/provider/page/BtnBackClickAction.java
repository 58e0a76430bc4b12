/*
 * Gives pages a one-time hook on the back button. The first call for a container creates and
 * registers a lifecycle listener; its onBack answers the JS callback with success and returns
 * true, but only while the container still shows the page the listener was set up for. Listeners
 * are kept per container in a WeakHashMap, so later calls only swap the callback and page name
 * instead of registering again. The listener holds the container only through a WeakReference.
 */
package com.baidu.hybrid.provider.page;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.tuan.core.util.Log;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class BtnBackClickAction extends BaseAction {

    static final String TAG = BtnBackClickAction.class.getName();

    /**
     * Created on first use and holds one listener per container; the keys are weak references.
     */
    private WeakHashMap<HybridContainer, MyLifeCycleListener> lifeCycleListenerMap;

    @Override
    public void doAction(final HybridContainer hybridContainer, JSONObject jsonObject, final AsyncCallback callback, final Component caller, String rid) {
        if (hybridContainer == null) {
            return;
        }

        if (lifeCycleListenerMap == null) {
            lifeCycleListenerMap = new WeakHashMap<>();
        }

        MyLifeCycleListener myLifeCycleListener = lifeCycleListenerMap.get(hybridContainer);

        if (myLifeCycleListener == null) {
            // The initial page key comes from null-tolerant helpers, because the container's
            // component or page may be absent.
            myLifeCycleListener = new MyLifeCycleListener(callback, getCheckPage(getComponent(hybridContainer), getCompPage(hybridContainer)), hybridContainer) {
                @Override
                public boolean onBack() {
                    HybridContainer hybridContainer = null;
                    if (containerRef != null) {
                        hybridContainer = containerRef.get();
                    }
                    if (hybridContainer == null) {
                        return false;
                    }
                    // The page key is rebuilt when back is pressed. If the container has moved to
                    // another page, onBack returns false and the callback is not called.
                    String checkPage = getCheckPage(hybridContainer.getComp(), hybridContainer.getCompPage());
                    if (!checkPage.equals(pageName)) {
                        Log.d(TAG, "now pageNameKey:" + checkPage + " need pageName:" + pageName);
                        return false;
                    }
                    Log.d(TAG, "going to html page from native.");
                    // the callback field may have been replaced by a later call
                    this.callback.callback(NativeResponse.success());
                    return true;
                }
            };
            lifeCycleListenerMap.put(hybridContainer, myLifeCycleListener);
            // The listener is registered only when the attached fragment is a CompWebFragment.
            // Either way it stays in the map, so later calls only update it.
            Fragment fragment = hybridContainer.getAttachedFragment();
            if (fragment instanceof CompWebFragment) {
                ((CompWebFragment) fragment).registerLifeCycleListener(myLifeCycleListener);
            }
        } else {
            // On a repeat call the newest callback and the current page replace the stored ones,
            // so only the latest request is answered.
            myLifeCycleListener.callback = callback;
            myLifeCycleListener.pageName = getCheckPage(hybridContainer.getComp(), hybridContainer.getCompPage());
        }
    }

    /**
     * The key is the component ID followed by the page, with a null page treated as "". ID "a"
     * with page "/x" gives "a/x"; with no component it is just "/x".
     */
    final String getCheckPage(Component c, String page) {
        if (c != null) {
            return c.getID() + (page == null ? "" : page);
        } else {
            if (page == null) {
                page = "";
            }
            return page;
        }
    }

    private Component getComponent(HybridContainer hybridContainer) {
        Component component = null;
        if (hybridContainer != null) {
            component = hybridContainer.getComp();
        }
        return component;
    }

    private String getCompPage(HybridContainer hybridContainer) {
        String compPage = "";
        // Returns "" for a null container but passes a null page through unchanged; getCheckPage
        // copes with both.
        if (hybridContainer != null) {
            compPage = hybridContainer.getCompPage();
        }
        return compPage;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    class MyLifeCycleListener extends HybridContainer.DefaultLifeCycleListener {

        /**
         * These fields are mutable and visible in the package so doAction can retarget an existing
         * listener.
         */
        AsyncCallback callback;
        String pageName;
        WeakReference<HybridContainer> containerRef;

        MyLifeCycleListener(AsyncCallback callback, String pageName, HybridContainer hybridContainer) {
            this.callback = callback;
            this.pageName = pageName;
            this.containerRef = new WeakReference<>(hybridContainer);
        }

    }

}
