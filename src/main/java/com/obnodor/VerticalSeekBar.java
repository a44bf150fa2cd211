/*
 * Shares one progress fraction, 0 to 1, between the list's scroll listener, the touch handler and
 * onDraw. Scrolling sets it from the list's offset, dragging sets it from the finger and scrolls
 * the list to the matching item, and onDraw places the thumb from it. ScrollRecycler must run
 * first: until then touches are ignored and the thumb has no height.
 */
package com.obnodor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obnodor.window.Window;

/**
 * A vertical fast-scroll bar tied to a RecyclerView: dragging it scrolls the list, and scrolling
 * the list moves its thumb. It shows itself while the list scrolls and hides again after a pause.
 */
public class VerticalSeekBar extends View {
	RecyclerView recyclerView;
	float progress = 0;
	int thumbHeight;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A single shared instance, so show can cancel a pending hide and each scroll or release
	 * restarts the 1500 ms delay.
	 */
	final Runnable hide = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#80808080"));
	}

	public void ScrollRecycler(Context context, RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		thumbHeight = Window.convertDpToPixel(40, context);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView rv, int dx, int dy) {
				int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
				// With a scroll range of 3000 and an extent of 1000, 2000 is left; an offset of
				// 500 then gives 0.25. Content that fits the view gives 0.
				progress = range > 0 ? rv.computeVerticalScrollOffset() / (float) range : 0;
				if (dy != 0) {
					show();
					postDelayed(hide, 1500);
				}
				invalidate();
			}
		});
	}

	private void show() {
		removeCallbacks(hide);
		setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A height of 1000, a thumb of 100 and a progress of 0.25 give a top of 225. At a progress
		// of 1 the thumb ends at the bottom.
		float top = progress * (getHeight() - thumbHeight);
		canvas.drawRoundRect(0, top, getWidth(), top + thumbHeight, getWidth() / 2f, getWidth() / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (recyclerView == null || recyclerView.getAdapter() == null) {
			return false;
		}
		show();
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			postDelayed(hide, 1500);
			return true;
		}
		progress = Math.max(0, Math.min(1, event.getY() / getHeight()));
		int count = recyclerView.getAdapter().getItemCount();
		if (count > 0) {
			recyclerView.scrollToPosition(Math.round(progress * (count - 1)));
		}
		invalidate();
		return true;
	}
}
