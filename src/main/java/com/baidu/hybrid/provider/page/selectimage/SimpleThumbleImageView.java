/*
 * Decodes thumbnails sized to the view instead of the screen: the overridden decodeLoadImage gets
 * a thumbnail from AlbumUtil and corrects its rotation.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.baidu.tuan.core.util.BDUtils;

public class SimpleThumbleImageView extends SimpleLoadImageView {

    public SimpleThumbleImageView(Context context) {
        super(context);
    }

    public SimpleThumbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleThumbleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Bitmap decodeLoadImage(String imgPath) {
        // Before layout the width and height are 0, so an 80dp default is used for each dimension.
        int w = getWidth() == 0 ? BDUtils.dip2px(getContext(), 80.0F) : getWidth();
        int h = getHeight() == 0 ? BDUtils.dip2px(getContext(), 80.0F) : getHeight();
        return AlbumUtil.rotateImage(AlbumUtil.getImageThumbnail(imgPath, w, h), imgPath);
    }
}
