package com.baidu.swan.apps.adaptation.interfaces;

import android.content.Context;
import android.content.Intent;

/**
 * 小程序打开外部应用
 */

public interface ISwanOpenAppConfig {
    /**
     * 小程序是否允许打开外部应用
     *
     * @return 是否允许打开外部应用
     */
    boolean isOpenAppAllowed();

    /**
     * 当打开外部应用时，是否需要弹框提示用户
     *
     * @return 是否需要提示用户
     */
    boolean shouldConfirmOpenApp();

    /**
     * 打开外部应用
     *
     * @param context    上下文
     * @param intent     外部应用Intent
     * @param scheme     scheme
     * @param type       打开外部应用的类型
     * @param scene      所在场景
     * @return           打开外部应用是否成功
     */
    boolean openExternalApp(Context context, Intent intent, String scheme, String type, String scene);

}
