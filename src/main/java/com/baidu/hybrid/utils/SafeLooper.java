/*
 * Keeps the main thread running after an exception by running its own message loop inside a single
 * main-thread message. install posts an instance, and its run method pulls messages from the queue
 * through reflection and dispatches them itself. When dispatching throws, the error is wrapped
 * with recent page history, reported as a CrashLog event, and passed to the registered callback
 * and, unless suppressed, to the default uncaught-exception handler. The instance then re-posts
 * itself and returns, so a fresh loop takes over. uninstall and uninstallDelay queue an EXIT
 * marker message that ends the loop and hands dispatch back to the framework looper.
 */
package com.baidu.hybrid.utils;

import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.baidu.hybrid.service.ServiceManager;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.crashdigest.ExceptionDigestExtractor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 * 通过死循环，捕获MainLooper内的Crash。
 * 当捕获到Crash后会跳出死循环，跳出后会通过{@link SafeLooperCallback}呈现。
 * </pre>
 */
public class SafeLooper implements Runnable {

    private static final String TAG = "SafeLooper";
    /**
     * Marker object placed in Message.obj. The loop stops when it meets a message carrying it, and
     * install or a new uninstall first removes any pending one.
     */
    private static final Object EXIT = new Object();
    /**
     * Set while a loop runs on the current thread. It prevents a second nested loop and is what
     * isSafe reports.
     */
    private static final ThreadLocal<SafeLooper> RUNNINGS = new ThreadLocal<>();
    /**
     * Held weakly, so the caller must keep its own strong reference or the callback may be
     * collected before a crash.
     */
    private static WeakReference<SafeLooperCallback> reference;
    private static boolean dispatchException;
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Captured once when the class loads, so it is whatever default handler was set at that
     * moment.
     */
    private static Thread.UncaughtExceptionHandler androidExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    private ExceptionDigestExtractor crashDigestExtractor = new DcpsCrashDigestExtractor();

    public static void install() {
        // Removes any pending EXIT so that an earlier uninstallDelay cannot stop the loop this
        // install starts.
        handler.removeMessages(0, EXIT);
        handler.post(new SafeLooper());
    }

    public static void uninstall() {
        uninstallDelay(0);
    }

    /**
     * Uninstalls the SafeLooper after the given delay.
     */
    public static void uninstallDelay(long delay) {
        handler.removeMessages(0, EXIT);
        // Sends a message whose obj is EXIT. If the loop is running it stops on this message;
        // otherwise the plain handler dispatches it with no effect.
        handler.sendMessageDelayed(handler.obtainMessage(0, EXIT), delay);
    }

    public static boolean isSafe() {
        return RUNNINGS.get() != null;
    }

    /**
     * If the uncaughtException happens,
     * use this callback to help with the report
     *
     * @param callback if the uncaughtException happens, dispatch this callback, can be null
     * @param isDispatchException if false, also dispatch the exception to previous {@link Thread.UncaughtExceptionHandler}
     */
    public static void setSafeLooperCallback(SafeLooperCallback callback, boolean isDispatchException) {
        reference = new WeakReference<>(callback);
        dispatchException = isDispatchException;
    }

    @Override
    public void run() {
        // Allows at most one loop per thread. A re-post after a crash passes this check because
        // RUNNINGS is cleared before that post is dispatched.
        if (RUNNINGS.get() != null) return;
        Method next;
        Field target;
        // next and Message.target are hidden members. If reflection fails, run returns and the
        // thread keeps its normal framework loop without this protection.
        try {
            next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            target = Message.class.getDeclaredField("target");
            target.setAccessible(true);
        } catch (Exception e) {
            return;
        }

        RUNNINGS.set(this);
        MessageQueue queue = Looper.myQueue();
        // Clears the binder calling identity so that dispatched messages run under this process's
        // own identity.
        Binder.clearCallingIdentity();
        Binder.clearCallingIdentity();

        while (true) {
            try {
                Message message = (Message) next.invoke(queue);
                // A null message means the queue is quitting. An EXIT message is consumed here and
                // never dispatched.
                if (message == null || message.obj == EXIT) break;
                Handler handler = (Handler) target.get(message);
                handler.dispatchMessage(message);
                Binder.clearCallingIdentity();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) message.recycle();
            } catch (Exception e) {
                SafeLooperCallback callback = reference == null ? null : reference.get();

                Throwable exception;
                // Failures inside the reflected next call arrive wrapped in
                // InvocationTargetException and are unwrapped here. Exceptions from
                // dispatchMessage arrive unwrapped.
                if (e instanceof InvocationTargetException) {
                    Throwable t = ((InvocationTargetException) e).getCause();
                    exception = t != null ? t : e;
                } else {
                    exception = e;
                }

                // The wrapper's message adds page history from getDetailMsg and keeps the original
                // as its cause. Its full trace is URI-encoded into the stacktrace entry of
                // extInfo.
                Throwable detailWrapThrowable = new Throwable(getDetailMsg(exception), exception);
                StringWriter stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter(stringWriter);
                detailWrapThrowable.printStackTrace(printWriter);

                Map<String, Object> extInfo = new HashMap<>();
                extInfo.put("stacktrace", Uri.encode(stringWriter.toString()));

                if (crashDigestExtractor != null) {
                    try {
                        // A failing digest extractor is caught here, so reporting and recovery
                        // still go ahead.
                        String digest = crashDigestExtractor.extractDigest(exception);
                        if (!TextUtils.isEmpty(digest)) {
                            extInfo.put("crashdigest", digest);
                            Log.d("crashdigest", digest);
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                    }
                }

                //统计上报
                ServiceManager.instance().statisticsService().onEvent("CrashLog", exception.getMessage(), null, extInfo);
                if (callback != null) {
                    callback.uncaughtException(Thread.currentThread(), detailWrapThrowable);
                }
                // When dispatchException is false, the default handler also receives the wrapped
                // throwable. When it is true, only the callback sees it.
                if (!dispatchException && androidExceptionHandler != null) {
                    androidExceptionHandler.uncaughtException(Thread.currentThread(), detailWrapThrowable);
                }
                // The new Handler binds to this thread's looper, so this instance runs again as a
                // later message once the framework loop resumes. The break then ends this loop and
                // clears RUNNINGS.
                new Handler().post(this);
                break;
            }
        }

        RUNNINGS.set(null);
    }

    /**
     * For example, message "boom" and history [a, b] give "boom", a dashed line, "| a", "| b" and
     * another dashed line, each on its own line. A null message or missing history simply leaves
     * that part out.
     */
    private static String getDetailMsg(Throwable exception) {
        StringBuilder builder = new StringBuilder();
        if (exception.getMessage() != null) {
            builder.append(exception.getMessage());
        }
        /*page history*/
        if (ServiceManager.instance() != null && ServiceManager.instance().schemeManager() != null) {
            ArrayList<String> pageHistory = ServiceManager.instance().schemeManager().pageHistory();
            if (pageHistory != null) {
                builder.append("\n--------------------------------");
                for (String page : pageHistory) {
                    builder.append("\n| ").append(page);
                }
                builder.append("\n--------------------------------");
            }
        }
        return builder.toString();
    }

    /**
     * Marker subtype of UncaughtExceptionHandler that receives the current thread and the wrapped
     * throwable.
     */
    public interface SafeLooperCallback extends Thread.UncaughtExceptionHandler {
    }
}
