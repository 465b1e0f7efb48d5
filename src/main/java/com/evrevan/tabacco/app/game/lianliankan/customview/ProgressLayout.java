/*
 * Horizontal bar that draws progress as a child layout whose width is a fraction of its own inner
 * width. The child and its parameters are created in onSizeChanged once the view has a size.
 * setProgress only resizes them afterwards.
 */
package com.evrevan.tabacco.app.game.lianliankan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.evrevan.tabacco.app.R;

public class ProgressLayout extends LinearLayout {
	private Context				context;
	
	private LinearLayout		barLayout;
	private LinearLayout.LayoutParams	barParams;
	
	private int	width;
	private int height;
	private int margin;
	
	public ProgressLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		context	= ctx;
	}
	
	public ProgressLayout(Context ctx) {
		super(ctx);
		
		context	= ctx;
	}
	
	/**
	 * Progress is a fraction, where 1 fills the width minus a margin on each side. Calls made
	 * before the first size change are ignored because barParams is still null. Example: width 300
	 * px with an 8 px margin gives 284 px of inner width, so 0.5 sets the bar to 142 px.
	 */
	public final void setProgress(float progress) {
		if (barParams != null) {
			barParams.width	= (int)((width - margin * 2) * progress);
			barParams.height = height - margin * 2;
			this.barLayout.setLayoutParams(barParams);
			
			this.requestLayout();
			this.invalidate();
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		width	= w;
		height	= h;
		// The inset is 4 dp on every side, converted to pixels for the current screen density.
		margin	= (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
		
		barLayout	= new LinearLayout(this.context);
		barParams	= new LinearLayout.LayoutParams(0, 0);
		barParams.bottomMargin	= margin;
		barParams.leftMargin	= margin;
		barParams.rightMargin	= margin;
		barParams.topMargin		= margin;
		// Width starts at 0, so the bar stays empty until setProgress is called.
		barParams.height		= height - margin * 2;
		barLayout.setBackgroundResource(R.drawable.game_progress_bar_background_progress);

		this.addView(barLayout, barParams);
	}
}
