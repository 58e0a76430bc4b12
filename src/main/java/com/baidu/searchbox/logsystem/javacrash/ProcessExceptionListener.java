package com.baidu.searchbox.logsystem.javacrash;

/**
 * android java 进程异常状态监听
 */

public interface ProcessExceptionListener {

    /**
     * 异常处理之前
     *
     * @param handler   this
     * @param exception uncaught exception
     */
    void beforeHandle(Thread.UncaughtExceptionHandler handler, Throwable exception);

    /**
     * 异常处理之后
     *
     * @param handler   this
     * @param exception uncaught exception
     */
    void afterHandle(Thread.UncaughtExceptionHandler handler, Throwable exception);

    /**
     * 异常处理时发生异常
     *
     * @param handler   this
     * @param exception uncaught exception
     * @param error     happen error
     */
    void onHandleError(Thread.UncaughtExceptionHandler handler, Throwable exception, Throwable error);

    /**
     * 异常处理器之前
     *
     * @param handler   default handler
     * @param exception uncaught exception
     */
    void beforeDefaultHandle(Thread.UncaughtExceptionHandler handler, Throwable exception);

    /**
     * 异常处理器之后
     *
     * @param handler   default handler
     * @param exception uncaught exception
     */
    void afterDefaultHandle(Thread.UncaughtExceptionHandler handler, Throwable exception);

    /**
     * 默认异常处理器发生异常
     *
     * @param handler   default handler
     * @param exception uncaught exception
     * @param error     happen error
     */
    void onDefaultHandleError(Thread.UncaughtExceptionHandler handler, Throwable exception, Throwable error);

}
