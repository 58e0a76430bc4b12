/*
 * Registers the preloading actions, mapping the names get and post to GetAction and PostAction.
 */
package com.baidu.hybrid.provider.prehttp2;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * <h1>请求预加载provider</h1>
 *
 * 1. 页面还没准备好之前可以预先请求
 *
 * 2. H5请求页面数据时，直接从预加载请求中取
 *
 */
public class PreHttpProvider extends ActionProvider {

    public PreHttpProvider() {

        addAction("get", GetAction.class);

        addAction("post", PostAction.class);

    }
}
