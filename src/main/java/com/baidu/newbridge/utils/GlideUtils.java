package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideUtils {

    /**
     * Returns without loading when the context is a destroyed or finishing Activity. Other
     * contexts always load. pf and pe get the same resource id.
     */
    public static void loadImage(Context context, String path, ImageView imageView) {
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isDestroyed() || a.isFinishing()) {
                return;
            }
        }
        Glide.hK(context).Je(path).pf(2131231628).pe(2131231628)
                .bED()
                .c(imageView);
    }

    public static void loadImageWithSize(Context context, String path, int loadImage, ImageView imageView) {
        // No activity-state check here.
        Glide.hK(context).Je(path).pf(loadImage).pe(loadImage).c(imageView);
    }


}
