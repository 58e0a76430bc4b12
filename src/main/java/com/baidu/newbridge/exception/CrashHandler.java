/*
 * Handles uncaught exceptions by building a text report and logging it through LogUtil. The report
 * holds the app version, the Android release and device model, the exception message and the full
 * stack trace. The exception is then handed to the default handler given to the constructor. The
 * nested ExitProcessClickListener is a dialog click listener that dismisses the dialog and ends
 * the process.
 */
package com.baidu.newbridge.exception;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.baidu.newbridge.utils.LogUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 程序的Context对象
     */
    private Context mContext;

    /**
     * 系统默认的UncaughtException处理类
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-HH-mm-ss");

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler defaultHandler) {
        mContext = context;
        mDefaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false on every path, so the default handler, when it is not
        // null, always runs after the report is logged.
        if (!handleException(ex) && mDefaultHandler != null) {
            // 如果自定义的没有处理则让系统默认的异常处理器来处理
            mDefaultHandler.uncaughtException(thread, ex);
        }

    }

    /**
     * 自定义错误处理,收集错误信息并输出到日志.
     *
     * @param ex 异常
     * @return true:如果处理了该异常信息;否则返回false.
     */
    public boolean handleException(Throwable ex) {
        // Without a context the package lookup in buildCrashReport cannot run, so no report is
        // built.
        if (ex == null || mContext == null) {
            return false;
        }
        String msg = buildCrashReport(mContext, ex);
        LogUtil.e("CrashHandler", msg);
        return false;
    }

    private String buildCrashReport(Context context, Throwable ex) {
        PackageInfo pi = getPackageInfo(context);

        StringBuffer sb = new StringBuffer();
        // If the package lookup failed, pi is an empty PackageInfo, so this line shows null for
        // the version name and 0 for the version code.
        sb.append("Version: " + pi.versionName + "(" + pi.versionCode + ")" + '\n');
        sb.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")" + '\n');
        sb.append("Exception: " + ex.getMessage() + '\n');
        sb.append(getErrorInfo(ex));
        return sb.toString();
    }

    public String getErrorInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // printStackTrace writes the whole trace, including causes. Closing the PrintWriter
        // flushes it into the StringWriter before the text is read.
        ex.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    private PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Falling back to an empty PackageInfo keeps buildCrashReport from dereferencing null.
        return pi == null ? new PackageInfo() : pi;
    }

    /**
     * 点击后关闭对话框并结束进程
     */
    static class ExitProcessClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Kills this process by its own pid, then calls System.exit(1) as a second way to end
            // the VM.
            Process.killProcess(Process.myPid());
            System.exit(1);
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }
}
