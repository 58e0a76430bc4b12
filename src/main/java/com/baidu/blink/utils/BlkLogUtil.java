/*
 * Static logging front end: each call may write to logcat under the fixed tag "blink" and may
 * append to a log file, and the two outputs are gated separately. Logcat needs both the level flag
 * and enableLog; the file needs only FILE_LOG_LEVEL, so file logging goes on even while enableLog
 * is false. The file stream is opened lazily by init() once a Context is known, in a folder named
 * by day under the app's external files directory. setRemote and reInit clear initialized so the
 * stream is reopened. All writes and stream replacement hold the class lock, and the text can be
 * XOR-encoded before it is written.
 */
package com.baidu.blink.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * 日志工具类
 */
public class BlkLogUtil {

    static final String TAG = "BlkLogUtil";
    /**
     * Levels rise with severity (2, 4, 8, 16), so a test of level <= X turns on every output at X
     * and above.
     */
    public static final class LogLevel {
        public static final int LOG_LEVEL_DEBUG = 2;
        public static final int LOG_LEVEL_INFO = 4;
        public static final int LOG_LEVEL_WARN = 8;
        public static final int LOG_LEVEL_ERROR = 16;
    }
    
    // 日志显示级别, 全局开关

    public static boolean DEBUG = true;
    public static boolean INFO = true;
    public static boolean WARN = true;
    public static boolean ERROR = true;
    
    /**
     * When true, log files are kept per tag; the switch can be set from outside.
     */
    public static boolean logFileByTag = false; // 按Tag存文件
    public static boolean mySocketLogSwitch = false; // 自实现日志打印是否开启

    // 日志显示级别
    static int LOGCAT_LEVEL;

    // 默认日志写文件记录级别ERROR
    static int FILE_LOG_LEVEL = LogLevel.LOG_LEVEL_ERROR;

    static String LOG_FILE_NAME = "blink" + ".log";
    // 是否已经初始化过

    static boolean initialized = false;

    // 日志格式, 时间 + 等级 + 日志
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";
    // 日志输出流
    static PrintStream logStream;

    private static final String TAG_LEFT_BRICK = " [";
    private static final String TAG_RIGHT_BRICK = "]: ";
    private static final String TAG_COLOMN = ":";

    // 本地log开关
    static boolean enableLog = false;
    // 默认tag
    private static final String LOG_TAG_STRING = "blink";
    // context
    private static Context sContext;

    private static boolean isRemote = false;

    // 日志全量包主动加密
    public static boolean encode = false;

    public static void enableLog() {
        enableLog = true;
    }

    public static void disableLog() {
        enableLog = false;
    }

    // --------------调试接口----------------------
    /**
     * 设置日志显示级别 <=Debug Info Warn Error
     *
     * @param level
     */
    public static void setLogcatLevel(int level) {
        // Sets the logcat threshold and rebuilds the four flags from it straight away, without
        // waiting for init.
        LOGCAT_LEVEL = level;
        updateLogLevel();
    }

    /**
     * Example: level 8 gives DEBUG=false, INFO=false, WARN=true and ERROR=true. Level 0, the
     * default when LOGCAT_LEVEL is never set, turns all four on.
     */
    private static void updateLogLevel() {
        int level = LOGCAT_LEVEL;
        // 更改当前的 Log 级别
        DEBUG = (level <= LogLevel.LOG_LEVEL_DEBUG);
        INFO = (level <= LogLevel.LOG_LEVEL_INFO);
        WARN = (level <= LogLevel.LOG_LEVEL_WARN);
        ERROR = (level <= LogLevel.LOG_LEVEL_ERROR);
    }

    /**
     * 设置本地记录日志级别 <=Debug Info Warn Error
     * @param level
     */
    public static void setFileLogLevel(int level) {
        // Only messages whose level is at or above this value reach the file. With the default of
        // ERROR, only e and wtf are written.
        FILE_LOG_LEVEL = level;
    }
    
    // --------------Debug日志----------------------
    
