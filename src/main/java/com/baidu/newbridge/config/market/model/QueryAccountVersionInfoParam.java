/*
 * Empty request body for the paid-version info query; it sends no fields.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

public class QueryAccountVersionInfoParam implements KeepAttr {
}
