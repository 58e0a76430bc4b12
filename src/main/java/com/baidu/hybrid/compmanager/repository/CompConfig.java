/*
 * Holds a component's descriptor: ID, version, compatibility version, pages, optional URL and
 * resource lists, a proxy setting, templates and public resource settings. It is built from a JSON
 * object (CompPage receives the base path for each page), directly from values, or from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order. Arrays travel as a
 * length followed by the strings, with 0 meaning none, and nested objects travel as their toString
 * text, which is reparsed on read.
 */
package com.baidu.hybrid.compmanager.repository;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组件配置 <p>
 * 描述组件的基本信息。
 */
public class CompConfig implements Parcelable {
    private static final String KEY_COMPILE_VERSION = "apiVersion";

    private String id;             // 组件ID
    private String version;        // 组件版本号
    private CompPage[] pages;       // 组件包含的页面列表
    private String[] https;         //https url列表
    private String compileVersion; //组件兼容版本号
    /**
     * The JSON constructor defaults this to 1, while the value constructor leaves it at 0 because
     * it has no parameter for it.
     */
    private int canPreload; //是否可以预加载
    private int useNopProxy; //是否使用透传
    private String[] resources;
    private WebpProxy webpProxy;
    private String[] domainList;
    private String tpl; //组件模板
    private ExtTpl extTpl; //外部资源模板
    private PublicResource publicResource;

    private int defaultUserAgent; //默认ua

    public CompConfig(String id, String version, String compileVersion, CompPage[] pages, String[] https, WebpProxy webpProxy, int useNopProxy, String[] resources, String[] domainList, String tpl, ExtTpl extTpl , final PublicResource publicResource, int defaultUserAgent) {
        this.id = id;
        this.version = version;
        this.compileVersion = compileVersion;
        this.pages = pages;
        this.https = https;
        this.webpProxy = webpProxy;
        this.useNopProxy = useNopProxy;
        this.resources = resources;
        this.domainList = domainList;
        this.tpl = tpl;
        this.extTpl = extTpl;
        this.publicResource = publicResource;
        this.defaultUserAgent = defaultUserAgent;
    }

    /**
     * 构造组件配置对象
     */
    public CompConfig(JSONObject jsonObject, String basePath) throws JSONException {
        this.id = jsonObject.getString("id");
        this.version = jsonObject.getString("version");
        // Passing null as the fallback keeps a missing apiVersion null instead of turning it into
        // an empty string.
        this.compileVersion = jsonObject.optString(KEY_COMPILE_VERSION, null);
        this.canPreload = jsonObject.optInt("canPreload", 1);

        //解析页面
        JSONArray pagesItems = jsonObject.getJSONArray("pages");
        List<CompPage> pages = new ArrayList<>();
        for (int i = 0; i < pagesItems.length(); i++) {
            JSONObject pagesItem = pagesItems.getJSONObject(i);
            CompPage page = new CompPage(pagesItem, basePath);
            pages.add(page);
        }
        // An empty pages array gives a zero-length array, not null.
        this.pages = pages.toArray(new CompPage[]{});

        // https, resources and domainlist are copied the same way: an absent key leaves the field
        // null, and a present one copies each entry with getString, which throws on a null entry.
        JSONArray httpsJsonItems = jsonObject.optJSONArray("https");
        if (httpsJsonItems != null) {
            https = new String[httpsJsonItems.length()];
            for (int i = 0; i < httpsJsonItems.length(); i++) {
                https[i] = httpsJsonItems.getString(i);
            }
        }

        JSONObject webpProxyItem = jsonObject.optJSONObject("webp_proxy");
        if(webpProxyItem != null){
            webpProxy = new WebpProxy(webpProxyItem);
        }

        useNopProxy = jsonObject.optInt("useNopProxy", 0);

        JSONArray resourcesJsonItems = jsonObject.optJSONArray("resources");
        if (resourcesJsonItems != null) {
            resources = new String[resourcesJsonItems.length()];
            for (int i = 0; i < resourcesJsonItems.length(); i++) {
                resources[i] = resourcesJsonItems.getString(i);
            }
        }
		 
		JSONArray domainListItems = jsonObject.optJSONArray("domainlist");
        if (domainListItems != null) {
            domainList = new String[domainListItems.length()];
            for (int i = 0; i < domainListItems.length(); i++) {
                domainList[i] = domainListItems.getString(i);
            }
        }

        tpl = jsonObject.optString("tpl");

        // ext_tpl is read as a JSON array, unlike webp_proxy and public_resource, which are
        // objects.
        JSONArray extTplItem = jsonObject.optJSONArray("ext_tpl");
        if (extTplItem != null) {
            this.extTpl = new ExtTpl(extTplItem);
        }

        JSONObject publicResourceItem = jsonObject.optJSONObject("public_resource");
        if (publicResourceItem != null) {
            publicResource = new PublicResource(publicResourceItem);
        }
        defaultUserAgent = jsonObject.optInt("default_ua", 0);
    }

    public String[] getDomainList() {
    	return domainList;
    }
    
    public String getTpl(){
        return tpl;
    }

    /**
     * 获取组件ID
     */
    public String getID() {
        return id;
    }

    /**
     * 获取组件版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取组件兼容版本号
     */
    public String getCompileVersion() {
        return compileVersion;
    }

    /**
     * 获取组件包含的页面
     */
    public CompPage[] getPages() {
        return pages;
    }

