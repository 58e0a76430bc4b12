/*
 * Turns an image picked through an Intent into a filesystem path. resolveImageUri rewrites a file
 * URI of image type into a media-store content URI by looking up the image's _ID. getImagePath
 * then reads the DATA column for that URI. Any exception gives null, and the context must be an
 * Activity because managedQuery is called on it.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PhotoUtils {
    public static String getImagePath(Context context , Intent data){
        try{
            Uri uri = resolveImageUri(context , data);
            String[] proj = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor cursor = ((Activity)context).managedQuery(uri, proj, null, null, null);
            if(cursor != null){
                int columnIndex = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row's path is read.
                cursor.moveToFirst();
                return cursor.getString(columnIndex);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private static Uri resolveImageUri(Context context , Intent data){
        Uri originalUri = data.getData();
        String type = data.getType();
        if(originalUri.getScheme().equals("file")
                && (type != null && type.contains("image/*"))){
            String path = originalUri.getEncodedPath();
            if(path != null){
                // Decoding the percent escapes lets the path match the plain path stored in the
                // DATA column.
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(DATA=?)" and passes the path as a bound argument instead
                // of putting it into the SQL text.
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // When several rows match, index ends on the last row's id; with no rows it stays
                // 0.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur
                            .getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                // An id of 0 means nothing was found, so the original URI is kept.
                if(index != 0){
                    Uri uri = Uri.parse("content://media/external/images/media/" + index);
                    if(uri != null){
                        return uri;
                    }
                }
            }
        }
        return originalUri;
    }
}
