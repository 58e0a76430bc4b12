/*
 * Copies one named entry from the application's assets to a file path on disk. Each copyAsset call
 * opens the asset, streams it into the target and, on any failure, removes the partly written
 * target and rethrows, so callers only ever see IOException.
 */
package com.baidu.ultranet.dynamic.dex;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.ultranet.utils.FileUtils2;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * copy assets目录下的资源至指定地点
 */
public final class DexAssetInstaller {
    private Context context;

    public DexAssetInstaller(Context context) {
        this.context = context;
    }

    /**
     * copy assets目录下的资源至指定的 IO操作，可以在子线程执行
     *
     * @param assetName assets目录下的资源的名称
     * @param targetFile 需要处理到的目标文件路径
     * @throws IOException 如果发生任何异常，则会抛出改异常，对于有具体分类的Exception，将会生成相应能表示的异常
     */
    public final void copyAsset(String assetName, String targetFile) throws IOException {
        Context context = this.context;
        // A null context or an empty name fails at once as an IOException, so callers use one
        // catch for both bad input and I/O errors.
        if (context == null || TextUtils.isEmpty(assetName) || TextUtils.isEmpty(targetFile)) {
            throw new IOException("context, sourceName, targetPath should not be empty: " + context + ", " + assetName + ", " + targetFile);
        }
        InputStream is = null;
        FileOutputStream fos = null;
        File file = new File(targetFile);
        // A directory at the target path would make FileOutputStream fail, so it is removed first.
        // An existing regular file is overwritten.
        if (file.exists() && file.isDirectory()) {
            // delete this invalid path
            FileUtils2.delete(file);
        }
        try {
            is = context.getAssets().open(assetName);
            fos = new FileOutputStream(file);
            StreamUtils.copyStream(is, fos);
        } catch (Throwable e) {
            e.printStackTrace();
            // The target is deleted before rethrowing so that no truncated copy is left at that
            // path.
            FileUtils2.delete(file);
            if (e instanceof IOException) {
                throw (IOException) e;
            } else {
                throw new IOException(e);
            }
        } finally {
            StreamUtils.closeQuietly(fos);
            StreamUtils.closeQuietly(is);
        }
    }
}
