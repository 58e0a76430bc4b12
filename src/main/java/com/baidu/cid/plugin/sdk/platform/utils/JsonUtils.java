/*
 * Serializes objects with its own default Gson and loads whole JSON files as text.
 */
package com.baidu.cid.plugin.sdk.platform.utils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * JSON text from objects and from files.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String fromObjectToJSONString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The UTF-8 text of the file at path, or "" when it can't be read.
     */
    public static String getJSONFileInfo(String path) {
        File file = new File(path);
        // A missing path or a directory gives "" without logging; only read errors are logged.
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding only after all bytes are in keeps a multi-byte character intact when it is
            // split across two 4 KB reads.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("can't read " + path, e);
            return "";
        }
    }
}
