/*
 * Plain holder for a feedback submission: device type, product type, content and user name.
 */
package com.baidu.newbridge.entity;

public class FeedBackEntity {
	   public String deviceType;//设备类型
	   public String productType;
	   public String content ;
	   public String userName; 
}
