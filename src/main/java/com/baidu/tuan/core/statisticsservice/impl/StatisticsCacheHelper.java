/*
 * Buffers statistics records in memory and writes them as suites to files in the app's private
 * statistics folder. Each file holds JSON that has been encrypted with DESedeEncryptor and
 * Base64-encoded. push2 adds records and cuts a suite when the shared parameter holders change or
 * the buffer reaches maxSize; flush and getFirstCacheFile cut a suite on demand. File names are
 * millisecond timestamps, so cacheFiles lists the oldest first. Readers take getFirstCacheFile and
 * remove it with deleteCacheFile.
 */
package com.baidu.tuan.core.statisticsservice.impl;

import android.content.Context;
import android.util.Base64;

import com.baidu.tuan.core.statisticsservice.bean.BasicParams;
import com.baidu.tuan.core.statisticsservice.bean.NoteBasicParams;
import com.baidu.tuan.core.statisticsservice.bean.StatData;
import com.baidu.tuan.core.statisticsservice.bean.StatDataSuite;
import com.baidu.tuan.core.util.DESedeEncryptor;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StatisticsCacheHelper {
	
	private Context context;
	/**
	 * Buffers records that share the current basicParams and noteBasicParams. The list also serves
	 * as the monitor for every change to the buffer and to the holders.
	 */
	private final List<StatData> pendingData = new ArrayList<StatData>();
	
	/**
	 * Lists known cache files, sorted by name at construction and appended to as new files are
	 * written.
	 */
	private List<File> cacheFiles = new ArrayList<File>();
	
	private BasicParams basicParams;
	private NoteBasicParams noteBasicParams;
	
	/**
	 * Holds suites whose save failed when a parameter change forced a cut; they wait here until
	 * flush retries them. Created lazily.
	 */
	private List<StatDataSuite> unsentSuites;
	
	private final int maxSize;
	

	/**
	 * Loads files already present in the cache folder so they are still offered to readers. Names
	 * compare as strings, so timestamp names of equal length sort by time. A failure is logged and
	 * leaves the list empty.
	 */
	public StatisticsCacheHelper(Context context,int maxSize) {
		this.context = context;
		this.maxSize = maxSize;
		
		try
		{
			File[] filesFromCurrentCache = getCacheDir2().listFiles();
			if (filesFromCurrentCache != null) {
				Collections.addAll(cacheFiles, filesFromCurrentCache);
				Collections.sort(cacheFiles, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						return (lhs.getName().compareTo(rhs.getName()));
					}
				});
			}
		} catch (Exception e){
			Log.e("statistics", "fail to initialize statistics cache helper", e);
		}
		
	}
	
	/**
	 * Returns the statistics folder under the app's files directory, first deleting a plain file
	 * of that name and creating the folder if missing.
	 */
	protected File getCacheDir2() {
		File cacheDir = new File(context.getFilesDir(), "statistics");
		if(!cacheDir.isDirectory()){
			cacheDir.delete();
		}
		if(!cacheDir.exists()){
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	
	
	/**
	 * Adds a record and returns the new buffer size; the first record of an empty buffer sets the
	 * current holders. A change of holders or a full buffer first packs and saves the buffer. If
	 * that save fails, a full-buffer cut puts the records back at the front. A parameter cut
	 * instead parks the suite in unsentSuites, because its records must not mix with the new
	 * holders.
	 */
	public final int push2(StatData data){
		
		boolean paramsChanged = false;
		
		synchronized (pendingData) {
			
			if(pendingData.size() == 0){
				basicParams = data.buildBasicParams();
				noteBasicParams = data.extractNoteBasicParams();
			} else {
				paramsChanged = differsFromCurrent(data);
			}
			
			// The size check runs before adding. With maxSize 3, the fourth push packs three
			// records and starts a new buffer with the fourth.
			if(paramsChanged || pendingData.size() >= maxSize){
				
				Log.e("statistics", "---push---" + paramsChanged + "---" + pendingData.size());
				
				StatDataSuite suite = packSuite();
				if(suite != null){
					if (!saveSuite(suite)) {
						if (!paramsChanged) {
							for (int i = suite.logData.length - 1; i >= 0; i--) {
								StatData pair = suite.logData[i];
								pendingData.add(0, pair);
							}
							if (Log.isLoggable(5)) {
								Log.w("statistics", "fail to save suite, rollback [suite:" + suite + "]");
							}

						} else  {
							if (unsentSuites == null) {
								unsentSuites = new LinkedList<StatDataSuite>();
							}
							unsentSuites.add(suite);
						}
					}
				}
				
				// The holders stored on the record while checking for changes become current for
				// the new buffer.
				basicParams = data.basicParams;
				noteBasicParams = data.noteBasicParams;
			}
			
			pendingData.add(data);
			
			return pendingData.size();
			
		}
	}
	
	/**
	 * Building the holders here also stores them on the record and strips the note keys, and push2
	 * relies on both afterwards.
	 */
	private boolean differsFromCurrent(StatData data){
		return !objectsEqual(basicParams, data.buildBasicParams()) || !objectsEqual(noteBasicParams, data.extractNoteBasicParams());
	}
	
	/**
	 * Rewrites each parked suite under its own creation time as the file name and drops it from
	 * the list on success; null entries are dropped too. A name already in use counts as failure,
	 * so that suite stays parked.
	 */
	private void retryUnsentSuites(){
		if(unsentSuites != null && unsentSuites.size() > 0){
			Iterator<StatDataSuite> itr = unsentSuites.iterator();
			while(itr.hasNext()){
				StatDataSuite suite = itr.next();
				if (suite == null || saveSuiteFile(suite, String.valueOf(suite.time))){
					itr.remove();
				}
			}
		}
	}
	
	private boolean saveSuite(StatDataSuite suite) {
		return saveSuiteFile(suite, String.valueOf(System.currentTimeMillis()));
	}
	
	/**
	 * Returns false without writing when the file name already exists, so two saves in the same
	 * millisecond cannot overwrite each other; the caller then rolls back or parks the suite. The
	 * data path is Gson JSON, bytes in the default charset, DESede encryption, then Base64 with
	 * line breaks. The file joins cacheFiles only after its bytes are written.
	 */
	private boolean saveSuiteFile(StatDataSuite suite, String filename){
		
		if(suite == null){
			return false;
		}
		
		FileOutputStream outputStream = null;
		OutputStreamWriter writer = null;
		
		try {
			File file = new File(getCacheDir2(), filename);
			if(file.exists() || !file.createNewFile()){
				return false;
			}
			outputStream = new FileOutputStream(file);
			writer = new OutputStreamWriter(outputStream);
			byte[] data = Base64.encode(DESedeEncryptor.encrypt(new Gson().toJson(suite).getBytes()), Base64.DEFAULT);
			outputStream.write(data,0,data.length);
			cacheFiles.add(file);
		} catch (Exception e){
			Log.w("statistics", "fail to save suite file", e);
			return false;
		} finally{
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
			if(writer != null){
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
		
		return true;
		
	}
	
	/**
	 * Matches by file name, not path. Returns false when the name is unknown or the file is
	 * already gone, and in that case the entry stays in the list. The loop stops right after the
	 * removal, so it never continues over the changed list.
	 */
	public boolean deleteCacheFile(File f) {
		boolean ret=false;
		for (File file : cacheFiles) {
			if (f.getName().equals(file.getName())) {
				if (file.exists()) {
					cacheFiles.remove(file);
					ret=file.delete();
				}
				break;
			}
		}
		return ret;
	}
	
	public int count() {
		synchronized (pendingData) {
			return pendingData.size();
		}
	}

	public int getCacheFileCount() {
		return cacheFiles.size();
	}

	/**
	 * When no files exist, packs and saves the buffer so the caller has something to read. Returns
	 * null when the buffer is empty as well, or when the save fails, in which case the records are
	 * restored.
	 */
	public File getFirstCacheFile() {
		if (cacheFiles.isEmpty()) {
			synchronized (pendingData) {
				StatDataSuite data = packSuite();
				if (data != null && !saveSuite(data)) {
					// Walking backwards while inserting at index 0 keeps the original order:
					// records a, b, c re-enter as c, then b c, then a b c.
					for (int i = data.logData.length - 1; i >= 0; i--) {
						StatData pair = data.logData[i];
						pendingData.add(0, pair);
					}
					if (Log.isLoggable(5)) {
						Log.w("statistics", "fail to save suite, rollback [suite:" + data + "]");
					}
					return null;
				}

				if (cacheFiles.isEmpty()) {
					return null;
				}
			}
		}
		return cacheFiles.get(0);
	}

	/**
	 * Every caller holds the pendingData lock. Moves all buffered records into a new suite tagged
	 * with the current holders and empties the buffer; returns null when the buffer is empty.
	 */
	protected StatDataSuite packSuite(){
		
		if(pendingData.isEmpty()){
			return null;
		}
		
		StatDataSuite suite = new StatDataSuite();
		suite.basicParams = basicParams;
		suite.noteBasicParams = noteBasicParams;
		suite.logData = pendingData.toArray(new StatData[0]);
		
		pendingData.clear();
		
		Log.i("statistics", "finish pack [size:" + suite.logData.length + "] ");
		
		return suite;
	}
	
	
	/**
	 * Retries parked suites first, then saves the buffer. Returns false only when the buffer's
	 * save fails, after restoring its records; parked suites that still fail do not change the
	 * result.
	 */
	protected boolean flush() {
		
		synchronized (pendingData) {
			retryUnsentSuites();
			StatDataSuite suite = packSuite();
			if(suite != null){
				if(!saveSuite(suite)){
					for (int i = suite.logData.length - 1; i >= 0; i--) {
						StatData pair = suite.logData[i];
						pendingData.add(0, pair);
					}
					if (Log.isLoggable(5)) {
						Log.w("statistics", "fail to save suite, rollback [suite:" + suite + "]");
					}
					return false;
				}
			}
			return true;
		}
		
	}
	
	/**
	 * Handles null on either side: both null gives true, one null gives false, and otherwise the
	 * first operand's equals decides.
	 */
	private static boolean objectsEqual(Object a, Object b) {
		return (a == null ^ b == null)? false : (a == null)? true : a.equals(b);
	}
}
