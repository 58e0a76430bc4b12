/*
 * Holds the per-user identity values shared by a run of statistics records and compares two
 * holders field by field, so a cache can tell when those values change between records.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import com.baidu.tuan.core.util.NoProguard;

public class BasicParams implements NoProguard {

	public String uid;
	public String cuid;
	public String uuid;
	public String bduss;
	public String targetCity;

	public String operator;
	
	@Override
	 public boolean equals(Object object) {
		 if (object != null && !(object instanceof BasicParams)){
			 return false;
		 }
		 BasicParams other = (BasicParams) object;
		 if(other == null){
			 return uid == null && cuid == null && uuid == null && targetCity == null && bduss == null&&operator==null;
		 } 
		 if ((uid == null) ^ (other.uid == null)){
			 return false;
		 }
		 if (uid != null && !uid.equals(other.uid)){
			 return false;
		 }
		 if ((cuid == null) ^ (other.cuid == null)){
			 return false;
		 }
		 if (cuid != null && !cuid.equals(other.cuid)){
			 return false;
		 }
		 if ((uuid == null) ^ (other.uuid == null)){
			 return false;
		 }
		 if (uuid != null && !uuid.equals(other.uuid)){
			 return false;
		 }
		 if ((targetCity == null) ^ (other.targetCity == null)){
			 return false;
		 }
		 if (targetCity != null && !targetCity.equals(other.targetCity)){
			 return false;
		 }
		 if ((bduss == null) ^ (other.bduss == null)){
			 return false;
		 }
		 if (bduss != null && !bduss.equals(other.bduss)){
			 return false;
		 }
		 if ((operator == null) ^ (other.operator == null)){
			 return false;
		 }
		 if (operator != null && !operator.equals(other.operator)){
			 return false;
		 }
		 return true;
		}
	
}
