package com.baidu.newbridge.entity;

/**
 * @ClassName: SiteDataEntity
 * @Description: 获取用户webId返回实体
 */
public class SiteDataEntity {
    /**
     * The site array sits two levels down, as sites.sites.
     */
    public SitesObjectEntity sites;

}
