/*
 * Holds the version rules of one package or URL prefix as a current and a latest state, both read
 * from the config array; auth allows a component only when both states allow it.
 */
package com.baidu.hybrid.security;

import com.baidu.hybrid.compmanager.repository.Component;

import org.json.JSONArray;

public class PackageSecurity extends Security {

    private static final String PREFIX = "__";
    private VersionSecurity curState;
    private VersionSecurity latestState;

    @Override
    public void parseParams(Object params) throws Exception {
        if (params instanceof JSONArray) {
            JSONArray versions = (JSONArray) params;
            int len = versions.length();

            if (len >= 1) {
                // the first version security item is used for both states
                curState = parse(versions.getJSONObject(0), (Class<? extends VersionSecurity>) (name.startsWith(PREFIX) ? UrlVersionSecurity.class : VersionSecurity.class));
                latestState = curState;
            }

            // latestState is replaced only for exactly two items; one item, or more than two,
            // leaves it equal to curState.
            if (len == 2) {
                // it has two version security items
                latestState = parse(versions.getJSONObject(1), (Class<? extends VersionSecurity>) (name.startsWith(PREFIX) ? UrlVersionSecurity.class : VersionSecurity.class));
            }
        }
    }

    @Override
    public boolean auth(Component comp) {
        return curState.auth(comp) && latestState.auth(comp);
    }
}
