/*
 * Shows a single tip line that fades in, stays, then fades out and reports completion through
 * tipsAnimationFinishCallback. showTip starts the fade-in animator. Its end posts hideRunnable,
 * which runs fadeOut, and the fade-out's end hides the view and fires the callback. doDestroy
 * tears this chain down, so it should be called when the view is discarded.
 */
package com.baidu.swan.apps.view.loading

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.swan.apps.R
import com.baidu.swan.apps.util.SwanAppUtils

/**
 * 启动页小贴士view
 *
 */
@SuppressLint("ViewConstructor")
class SwanLoadingTipsView : RelativeLayout {

    /**
     * 动画消失回调
     */
    var tipsAnimationFinishCallback: (() -> Unit)? = null

    private var tipsTextView: TextView? = null

    /**
     * Kept as one instance so that the exact Runnable posted after fade-in can later be removed in
     * doDestroy.
     */
    private val hideRunnable = Runnable { fadeOut() }

    private var fadeInAnimator: ObjectAnimator? = null

    private var fadeOutAnimator: ObjectAnimator? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    private fun init(context: Context) {
        View.inflate(context, R.layout.swan_loading_tips_view, this)
        tipsTextView = this.findViewById(R.id.loading_tips_text)
    }

    /**
     * Null or empty text leaves the view untouched. Otherwise, for a call at 0 ms, the view
     * appears at about 1000 ms and is fully opaque at 1500 ms. It starts fading at about 3500 ms
     * and is GONE at about 4000 ms.
     */
    fun showTip(tips: String?) {
        if (tips.isNullOrEmpty()) {
            return
        }

        tipsTextView?.run {
            text = tips
        }

        visibility = View.GONE
        // Listeners are removed before cancel because cancelling a started animator also reports
        // onAnimationEnd, which would post another hide.
        fadeInAnimator?.run {
            removeAllListeners()
            cancel()
        }
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
            duration = 500
            startDelay = 1000
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    SwanAppUtils.postDelayed(hideRunnable, 2000)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    visibility = View.VISIBLE
                }
            })
        }
        fadeInAnimator?.start()
    }

    private fun fadeOut() {
        // Detaching listeners first keeps a cancelled fade-out from hiding the view and invoking
        // the callback early.
        fadeOutAnimator?.run {
            removeAllListeners()
            cancel()
        }
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                    tipsAnimationFinishCallback?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                }
            })
        }
        fadeOutAnimator?.start()
    }

    /**
     * The callback is cleared first, and the pending hide and both animators are stopped, so no
     * callback can fire after destruction.
     */
    fun doDestroy() {
        tipsAnimationFinishCallback = null
        SwanAppUtils.removeCallbacks(hideRunnable)
        fadeInAnimator?.run {
            removeAllListeners()
            cancel()
        }
        fadeInAnimator = null
        fadeOutAnimator?.run {
            removeAllListeners()
            cancel()
        }
        fadeOutAnimator = null
    }


}
