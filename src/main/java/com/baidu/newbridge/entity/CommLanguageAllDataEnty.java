/*
 * Carries an array of common-phrase entries plus a category flag that defaults to 0, enterprise.
 */
package com.baidu.newbridge.entity;

public class CommLanguageAllDataEnty {

    public CommLanguageEntity[] dataList;
    /**
     * 0是企业
     * 1是个人
     */
    public int category = 0;

}
