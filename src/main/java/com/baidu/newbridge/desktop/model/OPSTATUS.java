/*
 * Two operating states, NORMAL and EDIT, with no data attached.
 */
package com.baidu.newbridge.desktop.model;

public enum OPSTATUS {
    NORMAL,
    EDIT,
}
