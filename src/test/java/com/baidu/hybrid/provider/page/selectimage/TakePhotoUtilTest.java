/*
 * Starts a photo capture from a plain activity through a HybridContainer built as a dynamic proxy,
 * and records the camera intent instead of launching it. The test then writes four bytes through
 * the intent's output URI, acting as the camera app, and reads them back from the path
 * TakePhotoUtil reports. The proxy answers getActivityContext with the activity and returns null
 * for every other method.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.baidu.hybrid.context.HybridContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A page's photo: the camera app gets a place it may write the shot to, and the shot lands at the photo path. */
@RunWith(RobolectricTestRunner.class)
public class TakePhotoUtilTest {

    @Test
    public void theCameraWritesTheShotThroughTheAppsFileProvider() throws Exception {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted first, so the capture is not held back for lack of the camera permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        final List<Intent> started = new ArrayList<>();
        HybridContainer container = (HybridContainer) Proxy.newProxyInstance(HybridContainer.class.getClassLoader(),
                new Class<?>[] {HybridContainer.class}, (proxy, method, args) -> {
                    if ("getActivityContext".equals(method.getName())) {
                        return activity;
                    }
                    if ("startActivityForResult".equals(method.getName())) {
                        // The intent is recorded and no activity is launched, so the test itself
                        // plays the camera app.
                        started.add((Intent) args[0]);
                    }
                    return null;
                });
        TakePhotoUtil takePhoto = new TakePhotoUtil(container);

        takePhoto.take();

        // Exactly one start is expected; a second one would mean the capture was started twice.
        assertEquals(1, started.size());
        // A file URI can't leave the app (the platform refuses the intent); the camera gets a content URI.
        Uri output = started.get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        byte[] shot = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9};
        // Writing through the content resolver reaches the file only if the provider maps the URI
        // to the photo path; the read below compares it byte for byte.
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            out.write(shot);
        }
        assertArrayEquals(shot, Files.readAllBytes(Paths.get(takePhoto.getTakePhotoPath())));
    }
}
