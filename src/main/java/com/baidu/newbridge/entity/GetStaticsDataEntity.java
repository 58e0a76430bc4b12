/*
 * Plain request holder naming a site id and a report type.
 */
package com.baidu.newbridge.entity;

public class GetStaticsDataEntity {
	public long siteId;
	/** 报表类型 */
	public int reportType;
}