    public static void d(String tag, String text) {
        // Puts the thread name before the tag, for example "main:Conn". Because the two bracket
        // constants are joined with nothing between them, the logcat line reads "main:Conn []:
        // text".
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG && enableLog) {
            Log.d(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        // Checked apart from enableLog, so a debug file level records messages even when logcat
        // output is off.
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
            write("D", tagAndLine, text, null);
        }
    }

    public static void d(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG && enableLog) {
            Log.d(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
            write("D", tagAndLine, text, tr);
        }
    }  
    // --------------Verbose日志----------------------
    
    public static void v(String tag, String text) {
        // Verbose shares the DEBUG flag and the debug file threshold, but its file entries are
        // marked "V".
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG && enableLog) {
            Log.v(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
            write("V", tagAndLine, text, null);
        }
    }

    public static void v(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (DEBUG && enableLog) {
            Log.v(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
            write("V", tagAndLine, text, tr);
        }
    }

    // --------------Info日志----------------------
    
    public static void i(String tag, String text) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (INFO && enableLog) {
            Log.i(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
            write("I", tagAndLine, text, null);
        }
    }

    /**
     * The first tag replaces "blink" as the logcat tag. The second tag gets the thread prefix and
     * is the one used in the message and in the file.
     */
    public static void i(String tag, String tag2, String text) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag2;
        if (INFO && enableLog) {
            Log.i(tag, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
            write("I", tagAndLine, text, null);
        }
    }

    public static void i(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (INFO && enableLog) {
            // Here the logcat line carries the bare tag with no thread name, while the file entry
            // still gets the thread-prefixed tag.
            Log.i(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
            write("I", tagAndLine, text, tr);
        }
    }

    // --------------Warn日志----------------------
    
    public static void w(String tag, String text) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (WARN && enableLog) {
            Log.w(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_WARN) {
            write("W", tagAndLine, text, null);
        }
    }

    public static void w(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (WARN && enableLog) {
            Log.w(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_WARN) {
            write("W", tagAndLine, text, tr);
        }
    }
    
    // --------------Error日志----------------------
    
    public static void e(String tag, String text) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (ERROR && enableLog) {
            Log.e(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
            write("E", tagAndLine, text, null);
        }
    }

    public static void e(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (ERROR && enableLog) {
            Log.e(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
            write("E", tagAndLine, text, tr);
        }
    }  
    
    // --------------WTF日志----------------------
    
    public static void wtf(String tag, String text) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        // wtf is gated by the ERROR flag and file level, and is written to the file as "E".
        if (ERROR && enableLog) {
            Log.wtf(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
            write("E", tagAndLine, text, null);
        }
    }

    public static void wtf(String tag, String text, Throwable tr) {
        final String tagAndLine = Thread.currentThread().getName() + ":" + tag;
        if (ERROR && enableLog) {
            Log.wtf(LOG_TAG_STRING, tagAndLine + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + text, tr);
        }
        if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
            write("E", tagAndLine, text, tr);
        }
    }

    //------------写入文件逻辑-------------------------
    private static void write(String level, String tag, String text, Throwable tr) {
        // Uses the class monitor, the same one held by the synchronized static init and reInit, so
        // a write never runs while the stream is being swapped.
        synchronized (BlkLogUtil.class) {
            if (!initialized) {
                init();
            }
            // With no usable stream (no context, a failed open, or an earlier print error), the
            // message is dropped and initialized is cleared. The next write then runs init again.
            if (null == logStream || logStream.checkError()) {
                initialized = false; // 流不可用 重新初始化
                return;
            }
            Date date = new Date();
            try {
                // If encoding throws, the exception is printed and the original text is written.
                if (encode) {
                    text = encodeStrings(text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Date goes in twice to fill the %tF date and %tT time fields. The body then adds
            // the epoch millis, giving "[date time][I][main:Conn] [millis]: text".
            logStream.printf(LOG_ENTRY_FORMAT, date, date, level, tag, TAG_LEFT_BRICK
                    + System.currentTimeMillis() + TAG_RIGHT_BRICK + text);
            logStream.println();
            // A throwable's stack trace goes after the entry line, followed by an extra blank
            // line.
            if (null != tr) {
                tr.printStackTrace(logStream);
                logStream.println();
            }
        }    
    }
    
    /**
     * Changes the file name and reopens the stream at once. init closes the old stream, and the
     * remote prefix is added again if needed.
     */
    public synchronized static void reInit(String fileName){
        LOG_FILE_NAME = fileName;
        initialized = false;
        init();
    }

    /**
     * Only clears the flag and sets the mode. The "bRemote_" prefix takes effect when the next
     * write or init reopens the file.
     */
    public static void setRemote(boolean remote) {
        initialized = false;
        BlkLogUtil.isRemote = remote;
    }

    /**
     * Stores the context, which is the precondition for any file logging, and tries to open the
     * stream.
     */
    public static void init(Context context) {
        sContext = context;
        init();
    }
    
    /**
     * lazy init log methord
     */
    public synchronized static void init() {
        // With no context, init does nothing, and each later write finds no stream and tries
        // again.
        if (null == sContext) {
            return;
        }
        if (initialized) {
            return;
        }
        // Rebuilds the flags from LOGCAT_LEVEL on every real init, so direct assignments to DEBUG,
        // INFO, WARN or ERROR are overwritten here.
        int level = LOGCAT_LEVEL;

        // 更改当前的 Log 级别
        DEBUG = (level <= LogLevel.LOG_LEVEL_DEBUG);
        INFO = (level <= LogLevel.LOG_LEVEL_INFO);
        WARN = (level <= LogLevel.LOG_LEVEL_WARN);
        ERROR = (level <= LogLevel.LOG_LEVEL_ERROR);

        if (null == LOG_FILE_NAME) {
            return;
        }
        if (isRemote) {
            // The startsWith check keeps the prefix from stacking when init runs more than once in
            // remote mode.
            if (!LOG_FILE_NAME.startsWith("bRemote_")) {
                LOG_FILE_NAME = "bRemote_" + LOG_FILE_NAME;
            }
        }
        try {
            File logRoot = logFileRootPath();
            if (!logRoot.exists()) {
                logRoot.mkdirs();
            }
            // Names the folder by whole days since the epoch. For example, 172800000 ms / 86400000
            // gives folder "2". The day is fixed when the stream opens, so a long-running process
            // keeps writing into that folder until the next init.
            File dayDir = new File(logRoot, "" + (System.currentTimeMillis() / (24 * 60 * 60 * 1000))); // 日志根据日期归档
            if (!dayDir.exists()) {
                dayDir.mkdirs();
            }

            File logFile = new File(dayDir, LOG_FILE_NAME);
            // createNewFile does nothing if the file already exists. Together with append mode
            // below, a reopen keeps the entries already written that day.
            logFile.createNewFile();

            Log.d(LOG_TAG_STRING, TAG + " : " + "Log to file : " + logFile);

            // Closes any earlier stream before replacing it, so reopening does not leave the old
            // file handle open.
            if (logStream != null) {
                logStream.close();
            }
            // Autoflush is on, so each println reaches the file without an explicit flush.
            logStream = new PrintStream(new FileOutputStream(logFile, true), true, "UTF-8");

            initialized = true;
        } catch (Exception e) {
            Log.e(LOG_TAG_STRING, "init log stream failed", e);
        }        
    }

    public static boolean isMySocketLogSwitch() {
        return mySocketLogSwitch;
    }

    public static void setMySocketLogSwitch(boolean mySocketLogSwitch) {
        BlkLogUtil.mySocketLogSwitch = mySocketLogSwitch;
    }

    /**
     * XORs each char with 1234. Applying the method to its own output gives back the input. Null
     * or empty text is returned as it came.
     */
    public static String encodeStrings(String content) {
        if(TextUtils.isEmpty(content))return content;
        char[] cs = content.toCharArray();
        for (int i=0;i<cs.length;i++) {
            cs[i]=(char)(cs[i]^1234);
        }
        return new String(cs);
    }

    /**
     * Puts the log root in the BaiduBridgeLog folder under the app-specific external files
     * directory.
     */
    private static File logFileRootPath() {
        if (null == sContext) {
            return null;
        }
        File root = sContext.getExternalFilesDir(null);
        return new File(root, "/BaiduBridgeLog");
    }
}
