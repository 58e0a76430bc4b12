/*
 * Converts each signal-strength callback into a single number stored on the shared SignalMonitor,
 * and logs it at verbose level.
 */
package com.baidu.ultranet.analyst;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

import com.baidu.ultranet.Log;

final class SignalStrengthListener extends PhoneStateListener {
  SignalMonitor monitor;
  @Override
  public void onSignalStrengthsChanged(SignalStrength signalStrength) {
    if (signalStrength == null) {
      return;
    }
    if (signalStrength.isGsm()) {
        if (signalStrength.getGsmSignalStrength() != 99) {
            // GSM strength arrives as ASU 0-31, and dBm = 2*ASU - 113, so ASU 15 gives -83 dBm.
            monitor.signalDbm = signalStrength.getGsmSignalStrength() * 2 - 113;
        } else {
            // 99 means "not known" and is stored unchanged.
            monitor.signalDbm = signalStrength.getGsmSignalStrength();
        }
    } else {
        monitor.signalDbm = signalStrength.getCdmaDbm();
    }
    if (Log.isLoggable(android.util.Log.VERBOSE)) {
      Log.v("ultranet_analyst_signal", monitor.signalDbm + "dBM");
    }
  }
}
