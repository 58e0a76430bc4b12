/*
 * Sends one event to every registered process handler in the order they were added, all writing
 * the same file. The copy-on-write list lets addHandler run alongside a write.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.handler;

import android.content.Context;

import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands an event to every registered process handler, each writing into the same file.
 */
public class ForwardingProcessEventSceneHandler {

    private final List<ProcessEventSceneHandler> handlers = new CopyOnWriteArrayList<ProcessEventSceneHandler>();

    public void addHandler(ProcessEventSceneHandler handler) {
        handlers.add(handler);
    }

    public boolean writeProcessSnapshot(Context context, EventObject eventObject, File output) {
        boolean written = false;
        for (ProcessEventSceneHandler handler : handlers) {
            // |= does not stop early, so all handlers run. The result is true if at least one
            // reported writing, and false for an empty list.
            written |= handler.writeProcessSnapshot(context, eventObject, output);
        }
        return written;
    }
}
