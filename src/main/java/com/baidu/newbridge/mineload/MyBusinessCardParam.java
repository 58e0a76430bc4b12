/*
 * Empty request body for the card query; it carries no fields.
 */
package com.baidu.newbridge.mineload;

import com.baidu.newbridge.utils.KeepAttr;

public class MyBusinessCardParam implements KeepAttr {

}
