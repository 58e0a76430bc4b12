/*
 * Pages a list of media models in a ViewPager, where each page shows the model's image in a
 * HugePhotoDraweeView and, for a VideoModel, a play icon that brings up a VideoView when the photo
 * is tapped. instantiateItem inflates a page only the first time its position is requested and
 * keeps it in viewCache, then rebinds image and video on every call. destroyItem only detaches the
 * view, so a position that comes back reuses its cached page and holder. The holder whose video
 * was last started is kept in playingHolder, which stopVideo and destroy act on from outside.
 * pagerListener, when set, receives image clicks and video start and stop events.
 */
package com.baidu.swan.apps.media.chooser.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.media.chooser.helper.SwanAppChooseConstant;
import com.baidu.swan.apps.media.chooser.listener.ClickPagerViewListener;
import com.baidu.swan.apps.media.chooser.menu.PicturePreviewContextMenu;
import com.baidu.swan.apps.media.chooser.model.ImageModel;
import com.baidu.swan.apps.media.chooser.model.MediaModel;
import com.baidu.swan.apps.media.chooser.model.VideoModel;
import com.baidu.swan.apps.media.image.HugePhotoDraweeView;
import com.baidu.swan.apps.media.image.ImageSource;
import com.baidu.swan.apps.util.SwanAppImageUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片预览
 */
public class SwanAppAlbumPreviewAdapter extends PagerAdapter {

    private PicturePreviewContextMenu contextMenu;

    /**
     * Replaced by SwanAppImageUtils.getScreenSize() each time a static bitmap arrives; only
     * element 0 is read, as the tiling threshold.
     */
    private int mScreenSizes[] = new int[1];
    private Activity mActivity;
    private ArrayList<MediaModel> models;
    /**
     * Keyed by adapter position. Nothing in this class removes an entry, so each page inflated
     * here stays referenced and is reused for its position.
     */
    private SparseArray<View> viewCache;

    /**
     * Set when a tap starts a video. Completion, error and the pause view do not clear it; only
     * destroy does.
     */
    private ViewHolder playingHolder;

    private ClickPagerViewListener pagerListener;

    public SwanAppAlbumPreviewAdapter(Activity mActivity, ArrayList<MediaModel> mPhotos) {
        this.mActivity = mActivity;
        models = mPhotos;
        viewCache = new SparseArray<>();
    }

    public void setPagerListener(ClickPagerViewListener callBack) {
        pagerListener = callBack;
    }

    /**
     * Reaches only pages already inflated for that position; for a position not yet in viewCache
     * the color is dropped, not remembered.
     */
    public void setItemBackgroundColor(int position, int color) {
        if (viewCache.get(position) != null) {
            View current = viewCache.get(position).findViewById(R.id.cFk);
            current.setBackgroundColor(color);
        }
    }

    /**
     * Does nothing if the video has already ended. Passes false so the photo returns without
     * onVideoStop, unlike the completion, error and pause paths.
     */
    public void stopVideo() {
        if (playingHolder != null && playingHolder.videoView != null) {
            if (playingHolder.videoView.isPlaying()) {
                playingHolder.videoView.stopPlayback();
                showPhotoWithAnimation(playingHolder, false);
            }
        }
    }

