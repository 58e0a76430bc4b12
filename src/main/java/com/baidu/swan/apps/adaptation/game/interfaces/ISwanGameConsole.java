/*
 * Contract for a game console: printing JSON messages, showing a dialog with a click listener,
 * checking permission asynchronously through a Boolean callback, exposing a PMSCallback and a tag,
 * and reporting errors by code and slave id.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import android.app.Activity;
import android.content.DialogInterface;

import com.baidu.swan.apps.util.typedbox.TypedCallback;
import com.baidu.swan.pms.callback.PMSCallback;

import org.json.JSONObject;

public interface ISwanGameConsole {

    void printConsoleMessage(JSONObject value);

    void showConsoleDialog(Activity activity, DialogInterface.OnClickListener listener);

    void checkConsolePermission(TypedCallback<Boolean> callback);

    PMSCallback getConsoleCallback();

    String getConsoleTag();

    void reportConsoleError(int error, String slaveId);

}
