package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.impl.BaseHttpTask;

/**
 * 自定义
 * http task 调度器, 容纳所有正在运行的task, 也是Request发起的入口
 */
public interface Dispatcher {

    /**
     * 使用Strategy的好处
     * 使用者可以自己定义HTTP Request的并发数量
     */
    public interface Strategy {
        /**
         * 是否可以运行更多的Request, 在一个新的任务准备运行前会被调用
         * @return 返回true, 可以执行一个新的任务, 否则不行
         * @param dispatcher
         */
        boolean canRunMore(Dispatcher dispatcher);

        /**
         * 是否可以立即执行该task
         * @param dispatcher
         * @param task
         * @return 可以开始, 则返回true, 否则入pending queue
         */
        boolean canRun(Dispatcher dispatcher, BaseHttpTask task);
    }


    /**
     * 将task放入请求队列(pending), 若有空闲则立即执行, 否则等待后续其他请求结束
     * @param task
     */
    void enqueue(BaseHttpTask task);

    /**
     * 通知task结束, 从running tasks中移除, 并尽可能执行pending中的任务
     * @return 是否从running tasks中移除成功
     */
    boolean finish(BaseHttpTask task);

    /**
     * 取消任务
     * 取消pending tasks中的任务；若在running tasks, 则cancel该任务
     */
    void cancel(HttpRequest request, RequestHandler<HttpRequest, HttpResponse> handler, boolean interrupt);

    /**
     * 当前运行中的task数量
     */
    int runningCount();
}
