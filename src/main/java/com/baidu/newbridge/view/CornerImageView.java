/*
 * Image view that clips its content to a rounded rectangle before the normal image drawing. It
 * uses software rendering so the path clip takes effect.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerImageView extends AppCompatImageView {
    public CornerImageView(Context context) {
        super(context);
        setViewType(context);
    }

    public CornerImageView(Context context, AttributeSet atnSet) {
        super(context, atnSet);
        setViewType(context);
    }


    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setViewType(context);
    }

    private void setViewType(Context context) {
        // setLayerType exists from API 11. A software layer is used because clipPath is not
        // supported under hardware acceleration on older Android versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Path mPath = new Path();
            int w = this.getWidth();
            int h = this.getHeight();
            // The radius is 9 raw pixels, not scaled by density, and the path is rebuilt from the
            // current size on every draw.
            float radius = 9f;
            mPath.addRoundRect(new RectF(0f, 0f, w, h), radius, radius, Path.Direction.CW);
            mPath.setFillType(Path.FillType.WINDING);
            canvas.clipPath(mPath);
        } catch (Exception ex) {
            // if clipping fails, draw without rounded corners
        }
        super.onDraw(canvas);
    }

}
