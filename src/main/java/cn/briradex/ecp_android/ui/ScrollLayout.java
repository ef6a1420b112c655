/*
 * Places each child at i times the view width and scrolls by whole widths to the screen held in
 * mCurScreen. onInterceptTouchEvent takes a gesture from the children only when scrolling is on
 * and the finger has moved horizontally past the touch slop. onTouchEvent then decides the page
 * change when the finger lifts.
 */
package cn.briradex.ecp_android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lays its children side by side, each the full width, and shows one of them at a time. A
 * horizontal swipe of a quarter of the width moves to the next or previous one when scrolling is
 * on.
 */
public class ScrollLayout extends ViewGroup {

	/**
	 * Index of the shown child, kept within 0..childCount-1 by setToScreen.
	 */
	private int mCurScreen;
	private boolean isScroll;
	private float mDownX;
	private int mTouchSlop;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, i * width + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		// Re-applying the scroll after layout keeps the current screen in view when the width
		// changes.
		scrollTo(mCurScreen * width, 0);
	}

	public void setToScreen(int whichScreen) {
		// Clamped, so a swipe past the first or last child stays put; with no children, min gives
		// -1 and max lifts it to 0.
		mCurScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		scrollTo(mCurScreen * getWidth(), 0);
	}

	public void setIsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		// mDownX is also recorded here because a child may consume the down event, in which case
		// onTouchEvent never sees it.
		return isScroll && ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false while scrolling is off lets the touch fall through.
		if (!isScroll) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - mDownX;
			// Uses an integer quarter: on a 1080-wide view, a lift more than 270 pixels left of
			// the down point goes to the next screen, and more than 270 right goes to the
			// previous.
			if (Math.abs(dx) > getWidth() / 4) {
				setToScreen(dx < 0 ? mCurScreen + 1 : mCurScreen - 1);
			}
		}
		return true;
	}
}
