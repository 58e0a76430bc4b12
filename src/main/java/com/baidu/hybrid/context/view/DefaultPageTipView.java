/*
 * Builds, in code, a centred vertical panel that stands in for a page while it loads, downloads an
 * update, offers a direct-entry button or reports an error. Each show method builds the views it
 * needs on first use, guarded by the baseShow, processShow, hasHistoryShow and errorShow flags,
 * and then switches child visibilities. The constructor always runs baseTemplate, so the spinner
 * image, text and image layout exist before any show call. currentState records the state last
 * shown, and hide only hides the panel when the caller's state matches it or is 300. Setting an
 * image tags bgImageView so that the loading state shows that image instead of the text.
 */
package com.baidu.hybrid.context.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.tuan.core.util.Log;

/**
 * 页面通用提示
 */
public class DefaultPageTipView extends LinearLayout {

    /**
     * Log tag used by errorWarning when a resource id is not positive.
     */
    private static String TAG = "srcomp";

    private LinearLayout loadingImageLayout;
    private ResizableImageView bgImageView;
    private ImageView tipLoadingImg;
    private ImageView tipErrorImg;

    private TextView tipTv;
    private TextView progressText;
    private TextView progressTotalText;
    private Button directBtn;

    private LinearLayout progressLayout;
    private Button tipBtn;

    /**
     * Shared buffer for progress strings; publishProcess relies on it being empty on entry and
     * empties it after each use.
     */
    private StringBuilder stringBuilder;

    private AnimationDrawable loadingAnimation;

    /**
     * Set once the matching part of the view tree has been added, so each builder adds its
     * children only once.
     */
    private boolean baseShow;
    private boolean processShow;
    private boolean errorShow;
    private boolean hasHistoryShow;

    /**
     * 200 after the constructor, initZero and every loading-type show method, and 400 after
     * showError; hide compares against it.
     */
    private int currentState;

