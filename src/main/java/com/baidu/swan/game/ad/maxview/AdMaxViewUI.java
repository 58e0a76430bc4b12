/*
 * Builds the view tree for a full-screen portrait video ad: a black RelativeLayout root holds a
 * vertical column whose WebViewContainer wraps a rounded content frame where the IAdView renders.
 * When the ad has a video URL, it also adds a cover image, a video holder with the reward player
 * and user info, a logo icon and a swipe tips view. The constructor runs initView, which sizes
 * everything from the display and calls initUI. initUI's setup steps must run in order, because
 * each one returns early when a field it needs is still null or its own field is already set.
 * Callers read the built views and the player through getters, and call releaseViews to stop the
 * player and tear down the video-side views.
 */
package com.baidu.swan.game.ad.maxview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.IAdView;
import com.baidu.swan.game.ad.ioc.interfaces.IAdVideoPlayer;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.baidu.swan.game.ad.view.RewardVideoView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * UI 管理类，负责管理广告的UI视图
 */
public class AdMaxViewUI {

    private final Context mContext;
    /**
     * Supplies the video URL that decides whether video layers are built, the cover picture URL
     * and the user-info data, and is handed to adView for rendering.
     */
    private final AdPortraitVideoInfo adInfo;

    /** 广告渲染view接口 */
    private final IAdView adView;

    /** 播放器实例 */
    private IAdVideoPlayer player;

    /**
     * 沉浸式提示视图，用于展示滑动互动引导
     */
    private AdVideoImmersiveTipsView tipsView;

    /**
     * 提示样式类型
     */
    private final int tipsType = 0;
    /**
     * 提示延迟秒数
     */
    private final int tipsTimeout = 5;
    /**
     * 视频控件容器
     */
    private FrameLayout videoContainer;

    /**
     * 封面界面
     */
    private RelativeLayout coverLayout;
    /**
     * 封面图控件
     */
    private SimpleDraweeView coverImage;

    /**
     * 渲染view
     */
    private WebViewContainer webViewContainer;

    /**
     * 视频信息容器
     */
    private VideoViewHolder videoViewHolder;


    /**
     * Inner rounded frame inside webViewContainer that adView draws into; layoutOverlays sets its
     * top margin, and the pre-draw listener sets its height.
     */
    private FrameLayout contentLayout;

    /**
     * 视频播放界面
     */
    private RewardVideoView rewardVideoView;

    /**
     * 视频用户信息
     */
    private AdVideoUserInfoContainer userInfoContainer;
    /**
     * Holds the full display height, so the cover, the video holder and the content's top offset
     * are each one screen tall.
     */
    private int mVideoHeight = 0;
    private AdImageVIew logoView;
    private RelativeLayout rootLayout;
    /**
     * Display height divided by width; on a 1080x2340 screen this is about 2.17.
     */
    private float aspectRatio;
    /**
     * Passed as-is when sizing the video container and inverted (1 / 1.78, about 0.56) when sizing
     * the cover image.
     */
    private double videoRatio = 1.78;
    /**
     * Written by the one-shot pre-draw listener in createContentLayout and then copied into
     * contentLayout's height.
     */
    private int measuredWebHeight = 0;

    /**
     * Builds the whole tree immediately, so the context must already allow inflation and report
     * display metrics.
     */
    public AdMaxViewUI(Context context,
                       AdPortraitVideoInfo adInfo,
                       IAdView adView) {
        this.mContext = context;
        this.adInfo = adInfo;
        this.adView = adView;
        initView();
    }

    private void initView() {
        if (videoViewHolder != null && videoViewHolder.getChildCount() == 0) {
            releaseViews();
        }
        rootLayout = new RelativeLayout(mContext);
        rootLayout.setBackgroundColor(Color.BLACK);
        // This local shadows the contentLayout field: it is the outer column returned here, while
        // the field is the inner FrameLayout created inside createContentLayout.
        LinearLayout contentLayout = createContentLayout();
        // The column is the root's first child, and initUI appends the cover, holder and logo
        // after it; layoutOverlays later reorders them.
        rootLayout.addView(contentLayout);
        mVideoHeight = CommonUtils.getDisplayHeight(mContext);
        aspectRatio = (float) CommonUtils.getDisplayHeight(mContext) / CommonUtils.getDisplayWidth(mContext);
        initUI();
    }

