/*
 * Writes a bitmap as a JPEG under the app's external files directory. It then inserts the image
 * into the system image store, shows a toast, and broadcasts a media scan for the file.
 */
package com.baidu.newbridge.utils.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.baidu.commonkit.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToAlbumUtils {
    //保存到相册
    public static void saveToAlbum(Context context, Bitmap bitmap) {
        // When external storage is not mounted, a short toast is shown and nothing is written.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast toast = Toast.makeText(context, "请至权限中心打开应用权限",
                    Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        File mFile = context.getExternalFilesDir(null);
        // getExternalFilesDir can return null when storage is unavailable; in that case the method
        // returns with no message.
        if (mFile == null) {
            return;
        }
        File appDir = new File(mFile.getPath() + "/" + "BarcodeBitmap");
        if (!appDir.exists()) {
            // mkdir creates only one level; the parent comes from getExternalFilesDir.
            appDir.mkdir();
        }
        //文件命名
        String fileName = System.currentTimeMillis() + ".jpg";
        // Named by a millisecond timestamp, giving a name such as <ms>.jpg.
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // A quality of 100 is the highest JPEG setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 把文件插入到系统图库
        try {
            // insertImage adds a separate entry to the media store, titled with the file name.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // 通知图库更新
        ToastUtil.showToast("图片已保存");
        // Asks the media scanner to index the saved file, so gallery apps can see it.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
    }
}
