/*
 * Logs in, opens the scanner screen, and checks that the container holds the capture fragment and
 * that the title bar's left button finishes the activity.
 */
package com.baidu.newbridge.home;

import com.baidu.newbridge.TestLogin;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** The QR scanner: its scanner fragment under the title bar, whose back closes it. */
@RunWith(RobolectricTestRunner.class)
public class QRScanActivityTest {

    @Test
    public void showsTheScannerAndItsBackClosesIt() {
        TestLogin.agreeAndLogIn();
        QRScanActivity scan = Robolectric.buildActivity(QRScanActivity.class).setup().get();
        // Runs the main looper's pending tasks, so the fragment transaction has happened before
        // the container is looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(scan.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CaptureFragment);
        BGATitleBar titleBar = scan.findViewById(R.id.bga_title_bar);
        titleBar.getLeftCtv().performClick();
        // isFinishing becomes true as soon as finish is called, before the activity is destroyed.
        assertTrue(scan.isFinishing());
    }
}
