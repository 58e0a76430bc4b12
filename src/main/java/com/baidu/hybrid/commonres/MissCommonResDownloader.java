/*
 * Downloads one missing common resource from a fixed remote base path into a given local file, as
 * an AsyncTask. The background step performs an HTTP GET and writes the body to the destination.
 * The main-thread completion step records a statistics event and, on success, recreates the
 * component's link to the shared package. Whenever a download fails, part-way or outright, the
 * destination file is deleted, so only complete downloads remain.
 */
package com.baidu.hybrid.commonres;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MissCommonResDownloader extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = "compres_dowloader";
    private Context context;
    /**
     * The relative path starting with '/', appended both to the download base and to the address
     * reported in statistics.
     */
    private String resPath;
    /**
     * Absolute destination path of the downloaded file inside the installed package folder.
     */
    private String fullPath;
    private Component component;

    public MissCommonResDownloader(Context context, String resPath, String fullPath, Component component) {
        this.context = context;
        this.resPath = resPath;
        this.fullPath = fullPath;
        this.component = component;
    }

    private boolean missingDownload(){
        // 0.目标文件确认
        File targetMissingCommonRes = new File(fullPath);
        // Creates the parent folders so the FileOutputStream below can open the file even when the
        // package folder itself is absent.
        if (!targetMissingCommonRes.getParentFile().exists()){
            targetMissingCommonRes.getParentFile().mkdirs();
        }

        // 1.从硬编码的地址进行下载公共资源
        String missResPath = ("https://static.example/cdn/static/public" + resPath);
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean res = false;
        try {
            urlConnection = (HttpURLConnection) new URL(missResPath).openConnection();
            // Connect and read each time out after 15 seconds; a stalled request then throws, is
            // caught below, and counts as a failed download.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // Any status other than 200 fails the download; returning here still runs finally,
            // which deletes the target.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK){
                Log.e(TAG, "failed download missing file from " + missResPath + ", responseCode: " + urlConnection.getResponseCode());
                return false;
            }
            inputStream = urlConnection.getInputStream();
            // Checked once before writing, so a task whose thread was interrupted, for example by
            // cancel(true), writes nothing.
            if (Thread.currentThread().isInterrupted()) {
                return false;
            }
            fileOutputStream = new FileOutputStream(targetMissingCommonRes);
            StreamUtils.copyStream(inputStream, fileOutputStream);
            res = true;
            Log.d(TAG, "success download missing file from " + missResPath);
        } catch (Exception e) {
            Log.e(TAG, "failed download missing file from " + missResPath, e);
        } finally {
            if (fileOutputStream!=null){
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream !=null ){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection!=null){
                urlConnection.disconnect();
            }

            // Deleting on every failure keeps a partial file from passing the fileIsExist check in
            // checkPresetIntegrate later and being treated as complete.
            if (!res){
                FileUtils.deleteFile(targetMissingCommonRes);
            }
        }

        return res;
    }

    @Override
    protected void onPreExecute() {
        Log.d(TAG, "start download: " + resPath + " in " + component.getID());
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return missingDownload();
    }

    @Override
    protected void onPostExecute(Boolean res) {
        // Runs on the main thread; the statistics event is sent for both outcomes, but the link is
        // recreated only on success.
        doResDownloadStat(res);

        if (res){
            SoftLink.createSoftLink(context, component);
        }
    }

    /**
     * Sends one CompComPackageResDownload event whose ComExtraParams value is the built JSON:
     * success flag, component id and version, the relative path and the full source address.
     */
    private void doResDownloadStat(boolean res){
        Map<String, Object> kv = new HashMap<>();
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        builder.put("downloadSuccess", res);
        builder.put("comid", component.getID());
        builder.put("compv", component.getVersion());
        builder.put("sPath", resPath);
        builder.put("surl", "http://static.example/cdn/static/public" + resPath);
        kv.put("ComExtraParams", builder.end());
        ServiceManager.instance().statisticsService().onEventNALog("CompComPackageResDownload", "CompComPackageResDownloadExt", null, kv);
    }

}
