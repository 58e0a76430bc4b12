package com.baidu.hybrid.provider.http;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * Native&Javascript桥处理类，处理网络请求相关桥. The prehttp2 provider looks up "get" and "post"
 * here.
 */
public class HttpProvider extends ActionProvider {

    public HttpProvider() {
        addAction("get", GetAction.class);
        addAction("post", PostAction.class);
        addAction("getN", GetNAction.class);
        addAction("postN", PostNAction.class);
        addAction("sign", SignAction.class);
    }
}
