/*
 * Opens the place picker, grants both location permissions and sets a last known network location.
 * It then taps the current-place button and the first result row. After each tap it runs the main
 * looper through settles() and counts a looper that will not go idle within the cap as a failure,
 * since work that keeps posting more work never goes idle. The picker must show one row, and that
 * row must stay checked after the tap.
 */
package com.baidu.newbridge.map.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.map.model.MapResultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place picker on a phone that knows where it is. */
@RunWith(RobolectricTestRunner.class)
public class BaiDuMapPoiActivityTest {

    /** Runs what is due on the main looper, at most 200 tasks; true when nothing more is due. */
    private static boolean settles() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Each pass runs one task. A chain that keeps posting new tasks therefore stops after 200
        // passes, and settles() returns false instead of looping forever.
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        return looper.isIdle();
    }

    @Test
    public void currentPlaceAndATappedRowStayChosenWithoutNewLookups() {
        Activity activity = Robolectric.buildActivity(BaiDuMapPoiActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and the fix are set after setup(), so they take effect at the click and not
        // at the activity's start.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.915);
        fix.setLongitude(116.404);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        activity.findViewById(R.id.map_current).performClick();
        assertTrue(settles());
        ListView list = activity.findViewById(R.id.result_listview);
        assertEquals(1, list.getAdapter().getCount());

        // performItemClick needs a row view. getView(0, null, list) builds one from the adapter,
        // so the click does not depend on the list having laid out rows.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(settles());
        assertTrue(((MapResultItem) list.getAdapter().getItem(0)).isCheck());
    }
}
