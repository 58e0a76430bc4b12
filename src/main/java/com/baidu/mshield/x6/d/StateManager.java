/*
 * Process-wide singleton holding the state values. refresh replaces the in-memory value with the
 * one RecordStore last saved. Both setState overloads overwrite it directly without saving it.
 */
package com.baidu.mshield.x6.d;

import android.content.Context;

import com.baidu.mshield.x6.a.RecordStore;

/**
 * The engine's current state: the state value the host app reports, whether the app is in the
 * foreground, and its switch. refresh reloads the state value saved by updateStatus.
 */
public class StateManager {

    private static StateManager instance;

    private final Context context;
    /**
     * Starts at -1, the same value loadState returns when nothing was saved.
     */
    private volatile int religion = -1;
    private volatile boolean fore;
    private volatile int mSwitch;

    private StateManager(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized StateManager getInstance(Context context) {
        if (instance == null) {
            instance = new StateManager(context);
        }
        return instance;
    }

    public void refresh() {
        religion = new RecordStore(context).loadState();
    }

    public void setState(int religion, boolean fore) {
        this.religion = religion;
        this.fore = fore;
    }

    public void setState(int religion, int mSwitch) {
        this.religion = religion;
        this.mSwitch = mSwitch;
    }
}
