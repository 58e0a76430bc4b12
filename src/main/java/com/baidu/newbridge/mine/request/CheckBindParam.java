/*
 * Empty body whose class alone selects the bind-details query protocol.
 */
package com.baidu.newbridge.mine.request;

import com.baidu.newbridge.utils.KeepAttr;

public class CheckBindParam implements KeepAttr {
}
