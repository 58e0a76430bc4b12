/*
 * Batches page transactions and runs them on the main thread. enqueue may be called from any
 * thread. It posts one run to the main looper when the pending list goes from empty to one entry,
 * so later transactions join that run. executePending drains the list in batches until it is empty
 * and refuses to re-enter while a batch is running.
 */
package com.baidu.swan.apps.embed.page;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class SwanPageTransactExecutor {
    private Handler mHandler;
    private Runnable mExecCommit;

    private ArrayList<SwanPageTransaction> pendingTransactions;
    private SwanPageTransaction[] committingTransactions;
    private boolean executing;

    public SwanPageTransactExecutor() {
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mExecCommit = new Runnable() {
            @Override
            public void run() {
                executePending();
            }
        };
    }

    public synchronized void enqueue(SwanPageTransaction transact) {
        if (transact == null) {
            return;
        }
        if (pendingTransactions == null) {
            pendingTransactions = new ArrayList<>();
        }
        pendingTransactions.add(transact);
        // Only the first entry posts a run; a run already posted picks up the rest.
        if (pendingTransactions.size() == 1) {
            this.mHandler.removeCallbacks(mExecCommit);
            this.mHandler.post(mExecCommit);
        }
    }

    public boolean executePending() {
        // A call made while a batch is running returns false. New entries are left for the outer
        // loop to pick up.
        if (this.executing) {
            return false;
        } else {
            boolean execute = false;
            while (true) {
                int size;
                // The lock is held only while the pending list is copied into the reused array, so
                // transactions can enqueue more work while the batch runs. That work is taken in
                // the next loop pass.
                synchronized (this) {
                    if (pendingTransactions == null || pendingTransactions.size() == 0) {
                        // Returns true if at least one batch ran.
                        return execute;
                    }
                    size = pendingTransactions.size();
                    if (committingTransactions == null || committingTransactions.length < size) {
                        committingTransactions = new SwanPageTransaction[size];
                    }
                    pendingTransactions.toArray(committingTransactions);
                    pendingTransactions.clear();
                    // The posted run is dropped because this call is already draining the list.
                    this.mHandler.removeCallbacks(mExecCommit);
                }

                this.executing = true;
                for (int i = 0; i < size; ++i) {
                    committingTransactions[i].run();
                    committingTransactions[i] = null;
                }
                executing = false;
                execute = true;
            }
        }
    }
}
