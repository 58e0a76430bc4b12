/*
 * Checks MarketDialog.show for the poster image type 1 and for an image type it doesn't handle.
 * Fresco is initialized before each test, ahead of any dialog being built.
 */
package com.baidu.crm.marketdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.crm.marketdialog.utils.MarketDialog;
import com.baidu.crm.splash.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarketDialogTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Fresco.initialize(activity.getApplicationContext());
    }

    private MarketDialogConfigModel model(int imgType) {
        MarketDialogConfigModel model = new MarketDialogConfigModel();
        model.setId(9);
        // Only the image type varies between tests; id 9 is what the shown listener reports.
        model.setPopupImgType(imgType);
        model.setB2bPopupShowImgUrl("https://cdn.example/m.png");
        return model;
    }

    @Test
    public void posterDialogOpensAndCloses() {
        boolean shown = new MarketDialog().show(activity, model(1), null, new OnMarketDialogShowListener() {
            @Override
            public void onDialogShown(MarketDialogConfigModel data) {
                events.add("shown " + data.getId());
            }
        });

        // show returns true and has already called the listener before the test touches the
        // dialog.
        assertTrue(shown);
        assertEquals("[shown 9]", events.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The close view dismisses the dialog.
        dialog.findViewById(R.id.market_dialog_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void unknownImageTypeOpensNothing() {
        // Type 3 makes show return false without building a dialog, even with a null listener.
        assertFalse(new MarketDialog().show(activity, model(3), null, null));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
