/*
 * A lazily created singleton that stores and reads news-list JSON arrays in a per-user table
 * through SaveDataUtils. It keeps a running index so that several saves with the same time
 * continue numbering where the last one ended. The table name comes from an MD5 of the current
 * user's uid, or a default name when there is no user.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import com.baidu.android.common.security.MD5Util;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.DBQueryCallBack;
import com.baidu.newbridge.db.SaveDataUtils;
import com.baidu.newbridge.entity.User;

import org.json.JSONArray;

public class NewsListSaveUtils {
	
	private int mIndex;
	private long mTime;
	
	private static NewsListSaveUtils instance;
	public static NewsListSaveUtils getInstance() {
		if(instance == null){
			instance = new NewsListSaveUtils();
		}
		return instance;
	}
	
	private NewsListSaveUtils() {
	}
	
	public void saveNewsList(Context context , long time, String content){
		// A new time restarts numbering: saving 3 items at time T uses index 0, and the next save
		// at T starts at 3.
		if(time != mTime){
			mTime = time;
			mIndex = 0;
		}
		new SaveDataUtils(context).saveJsonArray(getTableName(), content, time, mIndex);
		try{
			JSONArray jsonArray = new JSONArray(content);
			// If content does not parse as a JSON array, the rows are still saved but the index
			// does not advance.
			mIndex = mIndex + jsonArray.length();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void queryNewsList(Context context , long fromTime, long toTime, int limit, DBQueryCallBack callBack){
		new SaveDataUtils(context).queryData(getTableName() , fromTime, toTime, limit, callBack);
	}
	
	/**
	 * Each call reads the current user, so a later save or query goes to the table of whoever is
	 * logged in at that moment.
	 */
	private String getTableName(){
		User user = AccountUtil.getAccountInstance().getCurrentUser();
		String name = "newsDB_default";
		if(user != null){
			name = "newsDB" + MD5Util.toMd5(user.getUid().getBytes(), true);
		}
		return name;
	}
}
