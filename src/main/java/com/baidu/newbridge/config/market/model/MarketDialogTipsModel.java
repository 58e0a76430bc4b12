/*
 * Empty response type for the seven-day popup hide request; it has no fields.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

public class MarketDialogTipsModel implements KeepAttr {
}
