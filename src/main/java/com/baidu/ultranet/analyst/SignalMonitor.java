/*
 * Holds the latest signal reading, written by SignalStrengthListener into signalDbm.
 */
package com.baidu.ultranet.analyst;

public final class SignalMonitor {
  int signalDbm;
  
}
