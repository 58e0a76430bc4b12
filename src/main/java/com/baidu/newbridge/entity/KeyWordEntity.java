/*
 * Plain holder pairing a keyword name with its share, both kept as strings.
 */
package com.baidu.newbridge.entity;

public class KeyWordEntity {

	/**
	 * 关键词
	 */
	public String name;

	/**
	 * 占比
	 */
	public String percent;

}
