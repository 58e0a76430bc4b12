/*
 * Hands each non-null broadcast to TaskExecutor as an IntentTask, so onReceive returns at once.
 * handleIntent logs the action and reloads the state value saved in RecordStore into StateManager,
 * whatever the action is.
 */
package com.baidu.mshield.engine.recv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mshield.engine.task.TaskExecutor;
import com.baidu.mshield.x6.d.StateManager;
import com.baidu.mshield.x6.e.Logger;

/**
 * Receives the engine's alarms and the network and SIM changes it registers for, and handles
 * each on the task pool, off the main thread.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The application context is passed so the task does not keep the receiver's own context
        // after onReceive returns.
        TaskExecutor.getInstance().execute(new IntentTask(this, context.getApplicationContext(), intent));
    }

    /**
     * Each of the registered broadcasts brings the engine's state up to date.
     */
    public static void handleIntent(Context context, Intent intent) {
        Logger.debug("handle " + intent.getAction());
        // Every action is handled alike; the action name only reaches the debug log.
        StateManager.getInstance(context).refresh();
    }
}
