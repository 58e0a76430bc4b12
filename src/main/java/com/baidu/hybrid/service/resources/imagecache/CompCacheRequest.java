/*
 * Request that serves an image of a component page through the image cache service. The
 * constructor passes its four values unchanged to BasicResourceRequest, and getResponse wraps the
 * service's stream.
 */
package com.baidu.hybrid.service.resources.imagecache;

import com.baidu.hybrid.context.webcore.ResourceResponse;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.resources.BasicResourceRequest;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * An image of a component page, served through the image cache (url may be the webp converter,
 * cacheUrl the original image).
 */
public class CompCacheRequest extends BasicResourceRequest {

    public CompCacheRequest(String url, String cacheUrl, String mimeType, List<NameValuePair> headers) {
        super(url, cacheUrl, mimeType, headers);
    }

    /**
     * The image read lazily through the cache; null without an image cache, so the web core loads
     * it itself.
     */
    @Override
    public ResourceResponse getResponse() {
        ImageCacheLruService service = ServiceManager.instance().imageCacheService();
        if (service == null) {
            return null;
        }
        // The charset is fixed to UTF-8 whatever the image type. The stream comes from the
        // service's compCacheInputStream for this request.
        return new ResourceResponse(getMimeType(), "UTF-8", service.compCacheInputStream(this));
    }
}
