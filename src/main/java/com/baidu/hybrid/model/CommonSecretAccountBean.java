/*
 * Network response bean whose nested Data carries two strings, aesKey and userData; it extends
 * BaseNetBean and is Serializable, and Data is a non-static inner class, so each Data instance
 * keeps a reference to its enclosing bean.
 */
package com.baidu.hybrid.model;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;

import java.io.Serializable;

/**
 * 客户端与服务器通信用数据模型
 */
public class CommonSecretAccountBean extends BaseNetBean implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * 数据结构
     */
    public Data data;

    public class Data implements Serializable {
        /**
         * serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        public String aesKey;
        public String userData;
    }
}
