/*
 * Represents one statistics record and derives the two shared-parameter groups that the cache uses
 * to split records into suites. Gson skips transient fields, so the identity strings are left out
 * of a record's JSON; buildBasicParams gathers them into a BasicParams instead.
 * extractNoteBasicParams moves five keys out of the note map into a NoteBasicParams. Both builders
 * store their result on this object, so later calls return the same instance.
 */
package com.baidu.tuan.core.statisticsservice.bean;

import android.text.TextUtils;

import com.baidu.tuan.core.util.NoProguard;

import java.util.Map;

public class StatData implements NoProguard {
	
	public int type;
	public String actionId;
	public String category;
	public String actionExt;
	public String stoken;	
	/**
	 * These transient identity fields are not serialized with the record. They reach the output
	 * only through the BasicParams built from them.
	 */
	public transient String uid;
	public transient String cuid;
	public transient String uuid;
	public transient String bduss;
	public transient String targetCity;
	public String operator;
	
	public String network;
	public String timestamp;
	public Map<String, Object> note;
	
	//compact params
	public transient BasicParams basicParams;
	public transient NoteBasicParams noteBasicParams;
	
	/**
	 * Builds a single-quoted, JSON-like debug string holding only the non-null fields; stoken
	 * appears only when non-empty, and type is always written. Unlike the Gson output, it includes
	 * the transient identity fields.
	 */
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		
		builder.append("'type':");
		builder.append(type);
		builder.append(", ");
		
		if(actionId != null){
			builder.append("'actionID':'");
			builder.append(actionId);
			builder.append("', ");
		}
		if(category != null){
			builder.append("'category':'");
			builder.append(category);
			builder.append("', ");
		}
		if(actionExt != null){
			builder.append("'actionExt':'");
			builder.append(actionExt);
			builder.append("', ");
		}
		if(targetCity != null){
			builder.append("'targetCity':'");
			builder.append(targetCity);
			builder.append("', ");
		}
		if(bduss != null){
			builder.append("'bduss':'");
			builder.append(bduss);
			builder.append("', ");
		}
		if(!TextUtils.isEmpty(stoken)){
			builder.append("'stoken':'");
			builder.append(stoken);
			builder.append("', ");
		}
		if(cuid != null){
			builder.append("'cuid':'");
			builder.append(cuid);
			builder.append("', ");
		}
		if(uuid != null){
			builder.append("'uuid':'");
			builder.append(uuid);
			builder.append("', ");
		}
		if(uid != null){
			builder.append("'uid':'");
			builder.append(uid);
			builder.append("', ");
		}
		if(network != null){
			builder.append("'network':'");
			builder.append(network);
			builder.append("', ");
		}
		if(timestamp != null){
			builder.append("'timestamp':'");
			builder.append(timestamp);
			builder.append("', ");
		}
		if(note != null){
			builder.append("'note':");
			builder.append(note);
			builder.append(", ");
		}
		if(basicParams != null){
			builder.append("'basicParams':'");
			builder.append(basicParams);
			builder.append("', ");
		}
		if(noteBasicParams != null){
			builder.append("'noteBasicParams':'");
			builder.append(noteBasicParams);
			builder.append("'");
		}
		
		builder.append("}");

		return builder.toString();
	}
	
	/**
	 * Returns null when all five identity fields are null, even if operator is set. Otherwise the
	 * holder is built on the first call and reused, so fields changed after that call are not
	 * reflected.
	 */
	public BasicParams buildBasicParams(){
		if(uid == null && bduss == null && cuid == null && uuid== null && targetCity == null){
			return null;
		}
		
		if(basicParams == null){
			basicParams = new BasicParams();
			basicParams.uid = uid;
			basicParams.bduss = bduss;
			basicParams.cuid = cuid;
			basicParams.targetCity = targetCity;
			basicParams.uuid = uuid;
			basicParams.operator = operator;
		}
		
		return basicParams;
	}
	
	/**
	 * The stored holder is returned first, because the keys are removed from note on the first
	 * call and a second scan would find nothing. Example: note {Appkey:k, x:1} yields appKey k and
	 * leaves note as {x:1}.
	 */
	public NoteBasicParams extractNoteBasicParams(){
		if(noteBasicParams != null){
			return noteBasicParams;
		}
		
		if(note == null){
			return null;
		}
		
		Object appKey = note.remove("Appkey");
		Object compLogFrom = note.remove("CompLogfrom");
		Object channelSdkId = note.remove("ChannelSdkId");
		Object sdkVersion = note.remove("SdkVersion");
		Object sessionId = note.remove("sid");
		
		// When none of the five keys was present, nothing is stored, so a later call scans the map
		// again.
		if(appKey == null && compLogFrom == null && channelSdkId == null && sdkVersion == null && sessionId == null){
			return null;
		}
		
		noteBasicParams = new NoteBasicParams();
		noteBasicParams.appKey = appKey;
		noteBasicParams.compLogFrom = compLogFrom;
		noteBasicParams.channelSdkId = channelSdkId;
		noteBasicParams.sdkVersion = sdkVersion;
		noteBasicParams.sessionId = sessionId;
		
		return noteBasicParams;
	}
	
	
}
