/*
 * Shared contract for handlers that act on an action name plus JSON parameters.
 */
package com.baidu.newbridge.swan.extension.action.page;

import android.content.Context;

import org.json.JSONObject;

public interface JumpModule {

    void dispatch(Context context, String action, JSONObject params);
}
