/*
 * Declares read access to a response's payload and an extra value, both untyped.
 */
package com.baidu.tuan.core.dataservice;

public interface Response {

    public Object getData();

    public Object getExtra();

}
