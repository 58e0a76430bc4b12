/*
 * Runs a callable in a retry loop. Each static call() gets a fresh time-based supervisor, wrapped
 * so that the moment next() turns false, the registered listeners are told of the failure. Inside
 * the loop beforeMethodRunning is called, the callable runs, and the outcome is reported back as a
 * success, a FatalException (oops) or an ordinary failure. Listeners live in a list guarded by its
 * own lock and are notified from a runnable passed to CallUtil.callAsync with the main Looper.
 */
package com.baidu.hybrid.servicebridge.policy;

import android.os.Looper;

import com.baidu.hybrid.servicebridge.util.CallUtil;
import com.baidu.hybrid.servicebridge.util.FatalException;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;
import java.util.List;

public class RemoteMethodCall {
    private static final String TAG = "RemoteMethodCall";
    /**
     * Callable whose null result counts as a failed attempt and is retried.
     */
    public interface MethodCallableNotNull<T> {
        /**
         * Do what MethodCallableNotNull should do.
         * @return value not null.
         * @throws Exception
         */
        T call() throws Exception;
    }

    public interface MethodCallable {
        /**
         * Do what MethodCallable should do.
         *
         * @throws Exception
         */
        void call() throws Exception;
    }

    /**
     * Callable whose null result is a valid answer and ends the loop.
     */
    public interface MethodCallableNullable<T> {
        /**
         * Do what MethodCallableNullable should do.
         * @return value or null.
         * @throws Exception
         */
        T call() throws Exception;
    }

    public interface MethodCallListener {
        /**
         * method Call failed
         *
         * @param e comp service exception if exist, not null generally.
         */
        void onMethodRunningFailed(Exception e);
    }

    /**
     * Eagerly created singleton; it owns the listener list used by every static call().
     */
    private static RemoteMethodCall ourInstance = new RemoteMethodCall();
    private final List<MethodCallListener> listeners = new ArrayList<MethodCallListener>();

    private RemoteMethodCall() {

    }

    public static RemoteMethodCall getInstance() {
        return ourInstance;
    }

    /**
     * Call MethodCallable and make sure run over.
     * @param methodCallable Methodcallable
     * @return true if call success.
     */
    public static boolean call(MethodCallable methodCallable) {
        // A new supervisor for each call, so the time budget is never shared between calls.
        final MethodSupervisor supervisor = getInstance().askMethodSupervisor();
        while (supervisor.next()) {
            supervisor.beforeMethodRunning();
            try {
                methodCallable.call();
                supervisor.afterMethodRunning();
                return true;
            } catch (FatalException fe) {
                fe.printStackTrace();
                // A FatalException goes to oops(), not methodRunningFailed. The time supervisor
                // therefore keeps whatever exception an earlier failure stored, possibly null, and
                // the listeners receive that.
                supervisor.oops();
                Log.d(TAG, "Call MethodCallable " + fe.toString());
            } catch (Exception e) {
                e.printStackTrace();
                supervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallable " + e.toString());
            }
        }
        // Reached only after next() returned false, by which point the wrapper has already handed
        // off the listener notification.
        return false;
    }

    /**
     * call MethodCallableNotNull untils get a shadow result which not null, or break by the supervisor.
     * @param methodCallableNotNull MethodCallableNotNull.
     * @param <T>                   shadow result.
     * @return shadow result, null if failed or break.
     */
    public static <T> T call(MethodCallableNotNull<T> methodCallableNotNull) {
        final MethodSupervisor supervisor = getInstance().askMethodSupervisor();
        while (supervisor.next()) {
            supervisor.beforeMethodRunning();
            try {
                T t = methodCallableNotNull.call();
                if (null == t) {
                    // A null result is reported as a failure with a null exception; the time
                    // supervisor charges the elapsed time and records TIME_OUT_EXCEPTION.
                    supervisor.methodRunningFailed(null);
                } else {
                    supervisor.afterMethodRunning();
                    return t;
                }
            } catch (FatalException fe) {
                fe.printStackTrace();
                supervisor.oops();
                Log.d(TAG, "Call MethodCallableNotNull " + fe.toString());
            } catch (Exception e) {
                e.printStackTrace();
                supervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallableNotNull " + e.toString());
            }
        }
        // null here means the budget ran out or a FatalException stopped the loop.
        return null;
    }

    /**
     * Same loop, but any result including null ends it, so a null return cannot tell a null answer
     * from an exhausted budget.
     */
    public static <T> T call(MethodCallableNullable<T> methodCallableNullable) {
        final MethodSupervisor supervisor = getInstance().askMethodSupervisor();
        while (supervisor.next()) {
            supervisor.beforeMethodRunning();
            try {
                T t = methodCallableNullable.call();
                supervisor.afterMethodRunning();
                return t;
            } catch (FatalException fe) {
                fe.printStackTrace();
                supervisor.oops();
                Log.d(TAG, "Call MethodCallableWithValue " + fe.toString());
            } catch (Exception e) {
                e.printStackTrace();
                supervisor.methodRunningFailed(e);
                Log.d(TAG, "Call MethodCallableWithValue " + e.toString());
            }
        }

        return null;
    }

    public void addListener(MethodCallListener listener) {
        synchronized (listeners) {
            // The contains check keeps each listener registered once, compared with equals.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(MethodCallListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public MethodSupervisor askMethodSupervisor() {
        // Every call() uses the time-based policy with its default 3000 ms limit.
        return wrapMethodSupervisor(new MethodSupervisorByTime());
    }

    private MethodSupervisor wrapMethodSupervisor(final MethodSupervisor delegate) {
        return new MethodSupervisor() {
            @Override
            public boolean next() {
                boolean next = delegate.next();
                // Only the switch to false notifies. The loop stops right then, and a success
                // returns before next() runs again, so each call sends at most one notification.
                if (!next) {
                    Log.w(TAG, "Call Remote Failed!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
                    notifyMethodCallFailed(getException());
                }
                return next;
            }

            @Override
            public void beforeMethodRunning() {
                delegate.beforeMethodRunning();
            }

            @Override
            public void afterMethodRunning() {
                delegate.afterMethodRunning();
            }

            @Override
            public void methodRunningFailed(Exception e) {
                delegate.methodRunningFailed(e);
            }

            @Override
            public void oops() {
                delegate.oops();
            }

            @Override
            public Exception getException() {
                return delegate.getException();
            }
        };
    }

    private void notifyMethodCallFailed(final Exception e) {
        // Listeners run inside the runnable handed to CallUtil.callAsync with the main Looper, not
        // directly inside next().
        CallUtil.callAsync(Looper.getMainLooper(), new Runnable() {
            @Override
            public void run() {
                List<MethodCallListener> mcllist = new ArrayList<>();
                synchronized (listeners) {
                    // Snapshot under the lock, then callbacks outside it, so a listener may add or
                    // remove listeners during onMethodRunningFailed without a
                    // ConcurrentModificationException.
                    mcllist.addAll(listeners);
                }

                for (MethodCallListener listener : mcllist) {
                    listener.onMethodRunningFailed(e);
                }
            }
        });
    }

}
