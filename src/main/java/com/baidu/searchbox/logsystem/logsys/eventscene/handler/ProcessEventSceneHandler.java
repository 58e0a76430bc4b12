/*
 * Callback that writes process details for an event into the given file. The result it returns is
 * combined by the forwarding process handler.
 */
package com.baidu.searchbox.logsystem.logsys.eventscene.handler;

import android.content.Context;

import com.baidu.searchbox.logsystem.logsys.eventscene.EventObject;

import java.io.File;

/**
 * Writes what it knows of the process for an event; true when it wrote something.
 */
public interface ProcessEventSceneHandler {
    boolean writeProcessSnapshot(Context context, EventObject eventObject, File output);
}
