/*
 * Inert ISwanGameConsole: printing messages, showing the dialog and reporting errors do nothing,
 * and both the console callback and the console tag are null.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.swan.apps.adaptation.game.interfaces.ISwanGameConsole;
import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.callback.PMSCallback;

import org.json.JSONObject;

/**
 * Swan game 控制台相关功能实现
 */
public class DefaultSwanGameConsole implements ISwanGameConsole {
    @Override
    public void printConsoleMessage(JSONObject params) {

    }

    @Override
    public void showConsoleDialog(Activity context, DialogInterface.OnClickListener callback) {

    }

    /**
     * The callback is never invoked, so a caller waiting on the permission result gets no answer,
     * neither true nor false.
     */
    @Override
    public void checkConsolePermission(TypedCallback<Boolean> callback) {

    }

    @Override
    public PMSCallback getConsoleCallback() {
        return null;
    }

    @Override
    public String getConsoleTag() {
        return null;
    }

    @Override
    public void reportConsoleError(int control, String uuid) {

    }
}
