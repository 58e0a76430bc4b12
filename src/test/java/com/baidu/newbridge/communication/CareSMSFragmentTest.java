/*
 * Opens the care SMS page after the inherited login and takes the activity all the way down at
 * once. It then lets pending work run; the test passes if nothing throws once replies arrive after
 * the screen is gone.
 */
package com.baidu.newbridge.communication;

import android.content.Intent;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.activity.FragmentShellActivity;
import com.baidu.newbridge.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The care SMS page against the gateway's stand-in, after a login. */
@RunWith(RobolectricTestRunner.class)
public class CareSMSFragmentTest extends StandInsLogin {

    @Test
    public void closingBeforeTheRemindTimesArriveDoesNotCrash() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FragmentShellActivity.class)
                .putExtra("target_fragment", BaseFragment.FragmentStytle.CARE_SMS_PAGE);
        // The whole lifecycle runs in one chain, so the screen is destroyed before any reply to
        // its requests can come back.
        Robolectric.buildActivity(FragmentShellActivity.class, open).setup().pause().stop().destroy();
        // Settling after destroy lets the work still pending from opening finish against a
        // destroyed screen.
        ScreenTestUtil.settle();
    }
}
