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
