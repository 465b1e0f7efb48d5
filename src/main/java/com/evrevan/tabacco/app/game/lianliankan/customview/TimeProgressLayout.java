/*
 * Time bar for the playing screen. A child layout is added in onSizeChanged, inset by left, right
 * and top margins. setProgress sets its width to a fraction of the space between the left and
 * right margins. The bar height is a fixed 17 dp in both methods.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.evrevan.tabacco.app.R;

public class TimeProgressLayout extends LinearLayout {
	private Context				context;
	
	private LinearLayout		timeBarLayout;
	private LinearLayout.LayoutParams	barParams;
	
	private int	width;
	private int height;
	private int leftMargin;
	private int rightMargin;
	private int topMargin;
	
	public TimeProgressLayout(Context ctx) {
		super(ctx);
		
		context	= ctx;
	}
	
	public TimeProgressLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		context	= ctx;
	}	
	
	/**
	 * Ignored until the first onSizeChanged creates barParams. Example on a density-2 screen: a
	 * width of 894 px gives a left margin of 100 px and a right margin of 12 px, leaving 782 px.
	 * Progress 0.25 then gives a 195 px bar, since the int cast truncates 195.5.
	 */
	public final void setProgress (float progress) {
		if (barParams != null) {
			barParams.width	= (int)((width - leftMargin - rightMargin) * progress);
			barParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
			timeBarLayout.setLayoutParams(barParams);
			
			this.requestLayout();
			this.invalidate();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		width	= w;
		height	= h;
		leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
		// The left margin applied is 50/447 of the view width, so it scales with the view; a 447
		// px width gives 50 px.
		leftMargin = (int)(50.0f * w / 447.0f);
		rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
		topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
		
		// With FILL_PARENT, the bar spans the space between the margins until setProgress gives it
		// an explicit width.
		barParams	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		barParams.leftMargin = leftMargin;
		barParams.rightMargin = rightMargin;
		barParams.topMargin = topMargin;
		barParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, context.getResources().getDisplayMetrics());
		
		timeBarLayout	= new LinearLayout(this.context);
		timeBarLayout.setBackgroundResource(R.drawable.game_playing_progress);

		this.addView(timeBarLayout, barParams);
	}
}
