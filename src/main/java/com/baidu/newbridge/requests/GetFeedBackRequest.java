/*
 * Sends a feedback entity to the server as a POST and reads back only a status code. The entity is
 * serialized with Gson into the reqParam form field. The current user's token and uid go into the
 * cookie. Success means the reply's status is 0.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.FeedBackEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;
import com.google.gson.Gson;

/*
 * 意见反馈请求
 */
public class GetFeedBackRequest extends AbstractRequester{

	private FeedBackEntity feedBackEntity;
	
	public GetFeedBackRequest(FeedBackEntity mRequestEntity)  {
		this.feedBackEntity = mRequestEntity;
	}
	
	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData hrd = new HttpRequestData();
        hrd.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl()
                + "mobile/addSuggest.action");
        hrd.setAppUrl(true);
        hrd.setGet(false);
        // With no logged-in user, no cookie is set, but the request is still built and sent.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
		if(user != null){
			String token = user.getToken();
			// The cookie takes the form __cookies_token__=<token>;USERID=<uid>.
			StringBuffer tokenSb = new StringBuffer("__cookies_token__=")
					.append(token).append(";");
			String uid = user.getUid();
			hrd.setCookie(tokenSb.append("USERID=")
					.append(uid).toString());
		}

        // The whole entity goes out as one JSON string under the single form field reqParam.
        hrd.addPostParam("reqParam",new Gson().toJson(feedBackEntity));
		return hrd;
	}

	@Override
	protected IParser<BaseResponse> createParser() {
		return new JsonParser(GetFeedBackResponse.class);
	}

	public static class GetFeedBackResponse extends BaseResponse {

		/**
		 * Starts at -1, so a reply without a status field counts as a failure in isSuccess.
		 */
		public int status = -1;

		@Override
		public boolean isSuccess() {
            return status == 0;
		}
	}
}
