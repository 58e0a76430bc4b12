/*
 * Exposes a process-wide singleton facade over the reporting classes: each method forwards to a
 * ReportUtil static method or to ReportManager, or posts a Message with a numeric what code to the
 * report thread's handler. Any Throwable from the underlying call is caught and dropped, so
 * callers never see a failure and get no signal whether the report went through. The singleton
 * holds the application context, so the first getInstance call must pass a non-null context.
 */
package com.baidu.sofire.rp;

import android.content.Context;
import android.os.Message;

import com.baidu.sofire.common.DebugConfig;
import com.baidu.sofire.report.ReportManager;
import com.baidu.sofire.report.ReportUtil;

public class Report {

    /**
     * Set lazily by getInstance; once it exists, the Context passed on later calls is ignored.
     */
    public static Report instance;

    public Context context;

    private Report(Context context){
        // Keeping the application context rather than the caller's stops the singleton from
        // holding an Activity for the life of the process; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized on the class so two threads cannot each build an instance.
     */
    public synchronized static Report getInstance(Context context){
        if (instance == null) {
            instance = new Report(context);
        }
        return instance;
    }

    /**
     * 上报接口
     */
    public void i(String category, String action, String label, String extend1, String extend2)  {
        try {
            ReportUtil.reportEvent(context, category, action, label, extend1, extend2);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    /**
     * 使用默认的去重设置上报
     */
    public void s(String category) {
        // Delegates to the two-argument overload, with the de-duplication flag taken from
        // ReportUtil's default.
        s(category, ReportUtil.isUnduplicateByDefault());
    }

    public void s(String category, boolean unDuplicate) {
        try {
            ReportUtil.reportCustom(context, category, unDuplicate);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }


    /**
     * 取消上报
     */
    public void w(String sid) {
        try {
            ReportUtil.cancelReport(context, sid);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    /**
     * 主动触发上报，向上报线程发送消息6
     */
    public void n() {
        try {
            ReportManager reportManager = ReportManager.getInstance(context);
            // Each of n, fr and sr builds a fresh Message whose what value selects the handling
            // branch on the report thread; a null reportThread or handler ends in an exception
            // that is swallowed below.
            Message message = new Message();
            message.what = 6;
            reportManager.reportThread.handler.sendMessage(message);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    /**
     * 向上报线程发送消息9
     */
    public void fr() {
        try {
            ReportManager reportManager = ReportManager.getInstance(context);
            Message message = new Message();
            message.what = 9;
            reportManager.reportThread.handler.sendMessage(message);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    /**
     * 设置实时上报开关
     */
    public void r(boolean enabled) {
        try {
            // Only switches the realtime flag on ReportManager; nothing is sent from here.
            ReportManager.getInstance(context).setRealtimeEnabled(enabled);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }

    /**
     * 上报字符串数据，向上报线程发送消息11
     */
    public void sr(String reportMap) {
        try {
            ReportManager reportManager = ReportManager.getInstance(context);
            Message message = new Message();
            message.what = 11;
            // The string travels as the message obj, so the handler receives it on the report
            // thread exactly as passed.
            message.obj = reportMap;
            reportManager.reportThread.handler.sendMessage(message);
        } catch (Throwable e) {
            int debugLevel = DebugConfig.LEVEL;
        }
    }
}
