/*
 * Opens the follow-up, close-deal and help screens under Robolectric with the extras their callers
 * pass, after TestLogin logs in before each test. Each screen is created through setup, and the
 * main looper is idled where creation posts work. The test then checks the title, hint and
 * visibility of the views a user first sees. The help screen takes no extras and shows an image
 * from the app's resources.
 */
package com.baidu.newbridge.scrumdomain;

import com.baidu.newbridge.TestLogin;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.client.customer.view.AddFollowUpActivity;
import com.baidu.newbridge.scrumdomain.client.customer.view.DynamicAddCloseDealActivity;
import com.baidu.newbridge.scrumdomain.communicate.view.HelpCenterPdfViewerActivity;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Customer and message screens, started logged in with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class ScrumdomainScreensTest {

    @Before
    public void agreeAndLogIn() {
        TestLogin.agreeAndLogIn();
    }

    @Test
    public void addFollowUpShowsEmptyFormWithAddPicture() {
        // The customer id is a long and the user type an int, as the caller sets them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFollowUpActivity.class)
                .putExtra("customerId", 7L).putExtra("userType", 1);
        AddFollowUpActivity activity = Robolectric.buildActivity(AddFollowUpActivity.class, intent).setup().get();
        // Runs work posted during creation, so the form rows are filled before they are read.
        ShadowLooper.idleMainLooper();

        // The label and field are searched within the title row, so the values checked belong to
        // that row even if other rows reuse the same child ids.
        LinearLayout title = activity.findViewById(R.id.layout_title);
        assertEquals("标题", ((TextView) title.findViewById(R.id.right_tv_name)).getText().toString());
        assertEquals("最多填写20字", ((EditText) title.findViewById(R.id.et)).getHint().toString());
        // A new follow-up has no pictures yet, so the add button shows and the picture strip is
        // GONE.
        assertEquals(View.VISIBLE, ((ImageView) activity.findViewById(R.id.iv_add_pic)).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_picture).getVisibility());
    }

    @Test
    public void dynamicAddCloseDealShowsItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicAddCloseDealActivity.class)
                .putExtra("CUSTOMER_Id", 7L);
        DynamicAddCloseDealActivity activity = Robolectric.buildActivity(DynamicAddCloseDealActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        BGATitleBar titleBar = activity.findViewById(R.id.title_bar);
        // The title bar's text is set by the screen itself. Only the customer id is passed in.
        assertEquals("添加成单", titleBar.getTitleCtv().getText().toString());
    }

    @Test
    public void helpCenterShowsTheHelpImage() {
        // Started without an intent, because the screen needs no extras.
        HelpCenterPdfViewerActivity activity = Robolectric.buildActivity(HelpCenterPdfViewerActivity.class).setup().get();

        // A null drawable would mean the help image was never set on the view.
        assertNotNull(((ImageView) activity.findViewById(R.id.pdfView)).getDrawable());
    }
}
