/*
 * Launches the system camera so it writes a photo into an app-owned file, then reports that file's
 * path. The helper is built from either a Fragment or a HybridContainer, which supplies the
 * Context and receives the result under request code 1000. take() names the target file through
 * saveTakePhoto, wraps it in a FileProvider content URI, and only then checks camera permission;
 * getTakePhotoPath returns the file named by the latest take().
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.utils.PermissionsUtils;

import java.io.File;

public class TakePhotoUtil {

    private Fragment mFragment;
    private HybridContainer hybridContainer;
    /**
     * Replaced on every take() call, even when the permission check then returns early; stays null
     * until the first call.
     */
    private File photoFile = null;

    public TakePhotoUtil(Fragment fragment) {
        mFragment = fragment;
    }

    public TakePhotoUtil(HybridContainer hybridContainer) {
        this.hybridContainer = hybridContainer;
    }

    /**
     * 选择拍照
     */
    public void take() {

        Context context = null != mFragment ? mFragment.getActivity() : hybridContainer.getActivityContext();
        // The authority is the package name plus ".fileprovider", so the app must declare a
        // provider with that authority; the file is only named here, not created.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", saveTakePhoto());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        /*******************************判断fragment*************************/
        if (null != mFragment) {
            if (!PermissionsUtils.checkPermissions(mFragment.getActivity(), new String[]{Manifest.permission.CAMERA}, true)) {
                return;
            }
            mFragment.startActivityForResult(intent, 1000);
        } else {
            if (!PermissionsUtils.checkPermissions(hybridContainer.getActivityContext(), new String[]{Manifest.permission.CAMERA}, true)) {
                return;
            }
            hybridContainer.startActivityForResult(intent, 1000);
        }
    }

    private File saveTakePhoto() {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // If something that is not a directory already sits at this path, it is deleted and
            // recreated as a directory.
            File dir = new File((null != mFragment ? mFragment.getActivity() : hybridContainer.getActivityContext()).getExternalFilesDir(null), "/baidu/bainuo");

            if (!dir.exists()) {
                dir.mkdirs();
            } else if (!dir.isDirectory()) {
                dir.delete();
                dir.mkdirs();
            }
            // Named from the current milliseconds, so a call at time 1234 yields "1234.jpg".
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        } else {
            // Falls back to internal cache storage when external storage is not mounted.
            File dir = null;
            if (null != mFragment) {
                dir = mFragment.getActivity().getCacheDir();
            } else {
                dir = hybridContainer.getActivityContext().getCacheDir();

            }
            photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        }

        return photoFile;
    }

    public String getTakePhotoPath() {

        // Returns an empty string rather than null before any take().
        return (null == photoFile) ? "" : photoFile.getPath();
    }
}
