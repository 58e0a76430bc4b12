package com.baidu.newbridge.swan.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class I14SmokeTmpTest {
    @Test
    public void opens() {
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_SWAN_SCHEME", "aifanfan://swan/msgCenter");
        ActivityController<SwanContainerActivity> c = Robolectric.buildActivity(SwanContainerActivity.class, intent);
        SwanContainerActivity a = c.setup().get();
        System.out.println("I14 placeholder before=" + a.findViewById(R.id.placeholder_view).getVisibility());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
        ShadowLooper.idleMainLooper();
        System.out.println("I14 placeholder after=" + a.findViewById(R.id.placeholder_view).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.placeholder_view).getVisibility());
        a.findViewById(R.id.retry_load).performClick();
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2));
        c.pause().stop().destroy();
    }
}
