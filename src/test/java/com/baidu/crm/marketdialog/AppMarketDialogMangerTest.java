/*
 * Feeds AppMarketDialogManger two popup configs of a type registered by the test and checks that
 * they are shown one at a time. TitledDialog builds a plain AlertDialog titled with the factory's
 * data and the config id, so the first popup reads offer 4. While it is up, the second config is
 * reported as cached. Dismissing the first, idling the main looper and calling onStart brings up
 * offer 6.
 */
package com.baidu.crm.marketdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.baidu.crm.marketdialog.dialog.MarketBaseDialog;
import com.baidu.crm.marketdialog.model.DialogFactory;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppMarketDialogMangerTest {

    /** A popup of a type the app adds: a plain dialog titled with its factory's config. */
    public static class TitledDialog extends MarketBaseDialog {
        @Override
        protected void onAttach(Context context, MarketDialogConfigModel configModel) {
        }

        @Override
        protected void onShow(Context context, MarketDialogConfigModel configModel) {
            // data holds the second argument given to the DialogFactory, which is offer in this
            // test.
            showDialog(new AlertDialog.Builder(context).setTitle(data + " " + configModel.getId()).create());
        }
    }

    private static MarketDialogConfigModel config(int id) {
        MarketDialogConfigModel model = new MarketDialogConfigModel();
        model.setId(id);
        // The type must match the key passed to addDialogFactory.
        model.setDialogType("titled");
        return model;
    }

    @Test
    public void queuedPopupsShowOneAtATimeAndTellTheListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        AppMarketDialogManger manager = new AppMarketDialogManger(activity);
        manager.addDialogFactory("titled", new DialogFactory(TitledDialog.class, "offer"));
        manager.setOnMarketDialogShowListener(new OnMarketDialogShowListener() {
            @Override
            public void onDialogShown(MarketDialogConfigModel model) {
                events.add("shown " + model.getId());
            }
        });
        manager.setOnMarketDialogCacheListener(id -> events.add("cached " + id));

        manager.showDialogs(Arrays.asList(config(4), config(6)));

        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("offer 4", shadowOf((AlertDialog) first).getTitle().toString());
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // The queued popup is checked after onStart, once the looper has run what the dismissal
        // posted.
        manager.onStart();

        assertEquals("offer 6", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // cached 6 comes first: the second popup is put aside before the first one's shown
        // callback fires.
        assertEquals("[cached 6, shown 4, shown 6]", events.toString());
    }
}
