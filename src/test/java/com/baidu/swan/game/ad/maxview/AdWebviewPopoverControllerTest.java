/*
 * Creates a controller over a fresh layout and empty portrait info, releases it, keeps only a weak
 * reference and runs the collector up to ten times. The reference must then be cleared, so after
 * release() nothing that outlives the controller, such as an event-bus registration, may still
 * hold it.
 */
package com.baidu.swan.game.ad.maxview;

import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;

import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class AdWebviewPopoverControllerTest {

    @Test
    public void releasedControllerIsNotHeldByTheEventBus() {
        WeakReference<AdWebviewPopoverController> ref = new WeakReference<>(releasedController());
        // System.gc() is only a request, so it is repeated until the reference clears or ten tries
        // have passed.
        for (int i = 0; i < 10 && ref.get() != null; i++) {
            System.gc();
        }
        assertNull(ref.get());
    }

    /**
     * Building the controller in its own method keeps any local variable of the test from holding
     * it.
     */
    private static AdWebviewPopoverController releasedController() {
        AdWebviewPopoverController controller = new AdWebviewPopoverController(
                new FrameLayout(RuntimeEnvironment.getApplication()), new AdPortraitVideoInfo("{}"));
        controller.release();
        return controller;
    }
}
