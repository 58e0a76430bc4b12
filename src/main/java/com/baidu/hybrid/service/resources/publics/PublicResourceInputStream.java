/*
 * Stream type bound to PublicResourceService; its only addition is the rule for which loaded data
 * gets written to the cache.
 */
package com.baidu.hybrid.service.resources.publics;

import com.baidu.hybrid.service.resources.BasicResourceInputStream;

/**
 * Stream of a shared resource: from the cache, else from the network and then cached.
 */
public class PublicResourceInputStream extends BasicResourceInputStream<PublicResourceRequest, PublicResourceService> {

    public PublicResourceInputStream(PublicResourceService cacheService, PublicResourceRequest request) {
        super(cacheService, request);
    }

    @Override
    public boolean beforeWriteToCache(byte[] data) {
        // Null or empty data is not written, so an empty load leaves no cache entry behind.
        return data != null && data.length > 0;
    }
}
