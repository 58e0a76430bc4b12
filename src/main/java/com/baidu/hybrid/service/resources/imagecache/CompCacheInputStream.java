/*
 * Streams a cached-image request through the base resource stream and adds webp reporting: each
 * webp fetch reports whether it got a 2xx status. A failed webp fetch is retried against the
 * request's cache URL, the original image. Before the downloaded bytes are cached, webp responses
 * that carry both size headers report those sizes as well.
 */
package com.baidu.hybrid.service.resources.imagecache;

import android.text.TextUtils;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.service.resources.BasicResourceInputStream;

import java.util.HashMap;

public class CompCacheInputStream extends BasicResourceInputStream<CompCacheRequest, ImageCacheLruService> {
    public static final String HEADER_ORIGINAL_SIZE = "x-img-original-size";
    public static final String HEADER_THUMBNAIL_SIZE = "x-img-thumnail-size";

    public CompCacheInputStream(ImageCacheLruService cacheService, CompCacheRequest request) {
        super(cacheService, request);
    }

    @Override
    protected int getDataFromUrl(String url) {
        int code = super.getDataFromUrl(url);
        if("image/webp".equals(request.getMimeType())) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("success", code / 100 == 2);
            params.put("url", request.url());
            ServiceManager.instance().statisticsService().onEvent("webp", "parsed", null, params);
        }

        //失败用原图
        if (code / 100 != 2 && "image/webp".equals(request.getMimeType()) && !TextUtils.isEmpty(request.getCacheUrl())) {
            closeAll();
            code = super.getDataFromUrl(request.getCacheUrl());
        }
        return code;
    }

    @Override
    public boolean beforeWriteToCache(byte[] buffer) {
        if (cacheService != null && headers != null && headers.size() > 0) {
            String original = headers.get(HEADER_ORIGINAL_SIZE);
            String thumnail = headers.get(HEADER_THUMBNAIL_SIZE);
            if("image/webp".equals(request.getMimeType()) && !TextUtils.isEmpty(original) && !TextUtils.isEmpty(thumnail)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("url", request.url());
                params.put("original_size", original);
                params.put("thumbnail_size", thumnail);
                ServiceManager.instance().statisticsService().onEvent("webp", "size", null, params);
            }
        }
        // Always allows the write; the hook is used only for reporting.
        return true;
    }
}
