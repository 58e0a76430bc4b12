/*
 * Holds a switch and optional allow lists of component ids and URL regexes, parsed from JSON, and
 * decides for each request whether public resources may be loaded. The constructors fill the
 * fields once. enable(request) then reads them, compiling the URL patterns on its first URL check
 * and reusing them after that. toString writes the same keys back, so its output can be fed to the
 * String constructor.
 */
package com.baidu.hybrid.compmanager.repository;

import android.text.TextUtils;

import com.baidu.hybrid.service.resources.publics.PublicResourceRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicResource {

    private boolean                  enable;            // 公共资源开关
    private HashSet<String>          comps; // 加载公共资源的component列表(本地开关为 on 时有效)
    private ArrayList<String>        urls; // 加载公共资源的网址列表, 支持正则表达式匹配(本地开关为 on 时有效)
    /**
     * Compiled forms of urls, built lazily by enable(request) on its first URL check; this stays
     * null until then.
     */
    private ArrayList<Pattern>       enablePatternList;

    public PublicResource(String compStr) throws JSONException {
        this(new JSONObject(compStr));
    }

    public PublicResource(JSONObject jo) throws JSONException {
        // A missing "enable" key counts as on. When it is off, neither list is read, so both stay
        // null and toString emits only the switch.
        enable = jo.optBoolean("enable", true);
        if (enable) {
            JSONArray compList = jo.optJSONArray("enable_comps");
            if (compList != null) {
                int len = compList.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String compid = compList.optString(i);
                        // Empty entries are skipped and duplicates collapse in the set; comps
                        // stays null unless at least one non-empty id is present.
                        if (!TextUtils.isEmpty(compid)) {
                            if (comps == null) {
                                comps = new HashSet<String>();
                            }
                            comps.add(compid);
                        }
                    }
                }
            }
            JSONArray urlList = jo.optJSONArray("enable_urls");
            if (urlList != null) {
                int len = urlList.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        String url = urlList.optString(i);
                        // Unlike comps, urls keeps duplicates and order, and that order decides
                        // which pattern is tried first.
                        if (!TextUtils.isEmpty(url)) {
                            if (urls == null) {
                                urls = new ArrayList<String>();
                            }
                            urls.add(url);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据请求参数判断是否要允许访问公共资源
     */
    public boolean enable(PublicResourceRequest request) {
        // The result starts from the switch and is left unchanged when the request is null or no
        // list applies. A non-empty web URL is checked only against urls, and the comp list is
        // then ignored; only an empty URL falls back to comps.
        boolean ret = enable;
        if (ret && request != null) {
            String url = request.getWebUrl();
            if (!TextUtils.isEmpty(url)) {
                if (urls != null && urls.size() > 0) {
                    ret = false;
                    if (enablePatternList == null) {
                        enablePatternList = new ArrayList<Pattern>();
                        for (String element : urls) {
                            // Pattern.compile throws PatternSyntaxException for a bad entry, so an
                            // invalid regex surfaces on the first URL check, not at construction.
                            enablePatternList.add(Pattern.compile(element));
                        }
                    }
                    Iterator<Pattern> iterator = enablePatternList.iterator();
                    while (iterator.hasNext()) {
                        ret = iterator.next().matcher(url).matches();
                        if (ret) {
                            break;
                        }
                    }
                }
            } else if (comps != null && comps.size() > 0) {
                // Once comps is configured, a null compid or one missing from the set denies
                // access.
                if (request.getCompid() != null && comps.contains(request.getCompid())) {
                    ret = true;
                } else {
                    ret = false;
                }
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        try {
            JSONObject jo = new JSONObject();
            jo.put("enable", enable);

            if (comps != null && comps.size() > 0) {
                JSONArray arr = new JSONArray();
                for (String comp : comps) {
                    arr.put(comp);
                }
                jo.put("enable_comps", arr);
            }

            if (urls != null && urls.size() > 0) {
                JSONArray arr = new JSONArray();
                for (String url : urls) {
                    arr.put(url);
                }
                jo.put("enable_urls", arr);
            }
            return jo.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws.
        return super.toString();
    }
}
