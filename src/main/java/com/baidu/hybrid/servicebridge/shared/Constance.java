package com.baidu.hybrid.servicebridge.shared;

import android.content.Context;

/**
 * SharedPreferences 默认配置
 */
 class Constance {
    /**
     * 获取默认文件名
     * @param context 上下文
     * @return 文件名
     */
    public static String getPreferencesName(Context context){
        // Matches Android's default preferences file name. For example, package com.example gives
        // com.example_preferences.
        return context.getPackageName() + "_preferences";
    }

    /**
     * 缺省文件读写模型
     * @return Context.MODE_PRIVATE
     */
    public static int getDefaultMode(){
        return Context.MODE_PRIVATE;
    }
}
