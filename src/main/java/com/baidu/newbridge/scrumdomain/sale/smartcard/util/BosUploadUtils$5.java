package com.baidu.newbridge.scrumdomain.sale.smartcard.util;

/**
 * Runnable with an empty run method; executing it has no effect.
 */
final class BosUploadUtils$5 implements Runnable {
    BosUploadUtils$5() {
    }

    @Override
    public void run() {
    }
}
