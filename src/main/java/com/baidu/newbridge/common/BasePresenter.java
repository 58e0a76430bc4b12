package com.baidu.newbridge.common;

/**
 * MVP 中 P的接口
 */

public interface BasePresenter {
    /**
     * Single method every presenter implementation has to provide.
     */
    void start();
}
