/*
 * Expects the intent that UfoSDK.b returns for product 35246 to open the feedback activity inside
 * the app's own package. The intent should carry "feedback" under the extra named 1, the user id
 * set beforehand, and the product id under EXTRA_PRODUCT_ID.
 */
package com.baidu.ufosdk;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UfoSDKTest {

    @Test
    public void opensTheHostsFeedbackPageForTheUserAndProductLine() {
        Context context = RuntimeEnvironment.getApplication();
        UfoSDK.setUserId("u-7");
        UfoSDK.setUserName("u-7");

        Intent intent = UfoSDK.b(context, 35246, 0);

        assertEquals("com.baidu.newbridge.activity.AboutOrFeedBackActivity", intent.getComponent().getClassName());
        assertEquals(context.getPackageName(), intent.getComponent().getPackageName());
        assertEquals("feedback", intent.getStringExtra("1"));
        assertEquals("u-7", intent.getStringExtra(UfoSDK.EXTRA_USER_ID));
        assertEquals(35246, intent.getIntExtra(UfoSDK.EXTRA_PRODUCT_ID, -1));
    }
}
