/*
 * Asks the server for a message count over a fixed time window. The constructor fills a
 * GetMsgListRequestEntity once: dispose 0, a range from a fixed start to the current time, and
 * site ids {-1}. createSendData serializes that entity with Gson into reqParam, alongside the
 * session cookie and a data-type header. The reply is mapped onto GetMsgCountResponse.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DateUtil;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

public class GetMessageCountRequest extends AbstractRequester {

	private GetMsgListRequestEntity mRequestEntity = new GetMsgListRequestEntity();

	public GetMessageCountRequest() {
		mRequestEntity.setDispose(0);
		TimeSaveEntity mTimeSaveEntity = new TimeSaveEntity();
		mTimeSaveEntity.setBegin("2014-09-24 00:00:00");
		// The end time is captured at construction, not at send time, so a reused instance keeps
		// its original end.
		mTimeSaveEntity.setEnd(DateUtil.getNow());
		mRequestEntity.setTimeSave(mTimeSaveEntity);
		// A single -1 is sent as the whole site id list.
		mRequestEntity.setSiteIds(new int [] {-1});
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData hrd = new HttpRequestData();
		hrd.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "mobileBook/count.action");
		hrd.setAppUrl(true);
		hrd.setGet(false);

		User user = AccountUtil.getAccountInstance().getCurrentUser();
		if(user != null){
			String token = user.getToken();
			StringBuffer tokenSb = new StringBuffer("__cookies_token__=")
					.append(token).append(";");
			String uid = user.getUid();
			hrd.setCookie(tokenSb.append("USERID=")
					.append(uid).toString());
		}

		// Adds a data-type header with value json next to the form body.
		hrd.addHeader("data-type", "json");
		hrd.addPostParam("reqParam",new Gson().toJson(mRequestEntity));
		return hrd;
	}

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetMsgCountResponse.class);
	}

	/**
	 * Has no isSuccess override, so success is decided by BaseResponse. JsonParser fills status
	 * and data.msgCount.
	 */
	public static class GetMsgCountResponse extends BaseResponse {
		public MsgCount data;
		public int status;

		public static class MsgCount {
			public int msgCount;
		}
	}
}
