/*
 * Two blocking HTTP downloads: one streams a response body into a caller's stream, the other
 * decodes it straight into a Bitmap. Both print and swallow errors and report failure through
 * their return value.
 */
package com.baidu.poly.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.baidu.poly.util.IOUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageNetRequest {
    public static boolean downloadTo(String url, OutputStream outputStream) {
        HttpURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        try {
            final URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            // No explicit flush is made, so the last buffered bytes reach outputStream only when
            // out is closed in the finally block.
            out = new BufferedOutputStream(outputStream);
            byte[] buffer = new byte[8192]; // 设置一个较大的缓冲区
            int bytesRead;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            // True only when the body was read to its end without an IOException.
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in, out);
        }
        return false;
    }

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        Bitmap bitmap = null;
        BufferedInputStream in = null;
        try {
            final URL url1 = new URL(url);
            urlConnection = (HttpURLConnection) url1.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 8192);
            // Decoded at full size; null if the request throws or the data is not a decodable
            // image.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
        }
        return bitmap;
    }
}
