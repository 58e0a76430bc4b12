/*
 * Adds a follow-up to lead 100102 through AddFollowUpActivity and then checks that the lead's
 * detail lists it. The title and remark are typed into the et inputs of their layouts, and the
 * title bar's right button saves them. Only after the success toast is the detail opened, so its
 * load sees the stored follow-up.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerScreenTest;
import com.baidu.newbridge.view.BGATitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Follow-ups added to a lead, shown in its detail. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpTest extends CustomerScreenTest {
    @Test
    public void addedFollowUpShowsInTheDetail() {
        // userType 0 makes the follow-up belong to a lead. The title and remark inputs are found
        // as the et child of their own layouts, because both layouts share that id.
        Activity add = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), AddFollowUpActivity.class)
                .putExtra("customerId", 100102L).putExtra("userType", 0));
        ((EditText) add.findViewById(R.id.layout_title).findViewById(R.id.et)).setText("上门拜访确认需求");
        ((EditText) add.findViewById(R.id.layout_remark).findViewById(R.id.et)).setText("客户希望下月试用");
        ((BGATitleBar) add.findViewById(R.id.title)).getRightCtv().performClick();
        // The save is asynchronous. Waiting for the success toast keeps the detail from loading
        // before the follow-up is stored.
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));

        // CUSTOMER_TYPE 0 opens the lead detail for the same id the follow-up was added to.
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 0).putExtra("customerId", 100102L));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("上门拜访确认需求"));
        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("上门拜访确认需求"));
    }
}
