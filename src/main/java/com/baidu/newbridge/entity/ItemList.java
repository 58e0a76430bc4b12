/*
 * Serializable holder that pairs two int values, position and dispose, with a list of list-item
 * beans and a deleted flag. All state is set through the constructor or the plain accessors, and
 * nothing here checks or changes the values it stores.
 */
package com.baidu.newbridge.entity;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The constructor does not set this, so it starts false.
	 */
	private boolean isdeleted;
	
	public boolean isIsdeleted() {
		return isdeleted;
	}
	public void setIsdeleted(boolean isdeleted) {
		this.isdeleted = isdeleted;
	}
	public int getDispose() {
		return dispose;
	}
	public void setDispose(int dispose) {
		this.dispose = dispose;
	}
	/**
	 * Stores the list reference it is given as is, so changes made to that list later show through
	 * getList.
	 */
	public ItemList(int position, int dispose, List<com.baidu.newbridge.client.bean.BaseListItemBean> list) {
		super();
		this.position = position;
		this.list = list;
		this.dispose = dispose;
	}
	private int dispose;
	private int position;
	private List<com.baidu.newbridge.client.bean.BaseListItemBean> list;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public List<com.baidu.newbridge.client.bean.BaseListItemBean> getList() {
		return list;
	}
	public void setList(List<com.baidu.newbridge.client.bean.BaseListItemBean> list) {
		this.list = list;
	}
}
