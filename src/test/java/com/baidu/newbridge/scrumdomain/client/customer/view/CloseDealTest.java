package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Intent;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.LeadFormTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.app.StandIns;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Close deals of a customer: added through the close-deal form, edited from the customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class CloseDealTest {
    private StandIns standIns;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        LeadFormTest.logInWithFunctions();
    }

    @After
    public void close() {
        LeadFormTest.closeAll(standIns);
    }

    private static Activity openDetail(String shown) {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 1).putExtra("customerId", 100202L));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains(shown));
        return detail;
    }

    @Test
    public void addedDealIsShownAndEdited() {
        Activity add = LeadFormTest.openForm(new Intent(RuntimeEnvironment.getApplication(), DynamicAddCloseDealActivity.class)
                .putExtra("CUSTOMER_Id", 100202L), "purchaseAmount");
        LeadFormTest.row(add, "purchaseName").setText("专业版首年");
        LeadFormTest.row(add, "purchaseAmount").setText("9800");
        LeadFormTest.save(add);
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));

        Activity detail = openDetail("专业版首年");
        LeadFormTest.click(detail.getWindow().getDecorView(), "专业版首年");
        Activity edit = LeadFormTest.openForm(shadowOf(detail).getNextStartedActivity(), "purchaseName");
        LeadFormTest.row(edit, "purchaseName").setText("专业版两年");
        LeadFormTest.save(edit);
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功") && ShadowToast.shownToastCount() > 1);

        Activity again = openDetail("专业版两年");
        assertTrue(ScreenTestUtil.texts(again).toString(), ScreenTestUtil.texts(again).contains("专业版两年"));
    }
}
