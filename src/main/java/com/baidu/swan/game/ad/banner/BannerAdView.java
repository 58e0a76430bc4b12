/*
 * Inflates the banner layout and fills it from an ad element, or shows the no-ad view when there
 * is none. layoutForWidth sizes every child in pixels from one dp width, using the ratios in
 * BannerPercentUtils. show and hide toggle visibility, and show schedules an automatic hide
 * through AdThreadUtils after a configured delay. Clicks go to whichever listener the owner set
 * after construction, because the handlers read the listener fields at click time.
 */
package com.baidu.swan.game.ad.banner;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.game.ad.R;
import com.baidu.swan.game.ad.component.AdImageVIew;
import com.baidu.swan.game.ad.entity.AdElementInfo;
import com.baidu.swan.game.ad.interfaces.AdCallBackManager;
import com.baidu.swan.game.ad.ioc.SwanAdRuntime;
import com.baidu.swan.game.ad.jsbridge.CommandType;
import com.baidu.swan.game.ad.utils.AdThreadUtils;
import com.baidu.swan.game.ad.utils.CommonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class BannerAdView {
    public Context mContext;

    private View rootView;
    private LinearLayout clickContainer;
    private RelativeLayout imageContainer;
    private AdImageVIew mainImage; // Main poster
    private AdImageVIew adIconImage; // Ad Icon
    private RelativeLayout infoContainer;
    private RelativeLayout bottomContainer;
    private AdCallBackManager.IADClickListener adClickListener;
    private TextView titleView;
    private TextView appNameView;
    private Button actionButton;

    private AdCallBackManager.IGdtDownloadListener gdtDownloadListener;
    /**
     * Content size in pixels, as computed by the last layoutForWidth call.
     */
    private int mContentWidth;
    private int mContentHeight;

    /**
     * Only the four-argument constructor sets this, from the ad config. The one-argument
     * constructor leaves it false.
     */
    private boolean showCloseButton;
    private String placementId;
    private ImageView mCloseBtn;
    private OnCloseBannerListener closeListener;
    private AdElementInfo adElement;
    private boolean isGdtAd;

    public BannerAdView(Context context) {
        this.mContext = context;
        // Without an ad element, initView shows the no-ad view and returns before any handler is
        // attached.
        initView();
    }

    public BannerAdView(Context context, AdElementInfo adElement, String placementId,
                        boolean isGdtAd) {
        this.mContext = context;
        this.adElement = adElement;
        this.placementId = placementId;
        // This is read before initView, which decides from it whether to wire the close button.
        this.showCloseButton = SwanAdRuntime.createAdConfig()
                .isBannerCloseEnabled();
        this.isGdtAd = isGdtAd;
        initView();
    }

    public void setCloseBannerListener(OnCloseBannerListener listener) {
        this.closeListener = listener;
    }

    private void initView() {
        Resources res = mContext.getResources();
        // The view is inflated without a parent, so its layout params are set only by
        // layoutForWidth.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.banner_ad_view, null);
        clickContainer = rootView.findViewById(R.id.banner_click_container);
        imageContainer = rootView.findViewById(R.id.banner_image_container);
        mainImage = rootView.findViewById(R.id.banner_main_image);
        if (adElement != null) {
            mainImage.setImageUrl(adElement.getImageUrl());
        }
        adIconImage = rootView.findViewById(R.id.banner_ad_icon);
        adIconImage.setImageUrl("https://static.example/cpro/ui/noexpire/css/2.1.4/img/mob-adIcon_2x.png");
        infoContainer = rootView.findViewById(R.id.banner_info_container);
        bottomContainer = rootView.findViewById(R.id.banner_bottom_container);
        titleView = rootView.findViewById(R.id.banner_title);
        appNameView = rootView.findViewById(R.id.banner_app_name);
        if (adElement != null) {
            titleView.setText(adElement.getTitle());
            appNameView.setText(adElement.getAppName());
        }
        actionButton = rootView.findViewById(R.id.banner_action_button);
        // The button is hidden by default. It is shown with the detail text for action type 1 and
        // with the download text for type 2, and any other type keeps it hidden.
        actionButton.setVisibility(View.GONE);
        if (adElement != null && adElement.getActionType() == 1) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(res.getString(R.string.banner_action_detail));
        }
        if (adElement != null && adElement.getActionType() == 2) {
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(res.getString(R.string.banner_action_download));
        }
        // ad host acquire ad info error
        if (adElement == null) {
            // This early return skips the click handlers, the INVISIBLE start state and the close
            // button, so mCloseBtn stays null, which layoutForWidth checks.
            imageContainer.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
            rootView.findViewById(R.id.banner_no_ad_view).setVisibility(View.VISIBLE);
            return;
        }
        imageContainer.setVisibility(View.VISIBLE);
        infoContainer.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.banner_no_ad_view).setVisibility(View.GONE);

        // The handler fields are instance initializers, so they are already set when the
        // constructor calls initView.
        if (isGdtAd) {
            actionButton.setOnClickListener(gdtClickHandler);
            clickContainer.setOnClickListener(gdtClickHandler);
        } else {
            actionButton.setOnClickListener(adClickHandler);
            clickContainer.setOnClickListener(adClickHandler);
        }

        // The view starts INVISIBLE because show() only acts on an INVISIBLE root. The no-ad path
        // returns before this line, so show() never animates the placeholder.
        rootView.setVisibility(View.INVISIBLE);
        // Whether to add a close button
        if (showCloseButton) {
            mCloseBtn = rootView.findViewById(R.id.banner_close_button);
            mCloseBtn.setVisibility(View.VISIBLE);
            mCloseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancels any pending automatic hide. The view itself stays as it is until the
                    // owner reacts to the close event.
                    AdThreadUtils.removeTask(mHideRunnable);
                    if (closeListener != null) {
                        closeListener.onBannerClose();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The width arrives in dp and the height is width / bannerAspectRatio with integer division.
     * If dpToPx gives 960 px and the ratio is 3, the content is 960 by 320 px.
     */
    public void layoutForWidth(int width) {
        mContentWidth = CommonUtils.dpToPx(width);
        mContentHeight = mContentWidth / BannerPercentUtils.bannerAspectRatio;
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                mContentWidth, mContentHeight);

        rootView.setLayoutParams(containerLayoutParams);
        clickContainer.setLayoutParams(new RelativeLayout.LayoutParams(mContentWidth, mContentHeight));

        // The image width scales with the content height, not the width, and the info panel then
        // takes whatever width is left.
        int imageWidth = mContentHeight * BannerPercentUtils.imageWidthPercent;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, mContentHeight);
        imageContainer.setLayoutParams(imageParams);

        // Ad icon
        int iconWidth = imageWidth * BannerPercentUtils.iconWidthPercent;
        int iconHeight = mContentHeight * BannerPercentUtils.iconHeightPercent;

        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconHeight);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconParams.setMarginStart(0);
        adIconImage.setLayoutParams(iconParams);

        // The image and info widths add up to the full content width.
        int infoWidth = mContentWidth - imageWidth;
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(infoWidth, mContentHeight);
        infoContainer.setLayoutParams(infoParams);
        // title text size
        int textSize = mContentHeight * BannerPercentUtils.titleTextSizePercent;
        int lineSpacing = mContentHeight * BannerPercentUtils.titleLineSpacingPercent;
        int topMargin = mContentHeight * BannerPercentUtils.titleTopMarginPercent;
        // One horizontal margin, derived from the info width, is shared by the title and the
        // bottom bar on both sides.
        int margin3 = infoWidth * BannerPercentUtils.horizontalMarginPercent;

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.topMargin = topMargin;
        textParams.leftMargin = margin3;
        textParams.rightMargin = margin3;
        titleView.setLayoutParams(textParams);
        // The sizes were computed in pixels, so they are applied as COMPLEX_UNIT_PX rather than
        // sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A multiplier of 1 keeps the normal line height and adds lineSpacing pixels between
        // lines.
        titleView.setLineSpacing(lineSpacing, 1);

        int height = mContentHeight * BannerPercentUtils.bottomBarHeightPercent;
        int margin = mContentHeight * BannerPercentUtils.bottomBarMarginPercent;
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomParams.bottomMargin = margin;
        bottomParams.leftMargin = margin3;
        bottomParams.rightMargin = margin3;
        bottomContainer.setLayoutParams(bottomParams);
        // Action button size, app name width and their text size
        int bottomButW = infoWidth * BannerPercentUtils.buttonWidthPercent;
        int bottomButH = mContentHeight * BannerPercentUtils.buttonHeightPercent;
        // The button text size scales with the button height, and the app name uses the same size
        // so that the two match.
        int textSize2 = bottomButH * BannerPercentUtils.buttonTextSizePercent;
        int appNameW = infoWidth * BannerPercentUtils.appNameWidthPercent;
        RelativeLayout.LayoutParams bottomTextParams = new RelativeLayout.LayoutParams(appNameW,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bottomTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        appNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        bottomTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        appNameView.setLayoutParams(bottomTextParams);
        RelativeLayout.LayoutParams bottomButParams = new RelativeLayout.LayoutParams(bottomButW, bottomButH);
        bottomButParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomButParams.addRule((RelativeLayout.ALIGN_PARENT_RIGHT));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        actionButton.setLayoutParams(bottomButParams);

        // The close button exists only when it was enabled and an ad element was present during
        // initView.
        if (mCloseBtn != null) {
            int closeWidth = mContentHeight * BannerPercentUtils.closeButtonSizePercent;
            int closeHeight = mContentHeight * BannerPercentUtils.closeButtonSizePercent;
            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth,
                    closeHeight);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mCloseBtn.setLayoutParams(closeParams);
        }
    }

    public void show() {
        // Calling this while the view is already visible does nothing and does not post a second
        // hide, so the first hide delay is kept.
        if (rootView != null && rootView.getVisibility() == View.INVISIBLE) {
            rootView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.banner_show));
            rootView.setVisibility(View.VISIBLE);
            // Hide the banner again after the configured delay
            AdThreadUtils.postDelayed(mHideRunnable,
                    SwanAdRuntime.createAdConfig().getBannerHideDelay());
        }
    }

    public void hide() {
        // Any pending hide task is removed even when the view was not visible, so an earlier show
        // cannot hide it later.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE) {
            rootView.setVisibility(View.INVISIBLE);
        }
        AdThreadUtils.removeTask(mHideRunnable);
    }

    /**
     * Hides the banner
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private View.OnClickListener adClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adClickListener != null) {
                // The command is always BANNER_VIEW with a null URI, and BannerAdProxy's listener
                // uses neither.
                adClickListener.onAdClick(CommandType.BANNER_VIEW, null);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private View.OnClickListener gdtClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (gdtDownloadListener != null) {
                // The clicked view is passed on, and BannerAdProxy reads its position for the
                // click report.
                gdtDownloadListener.onDownloadStart(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * Sets the listener for banner clicks
     */
    public void setAdClickListener(AdCallBackManager.IADClickListener listener) {
        this.adClickListener = listener;
    }

    public void setGdtDownloadListener(AdCallBackManager.IGdtDownloadListener gdtDownloadListener) {
        this.gdtDownloadListener = gdtDownloadListener;
    }

    /**
     * Implemented by BannerAdProxy, which forwards the close event to its own event listener.
     */
    public interface OnCloseBannerListener {
        public void onBannerClose();
    }
}
