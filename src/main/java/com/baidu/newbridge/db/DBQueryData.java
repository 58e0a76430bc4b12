package com.baidu.newbridge.db;

import java.io.Serializable;

/**
 * 查询包装类
 */
public class DBQueryData implements Serializable {
    /**
     * 结果数据
     */
    public String data;

    /**
     * 时间戳
     */
    public long time;

    /**
     * 回调
     */
    public DBQueryCallBack callback;

}
