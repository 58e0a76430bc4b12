/*
 * Turns a URL-encoded key=value&key=value message into a WXMessageModel. parseMessage decodes the
 * text, splits it into a map, moves the known keys into model fields and passes the rest to the
 * model as extras.
 */
package com.baidu.newbridge.wxmessage;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 工具类
 */
public class WXMessageFormatUtil {


    public enum JUMPTYPE {
        JUMPNATIVE, //小程序中跳转原生页面
        JUMPNPJS //小程序中跳转h5页面
    }

    /**
     * Only PAGECOMMUNICATE's ordinal, 1, is compared in parseMessage. Reordering these constants
     * changes which pageType number turns on the session fields.
     */
    public enum PAGETYPE {
        PAGEDEFAULT,
        PAGECOMMUNICATE,
        PAGELEADDETAIL,
        PAGELEADLIST,
        PAGELEADPOOL

    }

    public enum ACTIONTYPE {
        PAGEJUMP,

    }


    /**
     * 链接格式  action=??&jumpType=??&pageId=??&pageType=??
     *
     * @params wxTextMsg
     */
    public static WXMessageModel parseMessage(String wxTextMsg) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(wxTextMsg)) {
            return null;
        }
        // Decoding comes before splitting, so an encoded & or = inside a value also acts as a
        // separator.
        wxTextMsg = URLDecoder.decode(wxTextMsg, "UTF-8");
        String[] messageSplit = wxTextMsg.split("&");
        ArrayMap<String, String> messageparams = new ArrayMap<String, String>();
        for (String s : messageSplit) {
            String[] split = s.split("=");
            // Pairs such as "a=" or "a=b=c" are dropped, and a repeated key keeps its last value.
            if (split.length == 2) {
                messageparams.put(split[0], split[1]);
            }
        }

        WXMessageModel wxMessageModel = new WXMessageModel();

        wxMessageModel.setAction(messageparams.get("action"));
        messageparams.remove("action");

        wxMessageModel.setJumpType(messageparams.get("jumpType"));
        messageparams.remove("jumpType");

        wxMessageModel.setPageId(messageparams.get("pageId"));
        messageparams.remove("pageId");

        wxMessageModel.setPageType(messageparams.get("pageType"));
        String pageType = messageparams.get("pageType");
        messageparams.remove("pageType");

        // With "pageType=1&sessionId=9&foo=bar", sessionId fills its field and only foo becomes an
        // extra. For any other type, region, siteId and sessionId stay in the map and end up as
        // extras. A non-numeric pageType makes Integer.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(pageType) && Integer.valueOf(pageType) == PAGETYPE.PAGECOMMUNICATE.ordinal()) {
            wxMessageModel.setRegion(messageparams.get("region"));
            messageparams.remove("region");

            wxMessageModel.setSiteId(messageparams.get("siteId"));
            messageparams.remove("siteId");

            wxMessageModel.setSessionId(messageparams.get("sessionId"));
            messageparams.remove("sessionId");
        }


        for (String key : messageparams.keySet()) {
            wxMessageModel.addExtra(key, messageparams.get(key));
        }
        return wxMessageModel;
    }
}
