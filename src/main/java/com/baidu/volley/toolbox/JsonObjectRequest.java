/*
 * Sends an optional JSON object as a UTF-8 body and parses the response body into a JSONObject in
 * the charset the headers name. Any decoding or JSON failure is returned as a ParseError. The
 * listener gets the object on delivery.
 */
package com.baidu.volley.toolbox;

import com.baidu.volley.NetworkResponse;
import com.baidu.volley.ParseError;
import com.baidu.volley.Request;
import com.baidu.volley.Response;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request that sends a JSON object as its body and parses the response body into one.
 */
public class JsonObjectRequest extends Request<JSONObject> {

    /**
     * Names UTF-8, the encoding getBody uses.
     */
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";

    private final Response.Listener<JSONObject> listener;

    private final String requestBody;

    /**
     * @param jsonRequest the body to send, or null for none
     */
    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
                             Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        // The body becomes text once, here, so changes made to the JSONObject afterwards are not
        // sent.
        this.requestBody = jsonRequest == null ? null : jsonRequest.toString();
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // Gives null when no body was given.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the Content-Type charset, or UTF-8 when none is named; a body that isn't a JSON
            // object throws JSONException and becomes a ParseError.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }
}
