/*
 * Declares no members, and its private constructor prevents any instance from being created.
 */
package com.baidu.newbridge.scrumdomain.call;

/**
 * 线索秒插单测工具
 *
 */
public class ClueInfoCallTestUtil {

    private ClueInfoCallTestUtil() {

    }

}
