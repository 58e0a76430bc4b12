/*
 * Loads the device's images in onCreate, synchronously through a MediaStore query, into dirs:
 * index 0 is the all-photos folder, followed by one folder per bucket. The grid adapter and the
 * folder popup adapter are both given this same list, and the popup changes which folder the grid
 * shows. The grid adapter is registered on EventBus in onCreate and unregistered in onDestroy.
 * Photo taps open ImagePagerFragment through PhotoPickerActivity, and the camera cell creates a
 * MediaStore entry whose photo is added to folder 0 in onActivityResult.
 */
package com.baidu.commonkit.ui.photopicker.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.commonkit.ui.photopicker.PhotoManager;
import com.baidu.commonkit.ui.photopicker.PhotoPickerActivity;
import com.baidu.commonkit.ui.photopicker.R;
import com.baidu.commonkit.ui.photopicker.adapter.PhotoGridAdapter;
import com.baidu.commonkit.ui.photopicker.adapter.PopupDirectoryListAdapter;
import com.baidu.commonkit.ui.photopicker.event.OnPhotoClickListener;
import com.baidu.commonkit.ui.photopicker.event.PhotoSelectedEvent;
import com.baidu.commonkit.ui.photopicker.models.PhotoDirModel;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The picker's grid: the device's photos grouped by folder, newest first, behind an "all photos"
 * folder. With the camera shown, the first cell of that folder takes a new picture.
 */
public class PhotoPickerFragment extends Fragment {

    /**
     * Matched in onActivityResult to recognise the camera's answer.
     */
    private static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Index 0 is the all-photos folder after every load.
     */
    private final List<PhotoDirModel> dirs = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;
    private PopupDirectoryListAdapter dirListAdapter;
    private TextView dirView;
    /**
     * The entry made for the current capture; it is deleted if the capture fails.
     */
    private Uri cameraUri;

    public static PhotoPickerFragment newInstance(boolean showCamera, boolean showGif, int column, int maxCount) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_CAMERA", showCamera);
        args.putBoolean("SHOW_GIF", showGif);
        args.putInt("column", column);
        args.putInt("MAX_COUNT", maxCount);
        fragment.setArguments(args);
        return fragment;
    }

    public PhotoGridAdapter getAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Three columns unless the arguments say otherwise, the same default the grid's layout
        // manager uses.
        photoGridAdapter = new PhotoGridAdapter(getActivity(), dirs, args.getInt("column", 3));
        // The camera cell is shown unless turned off.
        photoGridAdapter.setShowHeader(args.getBoolean("SHOW_CAMERA", true));
        dirListAdapter = new PopupDirectoryListAdapter(Glide.with(getContext()), dirs);
        // Runs before any view exists, so showDirName can read the folders as soon as the view is
        // built.
        loadPhotos(args.getBoolean("SHOW_GIF", false));
        // The grid redraws when any cell changes the shared selection.
        EventBus.getDefault().register(photoGridAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.photo_picker_fragment, container, false);
        RecyclerView recyclerView = root.findViewById(R.id.rv_photos);
        // Must match the column count given to the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getArguments().getInt("column", 3)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(photoGridAdapter);

        dirView = root.findViewById(R.id.tv_dir);
        showDirName();
        dirView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDirPopup(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onPhotoClick(View view, int pos, boolean showCamera) {
                // With the camera cell at position 0, every photo sits one place later. Example: a
                // tap at 3 opens photo index 2.
                int index = showCamera ? pos - 1 : pos;
                // A copy, so the pager gets its own snapshot of the folder's paths.
                List<String> paths = new ArrayList<>(photoGridAdapter.getCurrentPaths());
                // Under any other host activity the tap does nothing.
                if (getActivity() instanceof PhotoPickerActivity) {
                    ((PhotoPickerActivity) getActivity()).showImagePager(ImagePagerFragment.newInstance(paths, index));
                }
            }
        });
        photoGridAdapter.setHeaderClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is the camera cell.
                takePhoto();
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onCreate, not the view callbacks, so a rebuilt view
        // never registers the adapter twice.
        EventBus.getDefault().unregister(photoGridAdapter);
        super.onDestroy();
    }

    /**
     * Reads the images the media store knows, newest first; GIFs only when asked for.
     */
    private void loadPhotos(boolean showGif) {
        // Cleared and refilled so that index 0 is always the all-photos folder.
        dirs.clear();
        PhotoDirModel all = new PhotoDirModel(getString(R.string.all_photos));
        dirs.add(all);
        // Column order matters: the reads below use indexes 0 to 3 in this order.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE};
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // Without a cursor only the empty all-photos folder remains.
            return;
        }
        // Keeps folders in the order first met, which is the order of their newest photo.
        Map<String, PhotoDirModel> byBucket = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                String mimeType = cursor.getString(3);
                // Rows without a path are skipped, and GIFs are recognised only by the exact MIME
                // type.
                if (path == null || (!showGif && "image/gif".equals(mimeType))) {
                    continue;
                }
                String bucketId = cursor.getString(1);
                PhotoDirModel dir = byBucket.get(bucketId);
                if (dir == null) {
                    // A folder takes the display name of its first row.
                    dir = new PhotoDirModel(cursor.getString(2));
                    byBucket.put(bucketId, dir);
                }
                dir.addPath(path);
                // Every kept photo goes both to its own folder and to all-photos.
                all.addPath(path);
            }
        } finally {
            cursor.close();
        }
        // Bucket folders follow all-photos.
        dirs.addAll(byBucket.values());
    }

    private void showDirName() {
        int index = photoGridAdapter.currentDirIndex;
        // An index beyond the list shows an empty name instead of throwing.
        dirView.setText(index < dirs.size() ? dirs.get(index).getName() : "");
    }

    private void showDirPopup(View anchor) {
        final ListPopupWindow popup = new ListPopupWindow(getActivity());
        popup.setAnchorView(anchor);
        popup.setAdapter(dirListAdapter);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                // The popup's positions match dirs' indexes because its adapter was given the same
                // list.
                photoGridAdapter.setCurrentDirIndex(position);
                photoGridAdapter.notifyDataSetChanged();
                showDirName();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        popup.show();
    }

    /**
     * The camera writes into a new media store entry, which joins the first folder when the
     * picture is taken.
     */
    private void takePhoto() {
        // An empty entry is created; its URI tells the camera where to write.
        cameraUri = getActivity().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        // If the insert fails, no camera is opened.
        if (cameraUri == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The capture starts only when some app handles the intent.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, or no pending entry, are ignored.
        if (requestCode != REQUEST_TAKE_PHOTO || cameraUri == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed capture removes the empty entry.
            getActivity().getContentResolver().delete(cameraUri, null, null);
            return;
        }
        Cursor cursor = getActivity().getContentResolver()
                .query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    String path = cursor.getString(0);
                    // Put first in all-photos to keep newest-first order.
                    dirs.get(0).getPaths().add(0, path);
                    PhotoManager.getInstance().toggleSelection(path);
                    photoGridAdapter.notifyDataSetChanged();
                    // Sent after the grid has the new path, so redraws triggered by the event can
                    // find it.
                    PhotoSelectedEvent.send(path);
                }
            } finally {
                cursor.close();
            }
        }
    }
}