    /**
     * Besides returning the column, this assigns the webViewContainer and contentLayout fields,
     * which initUI and layoutOverlays rely on afterwards.
     */
    public LinearLayout createContentLayout() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        webViewContainer = new WebViewContainer(mContext);
        webViewContainer.setClipChildren(false);
        webViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webViewContainer.setHandleTopYMove(true);
        // Both dimensions of these params end up MATCH_PARENT; they are used when contentLayout is
        // added to webViewContainer below.
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        ViewTreeObserver vto = webViewContainer.getViewTreeObserver();
        if (vto != null) {
            // The listener runs once, on the first pre-draw after layout: it copies
            // webViewContainer's measured height onto contentLayout and then unregisters itself.
            // Returning true lets that frame draw. The field contentLayout is assigned further
            // down but before any draw, so the null branch only serves as a guard.
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    measuredWebHeight = webViewContainer.getMeasuredHeight();

                    if (contentLayout == null) {
                        ViewTreeObserver observer = webViewContainer.getViewTreeObserver();
                        // A ViewTreeObserver can stop being alive once the view is attached to a
                        // window, and removing a listener from a dead observer throws
                        // IllegalStateException, so the alive check comes first.
                        if (observer != null && observer.isAlive()) {
                            observer.removeOnPreDrawListener(this);
                        }
                        return true;
                    }

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                    params.height = measuredWebHeight;
                    // Clears any bottom margin so the frame's height matches the container's
                    // measured height exactly.
                    params.bottomMargin = 0;
                    contentLayout.setLayoutParams(params);

                    ViewTreeObserver observer = webViewContainer.getViewTreeObserver();
                    if (observer != null && observer.isAlive()) {
                        observer.removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }

        // 最小的上滑 fling 速度
        webViewContainer.setMinFlingVelocity(400);
        // 上滑速度系数
        webViewContainer.setUpYVelocityRatio(3.5f);

        // Created after the pre-draw listener is registered; the listener reads the field only
        // when it fires.
        contentLayout = new FrameLayout(mContext);
        webViewContainer.addView(contentLayout, layoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The outline is taken from the measured size at the time it is queried, so
                    // the corners follow any later resize; the corner radius is 18dp.
                    Rect rect = new Rect(0, 0, contentLayout.getMeasuredWidth(), contentLayout.getMeasuredHeight());
                    outline.setRoundRect(rect, CommonUtils.dpToPx(18.0F));
                }
            });
            // Clips children to the rounded outline; below API 21 this block is skipped and the
            // corners stay square.
            contentLayout.setClipToOutline(true);
        }
        // adView attaches its rendering into the rounded frame, which is why the frame must exist
        // before this call.
        adView.attachToContainer(mContext, contentLayout, adInfo);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // Weight 1 together with a MATCH_PARENT height lets webViewContainer take the column's
        // whole height.
        containerParams.weight = 1;
        linearLayout.setClipChildren(false);
        linearLayout.addView(webViewContainer, containerParams);
        return linearLayout;
    }

    /**
     * The video branch runs only for a non-empty video URL. The cover comes first so coverImage
     * exists when setupRewardVideo loads the picture URL. layoutOverlays runs after the layers
     * exist so it can reorder them, and the holder becomes visible only after that reordering.
     */
    private void initUI() {
        if (!TextUtils.isEmpty(adInfo.getVideoUrl())) {
            setupCoverLayout();
            setupVideoViews();
            layoutOverlays();
            if (videoViewHolder != null) {
                videoViewHolder.setVisibility(View.VISIBLE);
            }
        }

        if (webViewContainer != null) {
            // 49dp is used both as webViewContainer's minimum top margin and as contentLayout's
            // bottom padding, and this applies with or without video.
            final int bottomPaddingPx = CommonUtils.dpToPx(49.0F);
            webViewContainer.setMinTopMargin(bottomPaddingPx);
            if (contentLayout != null) {
                contentLayout.setPadding(contentLayout.getPaddingLeft(), contentLayout.getPaddingTop(),
                        contentLayout.getPaddingRight(), bottomPaddingPx);
            }
        }
    }

    /**
     * Runs once: the coverLayout guard makes repeated initUI calls keep the first cover.
     */
    private void setupCoverLayout() {
        if (coverLayout != null) {
            return;
        }

        coverLayout = (RelativeLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.fjl, rootLayout, false);
        coverImage = coverLayout.findViewById(R.id.fiy);

        // A second, placeholder image is inserted at index 0, so it draws beneath the inflated
        // coverImage until the real picture loads.
        coverLayout.addView(createCoverImage(), 0);

        // The cast requires coverImage's layout params to be RelativeLayout params, as they are
        // when the image sits directly in a RelativeLayout.
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        if (imgParams != null) {
            AdVideoUtils.applyRelativeLayout(imgParams, CommonUtils.getDisplayWidth(mContext),
                    mVideoHeight, aspectRatio, 1 / videoRatio, true);
            coverImage.setLayoutParams(imgParams);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The cover is made one display height tall.
        layoutParams.height = mVideoHeight;
        rootLayout.addView(coverLayout, layoutParams);
    }

    /**
     * Builds a full-size placeholder with the default background and center-crop scaling; it is
     * used both under the cover and as the holder's first child.
     */
    private SimpleDraweeView createCoverImage() {
        SimpleDraweeView img = new SimpleDraweeView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        img.setBackgroundResource(R.drawable.fib);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(params);
        return img;
    }

    private void setupVideoViews() {
        setupVideoHolder();
        if (videoViewHolder != null) {
            // Added before the video container so the placeholder sits beneath it.
            videoViewHolder.addView(createCoverImage());
        }
        setupVideoContainer();
        // setupRewardVideo needs videoContainer, and setupUserInfo needs the player that
        // setupRewardVideo creates, so these three calls cannot be reordered.
        setupRewardVideo();
        setupUserInfo();
        setupTipsView();
    }

    /**
     * A non-null player means the video view was already built; a null container means the holder
     * was never set up.
     */
    private void setupRewardVideo() {
        if (player != null || videoContainer == null) {
            return;
        }

        rewardVideoView = new RewardVideoView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rewardVideoView.setLayoutParams(layoutParams);
        rewardVideoView.setGravity(Gravity.TOP);
        videoContainer.addView(rewardVideoView);

        // From here on the non-null player both blocks rebuilding this view and allows
        // setupUserInfo to run.
        player = rewardVideoView.getPlayer();

        String bgUrl = adInfo.getPicUrl();
        if (coverImage != null) {
            // With an empty picture URL the cover keeps only its background, but it is still made
            // visible below.
            if (!TextUtils.isEmpty(bgUrl)) {
                Uri imageUri = CommonUtils.parseUri(bgUrl);
                coverImage.setImageURI(imageUri);
            }
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    private void setupVideoHolder() {
        if (videoViewHolder != null) {
            return;
        }

        videoViewHolder = new VideoViewHolder(mContext);
        videoViewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click rebuilds the UI only once the holder has lost all its children; each
                // setup step then skips any part whose field is still set.
                if (((FrameLayout) v).getChildCount() == 0) {
                    initUI();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The holder is one display height tall and pinned to the top.
        layoutParams.height = mVideoHeight;
        layoutParams.gravity = Gravity.TOP;

        if (rootLayout != null) {
            rootLayout.addView(videoViewHolder, layoutParams);
        }
        videoViewHolder.setBackgroundResource(R.drawable.fib);
        videoViewHolder.setEnableSlideLeft(true);
        // Kept invisible until initUI has finished reordering the layers.
        videoViewHolder.setVisibility(View.INVISIBLE);

        // The logo is created together with the holder, and releaseViews removes both.
        setupLogoView();
    }

    private void setupLogoView() {
        if (rootLayout == null || logoView != null) {
            return;
        }

        logoView = new AdImageVIew(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMarginEnd(CommonUtils.dpToPx(5.0F));
        layoutParams.height = CommonUtils.dpToPx(39.0F);
        // A 39dp square with 10dp padding on every side leaves a 19dp area for the icon.
        layoutParams.width = CommonUtils.dpToPx(39.0F);

        int iconPadding = CommonUtils.dpToPx(10.0F);
        logoView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        logoView.setImageResource(R.drawable.fic);
        logoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rootLayout.addView(logoView, layoutParams);
    }

    private void setupVideoContainer() {
        if (videoContainer != null || videoViewHolder == null) {
            return;
        }
        // The ratio is reset before sizing, so the container always uses 1.78 whatever value the
        // field held before.
        videoRatio = 1.78;
        videoContainer = new FrameLayout(mContext);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        AdVideoUtils.applyFrameLayout(containerParams, CommonUtils.getDisplayWidth(mContext), mVideoHeight,
                aspectRatio, videoRatio, true);

        videoViewHolder.addView(videoContainer, containerParams);
    }

    private void setupUserInfo() {
        if (player == null || userInfoContainer != null) {
            return;
        }

        userInfoContainer = new AdVideoUserInfoContainer(mContext);
        // When bindData fails, the container is dropped and never added, so getUserInfoContainer
        // returns null.
        if (userInfoContainer.bindData(adInfo)) {
            userInfoContainer.addToParent(videoViewHolder);
        } else {
            userInfoContainer = null;
        }
    }

    private void setupTipsView() {
        if (tipsView != null) {
            return;
        }
        if (webViewContainer == null) {
            return;
        }
        // The tips view goes into webViewContainer rather than the root, so it sits with the
        // scrolling content layer.
        tipsView = new AdVideoImmersiveTipsView(mContext);
        webViewContainer.addView(tipsView);
        // With a timeout of 5 and a type of 0, the expand icon appears after 5 seconds.
        tipsView.scheduleTips(tipsTimeout, tipsType);
    }

    private void layoutOverlays() {
        if (videoViewHolder == null || webViewContainer == null || contentLayout == null) {
            return;
        }
        FrameLayout.LayoutParams contentLp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Pushes the content frame down by one display height, so the video occupies the full
        // screen above it.
        contentLp.topMargin = mVideoHeight;
        webViewContainer.setTopMargin(mVideoHeight);
        webViewContainer.setTopLimit(mVideoHeight);
        webViewContainer.setStyle(3);
        contentLayout.setLayoutParams(contentLp);
        // 把视频容器和封面移到 webViewContainer 所在层级之下
        if (!(webViewContainer.getParent() instanceof View)) {
            return;
        }
        View webViewContainerParent = (View) webViewContainer.getParent();
        // After initUI the root's order is column(0), cover(1), holder(2), logo(3). The column's
        // index is 0, so the holder is moved to 0, giving holder, column, cover, logo. The cover
        // is then moved to 0, giving cover, holder, column, logo. This leaves the logo on top and
        // the content column above the video. The max with 0 handles indexOfChild returning -1.
        int insertIndex = rootLayout.indexOfChild(webViewContainerParent);
        moveViewToIndex(videoViewHolder, Math.max(insertIndex, 0));
        moveViewToIndex(coverLayout, Math.max(insertIndex, 0));
    }

    /**
     * Does nothing when the view has no ViewGroup parent or is already at the target index.
     */
    public static void moveViewToIndex(View view, int targetIndex) {
        if (view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent.indexOfChild(view) != targetIndex) {
                parent.removeViewInLayout(view);
                // removeViewInLayout skips the layout request, and addView then requests one. The
                // min is needed because removal shrinks the child count: with 3 children and a
                // target of 5, the count drops to 2 and the view is appended at index 2.
                parent.addView(view, Math.min(targetIndex, parent.getChildCount()));
            }
        }
    }

    /**
     * Releases the user info, stops the player, detaches and empties the holder, removes the logo
     * and releases the tips view. The cover, webViewContainer, contentLayout, videoContainer and
     * rewardVideoView fields keep their references.
     */
    public void releaseViews() {

        if (userInfoContainer != null) {
            userInfoContainer.release();
            userInfoContainer = null;
        }

        if (player != null) {
            player.stop();
            player = null;
        }

        if (videoViewHolder != null) {
            ViewGroup parent = (ViewGroup) videoViewHolder.getParent();
            if (parent != null) {
                parent.removeView(videoViewHolder);
            }
            // Emptying the holder also drops the video container and placeholder image that
            // setupVideoViews added to it.
            videoViewHolder.removeAllViews();
            videoViewHolder = null;
        }

        if (logoView != null) {
            logoView.setVisibility(View.GONE);
            if (rootLayout != null) {
                rootLayout.removeView(logoView);
            }
            logoView = null;
        }

        if (tipsView != null) {
            tipsView.release();
            tipsView = null;
        }

    }

    public WebViewContainer getWebViewContainer() {
        return webViewContainer;
    }

    public VideoViewHolder getVideoViewHolder() {
        return videoViewHolder;
    }

    public AdVideoImmersiveTipsView getImmersiveTipsView() {
        return tipsView;
    }

    public RelativeLayout getCoverLayout() {
        return coverLayout;
    }

    /**
     * Null when the ad has no video URL, and null again after releaseViews.
     */
    public IAdVideoPlayer getPlayer() {
        return player;
    }

    public AdVideoUserInfoContainer getUserInfoContainer() {
        return userInfoContainer;
    }

    public AdImageVIew getLogoView() {
        return logoView;
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public RewardVideoView getRewardVideoView() {
        return rewardVideoView;
    }


    public FrameLayout getContentLayout() {
        return contentLayout;
    }
}
