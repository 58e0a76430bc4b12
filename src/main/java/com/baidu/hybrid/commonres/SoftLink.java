/*
 * Creates symbolic links under files/comps. One goes from each component version folder to the
 * shared __BNJSComPackage folder, and a "base" link in each component folder points at a version
 * folder. On API 21 and later it uses android.system.Os.symlink, retrying once after a forced
 * delete if the first attempt throws; older releases reach libcore's symlink through reflection.
 * All public methods are static and synchronized on the class, so link changes never interleave,
 * and failures are only logged.
 */
package com.baidu.hybrid.commonres;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.util.Log;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.utils.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 基础公共文件的软连接
 *
 * base
 * __BNJSComPackage
 */
public class SoftLink {

    public static final String TAG = "compres_softlinkutil";
    /**
     * Name of the per-component link that points at one of its version folders.
     */
    private static final String BASED_SYM_LINK = "base";

    /**
     * 在基础资源与各个组件之间建立软链
     */
    public synchronized static void createSoftLink(Context context, Component component) {
        // For id "a" and version "2", files/comps/a/2/__BNJSComPackage becomes a link to
        // files/comps/__BNJSComPackage.
        String compsFilePath = context.getFilesDir() + File.separator + "comps";
        String symTargetFile = compsFilePath + File.separator + "__BNJSComPackage";
        String symLinkFile = compsFilePath + File.separator + component.getID() + File.separator
            + component.getVersion() + File.separator + "__BNJSComPackage";
        // Whatever sits at the link path is removed first, because symlink fails when that path
        // already exists.
        FileUtils.deleteFile(new File(symLinkFile));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.symlink(symTargetFile, symLinkFile);
            } catch (Exception e) {
                e.printStackTrace();
                // If the first attempt throws, the link path is force-deleted and symlink is tried
                // exactly once more; a second failure is only printed.
                FileUtils.forceDelete(new File(symLinkFile));
                try {
                    Os.symlink(symTargetFile, symLinkFile);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // On releases before API 21, the reflective doLink is used, and its boolean result is
            // not checked.
            doLink(symTargetFile, symLinkFile);
        }
    }

    /**
     * 检查base软链，若不存在则将其指向当前版本
     */
    public synchronized static void checkBasedVersionSoftLink(Context context, Component component) {
        String compsFilePath = context.getFilesDir() + File.separator + "comps";
        String symTargetFile = compsFilePath + File.separator + component.getID() + File.separator + component.getVersion();
        String symLinkFile = compsFilePath + File.separator + component.getID() + File.separator + BASED_SYM_LINK;
        File basedLink = new File(symLinkFile);
        // exists() and isDirectory() follow the link, so a base that resolves to any existing
        // directory is kept even if it names an older version, while a dangling base is replaced.
        if (basedLink.exists() && basedLink.isDirectory()) {
            return;
        }
        FileUtils.deleteSoftLinkFile(basedLink);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.symlink(symTargetFile, symLinkFile);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.forceDelete(new File(symLinkFile));
                try {
                    Os.symlink(symTargetFile, symLinkFile);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            doLink(symTargetFile, symLinkFile);
        }
    }

    /**
     * 保持base版本与最新版本的一致性
     */
    public synchronized static void createBasedVersionSoftLink(Context context, Component component) {
        String compsFilePath = context.getFilesDir() + File.separator + "comps";
        String symTargetFile = compsFilePath + File.separator + component.getID() + File.separator + component.getVersion();
        String symLinkFile = compsFilePath + File.separator + component.getID() + File.separator + BASED_SYM_LINK;
        File basedLinkFile = new File(symLinkFile);
        // Unlike checkBasedVersionSoftLink, base is always replaced here, so it ends up pointing
        // at the given component version.
        FileUtils.deleteSoftLinkFile(basedLinkFile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Os.symlink(symTargetFile, symLinkFile);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.forceDelete(new File(symLinkFile));
                try {
                    Os.symlink(symTargetFile, symLinkFile);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            doLink(symTargetFile, symLinkFile);
        }
    }

    /**
     * Reads the static os field of libcore.io.Libcore by reflection and invokes its
     * symlink(String, String). Returns true only if that invoke did not throw; any failure,
     * including a missing class, field or method, is logged and yields false.
     */
    private static boolean doLink(String src, String dest){
        File file = new File(src);
        File link = new File(dest);
        boolean res = false;

        try {
            Class libcore = Class.forName("libcore.io.Libcore");
            Field field = libcore.getDeclaredField("os");
            field.setAccessible(true);
            Object os = field.get(null);
            Method method = os.getClass().getMethod("symlink", String.class, String.class);
            method.invoke(os, file.getAbsolutePath(), link.getAbsolutePath());
            res = true;
        }catch (Exception e){
            Log.e(TAG, "create symlink is error!", e);
        }

        return res;
    }
}
