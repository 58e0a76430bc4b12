/*
 * Groups a batch of records with the app and device description and the shared parameter holders;
 * this is the unit the cache serializes to a file. The time field is transient, so it is not
 * written out. It records when the object was created and serves as the file name when a parked
 * suite is retried.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import com.baidu.tuan.core.util.NoProguard;

public class StatDataSuite implements NoProguard {

	public String logVersion;
	public String appVersion;
	public String terminal;
	public String device;
	public String os;
	public String screenWidth;
	public String screenHeight;
	public String sdpi;
	public String uuid;
	public String appname;
	public String channel;
	
	/**
	 * Records appear in the order they were buffered. Their own identity fields are transient, so
	 * the shared values travel in basicParams and noteBasicParams here.
	 */
	public StatData[] logData;
	
	public BasicParams basicParams;
	public NoteBasicParams noteBasicParams;
	
	public transient long time = System.currentTimeMillis();
	
	/**
	 * Builds a debug string of the non-null fields under short keys such as 'sw' and 'sh'. It ends
	 * with each record's own toString inside brackets, with no separator between records.
	 */
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		
		if(logVersion != null){
			builder.append("'log_version':'");
			builder.append(logVersion);
			builder.append("', ");
		}
		if(appVersion != null){
			builder.append("'app_version':'");
			builder.append(appVersion);
			builder.append("', ");
		}
		if(terminal != null){
			builder.append("'terminal':'");
			builder.append(terminal);
			builder.append("', ");
		}
		if(device != null){
			builder.append("'device':'");
			builder.append(device);
			builder.append("', ");
		}
		if(os != null){
			builder.append("'os':'");
			builder.append(os);
			builder.append("', ");
		}
		if(screenWidth != null){
			builder.append("'sw':'");
			builder.append(screenWidth);
			builder.append("', ");
		}
		if(screenHeight != null){
			builder.append("'sh':'");
			builder.append(screenHeight);
			builder.append("', ");
		}
		if(sdpi != null){
			builder.append("'sdpi':'");
			builder.append(sdpi);
			builder.append("', ");
		}
		if(uuid != null){
			builder.append("'uuid':'");
			builder.append(uuid);
			builder.append("', ");
		}
		if(sdpi != null){
			builder.append("'sdpi':'");
			builder.append(sdpi);
			builder.append("', ");
		}
		if(appname != null){
			builder.append("'appname':'");
			builder.append(appname);
			builder.append("', ");
		}
		if(channel != null){
			builder.append("'channel':'");
			builder.append(channel);
			builder.append("', ");
		}
		if(logData != null){
			builder.append("'logdata':");
			builder.append("[");
			for(StatData data : logData){
				builder.append(data);
			}
			builder.append("]");
		}
		
		builder.append("}");

		return builder.toString();
	}
	
	
}
