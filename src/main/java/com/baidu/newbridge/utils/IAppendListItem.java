/*
 * One method by which an implementer supplies a String.
 */
package com.baidu.newbridge.utils;

public interface IAppendListItem {
    String getAppendString();
}
