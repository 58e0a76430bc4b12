/*
 * Hands an Android Surface from the command payload to the RTC item for rendering. Any other
 * payload type is logged and skipped.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.command.item;

import android.view.Surface;

import com.baidu.swan.apps.inlinewidget.BaseCommandExecutor;
import com.baidu.swan.apps.inlinewidget.rtcroom.interfaces.IInlineRtcItem;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Exec the setSurface command.
 */
public class SetSurfaceExecutor extends BaseCommandExecutor<IInlineRtcItem> {

    @Override
    public String getCommandName() {
        return "setSurface";
    }

    @Override
    public void executeCommand(ZeusPlugin.Command command, IInlineRtcItem item) {
        logCommand(item, command.what, command.obj + "", true);
        // Only an actual Surface instance is forwarded. The cast passes the same object on, so the
        // item and the caller share one Surface.
        if (command.obj instanceof Surface) {
            item.setSurface((Surface) command.obj);
        }
    }
}
