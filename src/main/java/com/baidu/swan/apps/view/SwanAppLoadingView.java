/*
 * Builds a white full-screen mask once per instance, attaches it to the container's root view and
 * drives it through SwanAppLoadingAnimator. The mask holds the app icon, the name, a circle
 * animation, a small ball-and-bar track and a percentage label. The child views exist only after
 * the first show, so until then setAppIcon, setAppName and updateProgress do nothing. setStatus
 * passes the hide state to the animator. stopLoading and reset detach the mask but keep it for
 * reuse on the next show.
 */
package com.baidu.swan.apps.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.animator.SwanAppLoadingAnimator;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.runtime.SwanEvent;
import com.baidu.swan.apps.util.SwanAppFrescoImageUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;

import java.util.Locale;

/**
 * The screen a container shows while its app loads: the app's icon and name, the install
 * progress and the loading animation, laid over the container's root view.
 */
public class SwanAppLoadingView {

    /**
     * Null until the first show builds them, so any code reading these public fields has to allow
     * for null.
     */
    public View ballView;
    public View barView;
    public View maskView;

    private final ISwanFrameContainer container;
    /**
     * One animator serves this view for its whole life; attachLoadingView runs on every show, so
     * it always drives the current mask.
     */
    private final SwanAppLoadingAnimator animator = new SwanAppLoadingAnimator();
    private ImageView iconView;
    private TextView nameView;
    private TextView progressView;

    public SwanAppLoadingView(ISwanFrameContainer container) {
        this.container = container;
    }

    /**
     * The views are built when first shown, so nothing is made ahead.
     */
    public static void preload(Application application) {
    }

    public static void releaseCache() {
    }

