package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Returns without loading when the context is a destroyed or finishing Activity. Other
     * contexts always load. The placeholder and the error image are the same resource.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isDestroyed() || a.isFinishing()) {
                return;
            }
        }
        Glide.with(context).load(path).placeholder(2131231628).error(2131231628)
                .dontAnimate()
                .into(imageView);
    }

    public static void loadImageWithSize(Context context, String path, int loadImage, ImageView imageView) {
        // No activity-state check here.
        Glide.with(context).load(path).placeholder(loadImage).error(loadImage).into(imageView);
    }


}
