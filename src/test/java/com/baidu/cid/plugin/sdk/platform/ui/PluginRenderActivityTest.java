/*
 * Checks three parts of the plugin screen. The title extra appears in its title view, the plugin
 * store keeps an inserted model, and the back button finishes the activity.
 */
package com.baidu.cid.plugin.sdk.platform.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.baidu.cid.hybird.framework.R;
import com.baidu.cid.plugin.sdk.platform.PluginConstants;
import com.baidu.cid.plugin.sdk.platform.PluginManager;
import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginRenderActivityTest {

    @After
    public void release() {
        // Releases the singleton manager so the next test starts with it released.
        PluginManager.getInstance().release();
    }

    @Test
    public void screenShowsTheTitleKeepsPluginsAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginRenderActivity.class)
                .putExtra(PluginConstants.BUNDLES.BUNDLE_TITLE, "营销助手")
                .putExtra(PluginConstants.BUNDLES.BUNDLE_PLUGIN_ID, "demo");
        PluginRenderActivity activity = Robolectric.buildActivity(PluginRenderActivity.class, intent).setup().get();
        // Lets queued main-thread work run before the title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("营销助手", ((TextView) activity.findViewById(R.id.title)).getText().toString());

        PluginModel model = new PluginModel();
        model.setPulginId("demo");
        model.setPluginName("Demo");
        PluginManager.getInstance().getPluginDaoHelper().insert(model);
        List<PluginModel> stored = PluginManager.getInstance().getPluginDaoHelper().query();
        // Expects exactly one row, so the store must hold nothing from before this test.
        assertEquals(1, stored.size());
        assertEquals("Demo", stored.get(0).getPluginName());

        // A click on the back button alone must be enough to finish the screen.
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
