/*
 * An inner-skip checker that never asks for a skip: shouldSkip returns false for every params
 * object, null included.
 */
package com.baidu.newbridge.swan.extension.adapters;

import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipChecker;

import org.json.JSONObject;

public class DefaultInnerSkipChecker implements IInnerSkipChecker {
    @Override
    public boolean shouldSkip(JSONObject params) {
        return false;
    }

}
