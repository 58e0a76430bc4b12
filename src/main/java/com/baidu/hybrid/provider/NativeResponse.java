/*
 * Result object an action returns: an error code, a message, optional data and a retType, with
 * static factories for success (errno 0) and for failure. toString builds JSON with org.json and
 * turns non-JSON data into a JSONObject or JSONArray when its string parses as one. On
 * JSONException it falls back to toJsonString, which writes through JsonStrBuilder. toJson uses
 * the key "error" while both string forms use "errno". An optional cache keeps the last toString
 * output, which stays correct only while the fields do not change.
 */
package com.baidu.hybrid.provider;

import android.text.TextUtils;

import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;
import com.baidu.tuan.core.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeResponse implements NoProguard, KeepAttr {

    /**
     * 错误码
     */
    private long errno;
    /**
     * 错误信息
     */
    private String errmsg;
    /**
     * 返回数据对象
     */
    private Object data;
    /**
     * 0代表不int和大数字用number返回，1代表用string返回
     */
    private int retType;

    /**
     * 是否启用toString的缓存，启用toString的缓存需要对当前对象的数据做保护，即不允许修改当前对象
     */
    private boolean enableToStringCache = false;
    /**
     * Filled only on the org.json path of toString and only while caching is enabled; the fallback
     * path never stores into it.
     */
    private String toStringCache;

    /**
     * @param errno  错误码
     * @param errmsg 错误信息
     */
    public NativeResponse(long errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }

    /**
     * @param errno  错误码
     * @param errmsg 错误信息
     * @param data   返回数据对象
     */
    public NativeResponse(long errno, String errmsg, Object data) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
    }

    /**
     * @param errno   错误码
     * @param errmsg  错误信息
     * @param data    返回数据对象
     * @param retType 0代表不int和大数字用number返回，1代表用string返回
     */
    public NativeResponse(long errno, String errmsg, Object data, int retType) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
        this.retType = retType;
    }

    public void enableToStringCache(boolean enable) {
        enableToStringCache = enable;
        // Clearing on every toggle forces the next toString to rebuild from the current fields.
        toStringCache = null;
    }

    public int getRetType() {
        return retType;
    }

    public long getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getData() {
        return this.data;
    }

    public static NativeResponse success() {
        return new NativeResponse(ErrorCode.CODE_SUCCESS, "success");
    }

    public static NativeResponse success(Object data) {
        return new NativeResponse(ErrorCode.CODE_SUCCESS, "success", data);
    }

    public static NativeResponse success(Object data, int retType) {
        return new NativeResponse(ErrorCode.CODE_SUCCESS, "success", data, retType);
    }

    public static NativeResponse fail() {
        // The -1 matches ErrorCode.COMMON_ERR_UNKNONN.
        return new NativeResponse(-1, "fail");
    }

    public static NativeResponse fail(long errno, String errmsg) {
        return new NativeResponse(errno, errmsg);
    }

    public static NativeResponse fail(long errno, String errmsg, Object data) {
        return new NativeResponse(errno, errmsg, data);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("error", errno);
        json.put("errmsg", errmsg);
        // org.json put with a null value removes the key, so null data leaves "data" out of this
        // object.
        json.put("data", data);
        return json;
    }


    /**
     * 优先使用JSONObject序列化，JSONObject报异常时才回退到JsonStrBuilder
     */
    @Override
    public String toString() {
        // The cached text is never empty once set, because JSON object text is at least "{}", so
        // emptiness means nothing is cached.
        if (enableToStringCache && !TextUtils.isEmpty(toStringCache)) {
            return toStringCache;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("errno", errno);
            json.put("errmsg", errmsg);
            // retType 1 sends data as its string form, for example a Long 12345678901 becomes the
            // text "12345678901", and null becomes "".
            if (retType == 1) {
                json.put("data", data != null ? data.toString() : "");
            } else if (data == null) {
                json.put("data", "");
            } else if (!(data instanceof JSONObject) && !(data instanceof JSONArray)) {
                // String or other data whose text parses as JSON is nested as an object or array,
                // so "{\"a\":1}" becomes an object, while "abc" stays a string.
                String jsonStr = data.toString();
                Object dataObject = jsonStr;
                try {
                    dataObject = new JSONObject(jsonStr);
                } catch (Exception e1) {
                    try {
                        dataObject = new JSONArray(jsonStr);
                    } catch (Exception e2) {
                    }
                }
                json.put("data", dataObject);
            } else {
                json.put("data", data);
            }
            String jsonStr = json.toString();
            if (enableToStringCache) {
                toStringCache = jsonStr;
            }
            return jsonStr;
        } catch (JSONException e) {
            Log.e("NativeResponse", "---parseResponseError---" + e.getMessage());
            // Reached only when org.json throws; the result here is not cached.
            return toJsonString();
        }
    }

    private String toJsonString() {
        String dataStr = null;
        // A String is used as is, any other non-null data through toString, and null ends up as
        // "".
        if (String.class.isInstance(data)) {
            dataStr = (String) data;
        } else if (JSONObject.class.isInstance(data) || JSONArray.class.isInstance(data)) {
            dataStr = data.toString();
        } else if (data != null) {
            dataStr = data.toString();
        }

        JsonStrBuilder.ObjBuilder jsonStrBuilder = null;
        if (TextUtils.isEmpty(dataStr)) {
            dataStr = "";
            jsonStrBuilder = new JsonStrBuilder.ObjBuilder();
        } else {
            // The capacity is sized from the data text plus 20 characters for the surrounding
            // keys.
            jsonStrBuilder = new JsonStrBuilder.ObjBuilder(dataStr.length() + 20);
        }
        jsonStrBuilder.put("errno", errno);
        try {
            // An errmsg that parses as a JSON object goes through putString, and any other errmsg
            // through put.
            JSONObject errorJson = new JSONObject(errmsg);
            jsonStrBuilder.putString("errmsg", errmsg);
        } catch (Exception e) {
            jsonStrBuilder.put("errmsg", errmsg);
        }
        // Mirrors toString: retType 0 writes data through put, and any other value through
        // putString.
        if (retType == 0) {
            jsonStrBuilder.put("data", dataStr);
        } else {
            jsonStrBuilder.putString("data", dataStr);
        }
        return jsonStrBuilder.end();
    }
}
