/*
 * Public mutable fields named after the status keys; the numbers are primitives, so an unset one
 * reads as zero.
 */
package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * The status fields every answer of the server carries.
 */
public class BaseNetBean {
    public long errno;
    public String msg;
    public String errmsg;
    public long timestamp;
    public long serverlogid;
}
