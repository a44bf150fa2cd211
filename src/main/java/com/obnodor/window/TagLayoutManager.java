/*
 * Lays out every item in one pass on each layout call, measuring each one with its decorations and
 * placing rows within the padding. A row is as tall as its tallest item, and the next row starts
 * below it.
 */
package com.obnodor.window;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the tags out left to right and starts a new line when the next one does not fit.
 */
public class TagLayoutManager extends RecyclerView.LayoutManager {
	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		detachAndScrapAttachedViews(recycler);
		int right = getWidth() - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getItemCount(); i++) {
			View view = recycler.getViewForPosition(i);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			int w = getDecoratedMeasuredWidth(view);
			int h = getDecoratedMeasuredHeight(view);
			// Wraps only when the row already holds an item, so an over-wide tag gets a row of its
			// own. For example, right 500, x 420 and width 100 wrap.
			if (x + w > right && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			layoutDecorated(view, x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
