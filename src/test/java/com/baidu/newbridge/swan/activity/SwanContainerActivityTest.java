/*
 * Launches the mini-app container from the message-center entry and follows it through a failed
 * load, a retry and a second failure. The intent the entry starts is captured from the host
 * activity and replayed into a fresh container, so the test relies on SwanPages.open targeting
 * SwanContainerActivity.
 */
package com.baidu.newbridge.swan.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.swan.entry.SwanPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini-app container, opened the way the main tab opens the message center: with no package of
 * the app in the package store the launch fails and the retry placeholder shows; retry launches again.
 */
@RunWith(RobolectricTestRunner.class)
public class SwanContainerActivityTest {

    @Test
    public void msgCenterWithoutPackageShowsRetry() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        SwanPages.open(main, "msgCenter");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SwanContainerActivity.class.getName(), intent.getComponent().getClassName());

        SwanContainerActivity container = Robolectric.buildActivity(SwanContainerActivity.class, intent).setup().get();
        // Idling the main looper for two seconds lets the posted launch work run and fail, which
        // is what makes the placeholder visible here.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        LinearLayout placeholder = container.findViewById(R.id.placeholder_view);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertEquals("重新加载", ((TextView) container.findViewById(R.id.retry_load)).getText().toString());
        LinearLayout content = container.findViewById(R.id.content_view);
        assertEquals(1, content.getChildCount());
        assertFalse(container.isFinishing());

        // Retry hides the placeholder at once and adds a second child to the content view; after
        // another two seconds of idling the launch has failed again and the placeholder is back.
        container.findViewById(R.id.retry_load).performClick();
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(2, content.getChildCount());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }
}
