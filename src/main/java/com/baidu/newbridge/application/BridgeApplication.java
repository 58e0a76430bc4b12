/*
 * Holds process-wide static state and runs app startup. initialize gets the singleton and calls
 * onCreate, which binds the IPC session, sets up resource, request, image, smiley and sound
 * helpers, creates folders, records screen size and ring volume, and registers a connectivity
 * receiver. setContext must be called before initialize, because onCreate, initImageLoader and
 * initStyleAttributes all read the static context. prepareLogin and isOnline share login and
 * connectivity status with the rest of the app.
 */
package com.baidu.newbridge.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.WindowManager;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.newbridge.common.Constant;
import com.baidu.newbridge.entity.Settings;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.utils.FileUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkStateReciever;
import com.baidu.newbridge.utils.PreferenceUtil;
import com.baidu.newbridge.utils.SmileyParser;
import com.baidu.newbridge.utils.SoundManager;
import com.baidu.newbridge.utils.Utility;
import com.baidu.newbridge.view.dropview.CoverManager;
import com.baidu.newbridge.view.imageloader.DefaultConfigurationFactory;
import com.baidu.newbridge.view.imageloader.DisplayImageOptions;
import com.baidu.newbridge.view.imageloader.ImageLoader;
import com.baidu.newbridge.view.imageloader.ImageLoaderConfiguration;
import com.baidu.newbridge.view.imageloader.LruDiskCache;
import com.baidu.newbridge.view.imageloader.ToCircleDisplayer;
import com.common.volley.http.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BridgeApplication {

    /**
     * Set by the constructor and, lazily, by getInstance. Any later construction replaces it.
     */
    private static BridgeApplication instance;

    public static TypedArray styleAttributes;

    /** The same attributes as {@link #styleAttributes}. */
    public static TypedArray themeResources;

    /**
     * Loaded from preferences in onCreate and null until then.
     */
    public static List<String> usernameList;

    public static String apiKey = "YOUR_APP_KEY";

    private static final Object instanceLock = new Object();

    /**
     * Created when the class loads, so it binds to the looper of the thread that first touches
     * this class.
     */
    public static Handler handler = new Handler();

    NetworkStateReciever networkReceiver = null;

    public static Settings settings;

    public static Context context;

    public static int netReceiverStatus = 131080;

    /**
     * prepareLogin sets this and the IM library's status to the same value.
     */
    public static int appStatus = 131080;

    public static AudioManager audioManager;

    /** 手机当前响铃模式下铃声 **/
    public static int ringVolume;

    /**
     * Call this before initialize. The same context goes to the IM library and is read later by
     * onCreate.
     */
    public static void setContext(Context context) {
        BlinkInitControler.setContext(context);
        BridgeApplication.context = context;
    }

    public static void initialize(Context context) {
        getInstance().onCreate();
        // Stamped after onCreate returns, so it marks when startup finished.
        NewBridgeApplication.launchTime = System.currentTimeMillis();
    }

    /**
     * Before a login: the app and the IM library count as logging in.
     */
    public static void prepareLogin() {
        appStatus = 131073;
        BlinkInitControler.appStatus = 131073;
    }

    public BridgeApplication() {
        instance = this;
    }

    public static BridgeApplication getInstance() {
        // The lock makes concurrent first calls share one instance.
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BridgeApplication();
            }
        }
        return instance;
    }

    /**
     * The try block only logs diagnostics and swallows any errors they raise. The result is
     * computed again afterwards, needs both a connection and a user who is not logged out, and
     * lets exceptions propagate.
     */
    public static boolean isOnline() {
        try {
            if (!NetworkUtil.isConnected(NewBridgeApplication.context)) {
                LogUtil.d("BridgeApplication", "联网失败");
            }
            if (AccountUtil.getInstance().isNowUserLogout() && AccountUtil.getInstance().getLastUser() != null) {
                LogUtil.d("BridgeApplication", "登陆状态异常" + AccountUtil.getInstance().getLastUser().getAccount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NetworkUtil.isConnected(NewBridgeApplication.context) && !AccountUtil.getInstance().isNowUserLogout();
    }

    public Handler getHandler() {
        return handler;
    }

    public void onCreate() {
        String msgProcessName = getCurProcessName(context);
        LogUtil.i("BridgeApplication",
                "onCreate当前的程序 pid:" + android.os.Process.myPid() + " process name:" + msgProcessName);
        // The :bdservice process skips all setup. Every other process clears the IPC bus, and only
        // processes not named :remote bind the remote session. A null name, where no process
        // matched this pid, skips binding but runs the rest.
        if (msgProcessName != null && msgProcessName.contains(":bdservice")) {
            return;
        }
        BlkClientBus.getInstance().clear();
        if (msgProcessName != null && !msgProcessName.contains(":remote")) {
            BlkClientBus.getInstance().doBindRemoteSession(context);
        }

        ResourcesManager.init(context);
        CoverManager.init(context);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Stores the default display size in pixels for the layout helpers.
        DensityUtil.SCREEN_WIDTH = manager.getDefaultDisplay().getWidth();
        DensityUtil.SCREEN_HEIGHT = manager.getDefaultDisplay().getHeight();

        Utility.selectedTabIndex = 0;
        Utility.selectedSiteIndex = 0;
        RequestManager.init(context);
        // Makes Java networking prefer IPv4 addresses for later lookups.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        usernameList = PreferenceUtil.getSavedUserList();

        createAppFolders();

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The ring volume is read once here. Later changes made by the user are not reflected.
        ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        initImageLoader();

        SmileyParser.init(context);
        SoundManager.getInstance();

        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkStateReciever();
        // Connectivity changes reach NetworkStateReciever from this point on. A repeat onCreate
        // call registers another receiver.
        context.registerReceiver(networkReceiver, connectivityFilter);

        Visitor.options = new DisplayImageOptions.Builder().displayer(new ToCircleDisplayer()).build();
        // Must run while the static context is set, because the attributes resolve against that
        // context's theme.
        initStyleAttributes(context);
    }

    public void initStyleAttributes(Context context) {
        int[] attrs = new int[] { 2130968758, 2130968759, 2130968763, 2130968764, 2130968765,
                2130968768, 2130968773, 2130968776, 2130968777, 2130968778, 2130968750, 2130968751, 2130968576 };
        styleAttributes = context.obtainStyledAttributes(attrs);
        // Both fields hold the same TypedArray, so recycling one invalidates the other.
        themeResources = styleAttributes;
    }

    private void createAppFolders() {
        FileUtil.foundFolder(Constant.LOG_DIR);
        FileUtil.foundFolder(Constant.IMAGE_DIR);
        FileUtil.foundFolder(Constant.HEAD_IMAGE_DIR);
        FileUtil.foundFolder(Constant.LARGE_IMAGE_DIR);
        FileUtil.foundFolder(Constant.MIDDLE_IMAGE_DIR);
        FileUtil.foundFolder(Constant.THUMBNAIL_DIR);
    }

    public void initImageLoader() {
        File cacheDir = FileManager.getCacheFile("uil-images");
        ImageLoaderConfiguration config;
        try {
            // The disk cache is capped at 100 MB (100 * 1024 * 1024 bytes) in the uil-images cache
            // folder. If LruDiskCache throws IOException, the loader falls back to the builder's
            // default configuration.
            config = new ImageLoaderConfiguration.Builder(context).diskCache(
                    new LruDiskCache(cacheDir, DefaultConfigurationFactory.createFileNameGenerator(), 100 * 1024 * 1024L))
                    .build();
        } catch (IOException e) {
            config = new ImageLoaderConfiguration.Builder(context).build();
            e.printStackTrace();
        }

        ImageLoader.getInstance().init(config);
    }

    public String getCacheDirPath() {
        File cacheDir = FileManager.getCacheFile("");
        // Returns an empty string when the cache root does not exist, so callers must check for
        // that before using the path.
        if (cacheDir.exists()) {
            return cacheDir.getAbsolutePath();
        } else {
            return "";
        }

    }

    static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Scans the running processes for this pid. Returns null if none match.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

}
