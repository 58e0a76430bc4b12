/*
 * Drives the launch loading view's animations: a one-shot entry where the ball slides left while
 * the bar fades in, then an endless back-and-forth loop, then a 150 ms mask fade-out that ends by
 * hiding the mask, stopping loading and resetting the launch state. Every AnimatorSet it starts
 * goes into one shared list, so cancelAnimations can strip their listeners and cancel them all on
 * the main handler. A separate circle view, bound by attachLoadingView, is stopped on hide and on
 * cancel. Both startAnimation and attachLoadingView record the same "first_anim_start" performance
 * and trace event.
 */
package com.baidu.swan.apps.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.performance.SwanAppPerformanceUBC;
import com.baidu.swan.apps.performance.UbcFlowEvent;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.stable.SwanAppStabilityTracer;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.baidu.swan.apps.view.SwanAppLaunchCircleAnimationView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SwanAppLoadingAnimator {
    /**
     * Copy-on-write, so the loop in cancelAnimations walks a snapshot and sets added meanwhile by
     * the UI-thread runnable cause no ConcurrentModificationException; only cancelAnimations
     * empties it.
     */
    private List<AnimatorSet> animatorSets = new CopyOnWriteArrayList<>();
    /**
     * Null until attachLoadingView runs, which is why hide and cancel check it first.
     */
    private SwanAppLaunchCircleAnimationView loadingCircleView;

    public void startAnimation(ISwanFrameContainer container) {
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        // The loop waits for the 240 ms entry to end; the entry leaves the ball at -9.5dp, the
        // loop's own start value, so there is no jump between them.
        finalAnimatorSet.play(createEnterAnimatorSet(container)).before(createLoopAnimatorSet(container));
        finalAnimatorSet.start();
        SwanAppPerformanceUBC.getSession().record(new UbcFlowEvent("first_anim_start"));
        SwanAppStabilityTracer.getInstance().addTrace("first_anim_start");
        this.animatorSets.add(finalAnimatorSet);
    }

    private AnimatorSet createEnterAnimatorSet(ISwanFrameContainer container) {
        // 9.5dp in pixels; at a density of 2 that is 19 px, so the ball ends 19 px left of its
        // rest position.
        ObjectAnimator ballAnim = ObjectAnimator.ofFloat(container.getLoadingView().ballView, "translationX", new float[]{0.0f, -SwanAppUIUtils.dip2px(AppRuntime.getAppContext(), 9.5f)});
        ballAnim.setDuration(240);
        ObjectAnimator barAnim = ObjectAnimator.ofFloat(container.getLoadingView().barView, "alpha", new float[]{0.0f, 1.0f});
        barAnim.setDuration(240);
        AnimatorSet enterAnimatorSet = new AnimatorSet();
        enterAnimatorSet.play(ballAnim).with(barAnim);
        return enterAnimatorSet;
    }

    private AnimatorSet createLoopAnimatorSet(ISwanFrameContainer container) {
        // The ball swings from -9.5dp to +9.5dp, 19dp in all, the same distance the bar moves
        // below (0 to -19dp), and both take 380 ms, so the two stay in step on each pass.
        ObjectAnimator ballAnim = ObjectAnimator.ofFloat(container.getLoadingView().ballView, "translationX", new float[]{-SwanAppUIUtils.dip2px(AppRuntime.getAppContext(), 9.5f), SwanAppUIUtils.dip2px(AppRuntime.getAppContext(), 9.5f)});
        ballAnim.setDuration(380);
        // Mode 2 is ValueAnimator.REVERSE and a count of -1 is INFINITE, so each pass plays back
        // the other way and the loop only ends when cancelled.
        ballAnim.setRepeatMode(2);
        ballAnim.setRepeatCount(-1);
        ObjectAnimator barAnim = ObjectAnimator.ofFloat(container.getLoadingView().barView, "translationX", new float[]{0.0f, -SwanAppUIUtils.dip2px(AppRuntime.getAppContext(), 19.0f)});
        barAnim.setDuration(380);
        barAnim.setRepeatMode(2);
        barAnim.setRepeatCount(-1);
        AnimatorSet loopAnimatorSet = new AnimatorSet();
        loopAnimatorSet.play(ballAnim).with(barAnim);
        return loopAnimatorSet;
    }

    // States 2 and 3 fade the loading view out (3 after a short delay); any other state hides it at once.
    public void updateAnimationState(ISwanFrameContainer container, int currentState) {
        // State 1 and any unlisted state take the same path.
        switch (currentState) {
            case 1:
                hideIfActive(container);
                return;
            case 2:
                fadeOutDelayed(container, false);
                return;
            case 3:
                fadeOutDelayed(container, true);
                return;
            default:
                hideIfActive(container);
                return;
        }
    }

    private void hideIfActive(final ISwanFrameContainer container) {
        // Nothing is hidden while the container is finishing or when it has no loading view.
        if (!container.isContainerFinishing() && container.getLoadingView() != null) {
            hideLoadingView(container);
        }
    }

    private void hideLoadingView(ISwanFrameContainer container) {
        Swan.getMainHandler();
        if (this.loadingCircleView != null) {
            this.loadingCircleView.setVisibility(View.INVISIBLE);
            this.loadingCircleView.stopLoadingAnimation();
        }
        fadeOutContainer(container);
    }

    private void fadeOutContainer(final ISwanFrameContainer container) {
        // The fade-out set is built, started and recorded on the UI thread, where the animator and
        // the view changes run.
        SwanAppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AnimatorSet fadeOutSet = new AnimatorSet();
                fadeOutSet.play(SwanAppLoadingAnimator.this.createFadeOutAnimator(container, 150));
                fadeOutSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Checked again in the callbacks because the container may begin finishing
                        // during the 150 ms fade.
                        if (!container.isContainerFinishing()) {
                            container.getLoadingView().onHideStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!container.isContainerFinishing()) {
                            container.getLoadingView().maskView.setVisibility(View.GONE);
                            container.getLoadingView().stopLoading();
                            container.getLaunchState().reset();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                fadeOutSet.start();
                SwanAppLoadingAnimator.this.animatorSets.add(fadeOutSet);
            }
        });
    }

    private ObjectAnimator createFadeOutAnimator(ISwanFrameContainer container, long duration) {
        ObjectAnimator maskAnim = ObjectAnimator.ofFloat(container.getLoadingView().maskView, "alpha", new float[]{1.0f, 0.0f});
        maskAnim.setDuration(duration);
        return maskAnim;
    }

    private void fadeOutDelayed(final ISwanFrameContainer container, boolean needDelay) {
        AnimatorSet finalAnimator = new AnimatorSet();
        // State 3 waits 100 ms, so its fade ends about 250 ms after the call; state 2 ends after
        // 150 ms.
        long delayTime = needDelay ? 100L : 0;
        finalAnimator.play(createFadeOutAnimator(container, 150));
        finalAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                if (!container.isContainerFinishing()) {
                    container.getLoadingView().onHideStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!container.isContainerFinishing()) {
                    container.getLoadingView().maskView.setVisibility(View.GONE);
                    container.getLoadingView().stopLoading();
                    container.getLaunchState().reset();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // The delay applies to the whole set, so onAnimationStart and onHideStart also fire only
        // after it.
        finalAnimator.setStartDelay(delayTime);
        finalAnimator.start();
        this.animatorSets.add(finalAnimator);
    }

    public void cancelAnimations() {
        Swan.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                for (AnimatorSet animatorSet : SwanAppLoadingAnimator.this.animatorSets) {
                    // Listeners go first because AnimatorSet.cancel reports onAnimationEnd; left
                    // in place, a cancelled fade would still hide the mask, stop loading and reset
                    // the launch state.
                    animatorSet.removeAllListeners();
                    animatorSet.cancel();
                }
                if (SwanAppLoadingAnimator.this.loadingCircleView != null) {
                    SwanAppLoadingAnimator.this.loadingCircleView.stopLoadingAnimation();
                }
                SwanAppLoadingAnimator.this.animatorSets.clear();
            }
        });
    }

    public void attachLoadingView(View root) {
        // The root must hold a view with id loading_circle of this type, since the next line calls
        // it without a null check.
        this.loadingCircleView = (SwanAppLaunchCircleAnimationView) root.findViewById(R.id.loading_circle);
        this.loadingCircleView.startLoadingAnimation();
        SwanAppPerformanceUBC.getSession().record(new UbcFlowEvent("first_anim_start"));
        SwanAppStabilityTracer.getInstance().addTrace("first_anim_start");
    }
}
