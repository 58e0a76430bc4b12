/*
 * Gets a result code and a message that may be empty.
 */
package com.baidu.poly.settle;

/**
 * Result of a settlement upload: code 0 is success, 1 failure.
 */
public interface SettleResultListener {
    void onResult(int resultCode, String resultMsg);
}
