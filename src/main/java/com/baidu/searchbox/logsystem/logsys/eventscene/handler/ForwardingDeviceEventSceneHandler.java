/*
 * Fans one event out to a list of device handlers, each writing into the same output file. The
 * copy-on-write list lets handlers be added while a write is looping, since the loop runs over a
 * snapshot.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.handler;

import android.content.Context;

import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands an event to every registered device handler, each writing into the same file.
 */
public class ForwardingDeviceEventSceneHandler {

    private final List<DeviceEventSceneHandler> handlers = new CopyOnWriteArrayList<DeviceEventSceneHandler>();

    public void addHandler(DeviceEventSceneHandler handler) {
        handlers.add(handler);
    }

    public boolean writeDeviceSnapshot(Context context, EventObject eventObject, File output) {
        boolean written = false;
        for (DeviceEventSceneHandler handler : handlers) {
            // The non-short-circuit |= runs every handler even after one has written. The result
            // is true if any handler wrote, and false when none are registered.
            written |= handler.writeDeviceSnapshot(context, eventObject, output);
        }
        return written;
    }
}
