/*
 * Writes profiling events to the Android debug log under the tag Profiler. Each event is a marker
 * ([>] for begin, [<] for end, [*] for mark) followed by a JSON object with the elapsed-realtime
 * time, thread name, thread id and section name. Nothing is logged unless both enabled and
 * sectionsEnabled are set. Each thread reuses its own StringBuilder, which is cleared before every
 * event. truncateForLog shortens a value to its part before any '?' or to 100 characters.
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class Profiler {
	/**
	 * The flags are volatile, so a change made on one thread is seen by threads that log
	 * afterwards.
	 */
	public static volatile boolean enabled;
	private static volatile boolean sectionsEnabled;
	private static volatile boolean debugEnabled;

	/**
	 * Gives each thread its own 128-character builder, so building events needs no locking.
	 */
	private static final ThreadLocal<StringBuilder> threadBuilder = new ThreadLocal<StringBuilder>(){
		@Override
		protected StringBuilder initialValue() {
			return createBuilder();
		}

		protected StringBuilder createBuilder() {
			return new StringBuilder(128);
		}
	};

	public static void beginSection(String sectionName){
		if(enabled == false) return;
		// The timestamp is taken before the thread lookup and JSON work, so that work does not
		// shift the recorded time.
		long now = SystemClock.elapsedRealtime();
		Thread thread = Thread.currentThread();
		long threadId = thread.getId();
		String threadName = thread.getName();

		if(sectionsEnabled){
			StringBuilder builder = threadBuilder.get();
			// Clears the text of this thread's previous event before building the new one.
			builder.setLength(0);
			builder.append("[>]");
			JSONObject obj = new JSONObject();
			try{
				obj.put("time", now);
				obj.put("tName", threadName);
				obj.put("tId", threadId);
				obj.put("name", sectionName);
				builder.append(obj.toString());
			}catch(JSONException ex){
				// If building the JSON fails, the line is still logged, possibly with only the
				// marker.
				ex.printStackTrace();
			}
			logDebug("Profiler", builder.toString());
		}
	}

	public static void endSection(String sectionName){
		if(!enabled)	return;
		long now = SystemClock.elapsedRealtime();
		Thread thread = Thread.currentThread();
		long threadId = thread.getId();
		String threadName = thread.getName();
		if(sectionsEnabled){
			StringBuilder builder = threadBuilder.get();
			builder.setLength(0);
			builder.append("[<]");
			JSONObject obj = new JSONObject();
			try{
				obj.put("time", now);
				obj.put("tName", threadName);
				obj.put("tId", threadId);
				obj.put("name", sectionName);
				builder.append(obj.toString());
			}catch(JSONException ex){
				ex.printStackTrace();
			}
			logDebug("Profiler", builder.toString());
		}

	}

	private static void logDebug(String tag, String text){
		android.util.Log.d(tag, text);
	}

	public static class TraceNode{
		public long startTime;
		public long endTime;
		public String name;

		public String toString(){
			// Returns the name alone while either time is still zero; otherwise a start of 1000
			// and an end of 1250 give "name[250ms]".
			if(this.endTime == 0 || this.startTime == 0)	return name;
			return new StringBuilder(name).append('[').append(endTime - startTime).append("ms]").toString();
		}
	}

	public static void markSection(String sectionName){
		if(enabled == false) return;
		long now = SystemClock.elapsedRealtime();
		Thread thread = Thread.currentThread();
		long threadId = thread.getId();
		String threadName = thread.getName();

		if(sectionsEnabled){
			StringBuilder builder = threadBuilder.get();
			builder.setLength(0);
			builder.append("[*]");
			JSONObject obj = new JSONObject();
			try{
				obj.put("time", now);
				obj.put("tName", threadName);
				obj.put("tId", threadId);
				obj.put("name", sectionName);
				builder.append(obj.toString());
			}catch(JSONException ex){
				ex.printStackTrace();
			}
			logDebug("Profiler", builder.toString());
		}
	}

	public static String truncateForLog(Object o){
		if(o == null) return "null";
		String s = o.toString();
		if(s == null)	return "null";

		int queryIndex = s.indexOf('?');
		if(queryIndex != -1){
			//strip off the arguments
			return s.substring(0, queryIndex);
		}

		int MAX_LOG_LENGTH = 100;

		// Text without a '?' is cut to its first 100 characters.
		if(s.length() > MAX_LOG_LENGTH){
			return s.substring(0, MAX_LOG_LENGTH);
		}

		return s;
	}
}
