/*
 * Image response that adds width, height and a from-cache flag to the result and error held by
 * BasicResponse.
 */
package com.baidu.tuan.core.dataservice.image.impl;

import com.baidu.tuan.core.dataservice.impl.BasicResponse;

/**
 * 图片响应
 * 
 * 
 */
public class ImageResponse extends BasicResponse {
	private int imageWidth;
	private int imageHeight;
	private boolean fromCache;

	/**
	 * This constructor leaves width and height at 0 and fromCache false.
	 */
	public ImageResponse(Object result, Object error) {
		super(result, error);
	}

	public ImageResponse(Object result, Object error, int imageWidth,
			int imageHeight, boolean fromCache) {
		super(result, error);
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		this.fromCache = fromCache;
	}
}
