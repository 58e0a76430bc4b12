/*
 * Scans the device's external image and video media store rows on the calling thread, groups each
 * file that still exists by its parent folder, and posts the folder list to a handler. run drives
 * the sequence: images, then videos, pass through addMedia, which fills both albumDirs and the
 * flat allMedia list. Folders are then stamped with their on-disk modification time and sorted,
 * and a folder holding allMedia is inserted first. The lists are fields that are never cleared, so
 * a second run would add every entry again.
 */
package com.baidu.swan.apps.media.chooser.task;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.media.chooser.helper.SwanAppChooseConstant;
import com.baidu.swan.apps.media.chooser.helper.SwanAppChooseHelper;
import com.baidu.swan.apps.media.chooser.model.ImageModel;
import com.baidu.swan.apps.media.chooser.model.MediaDir;
import com.baidu.swan.apps.media.chooser.model.MediaModel;
import com.baidu.swan.apps.media.chooser.model.VideoModel;
import com.baidu.swan.utils.SwanAppFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * load album data task
 */
public class LoadAlbumTask implements Runnable {

    /**
     * Media type filter: "video" skips images and "Image" skips videos, while any other value,
     * null included, loads both.
     */
    private String mediaType;
    /**
     * Receives a message with what 0 and albumDirs as obj; when null the results are built but not
     * delivered.
     */
    private Handler mHandler;
    /**
     * Folders in first-seen order until sortDirs runs; the all-media folder is inserted at index 0
     * afterwards.
     */
    private ArrayList<MediaDir> albumDirs = new ArrayList<>();
    /**
     * Every accepted item from every folder; shared by reference with the all-media folder built
     * in run.
     */
    private ArrayList<MediaModel> allMedia = new ArrayList<>();

    /**
     * 输入目标媒体类型并创建 LoadAlbumTask 实例
     *
     * @param mediaType 媒体类型
     * @param mHandler  用于通知加载好的媒体集合
     */
    public LoadAlbumTask(String mediaType, Handler mHandler) {
        this.mediaType = mediaType;
        this.mHandler = mHandler;
    }

    @Override
    public void run() {
        loadImages();
        loadVideos();

        // Sorting before the all-media folder is inserted keeps that folder at index 0 whatever
        // MediaDir's ordering says.
        sortDirs(albumDirs);

        MediaDir recentDir = new MediaDir();
        recentDir.setName(SwanAppChooseHelper.getAllMediaDirName(AppRuntime.getAppContext(), mediaType));
        // Assigned by reference, so the per-folder sort below also sorts allMedia itself.
        recentDir.mediaList = allMedia;
        albumDirs.add(0, recentDir);

        // Uses MediaModel's natural ordering and covers the all-media folder too.
        for (MediaDir dir : albumDirs) {
            Collections.sort(dir.getMedias());
        }
        if (mHandler != null) {
            // The list is handed over by reference; the handler's thread reads the same objects
            // this task filled.
            Message message = mHandler.obtainMessage(0);
            message.obj = albumDirs;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 遍历图片
     */
    private void loadImages() {
        if (TextUtils.equals(mediaType, "video")) {
            return;
        }

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Context mContext = AppRuntime.getAppContext();
        ContentResolver mContentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            // A null projection returns all columns, and rows come newest first; an exception on
            // any row ends the scan, but rows already added stay.
            cursor = mContentResolver.query(uri, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                    long imageSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    final File file = new File(path);
                    // Rows whose file is gone are skipped, as are special images unless
                    // sAllowSpecialImages is set.
                    if (file.exists() && (SwanAppChooseConstant.sAllowSpecialImages || !SwanAppChooseHelper.isSpecialImage(path))) {
                        ImageModel imageModel = new ImageModel(path);
                        imageModel.setDateAdded(addTime);
                        imageModel.setSize(imageSize);
                        addMedia(file, imageModel);
                    }
                }
            }
        } catch (Exception e) {
            // Errors are swallowed, so run still delivers whatever was collected.
            if (SwanAppChooseConstant.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            SwanAppFileUtils.closeSafely(cursor);
        }
    }

    /**
     * 遍历视频
     */
    private void loadVideos() {
        if (TextUtils.equals(mediaType, "Image")) {
            return;
        }

        Context mContext = AppRuntime.getAppContext();
        ContentResolver mContentResolver = mContext.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");

            // Returning inside try still runs the finally block that closes the cursor.
            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                long addTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
                long videoSize = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
                int videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.WIDTH));
                int videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.HEIGHT));
                // When the media store reports a missing or zero size, it is read from the file;
                // if that fails the stored values, possibly 0, are kept and the video is still
                // added.
                if (videoWidth <= 0 || videoHeight <= 0) {
                    MediaMetadataRetriever mediaMetadataRetriever = null;
                    try {
                        mediaMetadataRetriever = new MediaMetadataRetriever();
                        mediaMetadataRetriever.setDataSource(path);
                        String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        videoWidth = Integer.parseInt(width);
                        videoHeight = Integer.parseInt(height);
                    } catch (Exception e) {
                        if (SwanAppChooseConstant.DEBUG) {
                            e.printStackTrace();
                        }
                    } finally {
                        if (mediaMetadataRetriever != null) {
                            // Done in finally so native resources are freed even when reading
                            // metadata fails.
                            mediaMetadataRetriever.release();
                        }
                    }
                }
                final File file = new File(path);
                if (file.exists()) {
                    VideoModel videoModel = new VideoModel(path);
                    videoModel.setDateAdded(addTime);
                    videoModel.setDuration(duration);
                    videoModel.setSize(videoSize);
                    videoModel.setWidth(videoWidth);
                    videoModel.setHeight(videoHeight);
                    addMedia(file, videoModel);
                }
            }
        } catch (Exception e) {
            if (SwanAppChooseConstant.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            SwanAppFileUtils.closeSafely(cursor);
        }
    }

    /**
     * 将文件归类
     *
     * @param file  图片/视频文件
     * @param media media model
     */
    private void addMedia(File file, MediaModel media) {
        String mediaDirName;
        String mediaDirPath;
        // A path with no parent, such as a bare "a.jpg", is filed under its own name and path.
        if (file.getParentFile() != null) {
            mediaDirName = file.getParentFile().getName();
            mediaDirPath = file.getParent();
        } else {
            mediaDirName = file.getName();
            mediaDirPath = file.getPath();
        }
        MediaDir mediaDir = new MediaDir();
        mediaDir.setName(mediaDirName);
        mediaDir.setPath(mediaDirPath);
        // Matching relies on MediaDir's equals; for example /sdcard/DCIM/a.jpg and
        // /sdcard/DCIM/b.jpg both end up in one folder named DCIM with path /sdcard/DCIM, created
        // on the first file.
        int index = albumDirs.indexOf(mediaDir);
        if (index >= 0) {
            mediaDir = albumDirs.get(index);
            mediaDir.addMedia(media);
        } else {
            mediaDir.addMedia(media);
            albumDirs.add(mediaDir);
        }
        // Each item goes into allMedia as well as its folder.
        allMedia.add(media);
    }

    /**
     * 根据文件夹的最后修改时间排序
     *
     * @param list 文件夹目录集合
     */
    private void sortDirs(ArrayList<MediaDir> list) {
        for (MediaDir mediaDir : list) {
            String path = mediaDir.getPath();
            // File.lastModified returns 0 for a folder that is missing or unreadable.
            long newestTime = new File(path).lastModified();
            mediaDir.setLastModified(newestTime);
        }
        // Order follows MediaDir's compareTo, fed by the times stamped above.
        Collections.sort(list);
    }


}
