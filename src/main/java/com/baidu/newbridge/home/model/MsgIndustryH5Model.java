/*
 * Holds one article's data plus a function type and local cache fields, with Gson mapping each
 * field to the JSON key of the same name and Java serialization also supported.
 * CollectDetailFragmentPresenter reads the title, first image, link, type, summary and material id
 * to add a collection. It writes the returned collect id back through setId and later reads that
 * id to cancel or pin. Every member is a plain field or accessor with no checks, so nulls and
 * defaults (0 for numbers) pass through unchanged.
 */
package com.baidu.newbridge.home.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MsgIndustryH5Model implements KeepAttr, Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable as long as the field
     * layout stays compatible; changing it makes earlier streams fail to deserialize.
     */
    private static final long serialVersionUID = -2378515854320612779L;

    /**
     * Function type codes 1 and 2 do not overlap the cache operation codes 100 and 101, so the two
     * groups stay distinct even if read from the same int.
     */
    public static final int FUNC_TYPE_ARTICLE_DETAIL = 1;
    public static final int FUNC_TYPE_ARTICLE_CACHE = 2;
    public static final int ARTICLE_CACHE_OP_TYPE_READ = 100;
    public static final int ARTICLE_CACHE_OP_TYPE_WRITE = 101;

    /**
     * 文章标题
     */
    @SerializedName(value = "articleTitle")
    private String articleTitle;

    /**
     * 文章封面图
     */
    @SerializedName(value = "imgLink")
    private ArrayList<String> imgLink;

    /**
     * 文章地址
     */
    @SerializedName(value = "articleLink")
    private String articleLink;

    /**
     * 文章来源类型
     */
    @SerializedName(value = "articleType")
    private int articleType;

    /**
     * 素材id
     */
    @SerializedName(value = "materialId")
    private String materialId;

    /**
     * 内容产品id
     */
    @SerializedName(value = "packageId")
    private String packageId;

    /**
     * 文章摘要
     */
    @SerializedName(value = "articleDesc")
    private String articleDesc;

    /**
     * 收藏id
     */
    @SerializedName("id")
    private long id;

    /**
     * 功能类型
     */
    @SerializedName("funcType")
    private int funcType;

    /**
     * 本地缓存操作类型
     */
    @SerializedName("cacheOPType")
    private int cacheOPType;

    /**
     * 本地缓存json内容
     */
    @SerializedName("feeds")
    private String feeds;

    /**
     * 第一次缓存最后一条的原生毫秒级时间
     */
    @SerializedName("batchTime")
    private String batchTime;

    /**
     * 一次分页请求,请后台返回的条数
     */
    @SerializedName("pageSize")
    private String pageSize;

    /**
     * 请求后台返回数据的起始的原生毫秒级时间
     */
    @SerializedName("startTime")
    private String startTime;

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    /**
     * Returns the stored list itself, which may be null or empty; the presenter guards both cases
     * and uses only element 0 as the cover image.
     */
    public ArrayList<String> getImgLink() {
        return imgLink;
    }

    public void setImgLink(ArrayList<String> imgLink) {
        this.imgLink = imgLink;
    }

    public String getArticleLink() {
        return articleLink;
    }

    public void setArticleLink(String articleLink) {
        this.articleLink = articleLink;
    }

    public int getArticleType() {
        return articleType;
    }

    public void setArticleType(int articleType) {
        this.articleType = articleType;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    /**
     * Stays 0 until setId is called; the presenter passes this value to the cancel and pin
     * requests, so on a model never given an id those requests carry 0.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFuncType() {
        return funcType;
    }

    public void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public int getCacheOPType() {
        return cacheOPType;
    }

    public void setCacheOPType(int cacheOPType) {
        this.cacheOPType = cacheOPType;
    }

    /**
     * Raw JSON text kept as a String; nothing here parses or validates it.
     */
    public String getFeeds() {
        return feeds;
    }

    public void setFeeds(String feeds) {
        this.feeds = feeds;
    }

    /**
     * Batch time, page size and start time are all Strings, so any numeric parsing falls to the
     * caller.
     */
    public String getBatchTime() {
        return batchTime;
    }

    public void setBatchTime(String batchTime) {
        this.batchTime = batchTime;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
