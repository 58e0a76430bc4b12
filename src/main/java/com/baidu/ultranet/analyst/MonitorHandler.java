/*
 * Applies speed-analysis messages on the main thread: what 1 adds the TransferSample in obj to the
 * monitor's SpeedAnalyzer, and what 2 resets it.
 */
package com.baidu.ultranet.analyst;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class MonitorHandler extends Handler {
  NetworkMonitor2 monitor;
  MonitorHandler(NetworkMonitor2 monitor) {
    super(Looper.getMainLooper());
    this.monitor = monitor;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 1:
        this.monitor.speedAnalyzer.addSample((TransferSample) msg.obj);
        break;
      case 2:
        this.monitor.speedAnalyzer.reset();
        break;
    }
  }
}
