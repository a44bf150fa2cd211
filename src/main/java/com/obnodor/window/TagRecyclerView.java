package com.obnodor.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The tags of a list row. It takes no touches itself, so a tap or long press on the tags reaches
 * the row's own listeners.
 */
public class TagRecyclerView extends RecyclerView {
	public TagRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return false;
	}
}
