/*
 * Resolves paths under a cache root inside the external cache directory, whose folder name comes
 * from a string resource, passing both the root and each requested path through
 * FileUtil.ensureDir.
 */
package com.baidu.newbridge.application;

import android.content.Context;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.FileUtil;

import java.io.File;

public class FileManager {
    /**
     * 在相应的文件夹下级目录生成文件（文件夹）
     * 
     * @param path 该path为FileManager管理的目录的下级的路径
     */
    public static File getCacheFile(String path) {
        File file = new File(getCacheDir(), path);
        FileUtil.ensureDir(file);
        return file;
    }

    /**
     * 获取外部缓存目录下的应用缓存根目录
     */
    private static File getCacheDir() {
        Context context = ResourcesManager.getAppContext();
        String root = context.getString(R.string.file_cache_root);
        File file = new File(context.getExternalCacheDir(), root);
        FileUtil.ensureDir(file);
        return file;
    }
}
