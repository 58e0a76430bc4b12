/*
 * ImageView that, when autoSize is on and a drawable is set, takes the width it is offered and
 * derives the height from the drawable's aspect ratio; otherwise ImageView measures as usual.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    private boolean autoSize = true;

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isAutoSize() {
        return autoSize;
    }

    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = this.getDrawable();
        if (drawable != null && autoSize) {
            // The size is taken without looking at the measure mode, so the full offered width is
            // used.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Height is the width scaled by intrinsic height over width, rounded up; for example,
            // a width of 1080 with a 200×100 drawable gives 540.
            int height = (int) Math.ceil((float) width * h / w);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
