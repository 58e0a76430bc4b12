package com.baidu.newbridge.view.dropview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The bursting of an unread badge: it swells, fades out and is hidden, and what asked for it is
 * told when the burst starts and when it has ended.
 */
public class DropCover {

    public interface OnExplodeListener {
        void onExplodeStart();

        void onExplodeEnd();
    }

    /**
     * Told about a badge the user drags: while it is dragged, and when, let go far enough from its
     * place, it bursts.
     */
    public interface OnDragCompeteListener {
        void onExplodeStart();

        void onDrag();

        void onExplodeEnd();
    }

    static final long EXPLODE_DURATION = 250;

    private DropCover() {
    }

    /**
     * Bursts the view: it grows, fades and ends hidden (GONE), back at its place; then end runs.
     */
    static void explode(final View view, final Runnable end) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.6f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.6f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(EXPLODE_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
                view.setTranslationX(0);
                view.setTranslationY(0);
                if (end != null) {
                    end.run();
                }
            }
        });
        set.start();
    }
}
