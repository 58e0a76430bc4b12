/*
 * A package-load status handler whose a logs a fixed retry-later message and returns true. It
 * ignores the context, appId and errCode.
 */
package com.baidu.newbridge.swan.extension.adapters;

import android.content.Context;

import com.baidu.commonkit.util.Log;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPkgLoadStatus;
import com.baidu.swan.apps.trace.ErrCode;

public class DefaultSwanPkgLoadStatusImpl implements ISwanAppPkgLoadStatus {

    @Override
    public boolean a(Context context, String appId, ErrCode errCode) {
        Log.e("Aff_Swan","加载失败...请稍后重试");
        return true;
    }
}
