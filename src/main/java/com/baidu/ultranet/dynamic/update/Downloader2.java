/*
 * Downloads a URL into a local file using the library's own OkHttpClient, creating the parent
 * directory first. It returns false for an empty URL or for any exception during the request or
 * the write. It returns true only once the whole response body has been copied and the file
 * closed.
 */
package com.baidu.ultranet.dynamic.update;

import android.text.TextUtils;

import com.baidu.ultranet.OkHttpClient;
import com.baidu.ultranet.Request;
import com.baidu.ultranet.ResponseBody;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载turbo lib的下载器
 */
public final class Downloader2 {

    /**
     * 从指定的URL下载文件到指定的路径
     * @param url 下载URL
     * @param to 下载到的本地文件
     * @return 如果下载成功，则返回true，否则false
     */
    public static boolean download(String url, File to) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        ResponseBody body = null;
        FileOutputStream fos = null;
        try {
            File parent = to.getParentFile();
            // A plain file where the parent directory should be is removed so that mkdirs can
            // create the directory.
            if (parent != null) {
                if (parent.exists() && parent.isFile()) {
                    parent.delete();
                }
                parent.mkdirs();
            }

            Request request = new Request.Builder().IR(url).oA(0).bCk();
            body = new OkHttpClient().f(request).bBL().bCn();

            fos = new FileOutputStream(to);
            StreamUtils.copyStream(body.byteStream(), fos);
            // Flushing and closing here means a failed close is caught and reported as false.
            // Nulling fos keeps the finally block from closing it a second time.
            fos.flush();
            fos.close();
            fos = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(fos);
            // The response body is closed on every path, including after an error.
            StreamUtils.closeQuietly(body);
        }
        return false;
    }
}
