/*
 * A parsed scheme URL that carries a sid list and rewrites itself according to JSON rules.
 * parseSids fills the sid list from an underscore-separated string, and containsSids tests a
 * comma-separated requirement against it. getSchemeUrl first runs matchesRule, which applies each
 * rule to the inherited host and properties. It then rebuilds the URL from scheme, host and the
 * still-valid properties. It falls back to the original url when the object is not valid, when no
 * rule keys exist, or when a rule fails to parse.
 */
package com.baidu.schema;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.schema.internal.BaseSchemeObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchemeObject extends BaseSchemeObject {
    private List<String> sids;

    public SchemeObject(String url) {
        super(url);
        sids = new ArrayList<>();
    }

    /**
     * Example: "12_34" adds "12" and "34". Repeated calls append rather than replace, and the
     * method returns this so it can be chained.
     */
    public SchemeObject parseSids(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] tmpArray = s.split("_");

            for (String ss : tmpArray) {
                sids.add(ss);
            }
        }

        return this;
    }

    /**
     * Every comma-separated entry must be present in the list, and an empty argument always
     * matches. Only the whole string is trimmed, so " 12, 34" looks up "12" and " 34".
     */
    public boolean containsSids(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] tmpArray = s.trim().split(",");
            for (String ss : tmpArray) {
                if (!sids.contains(ss)) {
                    return false;
                }
            }
        }

        return true;
    }

    public String getSchemeUrl() {
        if (valid && matchesRule()) {
            StringBuilder builder = new StringBuilder();
            builder.append(scheme).append("://").append(uriHost);

            boolean hasPut = false;

            for (SchemeObjectProp prop : getProps()) {
                if (prop != null && prop.isValid()) {
                    builder.append(hasPut ? "&" : "?")
                            .append(prop.getKey())
                            .append("=")
                            .append(prop.getValue());
                    hasPut = true;
                }
            }

            return builder.toString();
        } else {
            return url;
        }
    }

    @Override
    protected boolean matchesRule() {
        // With no rules there is no match, so getSchemeUrl returns the original url.
        if (ruleKeys == null || ruleKeys.length == 0) {
            return false;
        }

        // Rules apply in order, each to the props left by the previous one. In each rule, "h"
        // replaces the host, "k" renames keys, "u" sets the value of matching keys, and "r" marks
        // keys invalid. Any "u" entry whose key is absent is appended as a new prop.
        for (String rule : ruleKeys) {
            List<SchemeObjectProp> newProps = new ArrayList<>();

            if (!TextUtils.isEmpty(rule)) {
                try {
                    JSONObject rule_obj = new JSONObject(rule);

                    String hos = rule_obj.optString("h");
                    if (!TextUtils.isEmpty(hos)) {
                        uriHost = hos;
                    }

                    // For each prop the renaming runs first, so its "u" and "r" entries are
                    // matched against the new key name.
                    for (SchemeObjectProp prop : getProps()) {
                        JSONArray keysArr = rule_obj.optJSONArray("k");
                        if (keysArr != null && keysArr.length() > 0) {
                            for (int i = 0; i < keysArr.length(); i++) {
                                JSONObject keyObj = keysArr.getJSONObject(i);
                                if (prop.getKey().equals(keyObj.optString("k"))) {
                                    prop.setKey(keyObj.optString("v"));
                                }
                            }
                        }

                        JSONArray urlArr = rule_obj.optJSONArray("u");
                        if (urlArr != null && urlArr.length() > 0) {
                            for (int i = 0; i < urlArr.length(); i++) {
                                JSONObject urlObj = urlArr.getJSONObject(i);
                                if (prop.getKey().equals(urlObj.optString("k"))) {
                                    prop.setValue(urlObj.optString("v"));
                                }
                            }
                        }

                        JSONArray removeArr = rule_obj.optJSONArray("r");
                        if (removeArr != null && removeArr.length() > 0) {
                            for (int i = 0; i < removeArr.length(); i++) {
                                JSONObject remvObj = removeArr.getJSONObject(i);
                                if (prop.getKey().equals(remvObj.optString("k"))) {
                                    prop.setValid(false);
                                }
                            }
                        }

                        newProps.add(prop);
                    }

                    // Second pass over "u": a pair is added only when both key and value are
                    // non-empty and no prop, valid or not, already has that key.
                    JSONArray urlArr = rule_obj.optJSONArray("u");
                    if (urlArr != null && urlArr.length() > 0) {
                        for (int i = 0; i < urlArr.length(); i++) {
                            JSONObject urlObj = urlArr.getJSONObject(i);
                            String key = urlObj.optString("k");
                            String val = urlObj.optString("v");
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val)) {
                                boolean keyNotExisted = true;
                                for (SchemeObjectProp prop : newProps) {
                                    if (key.equals(prop.getKey())) {
                                        keyNotExisted = false;
                                        break;
                                    }
                                }
                                if (keyNotExisted) {
                                    newProps.add(new SchemeObjectProp(key, val));
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.d("srcomp_schema", "doConvertScheme: " + e);
                    // A malformed rule aborts the whole match. Host and prop changes made before
                    // the failure stay in place, but this rule's new props are not stored.
                    return false;
                }

                setProps(newProps);
            }
        }

        return true;
    }

}
