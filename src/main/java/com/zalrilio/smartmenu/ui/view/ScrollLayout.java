/*
 * Places each child side by side, each exactly as wide as this view, and pages between them by
 * scrolling the group itself. Drags move the scroll position directly, clamped to the first and
 * last page. On release a Scroller animates to the nearest page, or for a fling faster than
 * SNAP_VELOCITY to the neighbouring page. mCurScreen is the page restored after a size change and
 * the base for fling decisions.
 */
package com.zalrilio.smartmenu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏控件：每个子View占满一屏，左右滑动切换
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Pixels per second, matching the 1000 ms unit passed to computeCurrentVelocity.
	 */
	private static final int SNAP_VELOCITY = 600;
	private final Scroller mScroller;
	private final int mTouchSlop;
	/**
	 * Obtained on the first touch event of a gesture and recycled and cleared at up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	private int mCurScreen;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is taken from the spec whatever its mode; every child is measured to exactly
		// that width, and the height becomes the tallest child's, resolved against the parent's
		// spec.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec, heightMeasureSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width, so page n starts at scroll x n*width.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		if (changed) {
			// Only on a size or position change: at width 480 on page 2, a resize to 600 scrolls
			// to 1200 to keep the page aligned.
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Advances an active snap animation one step per frame; postInvalidate keeps frames coming
		// until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = mLastX = ev.getX();
			// If a snap is still animating when the finger lands, the touch is taken at once so
			// the moving page can be caught.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
				// mLastX restarts where dragging begins, so scrolling follows only the movement
				// after the slop is crossed.
				mLastX = ev.getX();
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int width = getWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a running snap where it is, so dragging continues from the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scroll is kept between the first and last page: three children at width 480 give max
			// 960, and with no children max is 0.
			int max = Math.max(0, (getChildCount() - 1) * width);
			int x = getScrollX() + (int) (mLastX - ev.getX());
			scrollTo(Math.max(0, Math.min(max, x)), 0);
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			// Nearest page by rounding: scrollX 700 at width 480 gives (700+240)/480 = 1, while
			// 730 gives 2; a zero width avoids division by zero.
			int screen = width == 0 ? 0 : (getScrollX() + width / 2) / width;
			// A fling overrides rounding and steps from mCurScreen, not from the current position;
			// positive velocity means the finger moved right, so the previous page is chosen.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				screen = mCurScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				screen = mCurScreen + 1;
			}
			snapToScreen(screen);
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void snapToScreen(int screen) {
		// Clamps to a valid page; with no children min gives -1 and max lifts it to 0.
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = mCurScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in pixels: a 300 px snap takes 300 ms, and a zero
		// distance finishes at once.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		// The redraw leads to computeScroll, which drives the animation.
		invalidate();
	}
}
