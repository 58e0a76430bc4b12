/*
 * Hosts the photo grid fragment, reads its options from the launching intent and hands the
 * selection cap to the shared PhotoManager. Selection events from EventBus refresh the Done menu
 * item, and pressing Done turns the selected paths into PhotoModel objects, posts them as a finish
 * event and closes the screen. Back either runs the full-screen pager's exit and pops it, or
 * clears the selection and leaves. EventBus registration happens at the end of onCreate and is
 * undone in onDestroy.
 */
package com.baidu.commonkit.ui.photopicker;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baidu.commonkit.ui.photopicker.event.PhotoFinishEvent;
import com.baidu.commonkit.ui.photopicker.event.PhotoSelectedEvent;
import com.baidu.commonkit.ui.photopicker.fragment.ImagePagerFragment;
import com.baidu.commonkit.ui.photopicker.fragment.PhotoPickerFragment;
import com.baidu.commonkit.ui.photopicker.models.PhotoModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhotoPickerActivity extends AppCompatActivity {

    private ImagePagerFragment imagePagerFragment;
    private PhotoPickerFragment photoPickerFragment;
    private MenuItem doneMenuItem;
    private boolean menuCreated = false;
    private int mMaxCount = 9;
    private boolean createBitmap;
    private int what;
    private int size1, size2, size3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each missing extra falls back to a default; the -1 for what and the sizes means none was
        // supplied, which the Done handler checks as what > 0.
        boolean isOriginal = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean isGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        createBitmap = getIntent().getBooleanExtra("CREATE_BITMAP", true);
        what = getIntent().getIntExtra("what", -1);
        size1 = getIntent().getIntExtra("SIZE_1", -1);
        size2 = getIntent().getIntExtra("SIZE_2", -1);
        size3 = getIntent().getIntExtra("SIZE_3", -1);

        setContentView(R.layout.activityPhotoPicker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.photoPickerTitle);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25f);
        }

        // The cap is pushed into the singleton before the grid fragment is created, so limits hold
        // from the first selection; the default of 9 matches the field's initial value.
        mMaxCount = getIntent().getIntExtra("MAX_COUNT", 9);
        PhotoManager.getInstance().setMaxCount(mMaxCount);
        photoPickerFragment = PhotoPickerFragment.newInstance(
                isOriginal,
                isGif,
                getIntent().getIntExtra("column", 3),
                mMaxCount);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, photoPickerFragment)
                .commit();
        // Runs the replace at once, so the fragment is attached by the time onCreate returns
        // instead of on a later main-loop pass.
        getSupportFragmentManager().executePendingTransactions();

        // Registered last, so events arrive only after the fragment and action bar are set up.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The singleton outlives the activity, so the selection is emptied here; otherwise the
        // next picker would open with these paths still chosen.
        PhotoManager.getInstance().clearSelection();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PhotoSelectedEvent event) {
        // With 2 chosen and a cap of 9, the title is formatted with 2 and 9 and the item is
        // enabled; at 0 it is disabled.
        int count = PhotoManager.getInstance().getSelectedCount();
        doneMenuItem.setEnabled(count > 0);
        doneMenuItem.setTitle(getString(R.string.doneWithCount, count, mMaxCount));
        if (event.getPath() == null) return;
        // Single selection: picking a new photo replaces the previous one
        if (mMaxCount <= 1) {
            // If the event's path is not in the selection, the earlier choice is dropped and the
            // grid is redrawn to match the emptied list.
            if(!PhotoManager.getInstance().isSelected(event.getPath())) {
                PhotoManager.getInstance().clearSelection();
                photoPickerFragment.getAdapter().notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // While the pager is showing, back runs its exit and then pops the entry added by
        // showImagePager to return to the grid, keeping the selection.
        if (imagePagerFragment != null && imagePagerFragment.isVisible()) {
            imagePagerFragment.exit(new Runnable() {
                @Override
                public void run() {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            });
        } else {
            PhotoManager.getInstance().clearSelection();
            super.onBackPressed();
        }
    }

    public void showImagePager(ImagePagerFragment fragment) {
        imagePagerFragment = fragment;
        // The back stack entry lets onBackPressed restore the grid with popBackStack.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, imagePagerFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu and the doneMenuItem reference are set up only on the first call; a repeat call
        // returns false without inflating again.
        if (!menuCreated) {
            getMenuInflater().inflate(R.menu.photoPickerMenu, menu);
            doneMenuItem = menu.findItem(R.id.done);
            doneMenuItem.setEnabled(false);
            menuCreated = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Calls the superclass directly, skipping this class's pager check and selection
            // clearing; onDestroy still empties the selection.
            super.onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else if (id == R.id.done) {
            List<String> paths = PhotoManager.getInstance().getSelectedPaths();
            List<PhotoModel> models = new ArrayList<>();
            for (String path : paths) {
                PhotoModel model;
                // With createBitmap, the first size is size1 unless select-all is on, which
                // replaces it with -1; for example, size1 300 with select-all gives
                // PhotoModel(path, -1, size2, size3).
                if(createBitmap){
                    int p = size1;
                    if(PhotoManager.getInstance().isSelectAll()){
                        p = -1;
                    }
                    model = new PhotoModel(path, p, size2, size3);
                }else {
                    model = new PhotoModel(path);
                }
                models.add(model);
            }
            // A positive what is sent with the models through postWithWhat; the default -1, or 0,
            // uses the plain post.
            if(what > 0){
                PhotoFinishEvent.postWithWhat(models, what);
            }else {
                PhotoFinishEvent.post(models);
            }
            // Cleared only after the models are built and posted, since paths is the singleton's
            // own list.
            PhotoManager.getInstance().clearSelection();
            finish();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        } else {
            boolean result = super.onOptionsItemSelected(item);
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return result;
        }
    }

}
