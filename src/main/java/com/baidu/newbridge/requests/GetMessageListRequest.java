/*
 * Posts a caller-built GetMsgListRequestEntity to the message list endpoint and maps the reply
 * onto GetMsgListResponse with its MsgDataEntity. It uses the same cookie and data-type header as
 * the count request. Filters, time range and paging all come from the caller.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.MsgDataEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

public class GetMessageListRequest extends AbstractRequester {

	private final GetMsgListRequestEntity getMsgListRequest;

	/**
	 * The entity is kept by reference and serialized only in createSendData, so changes made to it
	 * before then appear in the request.
	 */
	public GetMessageListRequest(GetMsgListRequestEntity requestEntity) {
		getMsgListRequest = requestEntity;
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData hrd = new HttpRequestData();
		hrd.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "mobileBook/list.action");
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
		hrd.addHeader("data-type", "json");

		// Gson writes the entity's private fields directly, including those without getters.
		hrd.addPostParam("reqParam",new Gson().toJson(getMsgListRequest));
		return hrd;
	}

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetMsgListResponse.class);
	}

	public static class GetMsgListResponse extends BaseResponse {
		public MsgDataEntity data;
		public int status;
	}
}
