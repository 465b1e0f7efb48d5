/*
 * Judges each scroll step for MyScrollView: a drag stays allowed while |distanceY| >= |distanceX|,
 * so distanceX 10 with distanceY 4 clears the flag.
 */
package com.evrevan.tabacco.app.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		final MyScrollView scrollView;
		ScrollGestureListener(MyScrollView scrollView) {
			this.scrollView = scrollView;
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Once cleared, the flag stays false until MyScrollView resets it on finger lift.
			if (scrollView.scrollAllowed) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					scrollView.scrollAllowed = true;
				} else {
					scrollView.scrollAllowed = false;
				}
			}
			return scrollView.scrollAllowed;
		}
	}
