/*
 * An empty interface that declares no methods.
 */
package com.baidu.newbridge.scrumdomain.sale.namecard.adapter;

public interface OnItemClickListener {

}
