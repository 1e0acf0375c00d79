/*
 * Scales a view about its centre for 500 ms, first flattening it into a thin, slightly wider line,
 * then shrinking that line to a point; fill-after keeps the collapsed state once the animation
 * ends.
 */
package com.zalrilio.smartmenu.anim;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 电视关机效果：先压成一条横线，再缩成一个点
 */
public class TVOffAnimation extends Animation {

	private float halfWidth;
	private float halfHeight;

	public TVOffAnimation() {
		setDuration(500);
		setFillAfter(true);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is the view's centre, taken from the size handed to initialize, so the
		// framework must call initialize before applyTransformation.
		halfWidth = width / 2f;
		halfHeight = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// The two phases meet at 0.8: the first gives width 1 + 0.5 = 1.5 and height 0.01, and the
		// second gives 7.5 × 0.2 = 1.5 and 0.01, so there is no jump; at 1.0 the width reaches 0.
		if (interpolatedTime < 0.8f) {
			// 高度压扁到一条线，宽度略微拉长
			matrix.preScale(1 + 0.625f * interpolatedTime, 1 - interpolatedTime / 0.8f + 0.01f, halfWidth, halfHeight);
		} else {
			// 横线收缩成点
			matrix.preScale(7.5f * (1 - interpolatedTime), 0.01f, halfWidth, halfHeight);
		}
	}
}
