package com.baidu.blink.job;

/**
 * Simple interface for a {@link Job} factory.
 */
public interface JobCreator {
    /**create job class
     *@param tag identifier of the job to create
     */
    Job create(String tag);
}
