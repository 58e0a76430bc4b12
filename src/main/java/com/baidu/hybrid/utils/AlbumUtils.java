package com.baidu.hybrid.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.hybrid.activity.CropImageActivity;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.ErrorCode;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.page.selectimage.AlbumUtil;
import com.baidu.hybrid.provider.page.selectimage.TakePhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets one image for a page, from the camera or the system album, optionally cropped square. The
 * page gets {path, width, height}: the image itself when origin is set, else a copy within
 * maxWidth x maxHeight (0 for no limit) in JPEG of the given quality. A cancel answers 50017.
 */
public class AlbumUtils {

    private static final int REQUEST_TAKE_PHOTO = 1000;
    private static final int REQUEST_CROP = 6;

    private AlbumUtils() {
    }

    public static void takePhoto(final HybridContainer container, final BaseAction.AsyncCallback callback,
                                 int maxWidth, int maxHeight, int quality, boolean origin, boolean needCrop) {
        if (container == null || !container.checkLifecycle()) {
            return;
        }
        final TakePhotoUtil takePhoto = new TakePhotoUtil(container);
        container.replaceOnActivityResultListener(new ResultListener(container, callback, maxWidth, maxHeight, quality, origin, needCrop) {
            @Override
            String pickedPath(int requestCode, Intent data) {
                return requestCode == REQUEST_TAKE_PHOTO ? takePhoto.getTakePhotoPath() : null;
            }
        });
        takePhoto.take();
    }

    public static void queryAlbum(final HybridContainer container, final BaseAction.AsyncCallback callback,
                                  int maxWidth, int maxHeight, int quality, boolean origin, boolean needCrop) {
        if (container == null || !container.checkLifecycle()) {
            return;
        }
        container.replaceOnActivityResultListener(new ResultListener(container, callback, maxWidth, maxHeight, quality, origin, needCrop) {
            @Override
            String pickedPath(int requestCode, Intent data) {
                if (requestCode != HybridContainer.NATIVITY_ALBUM_CODE || data == null || data.getData() == null) {
                    return null;
                }
                String path = queryPath(container.getActivityContext(), data.getData());
                return path == null ? "" : path;
            }
        });
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        container.startActivityForResult(intent, HybridContainer.NATIVITY_ALBUM_CODE);
    }

    private static String queryPath(Activity activity, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Follows one pick through the optional crop to the answer.
     */
    private abstract static class ResultListener implements OnActivityResultListener {
        private final HybridContainer container;
        private final BaseAction.AsyncCallback callback;
        private final int maxWidth;
        private final int maxHeight;
        private final int quality;
        private final boolean origin;
        private final boolean needCrop;

        ResultListener(HybridContainer container, BaseAction.AsyncCallback callback, int maxWidth, int maxHeight,
                       int quality, boolean origin, boolean needCrop) {
            this.container = container;
            this.callback = callback;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.quality = quality;
            this.origin = origin;
            this.needCrop = needCrop;
        }

        /**
         * The picked image's path for this result, empty when it cannot be found, or null when it is not the
         * pick's result.
         */
        abstract String pickedPath(int requestCode, Intent data);

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_ACTIONCANCEL, "用户取消操作"));
                return;
            }
            if (requestCode == REQUEST_CROP) {
                String cropped = data == null ? null : data.getStringExtra(CropImageActivity.BUNDLE_IMAGE_PATH_TO_CROP);
                answer(cropped);
                return;
            }
            String path = pickedPath(requestCode, data);
            if (path == null) {
                return;
            }
            if (needCrop && !TextUtils.isEmpty(path) && container.checkLifecycle()) {
                Intent intent = new Intent(container.getActivityContext(), CropImageActivity.class);
                intent.putExtra(CropImageActivity.BUNDLE_IMAGE_PATH_TO_CROP, Uri.fromFile(new File(path)).toString());
                container.startActivityForResult(intent, REQUEST_CROP);
            } else {
                answer(path);
            }
        }

        private void answer(String path) {
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_READIMAGEERROR, "read image error"));
                return;
            }
            String result = origin ? path : scaled(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(result, options);
            try {
                JSONObject data = new JSONObject();
                data.put("path", result);
                data.put("width", options.outWidth);
                data.put("height", options.outHeight);
                callback.callback(NativeResponse.success(data));
            } catch (JSONException e) {
                callback.callback(NativeResponse.fail(ErrorCode.COMMON_ERR_BUILDJSONRERROR, "build json error"));
            }
        }

        /**
         * An upright copy within the size limits; the original path when it cannot be made.
         */
        private String scaled(String path) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                return path;
            }
            bitmap = AlbumUtil.rotateImage(bitmap, path);
            float ratio = 1f;
            if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
                ratio = Math.min(ratio, (float) maxWidth / bitmap.getWidth());
            }
            if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
                ratio = Math.min(ratio, (float) maxHeight / bitmap.getHeight());
            }
            if (ratio < 1f) {
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                        Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
                if (small != bitmap) {
                    bitmap.recycle();
                }
                bitmap = small;
            }
            File out = new File(container.getActivityContext().getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(out);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 && quality <= 100 ? quality : 100, stream);
                return out.getAbsolutePath();
            } catch (IOException e) {
                return path;
            } finally {
                bitmap.recycle();
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }
}
