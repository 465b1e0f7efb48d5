/*
 * A SlidingDrawer whose measuring reserves topOffset pixels beside the handle. It measures the
 * handle first and gives the content whatever remains of the parent's size along the sliding axis.
 * It then reports handle, offset and content summed along that axis, and the larger of handle and
 * content across it.
 */
package com.evrevan.tabacco.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class MySlidingDrawer extends SlidingDrawer {
	private int topOffset;
	private boolean vertical;

	public MySlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both values come from the android namespace in the layout XML; orientation defaults to
		// vertical and topOffset to 0.
		int inOrientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", ORIENTATION_VERTICAL);
		topOffset = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "topOffset", 0);
		vertical = inOrientation == ORIENTATION_VERTICAL;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		final View handle = getHandle();
		final View content = getContent();
		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (vertical) {
			// Example: a height of 800 px, a handle of 60 and a topOffset of 40 leave 700 for the
			// content, which is measured with the parent's height mode.
			int contentWidth = heightSpecSize - handle.getMeasuredHeight() - topOffset;
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(contentWidth, heightSpecMode));

			int width2, height;
			height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
			width2 = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > width2) {
				width2 = handle.getMeasuredWidth();
			}

			setMeasuredDimension(width2, height);
		} else {
			// Mirror of the vertical case, with widths in place of heights.
			int contentHeight = widthSpecSize - handle.getMeasuredWidth() - topOffset;
			final View content2 = getContent();
			content2.measure(MeasureSpec.makeMeasureSpec(contentHeight, widthSpecMode), heightMeasureSpec);

			int width, height;
			width = handle.getMeasuredWidth() + topOffset + content2.getMeasuredWidth();
			height = content2.getMeasuredHeight();
			if (handle.getMeasuredHeight() > height) {
				height = handle.getMeasuredHeight();
			}

			setMeasuredDimension(width, height);
		}
	}
}
