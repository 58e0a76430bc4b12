package com.baidu.mshield.x6.engine.task;

import com.baidu.mshield.engine.task.PriorityTask;

/**
 * A unit of the engine's work, run on TaskExecutor's pool.
 */
public abstract class BaseTask extends PriorityTask {
}
