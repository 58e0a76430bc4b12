/*
 * Callback that writes device details for an event into the given file. Its boolean result is what
 * the forwarding handler combines across handlers.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.handler;

import android.content.Context;

import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;

import java.io.File;

/**
 * Writes what it knows of the device for an event; true when it wrote something.
 */
public interface DeviceEventSceneHandler {
    boolean writeDeviceSnapshot(Context context, EventObject eventObject, File output);
}