    /**
     * Stops any running playback and drops both references, with no animation and no listener
     * callback.
     */
    public void destroy() {
        if (playingHolder != null) {
            if (playingHolder.videoView != null && playingHolder.videoView.isPlaying()) {
                playingHolder.videoView.stopPlayback();
            }
            playingHolder.videoView = null;
            playingHolder = null;
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which
        // rebinds the cached views for their positions.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view leaves only the container; it stays in viewCache for the next instantiateItem
        // at this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaModel model = models.get(position);
        View rootView = null;
        ViewHolder currentHolder;

        if ((rootView = viewCache.get(position)) == null) {
            rootView = LayoutInflater.from(mActivity).inflate(R.layout.cLJ, container, false);
            currentHolder = new ViewHolder(rootView);
            // The holder rides on the view's tag, so a cached view gets its holder back without
            // new findViewById calls.
            rootView.setTag(currentHolder);

            viewCache.put(position, rootView);
        } else {
            currentHolder = (ViewHolder) rootView.getTag();
        }

        // bindImage runs first and makes the photo visible; bindVideo then sets the video controls
        // and, for videos only, the photo's tap handler.
        bindImage(currentHolder, model);

        bindVideo(currentHolder, model);

        container.addView(rootView);
        return rootView;
    }

    private void bindImage(ViewHolder current, MediaModel model) {
        // A null model or empty path leaves the page as it was, including any image from an
        // earlier bind.
        if (current == null || model == null || TextUtils.isEmpty(model.getPath())) {
            return;
        }
        ControllerListener listener = createControllerListener(current.photoView);

        String path = model.getPath();
        Uri uri = path.startsWith("http") ? Uri.parse(path) : Uri.fromFile(new File(model.getPath()));

        ImageRequestBuilder builder = ImageRequestBuilder
                .newBuilderWithSource(uri);
        // Decoding is bounded by the display width and height.
        builder.setResizeOptions(new ResizeOptions(SwanAppUIUtils.getDisplayWidth(mActivity),
                SwanAppUIUtils.getDisplayHeight(mActivity), 10240));
        builder.setProgressiveRenderingEnabled(true);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(SwanAppChooseConstant.PREVIEW_AUTO_PLAY)
                .setImageRequest(builder.build())
                .setControllerListener(listener)
                .setOldController(current.photoView.getController()).build();
        current.photoView.setVisibility(View.VISIBLE);
        current.photoView.setController(controller);
        // Only image models get these handlers; a video model gets its tap handler from bindVideo.
        if (model instanceof ImageModel) {
            current.pauseView.setVisibility(View.GONE);
            current.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pagerListener != null) {
                        pagerListener.onImageClick();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            current.photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no click follows it.
                    showContextMenu(current, (ImageModel) model);
                    return true;
                }
            });
        }
    }

    private void showContextMenu(ViewHolder current, ImageModel model) {
        // Created once on first long press and shared by all pages.
        if (contextMenu == null) {
            contextMenu = new PicturePreviewContextMenu(this.mActivity);
        }
        contextMenu.show(current.itemView, model.getPath());
    }

    private void bindVideo(ViewHolder current, MediaModel model) {
        // Any model that is not a VideoModel only loses the play icon.
        if (!(model instanceof VideoModel)) {
            current.playIcon.setVisibility(View.GONE);
            return;
        }
        if (current == null || TextUtils.isEmpty(model.getPath())) {
            return;
        }
        // Idle video state: the photo from bindImage shows, with the play icon over it and the
        // video hidden.
        current.pauseView.setVisibility(View.GONE);
        current.videoView.setVisibility(View.GONE);
        current.playIcon.setVisibility(View.VISIBLE);

        current.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap during playback is only tracked; it neither pauses nor restarts.
                if (current.videoView.isPlaying()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                current.pauseView.setVisibility(View.VISIBLE);
                current.videoView.setVisibility(View.VISIBLE);
                current.playIcon.setVisibility(View.GONE);

                if (pagerListener != null) {
                    pagerListener.onVideoStart();
                }
                // The controller is hidden and has no anchor, so VideoView gets no visible
                // playback controls.
                MediaController controller = new MediaController(mActivity);
                controller.setVisibility(View.GONE);
                controller.setAnchorView(null);
                current.videoView.setMediaController(controller);
                // The path is set again on every tap, so after a stop the next tap plays from the
                // start.
                current.videoView.setVideoPath(model.getPath());
                current.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The photo stays over the video for 300 ms after the player is prepared,
                        // then fadeOutPhoto hides it.
                        current.videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fadeOutPhoto(current);
                            }
                        }, 300);
                    }
                });
                current.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        resetVideoView(current);
                        // Returning false leaves the error unhandled here, so VideoView goes on
                        // with its default error handling.
                        return false;
                    }
                });
                current.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        resetVideoView(current);
                    }
                });
                current.videoView.start();
                // start() returns before playback begins; the holder is recorded now so stopVideo
                // and destroy can reach it.
                playingHolder = current;
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        current.pauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses stopPlayback rather than pause, so playback does not resume from the same
                // point.
                if (current.videoView.isPlaying()) {
                    current.videoView.stopPlayback();
                    resetVideoView(current);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The photo is hidden only when the animation ends, and clearAnimation detaches the finished
     * animation from the view.
     */
    private void fadeOutPhoto(final ViewHolder current) {
        final Animation animation = AnimationUtils.loadAnimation(this.mActivity, R.anim.cyw);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                current.photoView.setVisibility(View.GONE);
                current.photoView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        current.photoView.startAnimation(animation);
    }

    private void resetVideoView(final ViewHolder current) {
        showPhotoWithAnimation(current, true);
    }

    /**
     * atom is true for completion, error and the pause view, which report onVideoStop; stopVideo
     * passes false. The play icon shows at once, the photo only when the animation ends.
     */
    private void showPhotoWithAnimation(ViewHolder current, boolean atom) {
        if (current == null) {
            return;
        }
        current.playIcon.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.cyv);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                current.photoView.setVisibility(View.VISIBLE);
                current.photoView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        current.photoView.startAnimation(animation);
        if (atom) {
            if (pagerListener != null) {
                pagerListener.onVideoStop();
            }
        }
    }

    private ControllerListener createControllerListener(final HugePhotoDraweeView view) {
        return new BaseControllerListener() {
            @Override
            public void onSubmit(String id, Object throwable) {
                super.onSubmit(id, throwable);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                // Static bitmaps go into the view as a zoomable ImageSource. Animated images turn
                // zoom off and use FIT_CENTER. Other image types change nothing.
                if (imageInfo instanceof CloseableStaticBitmap) {
                    view.setIsDynamicBitmap(false);
                    view.setZoomEnabled(true);
                    CloseableStaticBitmap result = ((CloseableStaticBitmap) imageInfo);
                    Bitmap b = result.getUnderlyingBitmap();
                    mScreenSizes = SwanAppImageUtils.getScreenSize();

                    ImageSource source = ImageSource.fromBitmap(b);
                    if (source == null) {
                        return;
                    }
                    // Tiling is off only when both sides are below mScreenSizes[0]: with 1080
                    // there, 800x600 turns it off and 800x2000 turns it on.
                    if (b.getWidth() < mScreenSizes[0] && b.getHeight() < mScreenSizes[0]) {
                        source.disableTiling();
                    } else {
                        source.enableTiling();
                    }

                    view.setImage(source);
                    // Runs after setImage so the scale and center apply to the new image.
                    setInitialZoom(view, b);
                } else if (imageInfo instanceof CloseableAnimatedImage) {
                    view.setIsDynamicBitmap(true);
                    view.setZoomEnabled(false);
                    GenericDraweeHierarchy hierarchy = view.getHierarchy();
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                }
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
            }
        };
    }

    // 长图按屏幕宽度缩放，并从顶部开始显示
    private void setInitialZoom(HugePhotoDraweeView photoView, Bitmap b) {
        int width = SwanAppUIUtils.getDisplayWidth(mActivity);
        int height = SwanAppUIUtils.getDisplayHeight(mActivity);
        // With a 1080x1920 display the cutoff is 3072 px: a 540x4000 bitmap gets scale 1080/540 =
        // 2.0, used for double tap too, and is centered on (540, 0) at the top edge. A zero width
        // falls back to scale 1, and shorter bitmaps keep the default zoom.
        if (b != null && b.getHeight() > height * 1.6f) {
            float area = b.getWidth() == 0 ? 1 : ((float) width) / b.getWidth();
            photoView.setDoubleTapZoomScale(area);
            photoView.setScaleAndCenter(area, new PointF(width / 2, 0));
        }
    }

    /**
     * itemView is the anchor for the context menu; the others are the page's controls.
     */
    private class ViewHolder {

        private View itemView;
        private HugePhotoDraweeView photoView;
        private View pauseView;
        private VideoView videoView;
        private ImageView playIcon;

        public ViewHolder(View view) {
            itemView = view;
            photoView = (HugePhotoDraweeView) view.findViewById(R.id.cFj);
            pauseView = view.findViewById(R.id.cIv);

            videoView = (VideoView) view.findViewById(R.id.cIw);
            playIcon = (ImageView) view.findViewById(R.id.cJX);
        }
    }
}
