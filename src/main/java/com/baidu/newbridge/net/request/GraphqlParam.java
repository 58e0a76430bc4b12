/*
 * Empty interface that only extends KeepAttr and declares no members.
 */
package com.baidu.newbridge.net.request;

import com.baidu.newbridge.utils.KeepAttr;

public interface GraphqlParam extends KeepAttr {
}
