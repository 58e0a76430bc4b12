/*
 * Holds a result and an error that are set once at construction; getData returns the result and
 * getExtra returns the error.
 */
package com.baidu.tuan.core.dataservice.impl;

import com.baidu.tuan.core.dataservice.Response;

public class BasicResponse implements Response {
	private Object result;
	private Object error;

	public BasicResponse(Object result, Object error) {
		this.result = result;
		this.error = error;
	}

	@Override
	public Object getData() {
		return result;
	}

	@Override
	public Object getExtra() {
		return error;
	}
}
