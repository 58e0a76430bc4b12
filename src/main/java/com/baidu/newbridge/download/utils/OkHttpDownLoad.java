/*
 * Streams the body of one HTTP GET into a file with OkHttp and reports percent progress, success
 * or failure to an OnDownloadListener. download prepares the parent directory and an empty target
 * file, then enqueues the call and keeps it so that cancel can stop it. Listener methods run on
 * OkHttp's callback thread, not the caller's. Each instance builds its own OkHttpClient.
 */
package com.baidu.newbridge.download.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownLoad {

    private OkHttpClient okHttpClient;
    /**
     * The call started by the latest download; it stays null until download runs.
     */
    private Call call;

    public OkHttpDownLoad() {
        okHttpClient = new OkHttpClient();
    }


    /**
     * @param url      下载连接
     * @param saveDir  下载文件的保存路径
     * @param listener 下载监听
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {

        File file = new File(saveDir);

        // Parent is everything before the last '/': "/sdcard/a/b.pdf" gives "/sdcard/a". A path
        // without '/' makes substring throw.
        String path = saveDir.substring(0, saveDir.lastIndexOf("/"));
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Removes any earlier, possibly partial, file; a failed createNewFile is only printed.
        if (file.exists()) {
            file.delete();
        }

        try {
            file.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Request request = new Request.Builder().url(url).build();
        final Call call = okHttpClient.newCall(request);
        this.call = call;
        // Returns right away; a cancelled call ends in onFailure and so reports failure.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // On a non-2xx status the body is closed and the empty file stays.
                if (!response.isSuccessful()) {
                    response.body().close();
                    listener.onDownloadFailed();
                    return;
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server does not send a length, and then every
                    // progress value is negative.
                    long total = response.body().contentLength();
                    File file = new File(saveDir);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // With total 4096, after 2048 bytes this gives 2048 / 4096 * 100 = 50.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // Read or write errors, including a cancel mid-stream, report failure and
                    // leave the partial file in place.
                    listener.onDownloadFailed();
                } finally {
                    // Close errors are swallowed, so the result already sent stands.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Stops only the most recent call and does nothing before the first download.
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

}
