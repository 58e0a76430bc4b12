/*
 * Answers whether the kernel can run on this device and whether it is loaded, and installs kernel
 * packages from local file urls. installAsync lets only one install run at a time, using an atomic
 * flag, and does the work on the SDK's pool. It copies the package beside itself with an
 * .installing suffix, hands the copy to the engine manager from ZeusLauncher, and reports to the
 * listener. The manager's failure code reaches the listener through one shared InstallResult,
 * which is registered once with each new manager.
 */
package com.baidu.webkit.sdk;

import android.os.Build;

import com.baidu.webkit.engine.IZeusEngineInstallListener;
import com.baidu.webkit.engine.Version;
import com.baidu.webkit.engine.ZeusEngineInfo;
import com.baidu.webkit.engine.ZeusEngineManager;
import com.baidu.webkit.engine.ZeusLauncher;
import com.baidu.webkit.engine.init.WebkitEngineInit;
import com.baidu.webkit.internal.daemon.ZeusThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the app asks of the kernel SDK: whether the kernel can run here, and installing a kernel
 * package.
 */
public final class WebKitFactory {

    /** The package was installed. */
    public static final int INSTALL_SUCCESS = 0;

    /** The package couldn't be reached or copied, or the SDK has no context yet. */
    public static final int INSTALL_FAILED = -1;

    /** Another install is running; the package wasn't touched. */
    public static final int INSTALL_BUSY = 8;

    /**
     * Told when an install starts and how it ended: {@link #INSTALL_SUCCESS} with the folder the
     * kernel's files went to, else a failure code (the engine manager's negative codes among them)
     * with a null folder.
     */
    public interface WebkitInstallListener {
        void onInstallStart();

        void onInstallFinish(int status, String zeusSoDir);
    }

    /**
     * Set by the call that wins the compare-and-set, and cleared when its task ends, whatever the
     * outcome.
     */
    private static final AtomicBoolean installing = new AtomicBoolean(false);

    private static final InstallResult installResult = new InstallResult();

    /**
     * Records the manager InstallResult is registered with, so that it is added only once across
     * many installs.
     */
    private static ZeusEngineManager resultManager;

    private WebKitFactory() {
    }

    /**
     * The kernel is built for ARM only.
     */
    public static boolean isPlatformSupported() {
        // Any ARM ABI the device supports is enough, for example arm64-v8a or armeabi-v7a; a
        // device with only x86 gives false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.startsWith("arm")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the kernel, not the system web view, is loaded.
     */
    public static boolean isZeusSupported() {
        return isPlatformSupported() && WebkitEngineInit.isZeusProvider();
    }

    /**
     * Installs the kernel package at the "file://" url on a background thread, one install at a
     * time. The package stays where it is: the engine manager installs from a copy.
     */
    public static void installAsync(final String url, final WebkitInstallListener listener) {
        // A busy call is answered at once on the caller's thread, without onInstallStart, and the
        // running install is left alone.
        if (!installing.compareAndSet(false, true)) {
            listener.onInstallFinish(INSTALL_BUSY, null);
            return;
        }
        ZeusThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onInstallStart();
                    install(url, listener);
                } finally {
                    // Cleared in finally, so a listener or install that throws doesn't block every
                    // later install.
                    installing.set(false);
                }
            }
        });
    }

    private static void install(String url, WebkitInstallListener listener) {
        String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
        // The copy sits beside the package, for example /sdcard/zeus.zip.installing, so the
        // package's folder must be writable.
        File copy = new File(path + ".installing");
        ZeusEngineManager manager;
        try {
            // Throws IllegalStateException when no context has been set. That and a failed copy
            // both end with the copy deleted and INSTALL_FAILED.
            manager = ZeusLauncher.getInstance().getZeusEngineManager();
            copyFile(new File(path), copy);
        } catch (IllegalStateException | IOException e) {
            Log.w("WebKitFactory", "[sdk-zeus] install not started: " + e.getMessage());
            copy.delete();
            listener.onInstallFinish(INSTALL_FAILED, null);
            return;
        }
        // The class lock guards resultManager. Registering before install means the manager's
        // failure callback reaches installResult in time.
        synchronized (WebKitFactory.class) {
            if (resultManager != manager) {
                manager.addInstallListener(installResult);
                resultManager = manager;
            }
        }
        // On success, the listener gets the folder of the engine the manager now reports as
        // current.
        if (manager.install(copy.getPath())) {
            ZeusEngineInfo engine = manager.current();
            listener.onInstallFinish(INSTALL_SUCCESS, engine.installPath);
        } else {
            copy.delete();
            // Passes on the code that onInstallFailed last left in the shared installResult.
            listener.onInstallFinish(installResult.errCode, null);
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                // Copies in 64 KiB chunks, so memory use doesn't grow with the package size.
                byte[] buffer = new byte[64 * 1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                // The nested finally blocks close both streams even when a read or a write throws.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The engine manager's answer to the running install.
     */
    private static class InstallResult implements IZeusEngineInstallListener {

        /**
         * Volatile, so a value written in a callback is seen by the install thread that reads it
         * afterwards.
         */
        volatile int errCode;

        @Override
        public void onInstallSucceed(Version version) {
            errCode = INSTALL_SUCCESS;
        }

        @Override
        public void onInstallFailed(Version version, int errCode, String errMsg) {
            Log.w("WebKitFactory", "[sdk-zeus] install failed: " + errCode + " " + errMsg);
            this.errCode = errCode;
        }
    }
}