    /**
     * Lays the loading screen over the container and starts the animation.
     *
     * @param isGame          whether a mini game loads
     * @param shouldRearrange whether a screen already shown is laid out again
     * @param event           the event that asked for it
     */
    public void show(boolean isGame, boolean shouldRearrange, SwanEvent.Impl event) {
        // Without a root to attach to, or a context to build views with, the call is dropped and
        // no animation starts.
        ViewGroup root = container.getRootView();
        Context context = container.getContext();
        if (root == null || context == null) {
            return;
        }
        // The views are built once and then reused, so a name or icon set earlier survives
        // stopLoading and is cleared only by reset.
        if (maskView == null) {
            maskView = buildViews(context);
        }
        // Re-attaches when the mask sits under another parent or none, or when a re-layout is
        // asked for. It first removes the mask from its old parent because addView throws for a
        // view that already has one.
        if (maskView.getParent() != root || shouldRearrange) {
            if (maskView.getParent() instanceof ViewGroup) {
                ((ViewGroup) maskView.getParent()).removeView(maskView);
            }
            // With shouldRearrange set and the mask already in root, it is removed and added back
            // as the last child, filling the root.
            root.addView(maskView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Alpha and visibility are forced back to fully shown on every call, whatever an earlier
        // hide left them at.
        maskView.setAlpha(1f);
        maskView.setVisibility(View.VISIBLE);
        // Keeps the mask above any children the root gained after it was attached.
        maskView.bringToFront();
        animator.attachLoadingView(maskView);
        animator.startAnimation(container);
    }

    /**
     * Builds the tree mask > centered vertical column > icon, name, circle, track (ball and bar
     * overlaid, both centered) and progress label. As a side effect it assigns the iconView,
     * nameView, progressView, ballView and barView fields, and it returns the mask.
     */
    private View buildViews(Context context) {
        // One 54 dp size is shared by the icon and the circle, so both are square and the same
        // size.
        int iconSize = SwanAppUIUtils.dip2px(context, 54);
        FrameLayout mask = new FrameLayout(context);
        mask.setBackgroundColor(Color.WHITE);
        // Clickable so that touches on the mask are consumed rather than reaching the views
        // beneath it.
        mask.setClickable(true);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        column.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setGravity(Gravity.CENTER);
        column.addView(nameView);
        SwanAppLaunchCircleAnimationView circle = new SwanAppLaunchCircleAnimationView(context);
        // A fixed id lets the circle be found again through findViewById on the mask.
        circle.setId(R.id.loading_circle);
        column.addView(circle, new LinearLayout.LayoutParams(iconSize, iconSize));
        FrameLayout track = new FrameLayout(context);
        ballView = new View(context);
        ballView.setBackgroundColor(Color.GRAY);
        track.addView(ballView, new FrameLayout.LayoutParams(
                SwanAppUIUtils.dip2px(context, 6), SwanAppUIUtils.dip2px(context, 6), Gravity.CENTER));
        barView = new View(context);
        barView.setBackgroundColor(Color.LTGRAY);
        track.addView(barView, new FrameLayout.LayoutParams(
                SwanAppUIUtils.dip2px(context, 19), SwanAppUIUtils.dip2px(context, 2), Gravity.CENTER));
        // The track is 12 dp tall and wraps its width, which the wider child sets: the 19 dp bar
        // rather than the 6 dp ball.
        column.addView(track, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, SwanAppUIUtils.dip2px(context, 12)));
        progressView = new TextView(context);
        progressView.setTextColor(Color.DKGRAY);
        column.addView(progressView);

        mask.addView(column, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return mask;
    }

    public void setAppIcon(String iconUrl) {
        if (iconView == null) {
            return;
        }
        // The icon can arrive two ways, as a bitmap returned at once or one delivered later to the
        // listener; a null bitmap is ignored, and the listener checks iconView again before using
        // it.
        Bitmap icon = SwanAppUtils.getAppIcon(iconUrl, "SwanAppLoadingView", true,
                new SwanAppFrescoImageUtils.DownloadSwanAppIconListener() {
                    @Override
                    public void onIconDownloaded(String url, Bitmap bitmap) {
                        if (bitmap != null && iconView != null) {
                            iconView.setImageBitmap(bitmap);
                        }
                    }
                });
        if (icon != null) {
            iconView.setImageBitmap(icon);
        }
    }

    public void setAppName(String appName) {
        if (nameView != null) {
            nameView.setText(appName);
        }
    }

    /**
     * The loading screen shows no payment protection mark.
     */
    public void setPayProtected(int payProtected) {
    }

    /**
     * Hides the screen: 1 at once, 2 with a fade, 3 with a fade after a short delay.
     */
    public void setStatus(int status) {
        // Without a built mask there is nothing to hide, so status changes that come before the
        // first show are dropped.
        if (maskView != null) {
            animator.updateAnimationState(container, status);
        }
    }

    /**
     * The install progress, from 0 to 1.
     */
    public void updateProgress(float progress) {
        if (progressView != null) {
            // Rounds the fraction to a whole percent, so 0.456 becomes 45.6, rounds to 46 and
            // shows 46%. Values outside 0 to 1 are not clamped, so 1.5 shows 150%. Locale.ROOT
            // keeps ASCII digits in any device language.
            progressView.setText(String.format(Locale.ROOT, "%d%%", Math.round(progress * 100)));
        }
    }

    /**
     * Only the percentage label is emptied when hiding starts; the icon and name stay.
     */
    public void onHideStart() {
        if (progressView != null) {
            progressView.setText("");
        }
    }

    /**
     * Ends the animation and takes the screen away.
     */
    public void stopLoading() {
        // Animations are cancelled even when the mask was never built; the mask is detached but
        // kept for the next show.
        animator.cancelAnimations();
        if (maskView != null && maskView.getParent() instanceof ViewGroup) {
            ((ViewGroup) maskView.getParent()).removeView(maskView);
        }
    }

    /**
     * Back to the empty screen for the next launch.
     */
    public void reset() {
        // Detaches first, then blanks the name, progress and icon, so the next show reuses the
        // same views with empty content.
        stopLoading();
        if (nameView != null) {
            nameView.setText("");
        }
        if (progressView != null) {
            progressView.setText("");
        }
        if (iconView != null) {
            iconView.setImageDrawable(null);
        }
    }
}
