/*
 * Makes the Cronet classes usable at run time. If org.chromium.net.UrlRequest already loads, it
 * reports onBundled. Otherwise a background thread verifies the dex under the private ultranet-dex
 * and ultranet-opt directories with DexChecksums and injects it through DexInjectTool. A failed
 * check wipes both directories, copies the cronet asset with DexAssetInstaller, injects it, then
 * saves fresh checksums. Outcomes reach the caller only through Callback2, called on the worker
 * thread.
 */
package com.baidu.ultranet.dynamic.dex;

import android.content.Context;

import com.baidu.nuomi.tool.dexinject.DexInjectException;
import com.baidu.nuomi.tool.dexinject.DexInjectTool;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.utils.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责cronet dex的校验、安装与注入
 */
public final class DexInjector {

    /**
     * Caches the result of the class lookup in isBundled; it is null until the first call.
     */
    private AtomicBoolean cronetBundled;
    /**
     * Null until start2 first gets past the bundle check. After that it marks that the worker was
     * started, and it becomes true only after a successful injection.
     */
    AtomicBoolean injected;
    private final DexInjectTool injector;
    final Callback2 listener;
    /**
     * Obtained from Context.getDir, which creates the directory when it is missing.
     */
    final File dexDir;
    /**
     * Passed to the inject tool as its optimized-output location, and searched by DexChecksums for
     * the opt file.
     */
    final File optDir;
    final File dexFile;

    final DexChecksums checksums;

    final DexAssetInstaller assetInstaller;

    public DexInjector(Context context, Callback2 callback) {
        this.listener = callback;
        this.dexDir = context.getDir("ultranet-dex", Context.MODE_PRIVATE);
        this.optDir = context.getDir("ultranet-opt", Context.MODE_PRIVATE);
        // This is the same path that getDexPath builds. The two must stay in sync, because
        // verification hashes this File while install and injection use the path string.
        this.dexFile = new File(dexDir.getAbsolutePath() + File.separator + "cronet.dex");

        this.checksums = new DexChecksums(context);

        this.assetInstaller = new DexAssetInstaller(context);

        this.injector = new DexInjectTool(context);
    }

