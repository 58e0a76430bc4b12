/*
 * Sends each log call to Android logcat and to an append-only file, and each output has its own
 * threshold. The d, v, i, w, e and wtf methods put the current thread name in front of the tag.
 * They check the boolean flags derived from LOGCAT_LEVEL for logcat and compare FILE_LOG_LEVEL
 * directly before passing the entry to write. write opens the file lazily through init, which
 * needs a Context from init(Context) and puts the file in a per-day directory under the app's
 * external files directory. deleteOldLog removes old day directories, and encodeString can
 * scramble message text before it reaches the file.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtil {

    /**
     * Higher numbers are more severe, and every gate passes when the configured level is less than
     * or equal to the call's level. A threshold of 4 lets info, warn and error through but not
     * debug or verbose.
     */
    public static final int LOG_LEVEL_DEBUG = 2;
    public static final int LOG_LEVEL_ERROR = 16;
    public static final int LOG_LEVEL_INFO = 4;
    public static final int LOG_LEVEL_WARN = 8;

    static final String LOG_FILE_NAME = "baidu_bridge.log";
    static final String TAG = "LogUtil";
    /**
     * Expands to [yyyy-MM-dd HH:mm:ss][level letter][thread:tag] and then " [epoch millis]:
     * message". The same Date is passed twice, once for %tF and once for %tT.
     */
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";
    private static final String TAG_LEFT_BRICK = " [";
    private static final String TAG_RIGHT_BRICK = "]: ";
    private static final String TAG_COLOMN = ":";
    private static final String LOG_TAG_STRING = "Bridge";

    /**
     * The file stream shared by every entry. Only init replaces it, and init holds the same class
     * lock as the print block in write.
     */
    static PrintStream logStream;
    /**
     * These flags gate logcat output only. setLogcatLevel and init overwrite them from
     * LOGCAT_LEVEL, so a value assigned directly lasts until the next of those calls.
     */
    public static boolean DEBUG = false;
    public static boolean INFO = false;
    public static boolean WARN = false;
    public static boolean ERROR = true;

    /**
     * Set only after init has opened the stream. write clears it when the stream is missing or has
     * failed, so the next write tries init again.
     */
    static boolean initialized = false;
    /**
     * When true, write runs the message through encodeString before printing, while the timestamp,
     * level and tag stay readable.
     */
    public static boolean encode = false;
    private static Context sContext;
    /**
     * Both thresholds start at error, so with no setup only e and wtf reach logcat and the file.
     */
    static int LOGCAT_LEVEL = LOG_LEVEL_ERROR;
    static int FILE_LOG_LEVEL = LOG_LEVEL_ERROR;

    public static void setLogcatLevel(int logLevel) {
        LOGCAT_LEVEL = logLevel;
        updateDebugEnable();
    }

    /**
     * Example: level 8 gives DEBUG false, INFO false, WARN true and ERROR true.
     */
    private static void updateDebugEnable(){
        DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
        INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
        WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
        ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;
    }

    /**
     * Changes no flags, because each log method compares FILE_LOG_LEVEL when it is called.
     */
    public static void setFileLogLevel(int logLevel) {
        FILE_LOG_LEVEL = logLevel;
    }

    public static void d(String tag, String msg) {
        // With thread "main" and tag "Net" the tag becomes "main:Net". The logcat text then reads
        // "main:Net []: msg", because the two bracket constants are joined with nothing between
        // them.
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG) {
            Log.d(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_DEBUG) {
            write("D", cusTag, msg, null);
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG) {
            Log.d(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_DEBUG) {
            write("D", cusTag, msg, tr);
        }
    }

    /**
     * Verbose uses the debug gates for both logcat and the file and is written with level letter
     * V.
     */
    public static void v(String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG) {
            Log.v(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_DEBUG) {
            write("V", cusTag, msg, null);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG) {
            Log.v(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_DEBUG) {
            write("V", cusTag, msg, tr);
        }
    }

    public static void i(String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (INFO) {
            Log.i(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_INFO) {
            write("I", cusTag, msg, null);
        }
    }
    
    /**
     * Logcat gets the caller's tag instead of the fixed Bridge tag. The file entry is the same as
     * in i(tag, msg).
     */
    public static void i(String cusLogTag, String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (INFO) {
            Log.i(cusLogTag, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_INFO) {
            write("I", cusTag, msg, null);
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (INFO) {
            Log.i(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_INFO) {
            write("I", cusTag, msg, tr);
        }
    }

    public static void w(String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (WARN) {
            Log.w(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_WARN) {
            write("W", cusTag, msg, null);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (WARN) {
            Log.w(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_WARN) {
            write("W", cusTag, msg, tr);
        }
    }

    public static void e(String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (ERROR) {
            Log.e(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_ERROR) {
            write("E", cusTag, msg, null);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (ERROR) {
            Log.e(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_ERROR) {
            write("E", cusTag, msg, tr);
        }
    }

    /**
     * wtf uses the error gates and is written to the file with level letter E, so file entries do
     * not tell it apart from e.
     */
    public static void wtf(String tag, String msg) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (ERROR) {
            Log.wtf(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_ERROR) {
            write("E", cusTag, msg, null);
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        String cusTag = Thread.currentThread().getName() + ":" + tag;
        if (ERROR) {
            Log.wtf(LOG_TAG_STRING, cusTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
        }
        if (FILE_LOG_LEVEL<=LOG_LEVEL_ERROR) {
            write("E", cusTag, msg, tr);
        }
    }

    /**
     * Drops the entry without telling the caller when no stream can be opened, for example before
     * init(Context) has supplied a context.
     */
    private static void write(String level, String tag, String msg, Throwable tr) {
        if (!initialized) {
            init();
        }
        // checkError flushes and reports whether any earlier print failed. Resetting initialized
        // makes the next call reopen the file through init.
        if (logStream == null || logStream.checkError()) {
            initialized = false;
            return;
        }

        // The class lock keeps the header and line break of entries from different threads from
        // interleaving, and it is the same lock the static synchronized init takes.
        synchronized (LogUtil.class) {
            Date d = new Date();
            try {
                // If encoding throws, the stack trace is printed and the original message is
                // written instead.
                if (encode) {
                    msg = encodeString(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            logStream.printf(LOG_ENTRY_FORMAT, d, d, level, tag ,TAG_LEFT_BRICK + System.currentTimeMillis() + TAG_RIGHT_BRICK + msg);
            logStream.println();
        }

        // The stack trace goes to the same stream after the entry and is followed by an empty
        // line.
        if (tr != null) {
            tr.printStackTrace(logStream);        	
            logStream.println();
        }
    }

    public static void init(Context context) {
        sContext = context;
        init();
    }

    /**
     * Returns without effect until a context has been set, and does nothing more once a stream has
     * been opened successfully.
     */
    public static synchronized void init() {
        if (sContext == null) {
            return;
        }

        if (initialized) {
            return;
        }

        // Repeats updateDebugEnable so the logcat flags match LOGCAT_LEVEL once logging starts.
        DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
        INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
        WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
        ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;

        try {
            File logPath = logFileRootPath();
            if (!logPath.exists()) {
                logPath.mkdirs();
            }
            // one sub directory per day
            File timeSubPath = new File(logPath, "" + (System.currentTimeMillis() / 86400000L));
            // The directory name is the number of whole days since the epoch, for example
            // 172800000 ms gives 2. It is fixed when init runs, so the stream keeps writing into
            // that day's directory until it is reopened.
            if (!timeSubPath.exists()) {
                timeSubPath.mkdirs();
            }
            File logFile = new File(timeSubPath, LOG_FILE_NAME);
            // createNewFile does nothing when the file already exists, and the stream opens in
            // append mode, so earlier entries from the same day are kept.
            logFile.createNewFile();

            Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + logFile);
            // Closing the earlier stream first means a reopen after a write error does not leave
            // the old file handle open.
            if (logStream != null) {
                logStream.close();
            }
            // The second argument turns on autoflush, so each println reaches the file without an
            // explicit flush.
            logStream = new PrintStream(new FileOutputStream(logFile, true), true);
            initialized = true;
        }
        catch (Exception e) {
            // On any failure initialized stays false, so the next write attempts init again.
            Log.e(LOG_TAG_STRING, "init log stream failed", e);
        }
    }

    public static boolean isSdCardAvailable() {
        String state=Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    public static File getSDRootFile() {
        if(isSdCardAvailable()){
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }


    /**
     * Returns true only when a file named newbridgedebug.tag exists at the external storage root.
     * Unmounted storage or any exception gives false.
     */
    public static boolean isDebugAble() {
        try {
            File rootpath = getSDRootFile();
            if (rootpath == null) {
                return false;
            }
            File tagfile = new File(rootpath.getAbsolutePath() + File.separator + "newbridgedebug.tag");
            if (tagfile.exists()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Keeps the current day and the two days before it. With today at day 100, directory 97 is
     * removed (100 - 97 = 3 > 2) and 98 is kept.
     */
    public static void deleteOldLog(){
        try{
            File logPath = logFileRootPath();
            if (!logPath.exists()) {
                logPath.mkdirs();
            }else{
                File[] files = logPath.listFiles();
                // Matching directories are collected first and deleted in a second pass.
                List<File> deleteFiles = new ArrayList<File>();
                for(File file : files){
                    if(file.isDirectory()){
                        try{
                            // A name that is not a number throws NumberFormatException, which is
                            // caught, so that directory is skipped rather than deleted.
                            long lastTime = Long.parseLong(file.getName());
                            if((System.currentTimeMillis()/86400000L) - lastTime> 2){
                                deleteFiles.add(file);
                            }
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }
                for(File delFile : deleteFiles){
                    if(delFile.exists()){
                        // Files inside are removed first because File.delete will not remove a
                        // non-empty directory. Only one level is cleared.
                        File[] subFiles = delFile.listFiles();
                        for(int i=0;i<subFiles.length;i++){
                            subFiles[i].delete();
                        }
                        delFile.delete();
                    }
                }
            }
        }catch(Exception e){
            // Any exception is printed and ignored, including the NullPointerException from a null
            // root when no context has been set.
            e.printStackTrace();
        }
    }

    /**
     * XORs every char with 1234, so applying it twice restores the text: "A" (65) becomes char
     * 1171 and then 65 again. Null or empty input is returned unchanged.
     */
    public static String encodeString(String source){
        if(TextUtils.isEmpty(source)){
            return source;
        }
        char[] charArray = source.toCharArray();
        for(int i=0;i<charArray.length;i++){
            charArray[i]=(char)(charArray[i]^1234);
        }
        return new String(charArray);
    }

    /**
     * Returns null before a context has been set. Otherwise it returns a BaiduBridgeLog directory
     * under the app's external files directory, which callers create when needed.
     */
    public static File logFileRootPath() {
        if (sContext == null) {
            return null;
        }
        File filePath = sContext.getExternalFilesDir(null);

        return new File(filePath,"/BaiduBridgeLog");
    }
}
