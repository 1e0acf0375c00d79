/*
 * Fills an oval (shape 1) or a rectangle with the badge colour and centres the count over it. The
 * first bind moves the target into a new FrameLayout shared with the badge, and later binds only
 * update the badge's layout params.
 */
package com.lib.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the badge library's view: a small count drawn over the view it is bound to. bind puts
 * the target and the badge into one FrameLayout in the target's place.
 */
public class BadgeView extends View {

	private int widthDp = 12, heightDp = 12, gravity = Gravity.TOP | Gravity.RIGHT, spaceX, spaceY, shape;
	private int backgroundColor = 0xFFFF0000;
	private String count = "";
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BadgeView(Context context) {
		super(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	public BadgeView setTextColor(int color) {
		paint.setColor(color);
		return this;
	}

	public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		return this;
	}

	public BadgeView setBadgeBackground(int color) {
		backgroundColor = color;
		return this;
	}

	public BadgeView setTextSize(int sp) {
		paint.setTextSize(sp * getResources().getDisplayMetrics().scaledDensity);
		return this;
	}

	public BadgeView setBadgeGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public BadgeView setBadgeCount(String count) {
		this.count = count;
		invalidate();
		return this;
	}

	/** 1 is a circle, any other shape a rectangle. */
	public BadgeView setShape(int shape) {
		this.shape = shape;
		return this;
	}

	public BadgeView setSpace(int x, int y) {
		spaceX = x;
		spaceY = y;
		return this;
	}

	public BadgeView bind(View target) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(widthDp), dp(heightDp), gravity);
		params.setMargins(dp(spaceX), dp(spaceY), dp(spaceX), dp(spaceY));
		if (getParent() == null) {
			ViewGroup parent = (ViewGroup) target.getParent();
			FrameLayout box = new FrameLayout(getContext());
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams targetParams = target.getLayoutParams();
			parent.removeView(target);
			box.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addView(this, params);
			parent.addView(box, index, targetParams);
		} else {
			setLayoutParams(params);
		}
		return this;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int textColor = paint.getColor();
		paint.setColor(backgroundColor);
		if (shape == 1) {
			canvas.drawOval(0, 0, getWidth(), getHeight(), paint);
		} else {
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
		paint.setColor(textColor);
		canvas.drawText(count, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
