/*
 * Draws a fixed column of index symbols (the arrow, A to Z and #) evenly down its height and maps
 * a touch's y position to one of them. selectIndex remembers the last reported symbol, so a slide
 * notifies only when it crosses into a new cell. Lifting or cancelling resets selectIndex and
 * sends onTouchAssortUP.
 */
package cn.briradex.ecp_android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the contact list: touching or sliding over a letter reports it, and
 * lifting the finger reports the end.
 */
public class AddressListAssortView extends View {

	public interface OnTouchAssortListener {
		void onTouchAssortListener(String str);

		void onTouchAssortUP();
	}

	private static final String[] ASSORT = { "↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchAssortListener onTouchAssortListener;
	private int selectIndex = -1;

	public AddressListAssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchAssortListener(OnTouchAssortListener onTouchAssortListener) {
		this.onTouchAssortListener = onTouchAssortListener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each symbol gets an equal cell of the height, with text at 80% of the cell and its
		// baseline 0.8 of a cell down; a height of 560 gives 20-pixel cells and the first baseline
		// at 16.
		float height = (float) getHeight() / ASSORT.length;
		paint.setTextSize(height * 0.8f);
		for (int i = 0; i < ASSORT.length; i++) {
			canvas.drawText(ASSORT[i], getWidth() / 2f, height * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Scales y into a cell index and clamps it to 0..27, so touches above or below the view
		// still report the first or last symbol; y 300 on a height of 560 gives 300*28/560 = 15,
		// which is "O".
		int index = Math.max(0, Math.min((int) (event.getY() * ASSORT.length / getHeight()), ASSORT.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Without a listener, selectIndex is not updated either.
			if (index != selectIndex && onTouchAssortListener != null) {
				selectIndex = index;
				onTouchAssortListener.onTouchAssortListener(ASSORT[index]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			selectIndex = -1;
			if (onTouchAssortListener != null) {
				onTouchAssortListener.onTouchAssortUP();
			}
			break;
		}
		// Always returning true keeps the view receiving the move and up events of the gesture.
		return true;
	}
}
