/*
 * Counts, per component, the hybrid containers currently showing that component's local page. A
 * CompPackageSession start event is sent whenever a component's count rises from zero. openPage
 * maps each container to its compId, and the container's onDestroy listener or a switch to another
 * compId calls compPageClosed to lower the old count.
 */
package com.baidu.hybrid.service;

import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.hybrid.context.HybridContainer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.WeakHashMap;

public class CompSessionRecorder {

    private static SparseArray<Integer> sessionArray;
    private static WeakHashMap<HybridContainer, String> recorder;

    public static void openPage(final HybridContainer container, final String compId, String url) {
        if (container == null || TextUtils.isEmpty(compId) || TextUtils.isEmpty(url)
                || url.startsWith("http://") || url.startsWith("https://")) {
            return;
        }

        if (sessionArray == null) {
            sessionArray = new SparseArray<Integer>();
        }

        if (recorder == null) {
            recorder = new WeakHashMap<HybridContainer, String>();
        }

        // Reopening the same component in the same container changes nothing.
        if (recorder.containsKey(container) && compId.equals(recorder.get(container))) {
            return;
        }

        // The onDestroy listener is registered only for a container not yet in the map. A known
        // container that switches to another component closes its old one here instead.
        if (!recorder.containsKey(container)) {
            final WeakReference<HybridContainer> weak = new WeakReference<HybridContainer>(container);
            container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onDestroy() {
                    HybridContainer hybrid = weak.get();
                    if (hybrid != null) {
                        compPageClosed(hybrid);
                    }
                }
            });
        } else {
            compPageClosed(container);
        }

        recorder.put(container, compId);

        // Counters are keyed by compId.hashCode(), so two ids with the same hash share one count.
        // Example: containers A and B open x, giving a count of 1 with an event and then 2 with
        // none; A switching to y leaves x at 1 and gives y 1 with an event.
        int id = compId.hashCode();
        // 确保 mSessionCount >= 0
        int mSessionCount = sessionArray.get(id, 0);
        if (mSessionCount < 0) {
            mSessionCount = 0;
        }
        if (mSessionCount == 0) {
            statistics(compId);
        }
        sessionArray.put(id, ++mSessionCount);
    }

    private static void compPageClosed(HybridContainer container) {
        if (container == null || sessionArray == null || recorder == null) {
            return;
        }
        if (recorder.containsKey(container)) {
            String compId = recorder.get(container);
            if (!TextUtils.isEmpty(compId)) {
                int id = compId.hashCode();
                int count = sessionArray.get(id, 0);
                if (count > 0) {
                    sessionArray.put(id, --count);
                }
            }
            // The entry is kept with a null value rather than removed, so the container stays
            // known and no second listener is added. A later close finds an empty compId and
            // changes no count.
            recorder.put(container, null);
        }
    }

    private static void statistics(String compId) {
        if (TextUtils.isEmpty(compId)) {
            return;
        }
        HashMap<String, Object> sessionInfo = new HashMap<String, Object>();
        sessionInfo.put("compid", compId);
        ServiceManager.instance().statisticsService().onEvent("CompPackageSession", "start", null, sessionInfo);
    }
}
