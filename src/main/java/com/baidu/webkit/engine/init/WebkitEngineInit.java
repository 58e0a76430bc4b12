/*
 * Selects and loads the WebViewFactoryProvider for the process: either a kernel loaded from a
 * library archive through its own class loader, or the platform's system WebView provider reached
 * by reflection. setContext must run before getProvider, which is the entry point. getProvider
 * picks the engine info (current or original, and original after a rollback), decides whether the
 * system provider is forced, and locates the kernel archive. It then tries loadZeusProvider and
 * falls back to loadSystemProvider. The static fields hold the result that every caller shares:
 * provider, engineType, packageInfo and the resolved source and library paths; getProvider writes
 * them under lock, and PackageInfoLoadTask may fill packageInfo later.
 */
package com.baidu.webkit.engine.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.AndroidRuntimeException;

import com.baidu.webkit.engine.Version;
import com.baidu.webkit.engine.ZeusEngineInfo;
import com.baidu.webkit.engine.ZeusLauncher;
import com.baidu.webkit.internal.ApisInteractWithMario;
import com.baidu.webkit.internal.blink.EngineManager;
import com.baidu.webkit.internal.cloudsetting.CloudSettingFetcher;
import com.baidu.webkit.internal.cloudsetting.CloudSettingSDK;
import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;
import com.baidu.webkit.sdk.LoadErrorCode;
import com.baidu.webkit.sdk.Log;
import com.baidu.webkit.sdk.WebKitFactory;
import com.baidu.webkit.sdk.WebViewFactory;
import com.baidu.webkit.sdk.WebViewFactoryProvider;
import com.baidu.webkit.sdk.ZeusClassLoader;
import com.baidu.webkit.sdk.abtest.ABTestSDK;
import com.baidu.webkit.sdk.dumper.ZeusCrashHandler;
import com.baidu.webkit.sdk.performance.ZeusPerformanceTiming;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public final class WebkitEngineInit {

    private static final String TAG = "WebkitEngineInit";
    /**
     * True only when the engine type is EXTERNAL and its library file exists in the install path;
     * each lookup resets it to false first.
     */
    private static boolean zeusFromExternal = false;
    /**
     * Package-private so PackageInfoLoadTask can fill it. It stays null until the kernel archive
     * is parsed or loadSystemProvider stores the system or placeholder info.
     */
    static PackageInfo packageInfo = null;
    private static boolean forceNoZeus = false;
    private static boolean optimizedPackageInfoEnabled = false;
    /**
     * -1 means no provider has been loaded yet, which hasProvider tests. loadSystemProvider sets
     * 0, and loadZeusProvider sets 1 only outside renderer processes.
     */
    private static AtomicInteger engineType = new AtomicInteger(-1);
    /**
     * Volatile so the fast path in getProvider can read it without taking the lock.
     */
    private static volatile WebViewFactoryProvider provider = null;
    private static Context appContext = null;
    private static ZeusEngineInfo engineInfo = null;
    /**
     * Path of the kernel library archive; ZeusClassLoader loads classes from it and
     * PackageInfoLoadTask parses it.
     */
    static String zeusSourceDir = null;
    /**
     * For an external kernel this joins the install path and the app's native library directory
     * with ':' so both are searched.
     */
    static String zeusNativeLibraryDir = null;
    /**
     * This object serves as a lock for {@link #appContext}
     * and {@link #provider}
     */
    final static Object lock = new Object();
    private static String zeusVersionName = null;
    private static String zeusPackageName = null;
    private static boolean zeusKernelInCurrentPackage = false;
    private static boolean webViewDisabled = false;
    /**
     * Stays 0 until isPackedPackageInfoExist finds the archive and sets it to 1; getProvider
     * schedules PackageInfoLoadTask only for values 1 to 3.
     */
    private static int packageInfoSource = 0;
    private static final String fileSeparator = java.io.File.separator;

    /**
     * 返回真实打包注入内核加载的packageinfo
     */
    private static PackageInfo getPackedPackageInfo(Context context) {
        Log.i(TAG, "[getPackedPackageInfo] begin ...");
        Throwable e = null;
        PackageInfo packageInfo = null;
        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            zeusFromExternal = false;
            // The default path is the library in the app's own native library directory. An
            // external engine replaces it only if its file exists and EngineManager reports the
            // engine as installed.
            String zeusSoPath = appInfo.nativeLibraryDir + fileSeparator + "libcom.baidu.zeus.so";
            String sDirPath = null;
            // 外置内核
            if (ZeusEngineInfo.ZeusEngineType.EXTERNAL == engineInfo.type) {
                sDirPath = engineInfo.installPath + File.separator;
            }
            if (sDirPath != null) {
                String sPath = sDirPath + "libcom.baidu.zeus.so";
                File tmpFile = new File(sPath);
                if (tmpFile.exists() && EngineManager.getInstance().isInstalled()) {
                    zeusFromExternal = true;
                    zeusSoPath = sPath;
                }
            }

            if (engineInfo == null) {
                LoadErrorCode.getInstance().trace(513);
            }

            // The .so file is parsed as a package archive. sourceDir and publicSourceDir are then
            // set to that path so that code and resources resolve against the archive itself.
            packageInfo = context.getPackageManager().getPackageArchiveInfo(zeusSoPath,
                    PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
            if (packageInfo != null) {
                packageInfo.applicationInfo.sourceDir = zeusSoPath;
                zeusSourceDir = packageInfo.applicationInfo.sourceDir;
                packageInfo.applicationInfo.publicSourceDir = packageInfo.applicationInfo.sourceDir;
                if (zeusFromExternal) {
                    // The external install path goes first so its native libraries are found
                    // before the app's; an install path /a with an app directory /b gives "/a:/b".
                    packageInfo.applicationInfo.nativeLibraryDir = engineInfo.installPath + ":" +
                            appInfo.nativeLibraryDir;
                } else {
                    packageInfo.applicationInfo.nativeLibraryDir = appInfo.nativeLibraryDir;
                }
                zeusNativeLibraryDir = packageInfo.applicationInfo.nativeLibraryDir;
            }
        } catch (Throwable t) {
            e = t;
        }

        Log.i(TAG, "[getPackedPackageInfo] finish - " + (e == null ? (packageInfo != null) : ("exception:" + e
                .getCause())));
        // An exception or a null parse result records load error 1 with the root cause message.
        if (e != null || packageInfo == null) {
            LoadErrorCode.getInstance().set(1, LoadErrorCode.getRootMessage(e));
        }
        return packageInfo;
    }

    /**
     * 检查打包注入的内核是否存在
     */
    private static boolean isPackedPackageInfoExist(Context context) {
        Log.i(TAG, "[isPackedPackageInfoExist] begin ...");
        Throwable e = null;
        boolean ans = false;
        try {
            // Chooses the path the same way as getPackedPackageInfo but only checks that the file
            // exists, skipping both the archive parse and the installed check. packageInfo stays
            // null here, and PackageInfoLoadTask can fill it later.
            ApplicationInfo appInfo = context.getApplicationInfo();
            zeusFromExternal = false;
            String zeusSoPath = appInfo.nativeLibraryDir + fileSeparator + "libcom.baidu.zeus.so";
            String sDirPath = null;
            // 外置内核
            if (ZeusEngineInfo.ZeusEngineType.EXTERNAL == engineInfo.type) {
                sDirPath = engineInfo.installPath + File.separator;
            }
            Log.i(TAG, "isPackedPackageInfoExist zeusDir=" + sDirPath);
            if (sDirPath != null) {
                String sPath = sDirPath + "libcom.baidu.zeus.so";
                File tmpFile = new File(sPath);
                if (tmpFile.exists()) {
                    zeusFromExternal = true;
                    zeusSoPath = sPath;
                }
            }

            if (engineInfo == null) {
                LoadErrorCode.getInstance().trace(513);
            }

            File tmpFile = new File(zeusSoPath);
            if (tmpFile != null && tmpFile.exists()) {
                zeusSourceDir = zeusSoPath;
                if (zeusFromExternal) {
                    zeusNativeLibraryDir = engineInfo.installPath + ":" + appInfo.nativeLibraryDir;
                } else {
                    zeusNativeLibraryDir = appInfo.nativeLibraryDir;
                }
                // Marks source 1 so that getProvider schedules PackageInfoLoadTask to parse this
                // same archive in the background.
                packageInfoSource = 1;
                ans = true;
            } else {
                ans = false;
            }
        } catch (Throwable t) {
            e = t;
            ans = false;
        }

        Log.i(TAG, "[isPackedPackageInfoExist] finish - " + (e == null ? ans : ("exception:" + e.getCause())));
        // A missing file or an exception records load error 1, as getPackedPackageInfo does.
        if (e != null || !ans) {
            LoadErrorCode.getInstance().set(1, LoadErrorCode.getRootMessage(e));
        }
        return ans;
    }

    public static Context getContext() {
        return appContext;
    }

    public static ZeusEngineInfo getLoadedEngineInfo() {
        synchronized (lock) {
            return engineInfo;
        }
    }

    /**
     * Get the loaded WebView PackageInfo.
     *
     * @return The loaded PackageInfo, or null if WebView is not currently loaded.
     */
    public static PackageInfo getLoadedPackageInfo() {
        synchronized (lock) {
            return packageInfo;
        }
    }

    public static WebViewFactoryProvider getProvider() {
        // Return cached provider if it exists.
        WebViewFactoryProvider cached = provider;
        // Lock-free fast path. It returns only once an engine type has been set and the volatile
        // field is non-null; otherwise the lock is taken and the state is checked again.
        if (hasProvider() && cached != null) {
            return cached;
        }

        synchronized (lock) {
            if (provider != null) {
                // A WebView was created on another thread while we were waiting for the lock.
                ZeusPerformanceTiming.setIsGetProviderHitSynchronized(true);
                return provider;
            }

            // After a WebView is disabled, loading is refused, unless a provider was already
            // cached by the time of the check above.
            if (webViewDisabled) {
                throw new IllegalStateException("WebView.disableWebView() was called: WebView is disabled");
            }

            Log.i(TAG, "ZeusSdkRefactorEnable abtest value in WebkitEngineInit:" + ZeusLauncher
                    .isZeusSdkRefactorEnableEnabled());

            // Run the appropriate zeus selection logic.
            if (!ZeusLauncher.getInstance().getConfig().useSystemWebkit) {
                ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "get_provider");
            }

            if (WebViewFactory.isMainAppProcess()) {
                engineInfo = ZeusLauncher.getInstance().getZeusEngineManager().current();
            } else {
                // 非主进程下只处理原始内核，供互调等合法使用
                engineInfo = ZeusLauncher.getInstance().getZeusEngineManager().original();
            }

            // 先检查回退情况。这里特殊处理下回退推送更新的情况
            if (rollback()) {
                // A reset switch makes even the main process use the original engine instead of
                // the current one.
                engineInfo = ZeusLauncher.getInstance().getZeusEngineManager().original();
            }

            Log.i(TAG, "WebViewFactory.isMainAppProcess()=" + WebViewFactory.isMainAppProcess() + ", sLoadingEngineInfo=" +
                    engineInfo);
            // Renderer processes skip the crash handler and load statistics, and instead
            // initialise cloud settings from the locally saved JSON.
            if (!WebViewFactory.isRendererProcess()) {
                ZeusCrashHandler.init();
                LoadErrorCode.Statistics.init(WebViewFactory.getContext());
            } else {
                String savedJson = CloudSettingFetcher.instance().local(WebViewFactory.getContext());
                CloudSettingSDK.init(savedJson);
                Log.v(TAG, "[zeus-cloudsettings][render] load local settings: " + savedJson);
            }

            // can not get any context , fail
            if (appContext == null) {
                throw new AndroidRuntimeException("WebViewFactory.setContext must be " +
                        "called before getProvider(), or invoke getProvider() on MainThread.");
            }

            // Disk reads are allowed for the lookup and loading below. The old policy is restored
            // in finally, even when loading throws.
            StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
            try {
                boolean useSystemWebkit = ZeusLauncher.getInstance().getConfig().useSystemWebkit;
                if (!useSystemWebkit) {
                    ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p0");
                }

                boolean useSystem = false;
                // The system provider is forced when the config asks for it, the platform is
                // unsupported, no engine info was chosen, or below API 21 in the main process with
                // the under-5 switch on. The trace lists these checks; with support flags true and
                // no engine info it reads "511:false,true,true,true,false".
                if (ZeusLauncher.getInstance().getConfig().useSystemWebkit
                        || !WebKitFactory.isPlatformSupported() || null == engineInfo ||
                        (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && WebViewFactory.isMainAppProcess() && CloudSettingSDK
                                .isNoZeusUnder5Enabled())) {
                    LoadErrorCode.getInstance().trace(
                            "511:" + ZeusLauncher.getInstance().getConfig().useSystemWebkit + "," +
                                    WebKitFactory.isPlatformSupported() + "," + WebKitFactory.isZeusSupported() + "," + (null == engineInfo) +
                                    "," + ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && WebViewFactory.isMainAppProcess() && CloudSettingSDK
                                    .isNoZeusUnder5Enabled())));
                    useSystem = true;
                }

                forceNoZeus = useSystem;

                if (!useSystemWebkit) {
                    ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p0");
                }

                // When no data directory suffix has been set, a per-process one from
                // getProcessSuffix is used; a null suffix only logs a warning.
                if (WebViewFactory.getDataDirectorySuffix() == null) {
                    String procesName = WebViewFactory.getProcessSuffix(appContext);
                    if (procesName == null) {
                        android.util.Log.w(TAG, "process suffix is null, context=" + appContext);
                    } else {
                        WebViewFactory.setDataDirectorySuffix(procesName);
                        android.util.Log.i(TAG, "set default suffix: " + WebViewFactory.getDataDirectorySuffix());
                    }
                }

                optimizedPackageInfoEnabled = ABTestSDK.isZeusOptimizedPackageInfoEnabled();
                android.util.Log.w(TAG, "sOptimizedPackageInfoEnabled=" + optimizedPackageInfoEnabled);

                // Optimized path: it only checks that the archive exists, loads the kernel from
                // the recorded paths and defers parsing packageInfo to a background task.
                if (optimizedPackageInfoEnabled) {
                    boolean isInit = false;
                    if (packageInfo == null) {
                        if (!useSystem) {
                            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p1");
                            // An engine type is already set, so the recorded paths are reused
                            // without checking the file again.
                            if (hasProvider()) {
                                isInit = true;
                            } else {
                                isInit = isPackedPackageInfoExist(appContext);

                                Log.i(TAG, "isDefaultPackageInfoExist sourceDir=" + zeusSourceDir +
                                        ", nativeLibraryDir=" +
                                        zeusNativeLibraryDir);
                                if (isInit == true) {
                                    Log.i(TAG, "-mPackageInfo.packageName=" + zeusPackageName);
                                    Log.i(TAG, "-mPackageInfo.versionCode=" + zeusVersionName);
                                    Log.i(TAG, "-mPackageInfo.versionName=" + zeusVersionName);
                                    Log.i(TAG, "-mPackageInfo.sourceDir=" + zeusSourceDir);
                                    Log.i(TAG, "-mPackageInfo.nativeLibraryDir=" + zeusNativeLibraryDir);
                                }
                            }
                            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p1");
                        }
                    }

                    if (isInit && !useSystem) {
                        provider = loadZeusProvider();
                    }

                    // loadZeusProvider returns null on any failure, so this falls back to the
                    // system provider; loadSystemProvider throws if it cannot load one either.
                    if (provider == null) {
                        provider = loadSystemProvider();
                    }

                    // packageInfo is completed in the background only when the kernel provider was
                    // loaded; the task takes the same lock, so it waits until this call returns.
                    if (engineType.get() == 1) {
                        // 后台补全 zeus 的 PackageInfo
                        if (packageInfoSource > 0 && packageInfoSource <= 3) {
                            ZeusThreadPoolUtil.execute(new PackageInfoLoadTask(appContext, packageInfoSource));
                        }
                    }
                } else {
                    // Non-optimized path: the archive is parsed synchronously, so packageInfo is
                    // set before the kernel is loaded.
                    if (packageInfo == null) {
                        if (!useSystem) {
                            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p1");
                            if (!hasProvider()) {
                                packageInfo = getPackedPackageInfo(appContext);
                            }

                            if (packageInfo != null) {
                                Log.i(TAG, "-mPackageInfo.packageName=" + packageInfo.packageName);
                                Log.i(TAG, "-mPackageInfo.versionCode=" + packageInfo.versionCode);
                                Log.i(TAG, "-mPackageInfo.versionName=" + packageInfo.versionName);
                                Log.i(TAG, "-mPackageInfo.sourceDir=" + packageInfo.applicationInfo.sourceDir);
                                Log.i(TAG, "-mPackageInfo.nativeLibraryDir=" + packageInfo.applicationInfo.nativeLibraryDir);
                            }

                            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p1");
                        }
                    }

                    // The kernel is tried only when the archive parsed and the system provider is
                    // not forced.
                    if (packageInfo != null && !useSystem) {
                        provider = loadZeusProvider();
                    }

                    if (provider == null) {
                        provider = loadSystemProvider();
                    }
                }

                Log.i(TAG, "**** getProvider end, sys = " + useSystem + "  mProvider = " + provider);

                if (!WebViewFactory.isRendererProcess()) {
                    provider.createCookieSyncManager(appContext);
                }

                // A non-zero code means some step recorded a load error, even if a provider was
                // still obtained through the fallback.
                if (LoadErrorCode.getInstance().getInt() != 0) {
                    Log.i(TAG, "getProvider error code : " + LoadErrorCode.getInstance().getInt() + " , " +
                            LoadErrorCode.getInstance().getString());
                }

                if (!WebViewFactory.isRendererProcess()) {
                    LoadErrorCode.Statistics.record();
                }

                if (provider != null && !WebViewFactory.isRendererProcess()) {
                    ApisInteractWithMario.initialize();
                }

                if (!ZeusLauncher.getInstance().getConfig().useSystemWebkit) {
                    ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "get_provider");
                }
            } catch (Exception e) {
                // Any exception from loading is rethrown as AndroidRuntimeException; the finally
                // block still restores the thread policy first.
                throw new AndroidRuntimeException(e);
            } finally {
                StrictMode.setThreadPolicy(oldPolicy);
            }
            return provider;
        }
    }

    public static String getZeusNativeLibraryDir() {
        return zeusNativeLibraryDir;
    }

    public static String getZeusPackageName() {
        return zeusPackageName;
    }

    public static String getZeusSourceDir() {
        return zeusSourceDir;
    }

    public static String getZeusVersionName() {
        return zeusVersionName;
    }

    public static void handleTaskAfterWebkitInited() {
        // Does nothing until getProvider has set provider. Outside renderer processes it also
        // reports AB test readiness, when ready, and runs lazy initialization.
        if (provider != null) {
            provider.commonInitialize();
            if (!WebViewFactory.isRendererProcess()) {
                if (ABTestSDK.isReady()) {
                    provider.onABTestReady();
                }
                provider.lazyInitialize();
            }
        }
    }

    /**
     * Indicates whether an engine type has been set, i.e. a provider has been loaded.
     */
    public static boolean hasProvider() {
        return engineType.get() != -1;
    }

    public static boolean isForceNoZeus() {
        return forceNoZeus;
    }

    public static boolean isOptimizedPackageInfoEnabled() {
        return optimizedPackageInfoEnabled;
    }

    public static boolean isVersionMatched(Version currentVersion, Version minSdkVersion) {
        // The major and business parts must be equal and the minor part at least the minimum;
        // other fields are not compared. For example, minor 39 passes a minimum minor of 38 but
        // fails a minimum of 40 when major and business match.
        return currentVersion != null && minSdkVersion != null &&
                currentVersion.major == minSdkVersion.major &&
                currentVersion.minor >= minSdkVersion.minor &&
                currentVersion.business == minSdkVersion.business;
    }

    public static boolean isZeusKernelInCurrentPackage() {
        return zeusKernelInCurrentPackage;
    }

    public static boolean isZeusProvider() {
        return engineType.get() == 1;
    }

    private static WebViewFactoryProvider loadSystemProvider() {
        // Error 6 is recorded only when no earlier error was set, so the first cause is kept. Its
        // message holds useSystemWebkit and whether packageInfo was set.
        if (LoadErrorCode.getInstance().getInt() == 0) {
            LoadErrorCode.getInstance().set(6,
                    "6:" + ZeusLauncher.getInstance().getConfig().useSystemWebkit + "," +
                            (packageInfo != null));
        }
        /** Switch back to system provider. */
        if (!hasProvider()) {
            // The lookup runs only while no provider is loaded. It discards any kernel package
            // info in favour of the system WebView's.
            packageInfo = null;
            // Above KITKAT_WATCH (API 20), the framework's hidden android.webkit.WebViewFactory is
            // reached through reflection.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                if (packageInfo == null) {
                    // Fall back to the system default WebView.
                    int sdkLevel = Build.VERSION.SDK_INT;
                    try {
                        // Above API 23, getWebViewContextAndSetProvider runs and the framework's
                        // loaded package info is read. On API 21 to 23, the package name comes
                        // from getWebViewPackageName and is looked up through PackageManager.
                        // Failures are ignored, and the block below retries.
                        if (sdkLevel > 23) {
                            Method getWebViewContextAndSetProvider = Class.forName("android.webkit" +
                                    ".WebViewFactory").getDeclaredMethod("getWebViewContextAndSetProvider");
                            boolean oldAccess = getWebViewContextAndSetProvider.isAccessible();
                            getWebViewContextAndSetProvider.setAccessible(true);
                            getWebViewContextAndSetProvider.invoke(null, new Object[0]);
                            getWebViewContextAndSetProvider.setAccessible(oldAccess);

                            try {
                                packageInfo = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod
                                        ("getLoadedPackageInfo")
                                        .invoke(null, new Object[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            String nPackage = (String) Class.forName("android.webkit.WebViewFactory").getMethod("getWebViewPackageName").invoke(null,
                                    new Object[0]);
                            packageInfo = appContext.getPackageManager().getPackageInfo(nPackage, 0);
                        }
                    } catch (Throwable ignore) {
                    }
                }

                // try with reflected
                if (packageInfo == null) {
                    // As a second attempt, the framework's own getProvider is invoked so that it
                    // loads its WebView, and then its loaded package info is read.
                    try {
                        Method getWebViewContextAndSetProvider = Class.forName("android.webkit" +
                                ".WebViewFactory").getDeclaredMethod("getProvider");
                        boolean oldAccess = getWebViewContextAndSetProvider.isAccessible();
                        getWebViewContextAndSetProvider.setAccessible(true);
                        getWebViewContextAndSetProvider.invoke(null, new Object[0]);
                        getWebViewContextAndSetProvider.setAccessible(oldAccess);
                        packageInfo = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod
                                ("getLoadedPackageInfo")
                                .invoke(null, new Object[0]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            // When every lookup failed, or at API 20 and below, a placeholder named
            // "system_webview" with version "Android<release>_webview" is used, so the log below
            // and later readers see non-null fields.
            if (packageInfo == null) {
                packageInfo = new PackageInfo();
                packageInfo.packageName = "system_webview";
                packageInfo.versionName = "Android" + Build.VERSION.RELEASE + "_webview";
                packageInfo.versionCode = 0;
                packageInfo.applicationInfo = new ApplicationInfo();
                packageInfo.applicationInfo.sourceDir = "?frameworks.jar";
                packageInfo.applicationInfo.nativeLibraryDir = "/system/lib";
            }

            Log.i(TAG, "Package=" + packageInfo.packageName + ", Version=" + packageInfo.versionName);
        }

        try {
            // The system provider comes from its getInstance through reflection. On success,
            // engineType becomes 0 and engineInfo is cleared, so getLoadedEngineInfo then returns
            // null. A failure records statistics (outside renderers) and throws
            // AndroidRuntimeException.
            Class<?> systemWebViewFactoryProviderClass =
                    Class.forName("com.baidu.webkit.sdk.system.WebViewSystemFactoryProvider");
            Method getInstance = systemWebViewFactoryProviderClass.getMethod("getInstance");
            WebViewFactoryProvider result = (WebViewFactoryProvider) getInstance.invoke(null);
            if (result != null) {
                engineType.set(0);
                WebViewFactory.setEngineType(0);
                engineInfo = null;
            }
            return result;
        } catch (Exception e) {
            if (!WebViewFactory.isRendererProcess()) {
                LoadErrorCode.Statistics.record();
            }
            throw new AndroidRuntimeException(e);
        }
    }

    private static WebViewFactoryProvider loadZeusProvider() {
        try {

            // True when the parsed package has the app's own package name; the classes then load
            // through the SDK's class loader instead of a new ZeusClassLoader. On the optimized
            // path packageInfo is still null, so this is false.
            final boolean isSystemProcess = packageInfo != null &&
                    packageInfo.packageName.equals(appContext.getPackageName());

            Class<?> clazz;
            File codeCacheDirectory = null;
            // Renderer processes above API 22 get no code cache directory. Others use an
            // "engine_code_cache" folder inside a private "zeus" directory below API 21, or inside
            // the code cache directory from API 21 on.
            if (WebViewFactory.isRendererProcess() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                codeCacheDirectory = null;
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    codeCacheDirectory = appContext.getDir("zeus", Context.MODE_PRIVATE);
                } else {
                    codeCacheDirectory = appContext.getCodeCacheDir();
                }
                codeCacheDirectory = new File(codeCacheDirectory, "engine_code_cache");

                if (!codeCacheDirectory.exists()) {
                    if (codeCacheDirectory.mkdirs()) {
                        // A newly made folder is readable by all users and writable only by its
                        // owner; an existing folder keeps its permissions.
                        codeCacheDirectory.setReadable(true, false);
                        codeCacheDirectory.setWritable(true, true);
                    }
                }
            }

            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p2");
            // 当包名相同时，同一个process加载了多个ClassLoader,illegalAcessError,需要在不同的process中加载
            final ClassLoader clazzLoader = isSystemProcess ? WebViewFactory.class.getClassLoader() : new
                    ZeusClassLoader(zeusSourceDir, codeCacheDirectory, zeusNativeLibraryDir,
                    WebViewFactory.class.getClassLoader());
            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p2");

            // The version and package names are read from the loaded kernel's constants and
            // exposed through the getters above.
            clazz = clazzLoader.loadClass("com.baidu.zeus.ZeusConstants");
            Field field = clazz.getField("ZEUS_VERSION_NAME");
            zeusVersionName = (String) field.get(null);
            field = clazz.getField("ZEUS_PACKAGE_NAME");
            zeusPackageName = (String) field.get(null);
            Log.i(TAG, "getProviderImpl sZeusVersionName=" + zeusVersionName +
                    ", sZeusPackageName=" + zeusPackageName);

            // The SDK's own version must match the engine's minimum SDK version. Otherwise the
            // exception is caught below, recorded as error 4, and null is returned, so getProvider
            // falls back to the system provider.
            if (!WebkitEngineInit.isVersionMatched(new Version("10.39.2.40"), engineInfo.minSdkVersion)) {
                throw new Exception("sdk and minSdk dismatch 10.39.2.40, " + zeusVersionName);
            }

            clazz = clazzLoader.loadClass("com.baidu.zeus.WebViewChromiumFactoryProvider");
            Method getInstance = clazz.getMethod("getInstance");

            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.Start, "k_p3");
            WebViewFactoryProvider result = (WebViewFactoryProvider) getInstance.invoke(null);
            ZeusPerformanceTiming.record(ZeusPerformanceTiming.Stage.End, "k_p3");
            // engineType is set only outside renderer processes, so in a renderer hasProvider
            // stays false even after a successful load.
            if (result != null && !WebViewFactory.isRendererProcess()) {
                engineType.set(1);
                WebViewFactory.setEngineType(1);
            }

            return result;
        } catch (Throwable e) {
            // Any Throwable, including errors from class loading or reflection, is logged and
            // recorded as error 4, and the method returns null.
            Log.e(TAG, "failed to load WebViewChromiumFactoryProvider", e);
            LoadErrorCode.getInstance().set(4, LoadErrorCode.getRootMessage(e));
        }

        return null;
    }

    public static boolean rollback() {
        boolean resetAbTest = ABTestSDK.isShouldResetZeusAbTestValueEnabled();
        boolean resetCloud = CloudSettingSDK.isShouldResetDownloadZeusEnabled();
        boolean resetHotFix = false;
        Log.i(TAG, "reset zeus: cloud => " + resetCloud + " | ab => " + resetAbTest + " | resetHotFix => " +
                resetHotFix);
        // True only in the main process, with the AB test or cloud reset switch on; the hot-fix
        // flag is fixed at false here.
        return WebViewFactory.isMainAppProcess() && (resetAbTest || resetCloud || resetHotFix);
    }

    public static void setContext(Context context) {
        // Stores the application context rather than the given one. A null argument is ignored, so
        // an earlier context is kept.
        if (context != null) appContext = context.getApplicationContext();
    }
}
