/*
 * Contract returning a decorated form of a URL, using JSON data.
 */
package com.baidu.swan.apps.adaptation.interfaces;

import org.json.JSONObject;

public interface IOpenUrlDecorator {

    String decorateUrl(String url, JSONObject data);
}
