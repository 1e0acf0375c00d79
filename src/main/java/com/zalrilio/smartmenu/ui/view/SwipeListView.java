/*
 * A ListView whose rows slide left, by scrolling the row view itself, to reveal content that
 * sticks out past the row's right edge, up to the width set by setRightViewWidth.
 * dispatchTouchEvent records where each touch starts, picks the touched row and snaps every other
 * visible row shut. isSwipe then turns a drag that is mostly horizontal and longer than the touch
 * slop into a swipe. From then on onInterceptTouchEvent claims the gesture and onTouchEvent moves
 * the row. Taps without a swipe reach the list as usual.
 */
package com.zalrilio.smartmenu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * 行可左滑的列表：左滑露出行右侧的操作按钮，点击（未滑动）仍触发 onItemClick
 */
public class SwipeListView extends ListView {

	private final int mTouchSlop;
	private int mRightViewWidth;
	private float mDownX;
	private float mDownY;
	/**
	 * Row scroll offset at ACTION_DOWN, so a drag on a row that is already open continues from
	 * where it sits instead of jumping back to 0.
	 */
	private int mStartScroll;
	private boolean mSwiping;
	private View mTouchedItem;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setRightViewWidth(int width) {
		mRightViewWidth = width;
	}

	/** 关闭所有已滑开的行 */
	public void closeOpenedItems() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).scrollTo(0, 0);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mSwiping = false;
			int position = pointToPosition((int) mDownX, (int) mDownY);
			// pointToPosition gives an adapter position; subtracting the first visible position
			// turns it into the child index among the visible rows.
			mTouchedItem = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) != mTouchedItem) {
					getChildAt(i).scrollTo(0, 0);
				}
			}
			mStartScroll = mTouchedItem == null ? 0 : mTouchedItem.getScrollX();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return isSwipe(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isSwipe(ev)) {
			return super.onTouchEvent(ev);
		}
		int max = maxScroll(mTouchedItem);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// The row snaps at half its range. With max 120, a release at scrollX 61 opens it to
			// 120 and a release at 60 closes it to 0.
			mTouchedItem.scrollTo(mTouchedItem.getScrollX() > max / 2 ? max : 0, 0);
			mSwiping = false;
		} else {
			// Dragging left lowers ev.getX(), so the difference grows positive. Starting from 0
			// with the finger down at 300 and now at 250 gives 50, which the next line clamps to
			// 0..max.
			int x = mStartScroll + (int) (mDownX - ev.getX());
			mTouchedItem.scrollTo(Math.max(0, Math.min(max, x)), 0);
		}
		return true;
	}

	private boolean isSwipe(MotionEvent ev) {
		if (!mSwiping && mTouchedItem != null && ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& maxScroll(mTouchedItem) > 0) {
			float dx = Math.abs(ev.getX() - mDownX);
			if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
				mSwiping = true;
				// 取消列表自身的按下/点击状态
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return mSwiping;
	}

	/** 行内容超出行宽的部分（即隐藏的操作区），最多 rightViewWidth */
	private int maxScroll(View item) {
		int right = item.getWidth();
		if (item instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) item;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() != View.GONE) {
					right = Math.max(right, child.getRight());
				}
			}
		}
		// How far the widest visible child reaches past the row's own width, capped by
		// mRightViewWidth. A row with no overhang gives 0, which isSwipe treats as not swipeable.
		return Math.min(mRightViewWidth, right - item.getWidth());
	}
}
