/*
 * A plain holder. Either field may be null, and Utility skips null fields when writing them out.
 */
package com.baidu.searchbox.logsystem.logsys;

/**
 * What the app knew when the log was taken: the page on screen and extra JSON of its own.
 */
public class LogExtra {
    public String mPage;
    public String mJSONAttach;
}
