package com.baidu.ultranet.dynamic.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * turbo的lib更新器，用来维护lib状态，启动安装等
 */
public final class LibUpdater {
    /** turbo的lib更新时，真正进行更新工作的线程 */
    Thread thread;
    /** 读取SharedPreferences */
    private SharedPreferences prefs;
    private Context context;
    /** lib存放主目录 */
    private String baseDir;
    /** turbo lib的当前安装信息 */
    LibInfo activeLib;
    /** turbo的lib安装器 */
    LibInstaller installer;

    /**
     * 保存当前的turbo lib状态至SharedPreferences中
     * @param libInfo 要安装的turbo lib信息
     */
    final void saveState(LibInfo libInfo) {
        synchronized (this) {
            SharedPreferences.Editor editor = prefs.edit();
            if (libInfo == null || TextUtils.isEmpty(libInfo.getUrl()) || TextUtils.isEmpty(libInfo.getMd5())) {
                editor.remove("local_so_url").remove("local_so_md5");
            } else {
                editor.putString("local_so_url", getLibPath(libInfo)).putString("local_so_md5", libInfo.getMd5());
            }
            editor.commit();
        }
    }

    /**
     * 获取lib存放主目录
     * @return lib存放主目录
     */
    private String resolveBaseDir() {
        if (TextUtils.isEmpty(baseDir)) {
            baseDir = context.getFileStreamPath("ultranet").getAbsolutePath();
        }
        return baseDir;
    }

    /**
     * 获取到lib临时下载目录
     * @return lib临时下载目录
     */
    public final String getTempDir() {
        return resolveBaseDir() + File.separator + "temp";
    }

    /**
     * 获取到lib安装目录
     * @return lib安装目录
     */
    public final String getTurboLibDir() {
        return resolveBaseDir() + File.separator + "turbolib";
    }

    /**
     * 根据turbo lib的md5获取该安装包的路径
     *
     * @param libInfo lib信息
     * @return turbo lib安装的绝对路径
     */
    public final String getLibPath(LibInfo libInfo) {
        return getTurboLibDir() + File.separator + libInfo.getMd5();
    }
}
