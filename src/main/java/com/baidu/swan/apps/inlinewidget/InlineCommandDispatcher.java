/*
 * Maps command names to executors and routes each incoming command to the one registered for its
 * what field.
 */
package com.baidu.swan.apps.inlinewidget;

import android.text.TextUtils;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the executor registered for a command's name and runs it on the widget.
 */
public class InlineCommandDispatcher<T> {

    /**
     * Keyed by getCommandName, one executor per name.
     */
    private final Map<String, BaseCommandExecutor<T>> executors = new HashMap<>();

    /**
     * Registers an executor under its command name; a later executor with the same name replaces
     * the earlier one.
     */
    public void addExecutor(BaseCommandExecutor<T> executor) {
        // Null executors and those with a null or empty name are skipped.
        if (executor == null || TextUtils.isEmpty(executor.getCommandName())) {
            return;
        }
        executors.put(executor.getCommandName(), executor);
    }

    /**
     * @return false when no executor is registered for the command
     */
    public boolean dispatch(ZeusPlugin.Command command, T widget) {
        // A null command or a null what returns false without looking anything up.
        if (command == null || command.what == null) {
            return false;
        }
        BaseCommandExecutor<T> executor = executors.get(command.what);
        if (executor == null) {
            return false;
        }
        // For example, what release with a null widget calls executeWithoutTarget. That does
        // nothing by default, yet dispatch still returns true.
        if (widget == null) {
            executor.executeWithoutTarget(command);
        } else {
            executor.execute(command, widget);
        }
        return true;
    }
}
