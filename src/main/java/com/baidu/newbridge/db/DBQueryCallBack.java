/*
 * Receives a query result string along with its pull-message timestamp.
 */
package com.baidu.newbridge.db;

import java.io.Serializable;

/**
 * 数据库查询回调
 */
public interface DBQueryCallBack  extends Serializable {

    void onQueryResult(String result, long pullMessageTime);

}
