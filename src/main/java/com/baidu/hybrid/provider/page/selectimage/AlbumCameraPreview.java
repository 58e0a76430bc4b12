/*
 * SurfaceView that shows a live camera preview. It opens the default camera when its surface is
 * created, restarts the preview on each surface change with an orientation that matches the
 * display rotation, and releases the camera when the surface is destroyed. mAvatarCamera is shared
 * by these callbacks and is null after a failed open or after destory. The context must be an
 * Activity and the view's layout params must be FrameLayout.LayoutParams, or the casts throw.
 */
package com.baidu.hybrid.provider.page.selectimage;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class AlbumCameraPreview extends SurfaceView implements
        SurfaceHolder.Callback {

    private SurfaceHolder mAvatarHolder;
    private Camera mAvatarCamera;
    private Activity mActivity;
    protected int mPreviewWidth;
    protected int mPreviewHeight;

    public AlbumCameraPreview(Context context) {
        super(context);
        mActivity = (Activity) context;
        mAvatarHolder = getHolder();
        mAvatarHolder.addCallback(this);
        // Before Honeycomb, a camera preview surface must be set to push buffers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            mAvatarHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {

            // Camera.open() opens the first back-facing camera and returns null when there is
            // none. A null result makes the next line throw, and that is caught below.
            mAvatarCamera = Camera.open();
            mAvatarCamera.setPreviewDisplay(mAvatarHolder);
            mAvatarCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Releasing on failure keeps the camera from staying locked to this view.
            if (mAvatarCamera != null) {
                mAvatarCamera.release();
                mAvatarCamera = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

        if (mAvatarHolder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before the parameters and orientation change, then restarted.
            // Any exception, including one from having no open camera, is only printed.
            mAvatarCamera.stopPreview();
            Camera.Parameters parameters = mAvatarCamera.getParameters();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // The view is resized to the reported surface size only when it differs from the
            // current size.
            if (width != getWidth() || height != getHeight()) {
                layoutParams.height = height;
                layoutParams.width = width;
                setLayoutParams(layoutParams);
            }
            configureCameraParameters(parameters);
            mAvatarCamera.setPreviewDisplay(mAvatarHolder);
            mAvatarCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        destory();
    }

    public void destory() {

        // Once the camera is null, later calls return at once, so surfaceDestroyed and direct
        // calls can both reach this.
        if (mAvatarCamera == null) {
            return;
        }

        mAvatarCamera.stopPreview();
        mAvatarCamera.release();
        mAvatarCamera = null;
    }

    /**
     * Stores the requested size and resizes the layout the same way surfaceChanged does.
     */
    @Deprecated
    public void setPreviewSize(int width, int height) {

        mPreviewWidth = width;
        mPreviewHeight = height;
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (mPreviewWidth != getWidth() || mPreviewHeight != getHeight()) {
            layoutParams.height = mPreviewHeight;
            layoutParams.width = mPreviewWidth;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置相机参数。
     */
    private void configureCameraParameters(Camera.Parameters parameters) {

        int rotate;
        WindowManager wm = mActivity.getWindowManager();
        // The display rotation maps to a preview rotation. For example, a device held upright
        // reports ROTATION_0, which gives setDisplayOrientation(90); unknown values also fall back
        // to 90.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                rotate = 90;
                break;
            case Surface.ROTATION_90:
                rotate = 0;
                break;
            case Surface.ROTATION_180:
                rotate = 180;
                break;
            case Surface.ROTATION_270:
                rotate = 270;
                break;
            default:
                rotate = 90;
        }

        mAvatarCamera.setDisplayOrientation(rotate);
        // The parameters are written back unchanged from getParameters; only the display
        // orientation is adjusted.
        mAvatarCamera.setParameters(parameters);
    }

}
