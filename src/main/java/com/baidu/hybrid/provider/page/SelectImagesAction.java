/*
 * Lets the page take a photo, pick up to nine gallery images, or choose between the two in a
 * dialog, and returns the chosen files' paths and MD5s as JSON. doAction sets the compression
 * quality and starts the chosen flow through Entrance. It then replaces the container's
 * activity-result listener, which turns gallery results (request code 1001) and camera results
 * (request code 1000) into responses. takePhoto is set when a camera flow starts and is read when
 * its result arrives. A camera result is therefore handled only while that field still holds the
 * helper.
 */
package com.baidu.hybrid.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.page.selectimage.AlbumLoadersFragment;
import com.baidu.hybrid.provider.page.selectimage.AlbumSelectCallback;
import com.baidu.hybrid.provider.page.selectimage.AlbumSelectDialog;
import com.baidu.hybrid.provider.page.selectimage.Entrance;
import com.baidu.hybrid.provider.page.selectimage.ImageCompressHelper;
import com.baidu.hybrid.provider.page.selectimage.TakePhotoUtil;
import com.baidu.hybrid.utils.MD5Tool;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectImagesAction extends BaseAction {
    private static final String TAG = "comp_selectimages";

    TakePhotoUtil takePhoto = null;

    @Override
    public void doAction(final HybridContainer container, final JSONObject parameter, final AsyncCallback callback, Component component, String callbackId) {
        // Type 1 opens the camera, 2 shows the chooser dialog, and any other value, including the
        // default 0, opens the gallery.
        int type = parameter.optInt("type", 0);
        // A missing quality is passed on as 0; what that value means is decided inside
        // ImageCompressHelper.
        ImageCompressHelper.setmQuality(parameter.optInt("quality", 0));

        // Only the upper bound is enforced: 12 becomes 9, while 0 or a negative count is passed on
        // unchanged.
        int count = parameter.optInt("count", 1);
        if (count > 9) {
            count = 9;
        }

        final Entrance entrance = new Entrance();
        if (type == 1) {
            takePhoto = entrance.doTakePhoto(container);

        } else if (type == 2) {
            // Copied into a final local so the anonymous dialog callback can capture the capped
            // value.
            final int selectCount = count;
            AlbumSelectDialog dialog = new AlbumSelectDialog(container, new AlbumSelectCallback() {
                @Override
                public void doPhoto() {
                    takePhoto = entrance.doTakePhoto(container);
                }

                @Override
                public void doGallery() {
                    entrance.doSelectGalley(container, selectCount);
                }

                @Override
                public void doDismiss() {

                }
            });
            dialog.show();

        } else {
            entrance.doSelectGalley(container, count);
        }

        // Replacing rather than adding means only the most recent action's listener sees results,
        // and it answers this call's callback.
        container.replaceOnActivityResultListener(new OnActivityResultListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // 1001: 相册选择, 1000: 拍照
                if (requestCode == 1001) {
                    // A non-OK result code or missing data are both reported as 50017.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        ArrayList<AlbumLoadersFragment.SelectReturnModel> result = data.getParcelableArrayListExtra("result");
                        buildSelectCallback(callback, result);
                    } else {
                        callback.callback(new NativeResponse(50017L, "用户取消操作", ""));
                    }
                } else if (requestCode == 1000 && takePhoto != null) {
                    // Only RESULT_CANCELED counts as a cancel here; any other result code goes on
                    // to read the photo path.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        callback.callback(new NativeResponse(50017L, "用户取消操作", ""));
                        return;
                    }

                    String takePhotoPath = takePhoto.getTakePhotoPath();
                    if (!TextUtils.isEmpty(takePhotoPath)) {
                        ArrayList<AlbumLoadersFragment.SelectReturnModel> result = new ArrayList<>();
                        AlbumLoadersFragment.SelectReturnModel model = new AlbumLoadersFragment.SelectReturnModel();
                        // The compressed copy is what gets returned, and its MD5 is computed from
                        // that file rather than from the original photo.
                        String path = ImageCompressHelper.getCompressImage(takePhotoPath);
                        model.picPath = path;
                        model.picMd5 = MD5Tool.md5(new File(path));
                        result.add(model);
                        buildSelectCallback(callback, result);
                    } else {
                        callback.callback(new NativeResponse(50028L, "拍照异常", ""));
                    }
                }

                // Runs after every result, including unrelated request codes, so any later camera
                // result is ignored until a new photo flow sets takePhoto again.
                takePhoto = null;
            }
        });
    }

    /**
     * Wraps one object per model under "list", for example a single photo yields
     * {"list":[{"path":...,"md5":...,"height":...,"width":...}]}.
     */
    private String buildSelectCallback(ArrayList<AlbumLoadersFragment.SelectReturnModel> list) throws JSONException {
        JSONArray array = new JSONArray();

        for (AlbumLoadersFragment.SelectReturnModel model : list) {
            JSONObject obj = new JSONObject();
            obj.put("path", model.picPath);
            obj.put("md5", model.picMd5);
            obj.put("height", model.height);
            obj.put("width", model.width);
            array.put(obj);
        }
        JSONObject root = new JSONObject();
        root.put("list", array);
        return root.toString();
    }

    /**
     * A JSON error is only printed, and the callback still receives code 0 "success" with an empty
     * string body.
     */
    private void buildSelectCallback(AsyncCallback callback, ArrayList<AlbumLoadersFragment.SelectReturnModel> list) {
        String json = "";
        try {
            json = buildSelectCallback(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(new NativeResponse(0L, "success", json));
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