    /**
     * 是否可以预加载
     */
    public int getCanPreload() {
        return canPreload;
    }

    /**
     * 获取https列表
     */
    public String[] getHttps() {
        return https;
    }

    public int getUseNopProxy() {
        return useNopProxy;
    }

    public String[] getResources() {
        return resources;
    }

    public WebpProxy getWebpProxy() {
        return webpProxy;
    }

    public ExtTpl getExtTpl() {
        return extTpl;
    }

    public PublicResource getPublicResource() {
        return publicResource;
    }

    public int getDefaultUserAgent() {
        return defaultUserAgent;
    }

    @Override
    public String toString() {
        // Covers only id, version, canPreload, apiVersion and pages. Each page is followed by ",
        // ", and with no pages the result looks like {id:a, version:1, canPreload:1,
        // apiVersion:null, page:[]}.
        StringBuilder sb = new StringBuilder("{");
        sb.append("id:").append(id);
        sb.append(", version:").append(version);
        sb.append(", canPreload:").append(canPreload);
        sb.append(", ").append(KEY_COMPILE_VERSION).append(":").append(compileVersion);
        sb.append(", page:[");
        if (pages != null) {
            for (CompPage page : pages) {
                sb.append(page).append(", ");
            }
        }
        sb.append("]}");

        return sb.toString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must mirror CompConfig(Parcel): id, version, pages, apiVersion, canPreload,
     * https, useNopProxy, webpProxy, resources, domainList, tpl, extTpl, publicResource,
     * defaultUserAgent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        dest.writeTypedArray(pages, flags);
        dest.writeString(compileVersion);

        dest.writeInt(canPreload);
        // A null array and an empty one are both written as length 0 with no strings, so both read
        // back as null.
        if(https != null && https.length > 0){
            dest.writeInt(https.length);
            dest.writeStringArray(https);
        }else{
            dest.writeInt(0);
        }
        dest.writeInt(useNopProxy);

        if(webpProxy != null){
            // The proxy is sent as its toString text, and the reader rebuilds it with the String
            // constructor, so that text must be accepted by it.
            dest.writeString(webpProxy.toString());
        }else{
            dest.writeString(null);
        }

        if(resources != null && resources.length > 0){
            dest.writeInt(resources.length);
            dest.writeStringArray(resources);
        }else{
            dest.writeInt(0);
        }
		
		if(domainList != null && domainList.length > 0){
            dest.writeInt(domainList.length);
            dest.writeStringArray(domainList);
        }else{
            dest.writeInt(0);
        }
        
        dest.writeString(tpl);

        if(extTpl != null){
            String str = extTpl.toString();
            // An empty extTpl text is written as null, which the reader treats the same as an
            // absent template.
            if(TextUtils.isEmpty(str)){
                dest.writeString(null);
            }else{
                dest.writeString(str);
            }
        }else{
            dest.writeString(null);
        }

        if (publicResource != null) {
            dest.writeString(publicResource.toString());
        } else {
            dest.writeString(null);
        }

        dest.writeInt(defaultUserAgent);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. A length of 0 or less means a
     * null array; otherwise an array of that length is allocated and filled by readStringArray.
     */
    protected CompConfig(Parcel in) {
        this.id = in.readString();
        this.version = in.readString();
        this.pages = in.createTypedArray(CompPage.CREATOR);
        this.compileVersion = in.readString();
        this.canPreload = in.readInt();
        int length = in.readInt();
        if(length <= 0){
            this.https = null;
        }else{
            this.https = new String[length];
            in.readStringArray(this.https);
        }
        this.useNopProxy = in.readInt();

        // A nested object whose text fails to parse is logged and left null instead of aborting
        // the whole read. Its string has already been consumed, so the fields after it stay
        // aligned.
        try {
            String webpProxyStr = in.readString();
            if (!TextUtils.isEmpty(webpProxyStr)) {
                webpProxy = new WebpProxy(webpProxyStr);
            } else {
                webpProxy = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            webpProxy = null;
        }

        length = in.readInt();
        if(length <= 0){
            this.resources = null;
        }else{
            this.resources = new String[length];
            in.readStringArray(this.resources);
        }

		length = in.readInt();
        if(length <= 0){
            this.domainList = null;
        }else{
            this.domainList = new String[length];
            in.readStringArray(this.domainList);
        }
        
        this.tpl = in.readString();
        try {
            String extTplItem = in.readString();
            if (!TextUtils.isEmpty(extTplItem)) {
                this.extTpl = new ExtTpl(extTplItem);
            } else {
                this.extTpl = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.extTpl = null;
        }

        try {
            String publicResourceItem = in.readString();
            if (!TextUtils.isEmpty(publicResourceItem)) {
                publicResource = new PublicResource(publicResourceItem);
            } else {
                publicResource = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            publicResource = null;
        }
        defaultUserAgent = in.readInt();
    }

    /**
     * Android's Parcel mechanism uses this static creator to rebuild CompConfig instances, both
     * singly and as typed arrays.
     */
    public static final Parcelable.Creator<CompConfig> CREATOR = new Parcelable.Creator<CompConfig>() {
        @Override
        public CompConfig createFromParcel(Parcel source) {
            return new CompConfig(source);
        }

        @Override
        public CompConfig[] newArray(int size) {
            return new CompConfig[size];
        }
    };
}
