/*
 * Loads one visitor's details and total chat count for a site. createSendData posts the visitor id
 * twice, as a bare "v" field and inside a hand-built reqParam JSON, together with the client
 * version and proxy type, to visitor/vstInfo.action. VisitorInfoParser reads the reply by hand. A
 * status of 56002 triggers a CSRF token refresh and yields a plain BaseResponse; otherwise the
 * first element of the data array becomes a Visitor wrapped in a VisitorInfoResponse. Callers
 * therefore have to check the response type, and a null visitor means the body could not be read.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.CsrfTokenLogic;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.MobileUtil;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取访客信息的Request
 */
public class GetVisitorInfoRequest extends AbstractRequester {

	private final String id;
	private long siteId;
	/**
	 * Defaults to 3 when the two-argument constructor is used; it is sent as "type" in reqParam.
	 */
	private int type = 3;

	public GetVisitorInfoRequest(String id, long siteId) {
		this.id = id;
		this.siteId = siteId;
	}
	public GetVisitorInfoRequest(String id, long siteId, int type) {
		this.id = id;
		this.siteId = siteId;
		this.type = type;
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData requestData = new HttpRequestData();
		requestData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "visitor/vstInfo.action");
		requestData.setAppUrl(true);
		requestData.setGet(false);

		User u = AccountUtil.getAccountInstance().getCurrentUser();
		if (u != null) {
			String sessionid = u.getToken();
			StringBuffer cookieBuf = new StringBuffer();
			cookieBuf.append("__cookies_token__=").append(sessionid).append(";");
			String userId = u.getUid();
			cookieBuf.append("USERID=").append(userId);
			requestData.setCookie(cookieBuf.toString());
		}
		requestData.addHeader("data-type", "json");
		requestData.addPostParam("v", id);
		requestData.setAppUrl(true);
		requestData.setGet(false);
		requestData.addPostParam("clientVersion", MobileUtil.getVersionName());
		requestData.addPostParam("proxyType", "1");

		// id is appended without quotes, so it must already be a valid JSON value such as a
		// number: id "123", siteId 9 and type 3 give {"v":123,"s":9,"type":3,"vid":""}.
		StringBuffer reqJson = new StringBuffer("{\"v\":");
		reqJson.append(id);
		reqJson.append(",");
		reqJson.append("\"s\":");
		reqJson.append(siteId);
		reqJson.append(",");
		reqJson.append("\"type\":" + type+",");
		reqJson.append("\"vid\":\"\"}");
		LogUtil.i("AbstractRequester", "GetVisitorInfoRequest reqParam " + reqJson.toString());
		requestData.addPostParam("reqParam", reqJson.toString());
		return requestData;
	}

	@Override
	protected IParser<BaseResponse> createParser() {
		return new VisitorInfoParser();
	}

	public class VisitorInfoParser implements IParser<BaseResponse> {

		@Override
		public BaseResponse parse(String content, int statusCode) {
            Visitor visitor = null;
            try {
                JSONObject jsonData = new JSONObject(content);
                // A token-error reply carries no visitor data, so parsing stops once a fresh token
                // has been requested.
                if (jsonData.has("status") && jsonData.optInt("status") == 56002) {
                    //token错误
                    handleCsrfToken();
                    return new BaseResponse();
                }
                JSONArray jsonArray = jsonData.optJSONArray("data");
                if (jsonArray != null) {
                    // Only the first entry is read; an empty array makes getJSONObject throw, and
                    // the catch below then leaves visitor null.
                    JSONObject visitorInfoJson = jsonArray.getJSONObject(0);
                    if (visitorInfoJson != null) {
                        // A missing vstInfo also throws and ends in the catch with visitor still
                        // null.
                        JSONObject visitorJson = visitorInfoJson.getJSONObject("vstInfo");
                        if (visitorJson != null) {
                            visitor = Visitor.parserVisitorFromJson(visitorJson, null);
                            JSONObject hisChatInfoJson = visitorJson.optJSONObject("hisChatInfo");
                            if (hisChatInfoJson != null) {
                                // The chat count is set only when hisChatInfo is present; optInt
                                // gives 0 if totalChatTimes is absent.
                                visitor.chatTime = hisChatInfoJson.optInt("totalChatTimes");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parse failures are swallowed, so the caller still receives a
                // VisitorInfoResponse, whose visitor is null if the failure came before it was
                // built.
                e.printStackTrace();
            }
            return new VisitorInfoResponse(visitor);
		}

		@Override
		public void handleCsrfToken() {
			// Hands the refresh to the shared CsrfTokenLogic instance; this parser does not resend
			// the request itself.
			CsrfTokenLogic.getInstance().refreshCsrfToken();
		}
	}

    /**
     * Wraps the parsed visitor; it has no status field, so success follows the base class's rule.
     */
    public static class VisitorInfoResponse extends BaseResponse {
        public Visitor visitor;

        public VisitorInfoResponse(Visitor visitor) {
            this.visitor = visitor;
        }

        public Visitor getVisitor() {
            return visitor;
        }

        public void setVisitor(Visitor visitor) {
            this.visitor = visitor;
        }
    }

}
