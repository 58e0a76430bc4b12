/*
 * Describes a shared resource request and resolves it. getResponse first lets the calling
 * component's config refuse the request. For COMPONENT requests it then tries to read the file
 * straight from the holding component's install dir, and otherwise falls back to the caching
 * stream of the common resource service. A null response means nothing is served from here.
 */
package com.baidu.hybrid.service.resources.publics;

import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.webcore.ResourceResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.resources.BasicResourceRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A shared resource a page asks for: a common file of the platform ("__statics"), or a file of
 * another component ("__fromcomp"). The calling component's public-resource config decides whether
 * it is served from here at all.
 */
public class PublicResourceRequest extends BasicResourceRequest {

    /**
     * What kind of shared resource a URL names; NONE is none.
     */
    public enum ResourceType {
        NONE, COMMON_RESOURCE, COMPONENT
    }

    private final String path;
    private final String fromComp;
    /**
     * Used here only in toString.
     */
    private final String md5;
    private final ResourceType type;
    private final String compId;
    private final String webUrl;

    /**
     * @param path     the file's path inside the common resources or inside fromComp
     * @param fromComp the component that holds the file, or "__statics" for common resources
     * @param compId   the calling component, null for a web page
     * @param webUrl   the calling page's URL
     */
    public PublicResourceRequest(String url, String cacheUrl, String path, String fromComp, String md5,
                                 String mimeType, List<NameValuePair> headers, ResourceType type,
                                 String compId, String webUrl) {
        super(url, cacheUrl, mimeType, headers);
        this.path = path;
        this.fromComp = fromComp;
        this.md5 = md5;
        this.type = type;
        this.compId = compId;
        this.webUrl = webUrl;
    }

    public String getPath() {
        return path;
    }

    public String getCompid() {
        return compId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    /**
     * A file of an installed component is read from its install folder; anything else goes
     * through the common resource cache. Null when the caller's config refuses it or there is no
     * cache, so the web core loads the URL itself.
     */
    @Override
    public ResourceResponse getResponse() {
        CompManager compManager = ServiceManager.instance().compManager();
        // A web page (null compId), a missing CompManager and an unknown component all give no
        // caller, which skips the config check and allows the request.
        Component caller = compId == null || compManager == null ? null : compManager.queryComp(compId);
        // Only an installed caller whose config refuses the request stops it here.
        if (caller != null && !caller.enablePublicResource(this)) {
            return null;
        }
        // COMMON_RESOURCE and NONE skip the direct file read and go straight to the cache.
        if (type == ResourceType.COMPONENT && compManager != null) {
            Component holder = compManager.queryComp(fromComp);
            if (holder != null) {
                File file = new File(holder.getInstallDir(), path);
                // A missing file or a directory falls through to the cache instead of failing.
                if (file.isFile()) {
                    try {
                        return new ResourceResponse(getMimeType(), "UTF-8", new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Reached by common resources and by component files that could not be read directly.
        PublicResourceService service = ServiceManager.instance().commonResourceService();
        if (service == null) {
            return null;
        }
        return new ResourceResponse(getMimeType(), "UTF-8", service.compCacheInputStream(this));
    }

    @Override
    public String toString() {
        return "PublicResourceRequest{" + type + ", path=" + path + ", from=" + fromComp + ", md5=" + md5 + "}";
    }
}
