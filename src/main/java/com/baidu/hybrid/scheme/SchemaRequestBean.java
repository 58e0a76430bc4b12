/*
 * Response body of the schema proxy request; data.schema carries the returned schema, and the
 * bridge treats a non-zero errno from the base bean as failure.
 */
package com.baidu.hybrid.scheme;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;

public class SchemaRequestBean extends BaseNetBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public Result data;
    
    public static class Result implements KeepAttr, Serializable  {
        private static final long serialVersionUID = 1L;
        public String schema;
    }

}
