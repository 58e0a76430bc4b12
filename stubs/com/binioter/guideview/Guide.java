// Stand-in for the guide-view library's Guide: a mask over the activity that leaves the target view lit and shows the components beside it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder config;
    private MaskView maskView;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /**
     * Puts the mask on the activity's window, with the target lit and the components placed
     * around it.
     */
    public void show(Activity activity) {
        if (maskView != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        Rect target = new Rect();
        if (config.targetView != null) {
            int[] location = new int[2];
            config.targetView.getLocationInWindow(location);
            target.set(location[0], location[1], location[0] + config.targetView.getWidth(),
                    location[1] + config.targetView.getHeight());
            target.inset(-config.padding, -config.padding);
        }
        maskView = new MaskView(activity, target);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : config.components) {
            View view = component.getView(inflater);
            maskView.addView(view, layoutFor(component, target, content));
        }
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.outsideTouchable) {
                    dismiss();
                }
            }
        });
        content.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.listener != null) {
            config.listener.onShown();
        }
    }

    private FrameLayout.LayoutParams layoutFor(Component component, Rect target, ViewGroup parent) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int fit = component.getFitPosition();
        int x;
        if (fit == Component.FIT_END) {
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            x = Math.max(0, parent.getWidth() - target.right);
            params.rightMargin = x - component.getXOffset();
        } else if (fit == Component.FIT_CENTER) {
            params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            params.leftMargin = component.getXOffset();
        } else {
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = target.left + component.getXOffset();
        }
        switch (component.getAnchor()) {
            case Component.ANCHOR_TOP:
                params.gravity = (params.gravity & ~Gravity.VERTICAL_GRAVITY_MASK) | Gravity.BOTTOM;
                params.bottomMargin = Math.max(0, parent.getHeight() - target.top) + component.getYOffset();
                break;
            case Component.ANCHOR_OVER:
                params.topMargin = target.top + component.getYOffset();
                break;
            // The guide-view library puts a left-anchored view to the left of the target and a
            // right-anchored one to its right; this stub only lines its top up with the target's
            // top and leaves its horizontal place to the fit rule above, so it can cover the
            // target.
            case Component.ANCHOR_LEFT:
            case Component.ANCHOR_RIGHT:
                params.topMargin = target.top + component.getYOffset();
                break;
            case Component.ANCHOR_BOTTOM:
            default:
                params.topMargin = target.bottom + component.getYOffset();
                break;
        }
        return params;
    }

    /**
     * Takes the mask off; the listener hears it once.
     */
    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        maskView = null;
        if (config.listener != null) {
            config.listener.onDismiss();
        }
    }

    private class MaskView extends FrameLayout {

        private final Rect target;
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, Rect target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            maskPaint.setColor(Color.argb(config.alpha, 0, 0, 0));
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            if (config.overlayTarget || target.isEmpty()) {
                return;
            }
            if (config.graphStyle == 1) {
                float radius = Math.max(target.width(), target.height()) / 2f;
                canvas.drawCircle(target.exactCenterX(), target.exactCenterY(), radius, clearPaint);
            } else {
                canvas.drawRoundRect(new RectF(target), config.corner, config.corner, clearPaint);
            }
        }
    }
}
