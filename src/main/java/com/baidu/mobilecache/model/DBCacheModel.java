/*
 * In-memory form of one cache_table row, one public field per column with id for _id; setKey fills
 * both key columns from a single original key.
 */
package com.baidu.mobilecache.model;

import com.baidu.mobilecache.utils.DBMd5Utlis;

public class DBCacheModel {
    public long id;
    public String key;
    public String oriKey;
    public String type;
    public String data;
    public long expireTime;
    public int saveMode;
    public int hitCount;
    public long createTime;
    public long accessTime;
    public long moExpireTime;
    public long lastData;
    public long nextData;
    public int tag;

    /**
     * key receives DBMd5Utlis.md5Decode of the argument and oriKey keeps it unchanged, so
     * assigning key directly would leave the two out of step.
     */
    public void setKey(String oriKey) {
        this.key = DBMd5Utlis.md5Decode(oriKey);
        this.oriKey = oriKey;
    }

    @Override
    public String toString() {
        // Shows oriKey under the label key, not the stored derived key.
        return "{" +
                "key=" + oriKey +
                ", id=" + id +
                ", type=" + type +
                ", data=" + data +
                ", expireTime=" + expireTime +
                ", saveMode=" + saveMode +
                ", hitCount=" + hitCount +
                ", createTime=" + createTime +
                ", accessTime=" + accessTime +
                ", moExpireTime=" + moExpireTime +
                ", lastData=" + lastData +
                ", nextData=" + nextData +
                ", tag=" + tag +
                '}';
    }
}
