package com.baidu.newbridge.view.dropview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Bursts unread badges all together ("mark all read"). init is called once when the app starts.
 */
public class CoverManager {

    private static CoverManager instance;

    private Context context;

    public static synchronized void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    public static synchronized CoverManager getInstance() {
        if (instance == null) {
            instance = new CoverManager();
        }
        return instance;
    }

    /**
     * Bursts every badge of the list; the listener hears the start at once and the end when the
     * last badge has gone.
     */
    public void detonate(List<WaterDrop> drops, final DropCover.OnExplodeListener listener) {
        final List<WaterDrop> pending = new ArrayList<>(drops);
        if (listener != null) {
            listener.onExplodeStart();
        }
        if (pending.isEmpty()) {
            if (listener != null) {
                listener.onExplodeEnd();
            }
            return;
        }
        final int[] left = {pending.size()};
        for (WaterDrop drop : pending) {
            DropCover.explode(drop, new Runnable() {
                @Override
                public void run() {
                    left[0]--;
                    if (left[0] == 0 && listener != null) {
                        listener.onExplodeEnd();
                    }
                }
            });
        }
    }
}
