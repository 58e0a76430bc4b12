/*
 * Opens PhotoPickerActivity over a content provider registered in MediaStore's place, ticks the
 * first photo in the grid and presses done. It then checks the selection, the PhotoFinishEvent
 * posted on the default EventBus and that the activity finishes. The test itself subscribes to the
 * bus and collects every finish event in finished.
 */
package com.baidu.commonkit.ui.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.baidu.commonkit.ui.photopicker.event.PhotoFinishEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {

    /** The device's photos: two in one folder. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets the same two rows whatever its selection; each row has four values,
            // so the projection must name four columns or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            // b.jpg is returned first, so it becomes grid position 0.
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "7", "DCIM", "image/jpeg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "7", "DCIM", "image/jpeg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final List<PhotoFinishEvent> finished = new ArrayList<>();

    @Subscribe
    public void onEvent(PhotoFinishEvent event) {
        finished.add(event);
    }

    @Test
    public void pickingAPhotoAndDoneHandsItOn() {
        // Registered before the activity is built, so the activity's photo query reaches this
        // provider.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class)
                .putExtra("SHOW_CAMERA", false).putExtra("CREATE_BITMAP", false);
        ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        PhotoPickerActivity activity = controller.get();
        // Lets the loaded photos reach the grid adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // Registered only after setup, and unregistered in the finally block so a failed assertion
        // doesn't leave this test on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            RecyclerView grid = activity.findViewById(R.id.rv_photos);
            assertEquals(2, grid.getAdapter().getItemCount());
            View firstCell = grid.findViewHolderForAdapterPosition(0).itemView;
            firstCell.findViewById(R.id.view_check).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The selection is kept in the PhotoManager singleton, looked up by path.
            assertTrue(PhotoManager.getInstance().isSelected("/sdcard/DCIM/b.jpg"));

            activity.onOptionsItemSelected(new RoboMenuItem(R.id.done));
            assertEquals(1, finished.size());
            // The event carries the ticked photo, b.jpg.
            assertEquals("/sdcard/DCIM/b.jpg", finished.get(0).getPhotos().get(0).getUrl());
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
            // Destroys the activity even when an assertion failed.
            controller.destroy();
        }
    }
}
