/*
 * A ScrollView that shares a scrollAllowed flag with ScrollGestureListener, which clears it on a
 * mostly sideways drag; interception needs both the superclass and the gesture detector to agree.
 */
package com.evrevan.tabacco.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private GestureDetector gestureDetector;// 手势识别
	ScrollGestureListener gestureListener = new ScrollGestureListener(this);
	boolean scrollAllowed;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			gestureDetector = new GestureDetector(gestureListener);
		} catch (NullPointerException e) {
		}
		scrollAllowed = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lifting the finger resets the flag so the next drag is judged anew.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			scrollAllowed = true;
		}

		return super.onInterceptTouchEvent(ev)
				&& gestureDetector.onTouchEvent(ev);
	}

}
