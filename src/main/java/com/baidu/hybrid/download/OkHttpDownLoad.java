/*
 * Downloads one URL into a given file on a client created per instance, streaming the body in
 * 2048-byte chunks and reporting a percentage after each chunk, then success or failure, to one
 * listener. The call is kept so cancel can stop it; calling download again replaces it, so cancel
 * reaches only the latest request.
 */
package com.baidu.hybrid.download;

import com.baidu.ultranet.Call;
import com.baidu.ultranet.Callback;
import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * OkHttp 下载
 */
public class OkHttpDownLoad {

    private static final String TAG = "NPJS-DownloadFile";

    public interface OnDownloadListener {

        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    private Call call;

    private OkHttpClient okHttpClient = new OkHttpClient();

    public void download(final String url, File targetFile, final OnDownloadListener listener) {

        // 创建Request
        final Request request = new Request.Builder().IR(url).bCk();
        // 发送请求
        call = okHttpClient.f(request);
        call.a(new Callback() {
            @Override
            public void a(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void a(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = targetFile;
                try {
                    is = response.bCn().byteStream();
                    long total = response.bCn().contentLength();
                    // Opening the stream this way overwrites any existing content of the target
                    // file.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Bytes written so far against the content length, truncated to an int;
                        // for example 1024 of 4096 bytes gives 25. The float math avoids integer
                        // division, which would give 0 until the end.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        listener.onDownloading(progress);
                    }
                    fos.flush();
                    // 下载完成
                    listener.onDownloadSuccess();
                } catch (Exception e) {
                    // A read or write error after some progress still ends with a single failure
                    // report.
                    listener.onDownloadFailed();
                } finally {
                    // Both streams are closed even on failure, and errors from closing are ignored
                    // so they cannot change the outcome already reported.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        });
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
    }
}
