/*
 * Shared string constants: wake-up broadcast actions and shared-preferences paths built from the
 * package name. PACKAGE_NAME is not a compile-time constant, so reading it, or either path, starts
 * interface initialization, which reads BlinkInitControler.context.
 */
package com.baidu.blink.utils;

import com.baidu.blink.application.BlinkInitControler;

/**
 * 常量
 */
public interface Constant {

    String IS_CONTINUE = "IS_CONTINUE";

    // 200ms 唤醒广播 接受者
    String ACTION_WAKEUP_EVENT = "com.baidu.blink.intent.WAKEUP_EVENT";

    // 220s 唤醒超时 接受者
    String ACTION_WAKEUP_TIMEOUT = "com.baidu.blink.intent.WAKEUP_TIMEOUT";

    // 自身唤醒检查
    String ACTION_WAKEUP_CHECK = "com.baidu.blink.i.intent.WAKEUP_CHECK";

    /**
     * Read once at initialization, so the context must be set before this field is first touched.
     */
    String PACKAGE_NAME = BlinkInitControler.context.getPackageName();

    /**
     * sharedpreps 存放路径
     */
    String SHARE_PREFS_PATH = "/data/data/" + PACKAGE_NAME + "/shared_prefs";

    /**
     * Samsung某些型号的路径
     */
    String SAMSUNG_SHARE_PREFS_PATH = "/dbdata/databases/" + PACKAGE_NAME + "/shared_prefs";


}
