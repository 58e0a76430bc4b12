/*
 * Stores string values as one file per key in a cache directory and reads them back, reporting the
 * outcome in a CacheFileResult. init must run first: it records the package name and internal
 * cache path in static fields shared by all instances, and getCachePath throws without them. Each
 * call resolves the directory again, so the location follows the current external storage mount
 * state. createFile is the common entry for write and read and names each file by
 * DBMd5Utlis.md5Decode of the key.
 */
package com.baidu.mobilecache.file;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.mobilecache.utils.DBMd5Utlis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CacheFile {
    public static final int FAIL = 1;
    public static final int SUCCESS = 0;
    /**
     * Computed per instance at construction and used only while external storage is mounted.
     */
    private String DIR = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Android"+ File.separator+"data";
    private String CACHE = "cacheEngine/file";
    private static String packageName,dataPath;

    public static void init(Context context){
        packageName = context.getPackageName();
        dataPath = context.getCacheDir().getAbsolutePath();
    }

    public CacheFileResult write(String key, String data) {
        CacheFileResult result = new CacheFileResult();
        File f = createFile(key);
        if (f == null) {
            result.code = FAIL;
            return result;
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(f);
            // getBytes encodes with the platform default charset, while read decodes the file as
            // UTF-8.
            outputStream.write(data.getBytes());
            outputStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            result.code = FAIL;
            return result;
        }
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.code = SUCCESS;
        result.path = f.getAbsolutePath();
        return result;
    }

    public CacheFileResult read(String key) {
        CacheFileResult result = new CacheFileResult();
        // createFile also creates a missing file, so reading an unknown key yields an empty file
        // and SUCCESS with data set to the empty string.
        File f = createFile(key);
        if (f == null) {
            result.code = FAIL;
            return result;
        }
        return read(f);
    }

    public CacheFileResult read(File file) {
        CacheFileResult result = new CacheFileResult();
        StringBuffer sb = new StringBuffer();
        InputStreamReader isr = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream, "utf-8");
            BufferedReader reader = new BufferedReader(isr);
            String lineTxt = null;
            // readLine strips line terminators and the lines are joined directly, so a file
            // holding "a\nb" reads back as "ab".
            while ((lineTxt = reader.readLine()) != null) {
                sb.append(lineTxt);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (isr != null) {
                try {
                    isr.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            result.code = FAIL;
            return result;
        }
        try {
            isr.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        result.code = SUCCESS;
        result.data = sb.toString();
        return result;
    }

    public boolean delete(String key) {
        // The argument is taken as a path as given, without the hashing createFile applies, so it
        // matches a path like the one write returns in CacheFileResult.path.
        File f = new File(key);
        return f.delete();
    }

    public long getCacheSize() {
        File file = getCachePath();
        long l = 0l;
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            // Sums only the direct entries of the directory, without descending into
            // subdirectories.
            for (File f : files) {
                l += f.length();
            }
        }

        return l ;
    }

    private File getCachePath(){
        String path ;
        if (TextUtils.isEmpty(packageName)){
            throw new RuntimeException("please call CacheFile.init()");
        }
        // For package com.example the external path is <external
        // root>/Android/data/com.example/cacheEngine/file; otherwise it is <cache
        // dir>/cacheEngine/file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            path = DIR + File.separator + packageName + File.separator + CACHE;
        }else{
            path = dataPath + File.separator + CACHE;
        }

        return new File(path);
    }

    private File createFile(String key) {
        File path = getCachePath() ;
        if (!path.exists()){
            path.mkdirs();
        }

        File file = new File(path.getAbsolutePath(), DBMd5Utlis.md5Decode(key));
        if (!file.exists()){
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

                // null makes both write and read return FAIL.
                file = null;
            }
        }

        return file;
    }

}
