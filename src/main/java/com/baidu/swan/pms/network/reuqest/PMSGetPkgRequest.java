package com.baidu.swan.pms.network.reuqest;

/**
 * 包下载请求
 */
public class PMSGetPkgRequest extends PMSRequest {

    /**
     * Versions start at -1, so reading -1 means the setter was never called.
     */
    private long pkgVersion = -1;

    private long appVersion = -1;

    private long extVersion = -1;

    private String bundleId;

    private String cacheKey;

    private String signature;

    private String path;

    /**
     * offset starts at 0 and fileSize at 0 until their setters run. Neither setter checks its
     * value against the other.
     */
    private long offset = 0;

    private long fileSize;

    /**
     * Constructor
     *
     * @param bundleId bundleId
     * @param type     req type
     */
    public PMSGetPkgRequest(String bundleId, int type) {
        // The type goes straight to the base class and cannot change afterwards.
        super(type);
        this.bundleId = bundleId;
    }

    /**
     * set ext version
     *
     * @param extVersion 扩展版本
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setExtVersion(long extVersion) {
        // The version, cacheKey, signature and path setters return this for chaining. setOffset
        // and setFileSize return nothing.
        this.extVersion = extVersion;
        return this;
    }

    /**
     * get ext version
     *
     * @return 扩展版本
     */
    public long getExtVersion() {
        return extVersion;
    }

    /**
     * set cache key
     *
     * @param cacheKey cache key
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * Set pkg version code
     *
     * @param pkgVersion pkg version code
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setPkgVersion(long pkgVersion) {
        // Chain these setters before setFrom or setTo, which return the base type and lose these
        // methods without a cast.
        this.pkgVersion = pkgVersion;
        return this;
    }

    /**
     * Set app version code
     *
     * @param appVersion app version code
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setAppVersion(long appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    /**
     * set signature
     *
     * @param signature signature
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * set path
     *
     * @param path path
     * @return PMSGetPkgRequest
     */
    public PMSGetPkgRequest setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * get bundleId
     *
     * @return bundleId
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * get pkg version
     *
     * @return version code
     */
    public long getPkgVersion() {
        return pkgVersion;
    }

    /**
     * get app version code
     *
     * @return version code
     */
    public long getAppVersion() {
        return appVersion;
    }

    /**
     * get cache key
     *
     * @return cache key
     */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * get signature
     *
     * @return signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * get path
     *
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取偏移量
     *
     * @return 偏移量
     */
    public long getOffset() {
        return offset;
    }

    /**
     * 设置偏移量
     *
     * @param offset 偏移量
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }

    /**
     * 获取下载文件的文件大小
     *
     * @return 下载文件的文件大小
     */
    public long getFileSize() {
        return fileSize;
    }

    /**
     * 设置下载文件的文件大小
     *
     * @param fileSize 设置下载文件的文件大小
     */
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
