/*
 * Tests two tagging paths. In the first, a tag typed into SettingUserTagActivity for lead 100102
 * and saved must reach the stored lead data. Opening the same screen for lead 100101 and typing a
 * prefix must then offer that tag in a list. In the second, a tag chosen from the pop-up of
 * customer 100202's detail must appear in that detail. The tag input is found by type rather than
 * by id, and the pop-up through CustomerScreenTest.popup.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerDetailActivity;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerScreenTest;
import com.baidu.newbridge.view.BGATitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;


import static org.junit.Assert.assertTrue;

/** A lead's own tags: set on one lead, offered when tagging another; the tag types' tags set on a customer in its detail. */
@RunWith(RobolectricTestRunner.class)
public class UserTagTest extends CustomerScreenTest {
    /**
     * userType 0 opens the tag screen for a lead.
     */
    private static Activity openTags(long leadId) {
        return ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), SettingUserTagActivity.class)
                .putExtra("userType", 0).putExtra("customerId", leadId));
    }

    private static UserTagEditText tagInput(View view) {
        // Returns the first UserTagEditText in the view tree, whatever its id.
        return (UserTagEditText) ScreenTestUtil.first(view, v -> v instanceof UserTagEditText);
    }

    @Test
    public void savedTagIsOfferedForAnotherLead() {
        Activity tags = openTags(100102);
        tagInput(tags.getWindow().getDecorView()).setText("老板关注");
        ((BGATitleBar) tags.findViewById(R.id.title_bar)).getRightCtv().performClick();
        // Waits on the stored row rather than on a toast: the lead with potCustId "100102" in
        // custLeads must contain the tag before the second lead is opened.
        ScreenTestUtil.idleUntil(() -> standIns.data.find("custLeads", "potCustId", "100102").toString().contains("老板关注"));

        Activity other = openTags(100101);
        // A prefix of the saved tag, which the screen has to match against tags saved earlier.
        tagInput(other.getWindow().getDecorView()).setText("老板");
        // Advances the main looper's clock by 600 ms, so that work posted with a delay after
        // typing runs before the suggestion list is read.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        ScreenTestUtil.idleUntil(() -> listTexts(other).contains("老板关注"));
        assertTrue(listTexts(other).toString(), listTexts(other).contains("老板关注"));
    }

    @Test
    public void tagSetInACustomersDetailIsShown() {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 1).putExtra("customerId", 100202L));
        // The add button's text shows once the detail has loaded its tag area.
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("添加"));

        click(detail.getWindow().getDecorView(), "添加");
        // Waits until the last shown pop-up contains the option, then returns its content view.
        View tags = popup("VIP");
        click(tags, "VIP");
        // tv_yes confirms the chosen tags; the detail then has to show them without being
        // reopened.
        tags.findViewById(R.id.tv_yes).performClick();
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains("VIP"));

        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("VIP"));
    }
}