    /**
     * 校验dex文件与opt文件是否有效，如果无效则重新安装和注入dex
     *
     * <p/>
     * 此调用为执行异步操作，无法保证整个dex的安装与注入操作的原子性
     *
     * 整个操作的过程如下：
     * <ol>
     * <li>如果cronet已经打包，则直接调用{@link Callback2#onBundled()}</li>
     * <li>校验dex与opt文件的总和，如果符合校验条件，则执行步骤4</li>
     * <li>复制assets目录下的cronet文件至dex目录</li>
     * <li>注入dex，成功后调用{@link Callback2#onInjected()}</li>
     * <li>如为重新安装，保存dex与opt文件的校验和</li>
     * </ol>
     */
    public final void start2()
    {
        // When the classes are already on the class path, nothing is copied or injected.
        if (isBundled()) {
            if (listener != null) {
                listener.onBundled();
            }
            return;
        }
        // Only the first call on an instance starts a worker. Later calls return without any
        // callback.
        if (injected == null) {
            injected = new AtomicBoolean(false);
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    Log.v("cronet-dex", "[cronet-dex] start verify or install dex");
                    try {
                        // Fast path: matching checksums mean the installed dex is injected as it
                        // is, without copying.
                        checksums.verifyChecksums(dexFile, optDir);
                        Log.v("cronet-dex", "[cronet-dex] dex verify success");
                        // A DexInjectException here goes to the outer catch and reports
                        // onInjectFailed without attempting a reinstall.
                        inject();
                        Log.v("cronet-dex", "[cronet-dex] dex inject success");
                        injected.set(true);
                        if (listener != null) {
                            listener.onInjected();
                        }
                    } catch (DexVerifyException verifyFailed) {
                        Log.w("cronet-dex", "[cronet-dex] dex verify fail: " + verifyFailed.getMessage());
                        verifyFailed.printStackTrace();
                        try {
                            // install cronet dex
                            Log.v("cronet-dex", "[cronet-dex] start installing cronet dex");

                            Log.v("cronet-dex", "[cronet-dex] clean up directories");
                            // Both directories are emptied so that old dex and opt output cannot
                            // mix with the new copy.
                            FileUtils2.delete(dexDir);
                            FileUtils2.delete(optDir);

                            Log.v("cronet-dex", "[cronet-dex] making directories for dex & opt");
                            // A plain file at either path would make mkdirs fail, so it is removed
                            // first.
                            if (dexDir.exists() && dexDir.isFile()) {
                                dexDir.delete();
                            }
                            dexDir.mkdirs();
                            if (optDir.exists() && optDir.isFile()) {
                                optDir.delete();
                            }
                            optDir.mkdirs();

                            File targetFile = new File(getDexPath());
                            // Copies the asset named cronet to cronet.dex. An IOException here
                            // reports onInstallFailed, and the copier leaves no partial file.
                            assetInstaller.copyAsset("cronet", targetFile.getPath());
                            Log.v("cronet-dex", "[cronet-dex] cronet dex install success");

                            inject();
                            Log.v("cronet-dex", "[cronet-dex] saving cronet dex and opt checksum");
                            // Checksums are saved only after injection succeeds, so the opt digest
                            // covers whatever the inject tool wrote to optDir.
                            checksums.saveChecksums(dexFile, optDir);
                            injected.set(true);
                            if (listener != null) {
                                listener.onInjected();
                            }
                        } catch (DexInjectException e) {
                            Log.e("cronet-dex", "[cronet-dex] dex inject fail: " + e.getMessage());
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onInjectFailed();
                            }
                        } catch (IOException e) {
                            Log.w("cronet-dex", "[cronet-dex] dex install fail: " + e.getMessage());
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onInstallFailed();
                            }
                        }
                    } catch (DexInjectException e) {
                        Log.e("cronet-dex", "[cronet-dex] dex inject fail: " + e.getMessage());
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onInjectFailed();
                        }
                    }
                }
            }).start();
        }
    }

    final String getDexPath() {
        return dexDir.getAbsolutePath() + File.separator + "cronet.dex";
    }

    /**
     * Loads the dex at getDexPath through DexInjectTool, with optDir as the optimized-output
     * directory and the class name com.baidu.ultranet.UltraNetDexVerify as the third argument.
     */
    final void inject() throws DexInjectException {
        injector.injectDex(getDexPath(), optDir.getAbsolutePath(), "com.baidu.ultranet.UltraNetDexVerify");
    }

    /**
     * Decides once per instance whether Cronet is compiled in, by trying to load
     * org.chromium.net.UrlRequest. Any Throwable, including a missing class, caches false, and
     * later calls return the cached value.
     */
    private boolean isBundled()
    {
        if (cronetBundled == null) {
            try {
                Class.forName("org.chromium.net.UrlRequest");
                cronetBundled = new AtomicBoolean(true);
                Log.v("cronet-dex", "[cronet-dex] cronet jar is bundled, no need to install");
            } catch (Throwable e) {
                e.printStackTrace();
                cronetBundled = new AtomicBoolean(false);
                Log.v("cronet-dex", "[cronet-dex] cronet jar is not bundled, need to install..");
            }
        }
        return cronetBundled.get();
    }

    /**
     * cronet的被打包、注入成功或失败的回调接口
     */
    public static interface Callback2 {
        /**
         * cronet在初始的APK已经打包的回调事件
         */
        public void onBundled();

        /**
         * cronet在运行时，dex与opt校验成功或重新安装与注入成功后的回调事件
         */
        public void onInjected();

        /**
         * 运行时dex与opt校验成功或重装安装dex与opt后，注入cronet的dex与opt失败后的回调事件
         */
        public void onInjectFailed();

        /**
         * 运行时dex与opt校验失败，并且重新安装cronet的dex与opt的失败回调事件
         */
        public void onInstallFailed();
    }
}
