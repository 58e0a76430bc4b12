/*
 * Names which form field a choice page or CareSelectionEvent refers to.
 */
package com.baidu.newbridge.communication;

public enum TIPTYPE {
    MOBILE,
    COURSE,
    TIME,
    ADDR
}
