/*
 * Holds the per-package rules for one action, whose name comes from its config key. parseParams
 * reads a JSON array of package entries into a map keyed by package name, and auth picks the entry
 * matching a component and lets it decide.
 */
package com.baidu.hybrid.security;

import com.baidu.hybrid.compmanager.repository.Component;

import java.util.HashMap;

import org.json.JSONArray;

public class ActionSecurity extends Security {
    /**
     * Keyed by package name or, for URL-type entries, by a "__"-prefixed URL prefix.
     */
    HashMap<String, PackageSecurity> packageSecurityMap = new HashMap<String, PackageSecurity>();

    @Override
    public void parseParams(Object params) throws Exception {
        if (params instanceof JSONArray) {
            JSONArray packages = (JSONArray) params;
            for (int i = 0, len = packages.length(); i < len; i++) {
                PackageSecurity ps = Security.parse(packages.getJSONObject(i),
                        PackageSecurity.class);
                packageSecurityMap.put(ps.name, ps);
            }
        }
    }

    @Override
    public boolean auth(Component comp) throws VersionNotFoundException {
        String compId = comp.getID();
        PackageSecurity ps;

        // 如果是 package type 直接获取；如果是 url type 走前缀匹配。
        if (compId.startsWith(HybridSecurity.PREFIX)) {
            ps = null;
            // The first key found in HashMap iteration order that is a prefix of the ID is used;
            // for example key "__shop" matches ID "__shop/detail".
            for (String key : packageSecurityMap.keySet()) {
                if (compId.startsWith(key)) {
                    ps = packageSecurityMap.get(key);
                    break;
                }
            }

            // 如果未匹配的url，则使用默认权限进行判断
            if (ps == null && packageSecurityMap.containsKey(HybridSecurity.DEFAULT_URL)) {
                ps = packageSecurityMap.get(HybridSecurity.DEFAULT_URL);
            }

            // 没有匹配的权限配置时，getMobile和getAccount默认禁止
            if (ps == null
                    && (name.equals(HybridSecurity.ACTION_FORBIDDEN_ACCOUNT) || name
                            .equals(HybridSecurity.ACTION_FORBIDDEN_MOBILE))) {
                return false;
            }

        } else { // package
            ps = packageSecurityMap.get(compId);
        }

        if (ps != null) {
            return ps.auth(comp);
        }
        // With no matching entry, Security.auth decides, and it allows.
        return super.auth(comp);
    }
}
