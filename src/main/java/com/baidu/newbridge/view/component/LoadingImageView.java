/*
 * Image view that starts the loading animation from AnimationFactory as soon as it is inflated
 * from XML, so it animates without any further call.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.baidu.newbridge.factory.AnimationFactory;

/**
 * 带加载动画的ImageView
 */
public class LoadingImageView extends ImageView {

	public LoadingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Animation animation = new AnimationFactory().getLoadingAnimation();
		startAnimation(animation);
	}

}
