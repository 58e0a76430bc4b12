package com.baidu.hybrid.provider.account;

/**
 * The host's source of stokens: asked for the stoken of a template, it answers through the
 * callback.
 */
public interface GenStokenCallBack {

    void callback(String tpl, StokenCallBack stokenCallBack);
}
