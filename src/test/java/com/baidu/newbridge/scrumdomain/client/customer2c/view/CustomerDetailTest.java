/*
 * Opens customer 100201's detail, switches to its orders tab and deletes the only order through
 * the confirmation dialog. It then waits until the order's name is gone from the detail's texts.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertFalse;

/** A customer's detail: its orders tab. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailTest extends CustomerScreenTest {

    @Test
    public void deletedOnlyOrderLeavesTheOrdersTab() {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 1).putExtra("customerId", 100201L));
        // The order's name appearing shows that the detail and its orders have loaded before the
        // tab is clicked.
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("旗舰版年费"));
        click(detail.getWindow().getDecorView(), "订单");

        // The delete view is matched by id and isShown. Copies with the same id that are not on
        // screen are skipped, and the first visible one is clicked.
        ScreenTestUtil.first(detail.getWindow().getDecorView(), v -> v.getId() == R.id.txt_purchase_delete && v.isShown()).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the detail to refresh without the deleted order rather than asserting at once.
        ScreenTestUtil.idleUntil(() -> !ScreenTestUtil.texts(detail).contains("旗舰版年费"));

        assertFalse(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("旗舰版年费"));
    }
}
