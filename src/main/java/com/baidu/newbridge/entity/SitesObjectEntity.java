/*
 * Wraps the site list in one field as an array of SiteEntity.
 */
package com.baidu.newbridge.entity;

public class SitesObjectEntity {
    public SiteEntity[] sites;
}
