/*
 * Creates a single controller for the process on first use, using double-checked locking on a
 * volatile field. release swaps the field to null inside the lock and calls release2 outside it.
 * Concurrent getInstance callers therefore get either the old instance or a new one, and release
 * calls release2 at most once per instance. The other methods are aliases over inherited
 * accessors, and game support is always reported as false.
 */
package com.baidu.swan.apps.lifecycle;

import android.util.Pair;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.storage.filesystem.ISwanFilePaths;

/**
 * The controller of the running mini app: one instance per process, dropped by {@link #release()}
 * when the frame goes away and made again on the next {@link #getInstance()}.
 */
public class SwanAppController extends AiBaseController {
    private static volatile SwanAppController sInstance;

    private SwanAppController() {
        super();
    }

    public static SwanAppController getInstance() {
        if (sInstance == null) {
            synchronized (SwanAppController.class) {
                // Checked again under the lock so that two threads that both passed the first
                // check create only one instance.
                if (sInstance == null) {
                    sInstance = new SwanAppController();
                }
            }
        }
        return sInstance;
    }

    /**
     * Releases the current controller; the next {@link #getInstance()} makes a new one.
     */
    public static void release() {
        SwanAppController controller;
        synchronized (SwanAppController.class) {
            controller = sInstance;
            sInstance = null;
        }
        // Running release2 outside the lock keeps a slow teardown from blocking getInstance. A
        // release with no instance set does nothing.
        if (controller != null) {
            controller.release2();
        }
    }

    @Override
    public boolean isGameEnabled() {
        return false;
    }

    /**
     * The frame showing the app finished: the app is ended as destroyed.
     */
    public void onFrameFinished() {
        onDestroyApp();
    }

    public ISwanAppWebView getCurrentAppWebView() {
        return getCurrentWebView();
    }

    public SwanAppFragment getTopFragment() {
        return getCurrentFragment();
    }

    public ISwanFilePaths getFileSystem() {
        return getFilePaths();
    }

    public Pair<Integer, Integer> getScreenSize() {
        return getDisplaySize();
    }
}
