package com.baidu.swan.pms.network.reuqest;

/**
 * 小程序子包请求
 */
public class PMSGetSubPkgRequest extends PMSRequest {

    private String bundleId;

    private String type;

    private int index;

    /**
     * subIndex has no setter and always reads -1.
     */
    private int subIndex = -1;

    private String cacheKey;

    private String signature;

    private long offset = 0;

    /**
     * Constructor
     *
     * @param bundleId 包Id
     * @param index    数据包索引
     * @param type     包类型
     * @param pkgType  请求类型
     */
    public PMSGetSubPkgRequest(String bundleId, int index, String type, int pkgType) {
        super(pkgType);
        this.bundleId = bundleId;
        this.type = type;
        // index is stored as given, with no range check.
        this.index = index;
    }

    /**
     * 构造函数
     *
     * @param bundleId 包id
     * @param index    数据包索引，无法解析时为0
     * @param type     包类型
     * @param pkgType  请求类型
     */
    public PMSGetSubPkgRequest(String bundleId, String index, String type, int pkgType) {
        super(pkgType);
        this.bundleId = bundleId;
        this.type = type;
        try {
            // Null, empty, non-numeric or out-of-int-range text all throw NumberFormatException
            // and fall back to 0. For example, "12" gives 12 and "abc" gives 0.
            this.index = Integer.valueOf(index);
        } catch (NumberFormatException e) {
            this.index = 0;
        }
    }

    /**
     * setCacheKey
     *
     * @param cacheKey 设置缓存标识
     * @return PMSGetSubPkgRequest
     */
    public PMSGetSubPkgRequest setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    /**
     * get sub index
     *
     * @return sub index
     */
    public int getSubIndex() {
        return subIndex;
    }

    /**
     * set signature
     *
     * @param signature 签名
     */
    public void setSignature(String signature) {
        // Unlike setCacheKey, this returns nothing and cannot be chained.
        this.signature = signature;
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
     * get type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * get Index
     *
     * @return index
     */
    public int getIndex() {
        return index;
    }

    /**
     * get cache key
     *
     * @return 缓存标识
     */
    public String getCacheKey() {
        return cacheKey;
    }

    /**
     * get signature
     *
     * @return 签名
     */
    public String getSignature() {
        return signature;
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
     * @param offset offset
     */
    public void setOffset(long offset) {
        this.offset = offset;
    }
}
