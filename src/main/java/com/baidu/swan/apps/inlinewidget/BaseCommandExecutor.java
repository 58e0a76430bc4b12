/*
 * Base for one named command of an inline widget. InlineCommandDispatcher files it under
 * getCommandName and calls execute with the widget, or executeWithoutTarget when there is no
 * widget. Subclasses override either the naming pair and the running pair as they see fit, and
 * logCommand gives them one log format.
 */
package com.baidu.swan.apps.inlinewidget;

import android.util.Log;

import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * Runs one command of an inline widget. A subclass names its command (getCommand or
 * getCommandName) and does the work (execute or executeCommand).
 */
public abstract class BaseCommandExecutor<T> {

    /**
     * Read once when the class loads, so changing the config afterwards has no effect here.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;

    /**
     * The command this executor handles; null when the subclass names it through getCommandName.
     */
    public String getCommand() {
        return null;
    }

    /**
     * The name the dispatcher files this executor under.
     */
    public String getCommandName() {
        // InlineCommandDispatcher.addExecutor drops an executor whose name is null or empty, so a
        // subclass must override this method or getCommand.
        return getCommand();
    }

    /**
     * Runs the command on the widget; by default through executeCommand.
     */
    public void execute(ZeusPlugin.Command command, T widget) {
        // A subclass that overrides execute without calling super skips executeCommand entirely.
        executeCommand(command, widget);
    }

    public void executeCommand(ZeusPlugin.Command command, T widget) {
    }

    /**
     * Runs a command that arrived while the controller holds no widget; nothing by default.
     */
    public void executeWithoutTarget(ZeusPlugin.Command command) {
    }

    /**
     * Logs a command with the widget it ran on; always when forced, else only in debug builds.
     */
    public void logCommand(Object widget, String command, String detail, boolean force) {
        if (DEBUG || force) {
            // For example, widget w, command release and a null detail log "[w] release" under the
            // tag InlineCommand.
            Log.i("InlineCommand", "[" + widget + "] " + command + (detail == null ? "" : " " + detail));
        }
    }
}
