/*
 * Controls method tracing for the current process and turns a recorded trace into a filtered
 * result list. A singleton keeps the on/off flag in the shared preferences file
 * "swan_method_trace", and ToggleTraceClickListener flips that flag after a quick burst of clicks.
 * ParseTraceTask scans the process's trace file from the app's external files directory, keeping
 * only beans that pass shouldKeep: a watched thread from getFilterNames and a method under the
 * com.baidu.swan package. It writes the kept list to a .txt file beside the trace. showTraceResult
 * then stores the list in a DataHolder and posts the launch of TraceInfoActivity on the main
 * thread.
 */
package com.baidu.swan.trace;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.process.ipc.util.ProcessUtils;
import com.baidu.swan.trace.activity.DataHolder;
import com.baidu.swan.trace.activity.TraceInfoActivity;
import com.baidu.swan.trace.filter.IScanFilter;
import com.baidu.swan.trace.parser.TraceScanner;
import com.baidu.swan.trace.utils.TraceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwanMethodTrace {

    /**
     * Replaced by each showTraceResult call and null before the first one.
     */
    private DataHolder<List<OrderBean>> traceData;

    private Set<String> filterNames;

    /**
     * Built from the current process name, so each process gets its own trace file; evaluated
     * once, when the class is loaded.
     */
    private static final String traceFileName = ProcessUtils.getCurProcessName() + ".trace";

    /**
     * Resolved once at class load from the application context.
     */
    private static final File traceDir = AppRuntime.getAppContext().getExternalFilesDir(null);

    private SwanMethodTrace() {
    }

    /**
     * The instance is created when getInstance first touches Holder; class initialization makes
     * that creation thread-safe.
     */
    private static class Holder {
        private static final SwanMethodTrace INSTANCE = new SwanMethodTrace();
    }

    public static SwanMethodTrace getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so
     * isMethodTraceEnabled sees the new value immediately.
     */
    public void enableMethodTrace() {
        AppRuntime.getAppContext()
                .getSharedPreferences("swan_method_trace", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("method_trace_key", true)
                .apply();
    }

    public void disableMethodTrace() {
        AppRuntime.getAppContext()
                .getSharedPreferences("swan_method_trace", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("method_trace_key", false)
                .apply();
    }

    public boolean isMethodTraceEnabled() {
        // Returns false when the key has never been written.
        return AppRuntime.getAppContext()
                .getSharedPreferences("swan_method_trace", Context.MODE_PRIVATE)
                .getBoolean("method_trace_key", false);
    }

    final String getTraceFilePath() {
        // Example: directory D and process name p give D/p.trace; ParseTraceTask adds .txt to this
        // path for its text output.
        return traceDir + File.separator + traceFileName;
    }


    // Keeps only methods of watched threads that belong to the com.baidu.swan package.
    final boolean shouldKeep(OrderBean bean) {
        if (bean == null) {
            return false;
        }
        String threadName = bean.getThreadName();
        if (!getFilterNames().contains(threadName)) {
            return false;
        }
        String methodName = bean.getMethodInfo().getFullName();
        String swanPackage = "com.baidu.swan";
        // The regex [.] matches a literal dot, turning the package into com/baidu/swan.
        String swanPath = swanPackage.replaceAll("[.]", "/");
        // Accepts both the dotted and the slash form, so both com.baidu.swan.X and
        // com/baidu/swan/X match.
        return methodName.contains(swanPackage) || methodName.contains(swanPath);
    }

    public void start() {
    }

    public void stop() {
    }

    public Set<String> getFilterNames() {
        // Created on the first call and then returned as the same mutable set, so anything added
        // by a caller widens what shouldKeep accepts.
        if (filterNames != null) {
            return filterNames;
        }
        filterNames = new HashSet<>();

        filterNames.add("V8JavaScriptContext");
        filterNames.add("main");
        return filterNames;
    }

    public DataHolder<List<OrderBean>> getTraceData() {
        return traceData;
    }

    public void bindView(View view) {
    }

    final void showTraceResult(List<OrderBean> traceData) {
        // The results are stored before the launch is posted, so getTraceData already returns them
        // by the time the posted runnable runs.
        this.traceData = DataHolder.<List<OrderBean>>create().setData(traceData);
        Runnable showResult = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AppRuntime.getAppContext(), TraceInfoActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppRuntime.getAppContext().startActivity(intent);
            }
        };

        // Posting to the main looper starts the activity on the UI thread, whatever thread the
        // parsing ran on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(showResult);

    }

    final void showToast(final String msg) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppRuntime.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // When the caller is off the main thread, the toast is posted to the main looper; on the
        // main thread it is shown at once.
        boolean isUIThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        if (!isUIThread) {
            Runnable showResult = new Runnable() {
                @Override
                public void run() {
                    run.run();
                }
            };

            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(showResult);
        } else {
            run.run();
        }
    }

    static class ToggleTraceClickListener implements View.OnClickListener {

        /**
         * The uptimes of the last three clicks, oldest first; slots stay 0 until that many clicks
         * have arrived.
         */
        private long[] clickTimes = new long[3];
        /**
         * Must be assigned before a click fires the toggle, because it is dereferenced only on
         * that path.
         */
        SwanMethodTrace swanMethodTrace;
        @Override
        public void onClick(View view) {
            // Several clicks within one second toggle method tracing.
            System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
            clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
            // Example: clicks at 5000, 5400 and 5800 ms leave slot 0 at 5000, which is within 1000
            // of 5800, so the toggle fires. After fewer than three clicks, slot 0 is still 0 and
            // fails the test once uptime is past one second.
            if (clickTimes[0] >= (SystemClock.uptimeMillis() - 1000)) {
                // Clearing the history means a fourth quick click starts a new count instead of
                // toggling back.
                clickTimes = new long[3];
                if (swanMethodTrace.isMethodTraceEnabled()) {
                    swanMethodTrace.disableMethodTrace();
                    swanMethodTrace.showToast("turn off method trace");
                } else {
                    swanMethodTrace.enableMethodTrace();
                    swanMethodTrace.showToast("turn on method trace");
                }
            }
            // Runs on every click, whether or not the toggle fired.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    static class ParseTraceTask implements Runnable {
        /**
         * Must be assigned before run; the trace path, the filter and the result display all go
         * through it.
         */
        SwanMethodTrace swanMethodTrace;

        @Override
        public void run() {
            // Reads this process's trace file at the path from getTraceFilePath.
            TraceScanner scanner = TraceScanner.fromFile(new File(swanMethodTrace.getTraceFilePath()));
            // shouldKeep is handed to the scanner as its accept test.
            scanner.setFilter(new IScanFilter() {
                @Override
                public boolean accept(OrderBean orderBean) {
                    return swanMethodTrace.shouldKeep(orderBean);
                }
            });
            List<OrderBean> parseData = scanner.scan();
            // The filtered list is written next to the trace file with a .txt suffix, before the
            // result screen is launched.
            TraceUtils.writeToFile(parseData, swanMethodTrace.getTraceFilePath() + ".txt");
            swanMethodTrace.showTraceResult(parseData);
        }
    }
}
