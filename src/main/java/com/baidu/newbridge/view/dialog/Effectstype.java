package com.baidu.newbridge.view.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The ways a NiftyDialogBuilder dialog comes in.
 */
public enum Effectstype {

    /** Shakes sideways and comes to rest. */
    Shake,

    /** Turns in about its bottom edge. */
    RotateBottom,

    /** Turns in about its left edge. */
    RotateLeft,

    /** Falls in from larger to its size. */
    Fall;

    /**
     * Plays the effect on the dialog's view, over duration milliseconds.
     */
    public void start(View view, long duration) {
        Animator animator;
        switch (this) {
            case Shake:
                animator = ObjectAnimator.ofFloat(view, "translationX", 0, .10f, -25, .26f, 25, .42f, -25, .58f, 25, .74f, -25, .90f, 1, 0);
                break;
            case RotateBottom:
                view.setPivotY(view.getHeight());
                animator = together(ObjectAnimator.ofFloat(view, "rotationX", 90, 0), ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
            case RotateLeft:
                view.setPivotX(0);
                animator = together(ObjectAnimator.ofFloat(view, "rotationY", 90, 0), ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
            case Fall:
            default:
                animator = together(ObjectAnimator.ofFloat(view, "scaleX", 2, 1.5f, 1),
                        ObjectAnimator.ofFloat(view, "scaleY", 2, 1.5f, 1), ObjectAnimator.ofFloat(view, "alpha", 0, 1));
                break;
        }
        animator.setDuration(Math.abs(duration));
        animator.start();
    }

    private static Animator together(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }
}
