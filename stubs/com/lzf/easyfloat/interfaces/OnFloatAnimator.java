// Stand-in for EasyFloat's OnFloatAnimator: the animation a float comes and goes with (null: none).
package com.lzf.easyfloat.interfaces;

import android.animation.Animator;
import android.view.View;

public interface OnFloatAnimator {
    Animator enterAnim(View view);

    Animator exitAnim(View view);
}
