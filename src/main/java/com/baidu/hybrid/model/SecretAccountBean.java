/*
 * Network response bean whose nested inner Data holds a single token string; both classes are
 * Serializable, and each Data instance is tied to an enclosing SecretAccountBean.
 */
package com.baidu.hybrid.model;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;

import java.io.Serializable;

public class SecretAccountBean extends BaseNetBean implements Serializable {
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

        public String token;
    }
}
