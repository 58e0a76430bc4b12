/*
 * Maps template names to lists of intercepted domains. The map is built from a JSON array of
 * {"tpl", "domainlist"} objects, and toString writes it back in the same shape.
 */
package com.baidu.hybrid.compmanager.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件对应的拦截域名和特殊子模板
 */
public class ExtTpl {
    private Map<String, List<String>> extTpl;

    public Map<String, List<String>> getExtTpl() {
        return extTpl;
    }

    public ExtTpl(JSONArray jsonArray) throws JSONException {
        // A null or empty array leaves the map null rather than empty, so getExtTpl returns null
        // and toString yields "[]".
        if (jsonArray == null || jsonArray.length() == 0) {
            extTpl = null;
            return;
        }
        if (extTpl == null) {
            extTpl = new HashMap<String, List<String>>();
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonBean = jsonArray.optJSONObject(i);
            if (jsonBean != null) {
                // A missing "tpl" gives the empty-string key, and a repeated tpl name overwrites
                // the earlier entry. For example,
                // [{"tpl":"a","domainlist":["x.com"]},{"tpl":"b","domainlist":[]}] gives
                // {a=[x.com]}, because entries without domains are skipped.
                String key = jsonBean.optString("tpl");// 模版名称
                JSONArray jsonDomains = jsonBean.optJSONArray("domainlist");
                if (jsonDomains == null || jsonDomains.length() == 0) {
                    continue;
                }
                List<String> list = new ArrayList<String>();
                for (int j = 0; j < jsonDomains.length(); j++) {// 拦截域名list
                    list.add(jsonDomains.optString(j));
                }
                extTpl.put(key, list);
            }

        }
    }

    /**
     * Text that is not a valid JSON array throws JSONException.
     */
    public ExtTpl(String extTplStr) throws JSONException {
        this(new JSONArray(extTplStr));
    }

    @Override
    public String toString() {
        JSONArray jsonArray = null;
        try {

            jsonArray = new JSONArray();

            if (extTpl != null) {
                // HashMap iteration order is unspecified, so the output order may differ from the
                // input order.
                Iterator<Entry<String, List<String>>> iterator = extTpl.entrySet().iterator();
                while (iterator.hasNext()) {
                    JSONObject jsonBean = new JSONObject();
                    Entry<String, List<String>> entry = iterator.next();
                    jsonBean.put("tpl", entry.getKey());
                    jsonBean.put("domainlist", new JSONArray(entry.getValue()));
                    jsonArray.put(jsonBean);
                }
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached when building the JSON fails. The exception is printed and null is
        // returned.
        return null;
    }

}
