/*
 * Supplies the app type and user id stamped onto every page record.
 */
package com.baidu.crm.apm;

public interface IApmConfig {
    int getAppType();
    String getUserId();
}
