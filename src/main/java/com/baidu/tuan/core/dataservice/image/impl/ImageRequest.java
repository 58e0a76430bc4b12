package com.baidu.tuan.core.dataservice.image.impl;

import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;
import com.baidu.tuan.core.dataservice.image.ImageDecoder;

/**
 * 图片请求
 * 
 * 
 */
public class ImageRequest extends BasicHttpRequest {
	private int type;
	private boolean cacheable;
	private ImageDecoder decoder;

	/**
	 * 构造函数
	 * 
	 * @param url
	 *            图片下载地址
	 * @param type
	 *            图片类型
	 */
	public ImageRequest(String url, int type, boolean cacheable) {
		// Always a GET with a null third argument; the type and cacheable flag are set once and
		// never change afterwards.
		super(url, "GET", null);
		this.type = type;
		this.cacheable = cacheable;
	}

	/**
	 * 获取图片请求类型
	 * 
	 * @return 请求类型
	 */
	public int type() {
		return type;
	}

	/**
	 * 判断当前图片请求对应的结果是否需要被缓存
	 * 
	 * @return 需要缓存，返回true，否则返回false
	 */
	public boolean isCacheable() {
		return cacheable;
	}

	/**
	 * 获取当前请求对应的图片解码器
	 * 
	 * @return 当前请求的图片解码器
	 * @see ImageDecoder
	 */
	public ImageDecoder getDecoder() {
		return decoder;
	}
}
