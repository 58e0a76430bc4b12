/*
 * Clears one item's data inside cached form JSON. clearItemCache scans a static list of maps, each
 * pairing a ServerViewModel under formTemplate with a SerializableCacheFormData under formCache.
 * For every entry whose template tag equals the model's form id, it parses the cached JSON, lets
 * clearItemInJson empty the item, and writes the updated string back. clearItemInJson searches the
 * JSON tree depth-first for the object keyed by the form id.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import com.baidu.topsaler.customui.formmanager.servermodel.ServerViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormCache {
    private static List<Map<String, Object>> formCacheList;

    public static void clearItemCache(AppointModel appointModel) {
        // A null or empty list leaves everything unchanged.
        if (formCacheList != null && formCacheList.size() > 0) {
            for (int i = 0; i < formCacheList.size(); i++) {
                Map<String, Object> formItem = formCacheList.get(i);
                // Entries missing either key are skipped; every matching entry is processed, not
                // just the first.
                if (formItem.containsKey("formTemplate") && formItem.containsKey("formCache")) {
                    ServerViewModel formTemplate = (ServerViewModel) formItem.get("formTemplate");
                    SerializableCacheFormData formCache = (SerializableCacheFormData) formItem.get("formCache");
                    if (formTemplate.getTag().equals(appointModel.getFormId())) {
                        try {
                            // Malformed cached JSON is printed and that entry keeps its old
                            // string.
                            JSONObject formDatas = new JSONObject(formCache.getFormJson());
                            clearItemInJson(formDatas, appointModel);
                            formCache.setFormJson(formDatas.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: with form id f1 and item tag t, {"a":[{"f1":{"t":[1]}}]} has no f1 at the top, so
     * the else branch walks a, recurses into its object, finds f1 and replaces t with an empty
     * array, giving {"a":[{"f1":{"t":[]}}]}.
     */
    private static void clearItemInJson(JSONObject formDatas, AppointModel formItemTemplate) {
        // When this object holds the form id, only that child is edited and no other value at this
        // level is searched.
        if (formDatas != null && formDatas.has(formItemTemplate.getFormId())) {
            Iterator iterator = formDatas.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (key.equals(formItemTemplate.getFormId())) {
                    try {
                        JSONObject value = (JSONObject) formDatas.get(key);
                        // An item tag missing from the form object leaves it untouched; a present
                        // one has its value replaced by an empty array.
                        if (value.has(formItemTemplate.getItemTag())) {
                            //将该项的数据置为空数组
                            value.put(formItemTemplate.getItemTag(), new JSONArray());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (formDatas != null) {
            // Otherwise every array and object value is searched recursively; strings, numbers and
            // other values are passed over.
            Iterator iterator = formDatas.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                try {
                    Object value = formDatas.get(key);
                    if (value instanceof JSONArray) {
                        JSONArray dataJsonArray = (JSONArray) value;
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            try {
                                // Array elements that are not JSON objects throw
                                // ClassCastException, which is printed and that element skipped.
                                clearItemInJson((JSONObject) dataJsonArray.get(i), formItemTemplate);
                            } catch (ClassCastException e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (value instanceof JSONObject) {
                        clearItemInJson((JSONObject) value, formItemTemplate);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
