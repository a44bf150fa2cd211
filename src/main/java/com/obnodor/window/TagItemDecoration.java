/*
 * Gives every tag the same four offsets set at construction, whatever its position.
 * TagLayoutManager's decorated measures add them to each tag's size and spacing.
 */
package com.obnodor.window;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The space around each tag, in pixels.
 */
public class TagItemDecoration extends RecyclerView.ItemDecoration {
	int left, top, right, bottom;

	public TagItemDecoration(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(left, top, right, bottom);
	}
}
