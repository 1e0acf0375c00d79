/*
 * Lays out every adapter item side by side in one row, building all child views at once on the
 * first layout after the adapter or its data changes, and shifts the whole row left by mOffset
 * pixels. Touch handling turns drags past the touch slop into changes of mOffset; a tap without a
 * drag finds the child under the finger and calls performItemClick. setSelection stores a position
 * that the next layout scrolls into view once, and positionChildren clamps mOffset to the content
 * width every time it places the children.
 */
package com.zalrilio.smartmenu.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：适配器的各项从左到右排开，可左右拖动，点击项触发 onItemClick
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	/**
	 * Distance in pixels a finger must move from the touch-down point before the gesture counts as
	 * a drag.
	 */
	private final int mTouchSlop;
	private ListAdapter mAdapter;
	/**
	 * How far the row is scrolled left in pixels, kept between 0 and total child width minus view
	 * width by positionChildren.
	 */
	private int mOffset;
	/**
	 * Pending scroll-into-view request; -1 means none, and onLayout resets it to -1 after using
	 * it.
	 */
	private int mSelection = -1;
	private float mDownX;
	/**
	 * X of the previous handled move event, used to compute each drag step.
	 */
	private float mLastX;
	private boolean mDragging;
	/**
	 * Set by reset; tells the next onLayout to discard every child and rebuild them all from the
	 * adapter.
	 */
	private boolean mDataChanged;

	/**
	 * Any data change or invalidation triggers a full rebuild on the next layout.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered first, so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Runs even for a null adapter, so the next layout removes the old children and adds none.
		reset();
	}

	@Override
	public View getSelectedView() {
		// No item is ever marked selected, so there is no selected view to return.
		return null;
	}

	/** 滚动到使该项可见；负值按第一项处理 */
	@Override
	public void setSelection(int position) {
		// Too large a position is ignored later, because onLayout applies it only when it is below
		// the child count.
		mSelection = Math.max(0, position);
		requestLayout();
	}

	private void reset() {
		// requestLayout schedules the rebuild in onLayout, and invalidate redraws afterwards.
		mDataChanged = true;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			mDataChanged = false;
			// No views are recycled: getView is given null each time, so the adapter creates every
			// item anew.
			removeAllViewsInLayout();
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// An adapter view with no layout params gets natural width and the list's full
					// height.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// The final true adds the child without requesting another layout from inside this
				// one.
				addViewInLayout(child, -1, lp, true);
			}
		}
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getLayoutParams().width;
			// A fixed width is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative, so
			// both get an unconstrained natural width, while the height is always forced to the
			// list's height.
			child.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		// Scrolls only as far as needed: with 100 px items, a 250 px view, mOffset 0 and selection
		// 3, x + w = 400 > 250 gives mOffset 150, which puts item 3 flush with the right edge.
		if (mSelection >= 0 && mSelection < getChildCount()) {
			int x = 0;
			for (int i = 0; i < mSelection; i++) {
				x += getChildAt(i).getMeasuredWidth();
			}
			int w = getChildAt(mSelection).getMeasuredWidth();
			if (x < mOffset) {
				mOffset = x;
			} else if (x + w > mOffset + getWidth()) {
				mOffset = x + w - getWidth();
			}
		}
		// Cleared on every layout, so a selection request takes effect only once.
		mSelection = -1;
		positionChildren();
	}

	private void positionChildren() {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			total += getChildAt(i).getMeasuredWidth();
		}
		// With 500 px of content in a 250 px view, mOffset stays within 0..250; if the content is
		// narrower than the view, the minimum is negative and the outer max pins it to 0.
		mOffset = Math.max(0, Math.min(mOffset, total - getWidth()));
		// The first child starts at -mOffset, and each later child follows directly after the
		// previous one.
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Down is recorded and not intercepted, so children still receive it; once a move passes
		// the slop, true is returned and the rest of the gesture goes to onTouchEvent.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = mLastX = ev.getX();
			mDragging = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
			mDragging = true;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// This runs when no child consumed the down event, so the same start state is set
			// here.
			mDownX = mLastX = ev.getX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mDragging = true;
			}
			// After an intercept, mLastX still holds the down position, so the first handled move
			// scrolls by the whole distance from the touch-down point.
			if (mDragging) {
				// Moving the finger left increases the offset: mLastX 200 and x 180 add 20 px,
				// shifting the content left.
				mOffset += (int) (mLastX - ev.getX());
				positionChildren();
				invalidate();
			}
			mLastX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
			// A tap is hit-tested on x only against the children's current positions, which
			// already include the offset; the first child containing the point gets the click.
			if (!mDragging) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
			}
			mDragging = false;
			break;
		default:
			break;
		}
		// Always consumes the event, so the view keeps receiving the rest of the gesture.
		return true;
	}
}
