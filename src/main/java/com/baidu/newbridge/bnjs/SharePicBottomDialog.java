/*
 * Bottom-sheet dialog that previews a remote image and offers two WeChat share buttons plus a
 * close button. The constructor inflates the layout and configures the window, but nothing is
 * displayed until start() loads the image. OnLoadListener closes the caller's loading dialog,
 * stores the bitmap for the share listeners and only then shows this dialog. The share clicks read
 * that stored bitmap, so they do nothing before a load has succeeded.
 */
package com.baidu.newbridge.bnjs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.hybrid.R;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.utils.ShareWXUtil;
import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/***
 * 长按保存图片分享弹框
 *
 */
public class SharePicBottomDialog extends Dialog {

    private Context mContext;
    private ImageView imageView;
    private Dialog mLoadingDialog;
    private String mImgUrl;
    private Bitmap mBitmap;

    /**
     * The content view and window are prepared here; showing the dialog is left to the load
     * callback triggered by start().
     */
    public SharePicBottomDialog(Context context, String imgUrl, Dialog dialog) {
        super(context, R.style.ShareProductDialog);
        mContext = context;
        mLoadingDialog = dialog;
        View contentView = createContentView(context);
        setupWindow(context, contentView);
        mImgUrl = imgUrl;
    }

    /**
     * With an empty URL nothing is loaded, so this dialog is never shown.
     */
    public void start() {
        if (TextUtils.isEmpty(mImgUrl)) {
            return;
        }
        FrescoUtils.loadBitmap(mContext, mImgUrl, new OnLoadListener());
    }


    private View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.share_product_dialog, null);
        view.findViewById(R.id.share_dialog_close).setOnClickListener(new OnCloseListener());
        imageView = view.findViewById(R.id.image);
        imageView.setAdjustViewBounds(true);
        // The preview is 72% of the display width, and its height is 1.78 times that width. For
        // example, a 1080 px display gives a width of 777 and a height of 1383.
        imageView.getLayoutParams().width = (int) (ScreenUtil.getDisplayWidth(context) * 0.72);
        imageView.getLayoutParams().height = (int) (imageView.getLayoutParams().width * 1.78);
        view.findViewById(R.id.layout_share_circle).setOnClickListener(new OnWxTimeLine());
        view.findViewById(R.id.layout_share_wx).setOnClickListener(new OnWxSessions());
        return view;
    }

    private void setupWindow(Context context, View view) {
        setContentView(view);
        // The window is anchored to the bottom, fills the screen and gets a transparent
        // background, so only the inflated layout is visible.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * dismiss and show print and swallow any exception instead of throwing it to their callers.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class OnWxTimeLine implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // This listener passes scene 1 to shareImage, where OnWxSessions passes 0. Both use
            // empty title and description strings.
            if (mBitmap != null) {
                ShareWXUtil.shareImage(mContext, "",  "", mBitmap, 1);
            }
            // The click is tracked whether or not a share was possible.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class OnWxSessions implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mBitmap != null) {
                ShareWXUtil.shareImage(mContext, "",  "", mBitmap, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    class OnLoadListener implements LoadBitmapListener {

        @Override
        public void onLoad(Bitmap bitmap) {
            // The caller's loading dialog is closed on every load result. A null bitmap therefore
            // ends the flow without showing this dialog.
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            if (bitmap != null) {
                Log.d("ShowDialog", "bitmap:" + bitmap.getHeight() + " " + bitmap.getWidth());
                // The stored bitmap is what both share listeners send.
                mBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
                show();
            }
        }
    }

    class OnCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closing dismisses this dialog and also the caller's loading dialog, in case that one
            // is still open.
            dismiss();
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
