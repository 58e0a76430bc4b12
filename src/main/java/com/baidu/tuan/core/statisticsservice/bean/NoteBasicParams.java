/*
 * Holds the five values lifted out of a record's note map and compares them field by field, so the
 * cache can detect when they change between consecutive records.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import com.baidu.tuan.core.util.NoProguard;

public class NoteBasicParams implements NoProguard {

	public Object appKey;
	public Object compLogFrom;
	public Object channelSdkId;
	public Object sdkVersion;
	public Object sessionId;
	
	@Override
	 public boolean equals(Object object) {
		 if (object != null && !(object instanceof NoteBasicParams)){
			 return false;
		 }
		 NoteBasicParams other = (NoteBasicParams) object;
		 if(other == null){
			 return appKey == null && compLogFrom == null && channelSdkId == null && sdkVersion == null && sessionId == null;
		 } 
		 if ((appKey == null) ^ (other.appKey == null)){
			 return false;
		 }
		 if (appKey != null && !appKey.equals(other.appKey)){
			 return false;
		 }
		 if ((compLogFrom == null) ^ (other.compLogFrom == null)){
			 return false;
		 }
		 if (compLogFrom != null && !compLogFrom.equals(other.compLogFrom)){
			 return false;
		 }
		 if ((channelSdkId == null) ^ (other.channelSdkId == null)){
			 return false;
		 }
		 if (channelSdkId != null && !channelSdkId.equals(other.channelSdkId)){
			 return false;
		 }
		 if ((sdkVersion == null) ^ (other.sdkVersion == null)){
			 return false;
		 }
		 if (sdkVersion != null && !sdkVersion.equals(other.sdkVersion)){
			 return false;
		 }
		 if ((sessionId == null) ^ (other.sessionId == null)){
			 return false;
		 }
		 if (sessionId != null && !sessionId.equals(other.sessionId)){
			 return false;
		 }

		 return true;
		}

	
}
