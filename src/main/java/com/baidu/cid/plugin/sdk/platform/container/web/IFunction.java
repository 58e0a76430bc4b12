/*
 * Contract for native code that handles data sent from JavaScript and may answer it later through
 * the supplied IFunctionCallBack.
 */
package com.baidu.cid.plugin.sdk.platform.container.web;

public interface IFunction {

    /**
     * js received  a  java  function
     *
     * @param data
     * @param function :  java  will  call  js  function  if  it  has  any  return  data
     */
    public void handler(String data, IFunctionCallBack function);

}
