/*
 * Works in two steps: requestCameraScan starts the scanner for a result, and the activity's
 * onActivityResult passes what comes back into parseScanResult.
 */
package com.baidu.newbridge.debug;

import android.app.Activity;
import android.content.Intent;

import com.baidu.newbridge.home.QRScanActivity;

/**
 * Scans a QR code for the debug screens: opens the app's scanner, then reads the decoded text
 * ("result_string") from its result.
 */
public class DebugScanUtils {

    /**
     * Lets parseScanResult pick out the scanner's result among the activity's other requests.
     */
    public static final int REQUEST_CODE_SCAN = 0x1d0;

    private final Activity activity;

    public DebugScanUtils(Activity activity) {
        this.activity = activity;
    }

    public void requestCameraScan() {
        activity.startActivityForResult(new Intent(activity, QRScanActivity.class), REQUEST_CODE_SCAN);
    }

    /**
     * Whether this result is a scan that decoded text (result_type 1).
     */
    public boolean parseScanResult(int requestCode, int resultCode, Intent data) {
        // A missing result_type reads as -1, and a cancelled scan has a result code other than
        // RESULT_OK, so both give false.
        return requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null
                && data.getIntExtra("result_type", -1) == 1;
    }
}
