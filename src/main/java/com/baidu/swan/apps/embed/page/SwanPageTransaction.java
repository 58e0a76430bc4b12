/*
 * Records page operations on one embed view as a queue of runnables and replays them in order when
 * the view's SwanPageTransactExecutor runs it. The view is held weakly, so operations are skipped
 * both when recording and when running if it has been collected. commit hands the transaction to
 * the executor once, and commitNow also drains the executor right away when called on the main
 * thread.
 */
package com.baidu.swan.apps.embed.page;

import android.os.Looper;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.embed.view.SwanAppEmbedView;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class SwanPageTransaction implements Runnable {
    private Queue<Runnable> pendingOps = new LinkedList<>();
    private int mEnterAnim;
    private int mExitAnim;
    private boolean mCommitted;
    private WeakReference<SwanAppEmbedView> embedView;

    public SwanPageTransaction(SwanAppEmbedView embedView) {
        this.embedView = new WeakReference<>(embedView);
    }

    @Override
    public void run() {
        // Each operation is removed before it runs, so a second run does nothing.
        while (!pendingOps.isEmpty()) {
            if (pendingOps.peek() != null) {
                pendingOps.poll().run();
            }
        }
    }

    public SwanPageTransaction attachFragment(final SwanAppBaseFragment fragment) {
        if (this.embedView.get() != null && fragment != null) {
            this.pendingOps.offer(new Runnable() {
                @Override
                public void run() {
                    if (embedView.get() != null) {
                        // The animation field is read when the operation runs, so setAnimations
                        // called after this still applies.
                        embedView.get().addPage(fragment, SwanPageTransaction.this.mEnterAnim);
                    }
                }
            });
        }
        return this;
    }

    public SwanPageTransaction detachFragment(final SwanAppBaseFragment fragment) {
        if (this.embedView.get() != null && fragment != null) {
            this.pendingOps.offer(new Runnable() {
                @Override
                public void run() {
                    if (embedView.get() != null) {
                        embedView.get().removePage(fragment, mExitAnim);
                    }
                }
            });
        }
        return this;
    }

    public SwanPageTransaction showFragment(final SwanAppBaseFragment fragment) {
        if (this.embedView.get() != null && fragment != null) {
            this.pendingOps.offer(new Runnable() {
                @Override
                public void run() {
                    if (embedView.get() != null) {
                        embedView.get().showPage(fragment, SwanPageTransaction.this.mEnterAnim);
                    }
                }
            });
        }
        return this;
    }

    public SwanPageTransaction hideFragment(final SwanAppBaseFragment fragment) {
        if (this.embedView.get() != null && fragment != null) {
            this.pendingOps.offer(new Runnable() {
                @Override
                public void run() {
                    if (embedView.get() != null) {
                        embedView.get().hidePage(fragment, SwanPageTransaction.this.mExitAnim);
                    }
                }
            });
        }
        return this;
    }

    /**
     * Attach and show operations use the enter animation; detach and hide operations use the exit
     * animation.
     */
    public SwanPageTransaction setAnimations(int enter, int exit) {
        this.mEnterAnim = enter;
        this.mExitAnim = exit;
        return this;
    }

    public boolean commit() {
        // A second commit returns false without enqueueing again.
        if (this.mCommitted || this.embedView.get() == null) {
            return false;
        }
        this.mCommitted = true;
        this.embedView.get().getPageTransactExecutor().enqueue(this);
        return true;
    }

    public boolean commitNow() {
        if (this.embedView.get() == null) {
            return false;
        }
        // Enqueues only if commit has not already done so, so mixing commit and commitNow never
        // queues the transaction twice.
        if (!this.mCommitted) {
            this.mCommitted = true;
            this.embedView.get().getPageTransactExecutor().enqueue(this);
        }
        // Off the main thread this returns false, and the transaction waits for the posted run. On
        // the main thread, executePending also runs transactions queued before this one, and
        // returns false if a batch is already running.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return this.embedView.get().getPageTransactExecutor().executePending();
        }
        return false;
    }
}
