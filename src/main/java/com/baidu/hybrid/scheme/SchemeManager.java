/*
 * Turns an incoming scheme Intent into one that opens an in-app page. parseIntent first rewrites
 * the data URI (bainuo component links to the configured scheme, then host remapping from remap),
 * then passes the Intent through the deprecated and the new interceptor in that order, and finally
 * through urlMap. urlMap records the Intent in a short page history and, for URIs with the
 * configured scheme, looks up the host in the mapping spec to set the target class and fragment
 * extra. remap and setSchemeHandler must run before parseIntent to take effect.
 */
package com.baidu.hybrid.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.context.loader.MappingManager;
import com.baidu.hybrid.context.loader.model.MappingSpec;
import com.baidu.hybrid.context.loader.model.PageSpec;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class SchemeManager {

    /**
     * Host rewrites keyed by original host; created lazily by remap, so null means none were
     * registered.
     */
    private HashMap<String, String> hostMap;
    private String scheme;
    @Deprecated
    private SchemeInterceptor schemeInterceptor;
    private NewSchemeInterceptor newSchemeInterceptor;
    private ArrayList<String> pageHistory = new ArrayList<String>(5);

    public SchemeManager(String mainProtocol) {
        scheme = mainProtocol;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * 在{@link SchemeManager#parseIntent(Context, Intent)} 之前被调用
     */
    public void remap(String from, String to) {
        // Null arguments are ignored; a repeated from replaces its earlier target.
        if (from == null || to == null) {
            return;
        }
        if (hostMap == null) {
            hostMap = new HashMap<String, String>();
        }
        hostMap.put(from, to);
    }

    @Deprecated
    public void setSchemeHandler(SchemeInterceptor schemeInterceptor) {
        // A null argument leaves the current interceptor in place, so this setter cannot clear it.
        if (schemeInterceptor != null)
            this.schemeInterceptor = schemeInterceptor;
    }

    /**
     * 设置scheme跳转拦截器
     * @param newSchemeInterceptor 用于处理scheme跳转协议
     */
    public void setSchemeHandler(NewSchemeInterceptor newSchemeInterceptor) {
        if(newSchemeInterceptor != null) {
            this.newSchemeInterceptor = newSchemeInterceptor;
        }
    }

    /**
     * 正常scheme解析的唯一入口
     * <p>如果曾经有{@link #remap(String, String)},那么翻译，interceptor处理，url
     * 映射将依次被调用。
     */
    public Intent parseIntent(Context ctx, Intent i) {
        Intent intent = i;
        if (i != null) {
            Uri data = i.getData();
            if(data != null) {
                String originUri = data.toString();
                if (!"bainuo".equals(scheme)
                        // bainuo://
                        && "component".equals(data.getHost()) && "bainuo".equals(data.getScheme())) {
                    originUri = originUri.replaceFirst("bainuo", scheme);
                }
                
                // The host comes from the original URI, which the scheme rewrite above leaves
                // intact; only its first occurrence in the string is replaced.
                if(hostMap != null && hostMap.containsKey(data.getHost())) {
                    originUri = originUri.replaceFirst(data.getHost(), hostMap.get(data.getHost()));
                }
                // The data is written back into the incoming Intent object, so the caller's Intent
                // changes too.
                intent.setData(Uri.parse(originUri));
            }
            if (schemeInterceptor != null) {
                intent = schemeInterceptor.intentInterceptor(intent);
            }
            if (newSchemeInterceptor != null) {
                intent = newSchemeInterceptor.intentInterceptor(ctx, intent);
            }
            // An interceptor may return null, in which case mapping is skipped and null is
            // returned.
            if (intent != null) {
                intent = urlMap(intent);
            }
        }
        return intent;
    }

    /**
     * url 映射；
     * 如果不是scheme协议，不进行任何处理
     * url host默认为页面名称
     */
    public Intent urlMap(Intent intent) {
        // History is recorded for every Intent reaching here, including ones with other schemes or
        // no data.
        saveToHistory(intent);
        //校验是不是内部scheme跳转
        Uri conf = intent.getData();
        if(conf != null && conf.getScheme() != null && scheme.equals(conf.getScheme())) {
            MappingManager mpManager =  ServiceManager.instance().mappingManager();
            if(mpManager != null) {
                MappingSpec spec = mpManager.mappingSpec();
                if(spec != null) {
                    String pageNameInMapping = conf.getHost();

                    if(!TextUtils.isEmpty(pageNameInMapping)) {
                        // Hosts are lowercased before lookup, so "Detail" and "detail" resolve to
                        // the same page.
                        pageNameInMapping = pageNameInMapping.toLowerCase();
                        PageSpec page =spec.getPage(pageNameInMapping);

                        if(page == null) {
                            Log.w("loader", "host (" + pageNameInMapping + ") Can't find the page in mapping.");
                        } else {
                            if(page.fragment != null) {
                                intent.putExtra("_fragment", page.fragment.getName());
                            }
                            Class cls = spec.loader;
                            // A page's own activity wins; otherwise the spec's loader class hosts
                            // the page, with the fragment name passed in the "_fragment" extra.
                            cls = page.activity != null ? page.activity : cls;
                            intent.setClass(DcpsEnv.getContext(), cls);
                            return intent;
                        }
                    }
                }
            }
        }
        return intent;
    }

    public ArrayList<String> pageHistory() {
        return pageHistory;
    }

    private void saveToHistory(Intent intent) {
        long l = System.currentTimeMillis();
        Date d = new Date(l);
        String timeStamp = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(d);
        String uri = intent.getDataString();
        if (uri == null && intent.getComponent() != null)
            uri = intent.getComponent().toShortString();
        if (uri == null) {
            uri = "Unknown Page";
        }
        // With five entries the oldest, last in the list, is dropped before the new one goes in at
        // index 0, so at most five are kept, newest first.
        if (pageHistory.size() > 4)
            pageHistory.remove(pageHistory.size() - 1);
        pageHistory.add(0, "(" + timeStamp + ") -> " + uri);
    }
}
