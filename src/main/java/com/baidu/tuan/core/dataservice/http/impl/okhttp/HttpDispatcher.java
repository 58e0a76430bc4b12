/*
 * Schedules BaseHttpTask objects under a concurrency limit set by a Strategy. enqueue adds a task
 * to the priority queue and to pendingTasks, keyed by its HttpRequest. dispatchPending then polls
 * tasks off the queue, moves each into runningTasks and starts it on EXECUTOR while the Strategy
 * allows. finish takes a task out of runningTasks and dispatches again, so each completion frees a
 * slot for the next pending task. cancel removes a task from whichever map holds it, matching by
 * handler instance.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;
import com.baidu.tuan.core.dataservice.mapi.Priority;
import com.baidu.tuan.core.util.DynamicPriorityBlockingQueue;
import com.baidu.tuan.core.util.Log;
import com.baidu.ultranet.internal.Util;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpDispatcher implements Dispatcher {
    /**
     * With a SynchronousQueue the pool never holds tasks back: each submission goes to an idle
     * thread or a new one, up to Integer.MAX_VALUE. The number of parallel requests is therefore
     * bounded by the Strategy, not by the pool. Threads beyond the 4 core ones exit after 60 idle
     * seconds.
     */
    protected static final ExecutorService EXECUTOR = new ThreadPoolExecutor(4
            , Integer.MAX_VALUE, 60, TimeUnit.SECONDS
            , new SynchronousQueue<Runnable>(), Util.threadFactory("HttpTask Dispatcher", false));

    private final ConcurrentHashMap<HttpRequest, BaseHttpTask> runningTasks = new ConcurrentHashMap<HttpRequest, BaseHttpTask>();
    /**
     * pendingTasks mirrors queue so cancel can find a waiting task by its request; put replaces an
     * earlier entry for the same request while queue keeps both tasks.
     */
    private final ConcurrentHashMap<HttpRequest, BaseHttpTask> pendingTasks = new ConcurrentHashMap<HttpRequest, BaseHttpTask>();
    private final Queue<BaseHttpTask> queue = new DynamicPriorityBlockingQueue<BaseHttpTask>(16
            , new Comparator<BaseHttpTask>() {
                @Override
                public int compare(BaseHttpTask lhs, BaseHttpTask rhs) {
                    return compareTasks(lhs, rhs);
                }

                public int compareTasks(BaseHttpTask lhs, BaseHttpTask rhs) {
                    if (lhs == null || rhs == null || lhs.getRequest() == null || rhs.getRequest() == null) {
                        return 0;
                    }
                    // Orders tasks by the difference of their priority values: values 3 and 1 give
                    // 2, so the first task compares as greater. A null task or request compares as
                    // equal to anything.
                    long result = lhs.getRequest().priority().value() - rhs.getRequest().priority().value();
                    return (int) result;
                }
            });
    private Strategy strategy;

    /**
     *
     * @param strategy
     *            若无则用默认策略, 最大处理6个请求, 详见DefaultStrategy
     *
     */
    public HttpDispatcher(Strategy strategy) {
        this.strategy = strategy == null ? new DefaultStrategy() : strategy;
    }

    /**
     * 默认Strategy
     */
    public HttpDispatcher() {
        this(new DefaultStrategy());
    }
    /**
     * 1. 将task放入pending队列
     * 2. 尽可能执行pending队列中的请求
     * @param task
     */
    @Override
    public void enqueue(BaseHttpTask task) {
        // A task with a null request makes pendingTasks.put throw NullPointerException, because
        // ConcurrentHashMap rejects null keys.
        queue.add(task);
        pendingTasks.put(task.getRequest(), task);
        dispatchPending();
    }

    private void execute(BaseHttpTask task) {
        // putIfAbsent keeps one running task per request; a second task for a request that is
        // already running is logged and not started.
        BaseHttpTask old = runningTasks.putIfAbsent(task.getRequest(), task);
        if (old == null) {
            task.execute(EXECUTOR);
        } else {
            Log.e("http-dispatcher", "cannot exec duplicate request (same instance)");
        }
    }

    private void dispatchPending() {
        BaseHttpTask task;
        if (strategy.canRunMore(this) == false) {
            return;
        }

        while(queue.isEmpty() == false) { // pending tasks
            task = queue.poll();
            // A null poll is skipped and the loop condition is checked again.
            if (task == null) {
                continue;
            }
            // A task the Strategy refuses goes back into the queue, and dispatching stops until
            // the next enqueue or finish, even if tasks behind it could run. With
            // DynamicPoolStrategy and 3 running, a LOW head task (limit 2) is re-offered while
            // canRunMore is still true.
            if (strategy.canRun(this, task)) { // run now, or pend later
                // Removed from pendingTasks before execute, so a request sits in one map at a time
                // and cancel treats it as running.
                pendingTasks.remove(task.getRequest());
                execute(task);
                // Re-checked after each start because execute raised runningCount: with
                // DefaultStrategy(6) and 4 running, two tasks start and the loop breaks.
                if (strategy.canRunMore(this) == false) {
                    break;
                }
            } else {
                queue.offer(task);
                break;
            }

        }
    }

    /**
     * 1. 通知其一个task结束,从running队列移除
     * 2. 尽可能执行pending中的任务
     * @param task
     */
    @Override
    public boolean finish(BaseHttpTask task) {
        boolean removed = false;
        if (task != null) {
            // remove(key, value) succeeds only if this same task is still mapped, so it returns
            // false for a task already removed by cancel. dispatchPending runs either way, even
            // for a null task.
            removed = runningTasks.remove(task.getRequest(), task);
        }
        dispatchPending();
        return removed;
    }


    /**
     * 取消与handler对应的请求: 正在运行则cancel, 等待中则从队列移除
     *
     */
    @Override
    public void cancel(HttpRequest req, RequestHandler<HttpRequest, HttpResponse> handler, boolean interrupt) {
        BaseHttpTask task;

        // A match requires the stored task's handler to be the same instance as handler. The
        // running and pending checks are independent, so both maps are cleared when each holds a
        // matching task.
        task = runningTasks.get(req);
        if (task != null && task.getHandler() == handler) {
            // Removed before task.cancel so the slot is freed at once; the task's later finish
            // call then returns false.
            runningTasks.remove(req, task);
            task.cancel(interrupt);
        }

        task = pendingTasks.get(req);
        if (task != null && task.getHandler() == handler) {
            queue.remove(task);
            pendingTasks.remove(req, task);
        }
    }

    @Override
    public int runningCount() {
        // Both strategies read this; it counts entries in runningTasks, not threads in EXECUTOR.
        return runningTasks.size();
    }

    /**
     * 动态优先级线程池
     * 优先级越高的, 最大线程数越大
     */
    public static class DynamicPoolStrategy implements Strategy {
        /**
         * Admits a task while runningCount() is below the limit for its priority; a null
         * dispatcher, task or request is refused.
         */
        @Override
        public boolean canRun(Dispatcher dispatcher, BaseHttpTask task) {
            if (dispatcher == null) {
                return false;
            }
            if (task == null || task.getRequest() == null) {
                return false;
            }
            return dispatcher.runningCount() < maxRequestsFor(task.getRequest().priority());
        }

        @Override
        public boolean canRunMore(Dispatcher dispatcher) {
            if (dispatcher == null) {
                return false;
            }
            return dispatcher.runningCount() < getMaxRequests();
        }

        /**
         * Null or unlisted priorities use getMaxRequests(). For example, with 2 tasks running an
         * IDLE task (limit 1) waits while a MEDIUM task (limit 3) may start.
         */
        protected int maxRequestsFor(Priority priority) {
            if (priority == null) {
                return getMaxRequests();
            }
            switch (priority) {
                case IDLE:
                    return 1;
                case LOW:
                    return 2;
                case MEDIUM:
                    return 3;
                case HIGH:
                    return 6;
                case URGENT:
                    return 8;
                default:
                    return getMaxRequests();
            }
        }

        /**
         * Overall cap checked by canRunMore; the null and default cases of maxRequestsFor also
         * follow it when a subclass overrides it.
         */
        protected int getMaxRequests() {
            return 6;
        }
    }

    /**
     * Applies one limit to every task regardless of priority; after null checks, canRun and
     * canRunMore make the same comparison.
     */
    public static class DefaultStrategy implements Strategy {
        private int maxRequests;

        public DefaultStrategy() {
            this(6);
        }

        public DefaultStrategy(int maxRequests) {
            // Values below 1 are raised to 1, so DefaultStrategy(0) allows one running task.
            this.maxRequests = Math.max(1, maxRequests);
        }

        @Override
        public boolean canRun(Dispatcher dispatcher, BaseHttpTask task) {
            if (dispatcher == null) {
                return false;
            }
            if (task == null || task.getRequest() == null) {
                return false;
            }
            return dispatcher.runningCount() < getMaxRequests();
        }

        @Override
        public boolean canRunMore(Dispatcher dispatcher) {
            if (dispatcher == null) {
                return false;
            }
            return dispatcher.runningCount() < getMaxRequests();
        }

        private int getMaxRequests() {
            return maxRequests;
        }
    }
}
