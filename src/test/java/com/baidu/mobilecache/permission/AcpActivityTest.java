/*
 * Checks Acp's flow for a denied CAMERA permission: the request starts AcpActivity, which asks the
 * system, and the grant delivered to that screen reaches the listener once and closes the screen.
 */
package com.baidu.mobilecache.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcpActivityTest {

    @Test
    public void deniedPermissionIsAskedForOnTheScreenAndTheGrantReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is made once per process; an earlier test's one is bound to that test's
        // application.
        ReflectionHelpers.setStaticField(Acp.class, "instance", null);
        final List<String> results = new ArrayList<>();
        // The listener records each outcome so the test can count the calls.
        Acp.getInstance(app).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CAMERA).build(),
                new AcpListener() {
                    @Override
                    public void onDenied(List<String> permissions) {
                        results.add("denied " + permissions);
                    }

                    @Override
                    public void onGranted() {
                        results.add("granted");
                    }
                });

        // Instead of asking directly, the request opens AcpActivity with an intent, taken here
        // from the application's started activities.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AcpActivity.class.getName(), started.getComponent().getClassName());
        // Setting up the activity from that intent is what makes it request the permission.
        AcpActivity activity = Robolectric.buildActivity(AcpActivity.class, started).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);

        // The permission is granted in the package manager before the result arrives, so any check
        // the activity makes then sees it granted.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // One callback only, and it is a grant; the screen finishes afterwards.
        assertEquals(1, results.size());
        assertEquals("granted", results.get(0));
        assertTrue(activity.isFinishing());
    }
}
