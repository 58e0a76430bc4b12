/*
 * Contract for dispatching a SpecialAction and its JSON params to an INaviewAction callback.
 */
package com.baidu.hybrid.provider;

import org.json.JSONObject;

public interface IActionParser {

    /**
     * 解析特殊action能力
     *
     * @param specialAction
     * @param params
     */
    void parseAction(SpecialAction specialAction, JSONObject params, SpecialActionParser.INaviewAction callback);

}
