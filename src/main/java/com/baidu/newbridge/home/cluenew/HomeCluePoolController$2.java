package com.baidu.newbridge.home.cluenew;

/**
 * Switches the controller to its content state; the controller must be set before run.
 */
class HomeCluePoolController$2 implements Runnable {
    HomeCluePoolController controller;

    @Override
    public void run() {
        controller.showContent();
    }
}
