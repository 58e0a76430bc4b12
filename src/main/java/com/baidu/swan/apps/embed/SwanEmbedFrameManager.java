/*
 * Tracks the embed views that show mini apps, newest last, plus one shared SwanEmbedContainer that
 * is made on demand and handed out to them. Every method locks the single instance. The container
 * is torn down only through releaseEmbedContainer, and only once every view has been detached.
 */
package com.baidu.swan.apps.embed;

import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the embed views that show mini apps and the one container they share. The view attached
 * last is the current one; the container goes when the last view is gone.
 */
public class SwanEmbedFrameManager {

    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance.
     */
    private static volatile SwanEmbedFrameManager sInstance;

    /**
     * Ordered by the most recent attach, oldest first, so the last element is the current view.
     */
    private final List<SwanAppEmbedView> embedViews = new ArrayList<>();
    private SwanEmbedContainer embedContainer;

    private SwanEmbedFrameManager() {
    }

    public static SwanEmbedFrameManager getInstance() {
        if (sInstance == null) {
            synchronized (SwanEmbedFrameManager.class) {
                if (sInstance == null) {
                    sInstance = new SwanEmbedFrameManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Makes the view the current one; a view attached again moves to the top.
     */
    public synchronized void attachEmbedView(SwanAppEmbedView embedView) {
        if (embedView == null) {
            return;
        }
        // Removing first keeps each view in the list once and moves it to the end. For example,
        // attaching A, then B, then A again gives [B, A], and the current view is A.
        embedViews.remove(embedView);
        embedViews.add(embedView);
    }

    public synchronized void detachEmbedView(SwanAppEmbedView embedView) {
        // A view that is not in the list is ignored. Detaching the current view makes the one
        // attached before it current.
        embedViews.remove(embedView);
    }

    public synchronized SwanAppEmbedView getCurrentEmbedView() {
        return embedViews.isEmpty() ? null : embedViews.get(embedViews.size() - 1);
    }

    /**
     * The shared container, made on first use or after the last one was released.
     */
    public synchronized SwanEmbedContainer getEmbedContainer() {
        // A container that destroyed itself is replaced as well, so callers never get a destroyed
        // one.
        if (embedContainer == null || embedContainer.isDestroyed()) {
            embedContainer = new SwanEmbedContainer();
        }
        return embedContainer;
    }

    /**
     * Releases the container once no embed view is left to show it.
     */
    public void releaseEmbedContainer() {
        SwanEmbedContainer container;
        synchronized (this) {
            // Does nothing while any view is still attached or when no container exists.
            if (!embedViews.isEmpty() || embedContainer == null) {
                return;
            }
            container = embedContainer;
            // The field is cleared under the lock and release runs outside it, so tearing down the
            // container never holds the manager's monitor. The next getEmbedContainer builds a
            // fresh one.
            embedContainer = null;
        }
        container.release();
    }
}
