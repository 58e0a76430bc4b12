/*
 * Empty base for request parameter objects; it only implements KeepAttr.
 */
package com.baidu.newbridge.net.request;

import com.baidu.newbridge.utils.KeepAttr;

public class AppBaseRequestParam implements KeepAttr{
}