    public DefaultPageTipView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // A resource id that is not positive is logged as missing instead of being applied.
        int resId = R.color.component_background;
        if (resId > 0) {
            setBackgroundResource(resId);
        } else {
            errorWarning("component_background");
        }
        setOrientation(LinearLayout.VERTICAL);
        // baseShow is still false here, so the base template is always built during construction.
        if (!baseShow) {
            baseTemplate();
        }
        currentState = 200;
    }

    public Button getTipBtn() {
        return tipBtn;
    }

    public void setImageBitMap(Bitmap bitmap, boolean autoSize) {
        // A null bitmap clears the tag, so showLoadingView(true) falls back to the text; the
        // previous image stays set but is not shown.
        if (bgImageView == null || bitmap == null) {
            if (bgImageView != null) {
                bgImageView.setTag(null);
            }
        } else {
            setLoadingImageStyle(autoSize);
            bgImageView.setImageBitmap(bitmap);
        }
    }

    public void setImageResource(int resId, boolean autoSize) {
        // Resource id 0 is treated like a null bitmap: it clears the tag rather than loading an
        // image.
        if (bgImageView == null || resId == 0) {
            if (bgImageView != null) {
                bgImageView.setTag(null);
            }
        } else {
            setLoadingImageStyle(autoSize);
            bgImageView.setImageResource(resId);
        }
    }

    /**
     * 设置加载页面样式
     *
     * @param isFullscreen 是否全屏展示图片
     */
    private void setLoadingImageStyle(boolean isFullscreen) {
        // Non-fullscreen images are centred unscaled; fullscreen ones fit from the top, bounded by
        // the screen width and twice its height (for example a 1920-pixel-high screen allows
        // 3840).
        bgImageView.setAutoSize(isFullscreen);
        if (!isFullscreen) {
            bgImageView.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            bgImageView.setAdjustViewBounds(true);
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            bgImageView.setMaxWidth(metrics.widthPixels);
            bgImageView.setMaxHeight(metrics.heightPixels * 2);
            bgImageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
        // This non-null tag is what showLoadingView checks to choose the image over the text.
        bgImageView.setTag(true);
    }

    public void showLoading() {
        if (!baseShow) {
            baseTemplate();
        }
        tipLoadingImg.setVisibility(VISIBLE);
        // Restores the loading text, which showError may have replaced, and only calls setText
        // when it differs.
        if (!"努力加载中…".equals(tipTv.getText())) {
            tipTv.setText("努力加载中…");
        }
        // Shows the tagged image if one was set, otherwise the text view.
        showLoadingView(true);
        if (tipBtn != null)
            tipBtn.setVisibility(GONE);
        if (tipErrorImg != null)
            tipErrorImg.setVisibility(GONE);

        if (progressLayout != null)
            progressLayout.setVisibility(GONE);
        setVisibility(VISIBLE);
        currentState = 200;

    }

    public void showProgressLoading() {
        currentState = 200;
        // tipLoadingImg is dereferenced without a null check, which relies on the constructor
        // having built the base template.
        if (!processShow) {
            addTemplateToProcess();
        }
        tipLoadingImg.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        // Hides both the image layout and tipTv so that only the progress texts describe the
        // state.
        showLoadingView(false);
        if (tipBtn != null)
            tipBtn.setVisibility(GONE);
        if (tipErrorImg != null)
            tipErrorImg.setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Builds the progress and base templates if needed, then adds the entry button next to
     * whatever progress views are already visible.
     */
    public void showOldCompEntrance(OnClickListener listener) {
        currentState = 200;
        if (!hasHistoryShow) {
            addTemplateToHasOldProcess();
        }
        showLoadingView(false);
        directBtn.setVisibility(VISIBLE);
        directBtn.setOnClickListener(listener);
        setVisibility(VISIBLE);
    }

    public void publishProcess(int percent, long total) {
        // Every progress update re-shows the progress state and resets currentState to 200.
        showProgressLoading();
        // Clamps into 0..100, so 150 is shown as 100 and -5 as 0.
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        stringBuilder.append("版本更新中,");
        stringBuilder.append("已更新");
        stringBuilder.append(percent);
        stringBuilder.append("%,");
        String value = stringBuilder.toString();
        progressText.setText(value);
        // Deleting value.length() characters empties the buffer, because it held nothing but
        // value.
        stringBuilder.delete(0, value.length());

        stringBuilder.append("共");
        // Integer division truncates: 2,048,000 bytes gives 2000k, and anything under 1024 gives
        // 0k.
        stringBuilder.append(total / 1024);
        stringBuilder.append("k");
        value = stringBuilder.toString();
        progressTotalText.setText(value);
        stringBuilder.delete(0, value.length());
    }

    public void showError(String errorMessage, OnClickListener onClick, int requestPageTipViewState) {
        if (!errorShow) {
            addErrorButton();
        }
        // initZero hides every other state's views first; tipErrorImg is not hidden there and
        // stays in place.
        initZero();

        if (progressLayout != null) {
            progressLayout.setVisibility(GONE);
        }
        if (tipLoadingImg != null) {
            tipLoadingImg.setVisibility(GONE);
        }
        loadingImageLayout.setVisibility(GONE);
        tipTv.setVisibility(VISIBLE);
        // Null or empty messages fall back to the default failure text.
        tipTv.setText(TextUtils.isEmpty(errorMessage) ? "加载失败" : errorMessage);
        // The retry button is shown only when a click listener is supplied.
        if (null != onClick) {
            tipBtn.setVisibility(VISIBLE);
            tipBtn.setOnClickListener(onClick);
        } else {
            tipBtn.setVisibility(GONE);
        }
        setVisibility(VISIBLE);
        currentState = 400;

    }

    public void hide(int tipState) {
        // Example: after showError (400), hide(400) and hide(300) hide the panel, but hide(200)
        // only logs and leaves it visible.
        if (tipState == currentState || tipState == 300) {
            setVisibility(GONE);
        } else {
            Log.d("tipViewstate", "tipState: " + tipState + " currentState:" + currentState);
        }
    }

    /**
     * Adds three children in order: the image layout at index 0, the spinner image at 1 and the
     * text at 2. Later builders insert at fixed indices relative to this order.
     */
    public void baseTemplate() {
        baseShow = true;
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        bgImageView = new ResizableImageView(getContext());
        LayoutParams bgImageViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bgImageView.setLayoutParams(bgImageViewLp);
        bgImageView.setScaleType(ImageView.ScaleType.MATRIX);

        loadingImageLayout = new LinearLayout(getContext());
        loadingImageLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingImageLayout.setOrientation(LinearLayout.VERTICAL);
        loadingImageLayout.addView(bgImageView);
        loadingImageLayout.setVisibility(GONE);
        addView(loadingImageLayout);

        tipTv = new TextView(getContext());
        tipTv.setText("努力加载中…");
        tipTv.setTextColor(Color.argb(255, 136, 136, 136));
        tipTv.setPadding(120, 0, 120, 0);
        tipTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());

        tipLoadingImg = new ImageView(getContext());
        tipLoadingImg.setVisibility(GONE);
        // The image has no background assigned here, so this cast normally yields null and the
        // start call is skipped.
        loadingAnimation = (AnimationDrawable) tipLoadingImg.getBackground();
        if (loadingAnimation != null)
            loadingAnimation.start();
        addView(tipLoadingImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, dpToPx(18), 0, 0);


        addView(tipTv, lp);
    }

    /**
     * Inserts the two-line progress block at index 1, right after the image layout and ahead of
     * the spinner image and text.
     */
    public void addTemplateToProcess() {
        if (!baseShow) {
            baseTemplate();
        }
        processShow = true;
        // The layout object is reused if it already exists; the text views inside it are always
        // created anew.
        if (progressLayout == null) {
            progressLayout = new LinearLayout(getContext());
        }
        progressLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setGravity(Gravity.CENTER_HORIZONTAL);//设置加载控件内部居中

        progressText = new TextView(getContext());
        progressText.setText("版本更新中,已更新0%,");
        progressText.setTextColor(Color.argb(255, 136, 136, 136));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());
        progressLayout.addView(progressText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        progressTotalText = new TextView(getContext());
        progressTotalText.setText("共0k");
        progressTotalText.setTextColor(Color.argb(255, 136, 136, 136));
        progressTotalText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleDp());
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, dpToPx(6), 0, 0);
        progressLayout.addView(progressTotalText, lp3);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(0, dpToPx(10), 0, 0);
        // With no children there is no index 1 to insert at, so the block is left unattached.
        if (getChildCount() == 0) {
            return;
        }
        addView(progressLayout, 1);
    }

    /**
     * Needs the base and progress templates first so that index 3 exists: the image layout,
     * progress block, spinner and text occupy 0 to 3, and the button lands just before the text.
     */
    public void addTemplateToHasOldProcess() {
        if (!baseShow) {
            baseTemplate();
        }
        if (!processShow) {
            addTemplateToProcess();
        }
        hasHistoryShow = true;
        if (directBtn == null) {
            directBtn = new Button(getContext());
        }
        int resId = R.drawable.component_tip_btn_selector;
        if (resId > 0) {
            directBtn.setBackgroundResource(resId);
        } else {
            errorWarning("component_tip_btn_selector");
        }
        directBtn.setGravity(Gravity.CENTER);
        directBtn.setText("直接进入");
        directBtn.setTextColor(Color.argb(255, 255, 73, 120));
        directBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

        LayoutParams lp = new LayoutParams(dpToPx(144), dpToPx(36));
        lp.setMargins(0, dpToPx(13), 0, 0);
        addView(directBtn, 3, lp);
    }

    /**
     * Inserts the error image before the current last child and appends the retry button at the
     * end; with no children it returns before attaching either.
     */
    public void addErrorButton() {
        errorShow = true;
        if (tipBtn == null) {
            tipBtn = new Button(getContext());
        }
        tipBtn.setText("重试");
        tipBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tipBtn.setGravity(Gravity.CENTER);
        tipBtn.setTextColor(Color.argb(255, 255, 73, 120));
        int resId = R.drawable.component_tip_btn_selector;
        if (resId > 0) {
            tipBtn.setBackgroundResource(resId);
        } else {
            errorWarning("component_tip_btn_selector");
        }
        tipErrorImg = new ImageView(getContext());
        int index = getChildCount();
        if (index == 0) {
            return;
        }
        // Example: with four children the error image goes to index 3, just ahead of the last
        // view.
        index -= 1;
        if (index < 0) {
            index = 0;
        }
        addView(tipErrorImg, index, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LayoutParams lp = new LayoutParams(dpToPx(144),
                dpToPx(26));
        lp.setMargins(0, dpToPx(20), 0, 0);
        addView(tipBtn, lp);
    }

    /**
     * Returns the panel to a neutral state with everything hidden and currentState at 200. It also
     * guarantees that the string buffer exists.
     */
    public void initZero() {
        currentState = 200;
        if (null != directBtn) {
            directBtn.setVisibility(GONE);
        }
        showLoadingView(false);
        if (null != tipLoadingImg) {
            tipLoadingImg.setVisibility(GONE);
        }
        if (null != tipBtn) {
            tipBtn.setVisibility(GONE);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(GONE);
        }
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
    }

    /**
     * 显示加载页图片/文本
     *
     * @param isShow 是否显示加载页图片或文本
     */
    private void showLoadingView(boolean isShow) {
        if (isShow) {
            // The layout null check comes first so that bgImageView is only read once the base
            // template exists; without an image tag the text is shown instead.
            if (loadingImageLayout == null || bgImageView.getTag() == null) {
                if (loadingImageLayout != null) {
                    loadingImageLayout.setVisibility(GONE);
                }
                if (tipTv != null) {
                    tipTv.setVisibility(VISIBLE);
                }
            } else {
                loadingImageLayout.setVisibility(VISIBLE);
                if (tipTv != null) {
                    tipTv.setVisibility(GONE);
                }
            }
        } else {
            if (loadingImageLayout != null) {
                loadingImageLayout.setVisibility(GONE);
            }
            if (tipTv != null) {
                tipTv.setVisibility(GONE);
            }
        }
    }

    private int dpToPx(int dp) {
        // Rounds to the nearest pixel: 18dp at density 2.75 gives 49.5 + 0.5, which is 50.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private void errorWarning(String error) {
        Log.w(TAG, error + " can not found!!!");
    }

    /**
     * Text size in dp for the tip and progress texts.
     */
    private int getTitleDp() {
        return 16;
    }


}
