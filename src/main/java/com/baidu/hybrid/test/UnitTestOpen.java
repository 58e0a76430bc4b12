package com.baidu.hybrid.test;

/**
 * Whether the container runs inside a unit test; tests set it, the app never does.
 */
public class UnitTestOpen {

    public static volatile boolean isInUnitTest = false;

    private UnitTestOpen() {
    }
}
