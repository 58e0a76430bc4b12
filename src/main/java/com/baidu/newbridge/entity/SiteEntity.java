/*
 * Plain holder for one site's id, hosting status, URL, owner and selection flag.
 */
package com.baidu.newbridge.entity;

/**
 * 站点实体
 *
 */
public class SiteEntity {

    public long siteId;
    public int entrustStatus;//托管状态 0表示非获取到的状态 1表示托管，2表示非托管
    public String url;
    public String fromUserName;
    public boolean isChoose;
}
