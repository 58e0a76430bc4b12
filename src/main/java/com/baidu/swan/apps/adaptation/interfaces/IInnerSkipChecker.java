/*
 * Contract deciding from a JSON object whether to skip; true skips.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import org.json.JSONObject;

public interface IInnerSkipChecker {

    boolean shouldSkip(JSONObject data);
}
