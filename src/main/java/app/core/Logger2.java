/*
 * Writes debug logs under one tag, only while the static debug flag is true and the content is
 * non-empty.
 */
package app.core;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志工具类
 */

public class Logger2 {

    public static boolean debug = false;

    public static void log(String content){
        if(!debug){
            return;
        }
        if(TextUtils.isEmpty(content)){
            return;
        }
        Log.d("bd_uc_open_sdk",content);
    }
}
