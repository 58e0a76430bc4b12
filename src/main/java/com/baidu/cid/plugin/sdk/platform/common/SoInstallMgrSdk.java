/*
 * Static helpers for native library files. They read the device CPU ABI through Build.CPU_ABI,
 * compare the size of a library found by the class loader with an expected length, and build, test
 * or delete backup .so paths under the app files directory. init(Context) must be called first:
 * without a context the size check returns false and the path builder returns an empty string,
 * which the exists and remove helpers then use as their path.
 */
package com.baidu.cid.plugin.sdk.platform.common;

import android.content.Context;
import android.os.Build;

import com.baidu.cid.plugin.sdk.platform.utils.LogUtils;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;

public class SoInstallMgrSdk {
    static final String LOGTAG = "INIT_SO";

    /**
     * Set only by init; checkSoIsInValid and _targetSoFile read it.
     */
    static Context mContext;

    private static final String ARMEABI = "armeabi";
    private static final String X86 = "x86";
    private static final String MIPS = "mips";

    private static final int X86_Size = 4304032;
    private static final int ARMEABI_Size = 3559244;

    public static void init(Context context) {
        mContext = context;
    }

    public static boolean isX86() {
        String cpuType = _cpuType();
        if(cpuType.equalsIgnoreCase(X86)){
            return true;
        }
        return false;
    }

    /**
     * Only a mips ABI counts as unsupported, so the armeabi fallback from _cpuType counts as
     * supported.
     */
    public static boolean isCPUSupport(){
        String cpuType = _cpuType();
        if(cpuType.equalsIgnoreCase(MIPS)){
            return false;
        }
        return true;
    }

    /**
     * Any reflection failure is swallowed, including a missing field or a null value whose
     * toString throws, and the method then returns "Unknown".
     */
    private static String _getFieldReflectively(Build build, String key) {
        String value = "Unknown";
        try {
            Field field = Build.class.getField(key);
            value = field.get(build).toString();
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * A null, empty or "Unknown" result falls back to armeabi, so isX86 is false whenever the ABI
     * cannot be read; other values are lowercased before comparison.
     */
    private static String _cpuType() {
        String cpuType = _getFieldReflectively(new Build(), "CPU_ABI");
        if (cpuType != null && cpuType.length() != 0 && !cpuType.equals("Unknown")) {
            return cpuType.toLowerCase();
        }else {
            return ARMEABI;
        }
    }


    /**
     * Returns false only when there is no context, or when the library file resolved by the
     * PathClassLoader exists and its size differs from length. Otherwise it returns true: when the
     * loader is not a PathClassLoader, when the file is missing, and when anything throws. For
     * example, findLibrary returning null makes new File(null) throw, and that is logged and ends
     * in true.
     */
    static boolean checkSoIsInValid(String soName, int length) {
        if (mContext == null) {
            return false;
        }

        try {
            long cutttime = System.currentTimeMillis();
            ClassLoader loader = SoInstallMgrSdk.class.getClassLoader();
            if (loader instanceof PathClassLoader) {
                PathClassLoader pcl =(PathClassLoader)loader;
                String so_full_path = pcl.findLibrary(soName);
                File lastso = new File(so_full_path);
                if(lastso.exists() && length != lastso.length()){
                    return false;
                }
                LogUtils.w("weex so size check "+"path :"+so_full_path+"   "+(System.currentTimeMillis()-cutttime));
                return true;
            }
        }catch (Throwable e){
            LogUtils.e("weex so size check fail exception :"+e.getMessage());
        }
        return true;
    }

    static String _targetSoFile(String soName, int identify){
        if (mContext == null) {
            return "";
        }

        // Fallback used only when getFilesDir() returns null.
        String filesDirPath = "/data/data/" + mContext.getPackageName() + "/files";
        File filesDir = mContext.getFilesDir();
        if (filesDir != null) {
            filesDirPath = filesDir.getPath();
        }

        // For example, soName "weexcore" with identify 3 gives "<files dir>/libweexcorebk3.so".
        return filesDirPath + "/lib" + soName + "bk" + identify + ".so";
    }

    static void removeSoIfExit(String soName, int identify) {
        String target = _targetSoFile(soName, identify);
        File targetFile = new File(target);
        if (targetFile.exists()) {
            targetFile.delete();
        }
    }

    static boolean isExist(String soName, int identify){
        String target = _targetSoFile(soName, identify);
        File targetFile = new File(target);
        return targetFile.exists();
    }
}
