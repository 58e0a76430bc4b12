/*
 * Clears the bound flag and the notification builder for id 1, then reports a bind with code 0 to
 * AffPushListener and checks that a builder for id 1 is set again.
 */
package com.baidu.newbridge.baidupush;

import com.baidu.android.pushservice.PushManager;
import com.baidu.newbridge.application.NewBridgeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;

/** A successful bind sets up the notification builders the push service shows messages with. */
@RunWith(RobolectricTestRunner.class)
public class AffPushListenerTest {

    @Test
    public void firstBindAppliesTheNotificationSettings() {
        BaiduPush.setBound(false);
        // Clearing the builder first means a non-null builder afterwards can only have come from
        // onBind.
        PushManager.setNotificationBuilder(NewBridgeApplication.context, 1, null);

        new AffPushListener().onBind(NewBridgeApplication.context, 0, null);

        assertNotNull(PushManager.getNotificationBuilder(1));
    }
}
