package com.baidu.swan.apps.adaptation.interfaces;

import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.gamecenter.IGameCenterCallback;

import org.json.JSONObject;

/**
 * this interface class uses to control gamecenter related function.
 */
public interface ISwanGameCenter {

    /**
     * used to handle gamecenter call
     *
     * @param cmd      command
     * @param param    calling params
     * @param callback result callback
     * @return result of the call
     */
    SwanApiResult callGameCenter(String cmd, JSONObject param, IGameCenterCallback callback);
}
