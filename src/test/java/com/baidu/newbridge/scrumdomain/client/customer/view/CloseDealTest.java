/*
 * Exercises the close-deal screens of customer 100202 end to end. The test fills the dynamic
 * close-deal form and saves it, waits for the success toast, then reopens the customer detail
 * until the deal's name appears. It then opens the edit form by clicking that name, saves a new
 * name and reopens the detail to find the new one. A second test checks that customer 100201's
 * deal shows its product as a text of its own. The form, row, save and click helpers come from
 * CustomerScreenTest.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Intent;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Close deals of a customer: added through the close-deal form, edited from the customer's detail, their options shown by name. */
@RunWith(RobolectricTestRunner.class)
public class CloseDealTest extends CustomerScreenTest {
    /**
     * A fresh detail activity loads its data anew, so waiting for the text proves the saved value
     * came back from the data source. CUSTOMER_TYPE 1 selects the customer detail rather than the
     * lead detail.
     */
    private static Activity openDetail(long id, String shown) {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 1).putExtra("customerId", id));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains(shown));
        return detail;
    }

    @Test
    public void addedDealIsShownAndEdited() {
        // The extra key is spelled "CUSTOMER_Id" as the form reads it. The form counts as built
        // once its purchaseAmount row exists.
        Activity add = openForm(new Intent(RuntimeEnvironment.getApplication(), DynamicAddCloseDealActivity.class)
                .putExtra("CUSTOMER_Id", 100202L), "purchaseAmount");
        row(add, "purchaseName").setText("专业版首年");
        row(add, "purchaseAmount").setText("9800");
        save(add);
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));

        Activity detail = openDetail(100202L, "专业版首年");
        // The click only records the started intent. The next line takes it from the shadow and
        // starts the edit form by hand.
        click(detail.getWindow().getDecorView(), "专业版首年");
        Activity edit = openForm(shadowOf(detail).getNextStartedActivity(), "purchaseName");
        row(edit, "purchaseName").setText("专业版两年");
        save(edit);
        // The first save already showed the same toast, so showedToast alone would pass at once; a
        // toast count above one waits for the second save.
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功") && ShadowToast.shownToastCount() > 1);

        Activity again = openDetail(100202L, "专业版两年");
        assertTrue(ScreenTestUtil.texts(again).toString(), ScreenTestUtil.texts(again).contains("专业版两年"));
    }

    @Test
    public void dealProductShowsByName() {
        Activity detail = openDetail(100201L, "旗舰版年费");

        // texts() gives one entry per TextView and contains() matches whole entries. The product
        // name must therefore be its own text, not just a part of the deal's longer title.
        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("旗舰版"));
    }
}
