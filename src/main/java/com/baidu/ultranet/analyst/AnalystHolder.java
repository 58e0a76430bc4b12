/*
 * Owns one NetworkMonitor2 instance and hands it out through getMonitor.
 */
package com.baidu.ultranet.analyst;

public class AnalystHolder {
  private NetworkMonitor2 monitor = new NetworkMonitor2();
  public final NetworkMonitor2 getMonitor() {
    return this.monitor;
  }
}
