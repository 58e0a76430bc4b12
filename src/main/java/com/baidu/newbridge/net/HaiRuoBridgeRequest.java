/*
 * Base for requests whose body is wrapped when the user has a UC open login and the URL starts
 * with the api host. setBody turns the JSON body into {head:{token,username,password},
 * body:original}, with the UC token as the password, before passing it to ApiBaseRequest.
 */
package com.baidu.newbridge.net;

import com.baidu.crm.manager.network.ApiBaseRequest;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.ucopen.UcOpenSdk;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HaiRuoBridgeRequest extends ApiBaseRequest {

    protected HaiRuoBridgeRequest(){
        super(null);
    }

    @Override
    public void setBody(String body) {
        if (AccountUtils.isUcOpenLogin() && getUrl().startsWith("https://api.example")){
            // 将请求体包装为 head + body 结构
            JSONObject json = new JSONObject();
            try {
                JSONObject head = new JSONObject();
                head.put("token", "xxx");
                head.put("username", AccountUtils.getUcOpenUserName());
                head.put("password", UcOpenSdk.getUcToken(AccountUtils.getUcOpenUcId()));
                json.put("head", head);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If body is not valid JSON, the exception is only printed and the sent object holds
            // head alone.
            try {
                json.put("body",new JSONObject(body));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            body = json.toString();
        }
        super.setBody(body);
    }
}
