/*
 * Callback through which native code hands one string result back toward JavaScript.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

public interface IFunctionCallBack {
    /**
     * call  js  function  from  java
     *
     * @param data
     */
    public void onCallBack(String data);

}
