/*
 * Collects transfer samples from any thread and hands them to the main-thread MonitorHandler,
 * which feeds the SpeedAnalyzer. A connectivity broadcast receiver compares the current network
 * name with the last one seen and queues a reset when it changes, so speeds from different
 * networks are not averaged together.
 */
package com.baidu.ultranet.analyst;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public final class NetworkMonitor2 {
  SpeedAnalyzer speedAnalyzer = new SpeedAnalyzer();
  private NetworkTypeDetector networkDetector;
  private Handler handler = new MonitorHandler(this);
  private String lastNetworkName;
  public final void reportSample(TransferSample sample) {
    if (sample == null) {
      return;
    }
    // The sample is queued instead of applied directly, so it is added to the analyzer on the main
    // thread.
    this.handler.obtainMessage(1, sample).sendToTarget();
  }
  private final class ConnectivityReceiver extends BroadcastReceiver {
    NetworkMonitor2 monitor;
    @Override
    public final void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

        if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(intent.getAction())) {
        String networkName = this.monitor.networkDetector.getNetworkName();
        // The first broadcast always triggers a reset, since lastNetworkName starts as null.
        if (!networkName.equals(this.monitor.lastNetworkName)) {
          this.monitor.handler.obtainMessage(2).sendToTarget();
        }
        this.monitor.lastNetworkName = networkName;
      }
    }
  }
}
