/*
 * Wraps a public array of common-phrase entries with no category; it stays null until assigned.
 */
package com.baidu.newbridge.entity;

public class CommLanguageDataEnty {

    public  CommLanguageEntity[] dataList;

}
