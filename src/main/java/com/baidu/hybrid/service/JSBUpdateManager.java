/*
 * Keeps the JS bridge script, stored in the config service as jsCode, in step with a patch
 * described by the jsb_patch config entry (version, url, md5). checkUpdated creates the single
 * instance, which registers for jsb_patch changes, and runs a check. Every check and every
 * download runs on one single-thread executor, so they never overlap, and a download queued by a
 * check starts only after that check ends. A patch applies only when its version equals the app's
 * JS version; it is cached under jsb in the files directory as <version>.js and used only while
 * its MD5 matches.
 */
package com.baidu.hybrid.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.HybridAPI;
import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JSBUpdateManager implements ConfigChangeListener {

    private static final String TAG = "JSBUpdateManager";
    private static JSBUpdateManager instance;

    private static final String NAME_FOLDER = "jsb";
    private static final String KEY_UPDATER = "jsb_patch";

    private String folderPath;
    private String version;
    private String fileName;
    private ExecutorService executorService;

    private static class UpdateConfig implements KeepAttr {
        public String version;
        public String url;
        public String md5;
    }

    private JSBUpdateManager(Context context) {
        version = DcpsEnv.jsVersion();
        // The folder path and file name both come from DcpsEnv.jsVersion(), read once here.
        folderPath = context.getFilesDir() + File.separator + NAME_FOLDER + File.separator;
        fileName = version + ".js";
        executorService = Executors.newSingleThreadExecutor();
        ServiceManager.instance().configService().addListener(KEY_UPDATER, this);
    }

    @Override
    public void onConfigChange(String key, JsonElement oldValue, JsonElement newValue) {
        // pair is true for a config change, which lets the check reset jsCode to the bundled
        // script before it drops a stale or unwanted patch. The startup check passes false and
        // leaves jsCode untouched in those cases.
        update(true);
    }

    private void update(final boolean pair) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    File folder = new File(folderPath);
                    // A plain file at the folder path is deleted before mkdirs; when nothing
                    // exists yet, the delete has no effect.
                    if (!folder.exists() || !folder.isDirectory()) {
                        if (!folder.isDirectory()) {
                            folder.delete();
                        }
                        folder.mkdirs();
                    }

                    UpdateConfig config = (UpdateConfig) ServiceManager.instance().configService().getObject(KEY_UPDATER, UpdateConfig.class);
                    if (config != null && version.equals(config.version)) {
                        File jsFile = new File(folder, fileName);
                        // A cached file whose MD5 matches is published and ends the check; in any
                        // other case the file is deleted and downloaded again.
                        if (jsFile.exists() && config.md5.equals(MD5Tool.md5(jsFile))) {
                            ServiceManager.instance().configService().setLocal("jsCode", getJavaScriptFromFile(jsFile));
                            return;
                        } else if (pair) {
                            ServiceManager.instance().configService().setLocal("jsCode", getJavaScriptFromFile(null));
                        }
                        FileUtils.deleteFile(jsFile);
                        downloadUpdate(config);
                    } else {
                        if (pair) {
                            ServiceManager.instance().configService().setLocal("jsCode", getJavaScriptFromFile(null));
                        }
                        // Without a patch for this version, every cached file is removed,
                        // including files for other versions.
                        File[] files = folder.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                FileUtils.deleteFile(f);
                            }
                        }
                    }
                }catch (Exception e){
                    // Any failure in a check is only logged; the next config change or startup
                    // check tries again.
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    public static void checkUpdated() {
        if (instance == null) {
            instance = new JSBUpdateManager(DcpsEnv.getContext());
        }
        instance.update(false);
    }

    private void downloadUpdate(UpdateConfig config) {
        final String url = config.url;
        final String md5 = config.md5;

        // No download is attempted unless both a URL and an MD5 are given.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    URL url1 = new URL(url);
                    connection = (HttpURLConnection) url1.openConnection();
                    connection.setRequestProperty("User-Agent", DcpsEnv.userAgent());
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    if (!HybridAPI.getBusinessHeaderMap().isEmpty()) {
                        for (Map.Entry<String, String> header : HybridAPI.getBusinessHeaderMap()
                                .entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // Waits up to 15 seconds to connect and 60 seconds between reads. Responses
                    // other than 2xx are ignored and nothing is written.
                    connection.setConnectTimeout(15 * 1000);
                    connection.setReadTimeout(60 * 1000);
                    connection.connect();
                    if (connection.getResponseCode() / 100 == 2) {
                        in = connection.getInputStream();

                        File folder = new File(folderPath);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        // The body goes to <version>.tmp first. Only a file whose MD5 matches
                        // replaces <version>.js and becomes jsCode; on a mismatch the temporary
                        // file is deleted, so a bad download never overwrites the current script.
                        File file = new File(folder, version + ".tmp");
                        fos = new FileOutputStream(file);
                        byte[] buff = new byte[1024];
                        int len = -1;
                        while ((len = in.read(buff)) != -1) {
                            fos.write(buff, 0, len);
                        }
                        if (md5.equals(MD5Tool.md5(file))) {
                            File jsFile = new File(folder, version + ".js");
                            FileUtils.deleteFile(jsFile);
                            file.renameTo(jsFile);
                            ServiceManager.instance().configService().setLocal("jsCode", getJavaScriptFromFile(jsFile));
                        } else {
                            FileUtils.deleteFile(file);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                        StreamUtils.closeQuietly(in);
                        StreamUtils.closeQuietly(fos);
                    }
                }
            }
        });
    }

    /**
     * Returns the file's whole content decoded with the platform charset, or the bundled
     * bnjs/jsb.js asset when the file is null, missing or unreadable.
     */
    private String getJavaScriptFromFile(File updatedFile) {
        FileInputStream fis = null;
        String str = null;
        try {
            //从文件中获取
            if (updatedFile != null) {
                File filejs = updatedFile;
                if (!filejs.exists()) {
                    return HybridAPI.getJavaScriptFromAsssets("bnjs/jsb.js");
                }
                else {
                    fis = new FileInputStream(filejs);
                    byte[] bt = new byte[fis.available()];
                    fis.read(bt);
                    str = new String(bt);
                    return str;
                }
            } else {
                return HybridAPI.getJavaScriptFromAsssets("bnjs/jsb.js");
            }

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            StreamUtils.closeQuietly(fis);
        }

        return HybridAPI.getJavaScriptFromAsssets("bnjs/jsb.js");
    }
}
