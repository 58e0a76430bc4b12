// Plain stand-in for the mini-app engine's DefaultOpenUrlDecoratorImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.adaptation.implementation;

import com.baidu.swan.apps.adaptation.interfaces.IOpenUrlDecorator;
import org.json.JSONObject;

public class DefaultOpenUrlDecoratorImpl implements IOpenUrlDecorator {
    public DefaultOpenUrlDecoratorImpl() {
    }

    public String decorateUrl(String text, JSONObject jSONObject) {
        return null;
    }
}
