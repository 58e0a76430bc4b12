/*
 * Base of the rule tree: parse builds an instance named after a JSON object's key and lets the
 * subclass read that key's value through parseParams.
 */
package com.baidu.hybrid.security;

import com.baidu.hybrid.compmanager.repository.Component;

import java.util.Iterator;

import org.json.JSONObject;

public class Security {

    protected String name;

    public void parseParams(Object params) throws Exception {}

    public boolean auth(Component comp) throws VersionNotFoundException {
        return true;
    }

    public static <T extends Security> T parse(JSONObject json, Class<T> cls) throws Exception {
        T res = null;
        if (json != null) {
            // Only the first key is used; a null or empty object yields null.
            for (Iterator<String> it = json.keys(); it.hasNext();) {
                String key = it.next();
                res = cls.newInstance();
                res.name = key;
                res.parseParams(json.get(key));
                break;
            }
        }
        return res;
    }
}
