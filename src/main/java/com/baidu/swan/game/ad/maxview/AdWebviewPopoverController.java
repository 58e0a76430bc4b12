/*
 * Manages a popover attached to the top of a parent view and reports its show result, clicks,
 * closing and height to an OuterListener. An 8-second countdown calls showPop when it finishes.
 * AdVideoDetailEvent pauses and resumes that countdown by the same rules as the info bar, using
 * the bus under eventBusKey. After notifyPopClosed, updatePopAlpha fades the pop against a moving
 * position and hides it once that position leaves the range between two icons. release stops the
 * countdown and unsubscribes.
 */
package com.baidu.swan.game.ad.maxview;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.game.ad.entity.AdPortraitVideoInfo;
import com.baidu.swan.game.ad.interfaces.ICriusPopListener;
import com.baidu.swan.game.ad.utils.CountDownTimer;

public class AdWebviewPopoverController {

    private AdCriusPopView popView;
    private OuterListener outerListener;

    /**
     * Set only by notifyPopClosed while the pop is visible; until then updatePopAlpha does
     * nothing.
     */
    private boolean isPopActive;
    /**
     * Measured once when the pop is created, then reported through onPopHeight and used as the
     * fade band in updatePopAlpha.
     */
    private int popHeight;

    private Object eventBusKey = new Object();
    private CountDownTimer countDownTimer;
    private boolean canResumeTimer = true;
    /**
     * Passed with each onPopShown report; hidePop clears it.
     */
    private boolean autoHide = true;

    public AdWebviewPopoverController(ViewGroup parentView, AdPortraitVideoInfo videoInfo) {
        createPopView(parentView, videoInfo);

        registerEventListener();
    }

    /**
     * Does nothing if a pop already exists. The countdown's onFinish calls showPop, so the pop is
     * revealed about 8 seconds after creation unless bus events pause the timer.
     */
    private void createPopView(ViewGroup parentView, AdPortraitVideoInfo videoInfo) {
        if (popView != null) {
            return;
        }

        popView = new AdCriusPopView(parentView.getContext());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        popView.attachTo(parentView, params);
        popView.setData(videoInfo);
        popView.setCriusPopListener(new ICriusPopListener() {

            @Override
            public void onPopResult(boolean sucess, long duration) {
                if (outerListener != null) {
                    outerListener.onPopShown(sucess, autoHide);
                }
            }

            @Override
            public void onClick() {
                // Clicks are forwarded only while the pop is visible.
                if (popView != null && popView.getVisibility() == View.VISIBLE) {
                    if (outerListener != null) {
                        outerListener.onPopClick(true);
                    }
                }
            }

        });

        countDownTimer = new CountDownTimer(8000L, 1000L)
                .setListener(new CountDownTimer.StatusListener() {

                    @Override
                    public void onFinish() {
                        showPop();
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                });
        countDownTimer.start();

        int w = FrameLayout.LayoutParams.WRAP_CONTENT;
        int h = FrameLayout.LayoutParams.WRAP_CONTENT;

        // WRAP_CONTENT values are passed as the measure specs; the measured height is cached in
        // popHeight.
        popView.measure(w, h);
        popHeight = popView.getMeasuredHeight();
    }

    public void setOuterListener(OuterListener listener) {
        this.outerListener = listener;
    }

    /**
     * Example with upIconY 800, popHeight 100 and bottomIconY 100: y at or above 800, or at or
     * below 100, hides the pop. From 700 to 800 the alpha is 1; below 700 it falls linearly to 0
     * at 600, which is three quarters of upIconY. For instance y 650 gives 1 - 50/100 = 0.5, and
     * alpha stays 0 below 600.
     */
    public void updatePopAlpha(int y, int upIconY, int bottomIconY) {
        if (popView == null) {
            return;
        }

        if (!isPopActive) {
            return;
        }

        if (popView.getVisibility() != View.VISIBLE) {
            return;
        }

        if (y >= upIconY || y <= bottomIconY) {
            hidePop();
            return;
        }

        float effectiveHeight = upIconY * 3 / 4.f;
        float startAlpha = upIconY - popHeight;
        if (y >= startAlpha) {
            popView.setAlpha(1.f);
        } else {
            float alpha = Math.max(0, 1.f - (startAlpha - y) / (startAlpha - effectiveHeight));
            popView.setAlpha(alpha);
        }
    }

    /**
     * autoHide is cleared before dismissing, so any later onPopShown reports the pop as not
     * auto-hidden.
     */
    private void hidePop() {
        if (popView == null) {
            return;
        }
        if (popView.getVisibility() == View.VISIBLE) {
            autoHide = false;
            popView.dismiss(false);
        }
    }

    /**
     * Acts only while the pop is visible: it enables updatePopAlpha and tells the outer listener.
     */
    public void notifyPopClosed() {
        if (popView == null) {
            return;
        }
        if (popView.getVisibility() == View.VISIBLE) {
            isPopActive = true;
            if (null != outerListener) {
                outerListener.onPopClosed();
            }
        }
    }

    public int getPopHeight() {
        return popHeight;
    }

    public boolean isPopVisible() {
        if (popView == null) {
            return false;
        }
        return popView.getVisibility() == View.VISIBLE;
    }

    /**
     * Same event rules as the info bar: 1 resumes and sets canResumeTimer, 2 pauses and clears it,
     * 3 and 5 only pause, and 4 resumes only while canResumeTimer is set; other types are ignored.
     */
    private void registerEventListener() {
        BdEventBus.ciC.Um().a(eventBusKey, AdVideoDetailEvent.class, 1,
                new Action<AdVideoDetailEvent>() {
                    @Override
                    public void call(AdVideoDetailEvent event) {
                        // 倒计时消失逻辑
                        if (countDownTimer == null) {
                            return;
                        }

                        switch (event.eventType) {
                            case 1:
                                canResumeTimer = true;
                                countDownTimer.resume();
                                break;

                            case 2:
                                canResumeTimer = false;
                                countDownTimer.pause();
                                break;

                            case 3:
                            case 5:
                                countDownTimer.pause();
                                break;

                            case 4:
                                if (canResumeTimer) {
                                    countDownTimer.resume();
                                }
                                break;

                            default:
                                break;
                        }

                    }
                });
    }

    /**
     * Stops the timer and unregisters from the bus, once the ad page is closed.
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        BdEventBus.ciC.Um().unregister(eventBusKey);
    }

    /**
     * Without an outer listener the pop is set to GONE instead of shown, so setOuterListener must
     * be called before the countdown ends; otherwise the pop is shown and its height reported.
     */
    private void showPop() {
        if (popView == null) {
            return;
        }
        if (outerListener == null) {
            if (popView != null) {
                popView.setVisibility(View.GONE);
            }
            return;
        }
        popView.setVisibility(View.VISIBLE);
        outerListener.onPopHeight(popHeight);
    }

    public interface OuterListener {

        void onPopShown(boolean success, boolean autoHide);

        void onPopClosed();

        void onPopClick(boolean isClick);

        void onPopHeight(int height);
    }
}
