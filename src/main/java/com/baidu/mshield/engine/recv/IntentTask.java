/*
 * Wraps a Context and Intent in a BaseTask. When the task runs, both are handed to
 * MyReceiver.handleIntent on whichever thread executes it.
 */
package com.baidu.mshield.engine.recv;

import android.content.Context;
import android.content.Intent;

import com.baidu.mshield.x6.engine.task.BaseTask;

public class IntentTask extends BaseTask {
    public final Context context;
    public final Intent intent;

    public IntentTask(MyReceiver receiver, Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        MyReceiver.handleIntent(context, intent);
    }
}
