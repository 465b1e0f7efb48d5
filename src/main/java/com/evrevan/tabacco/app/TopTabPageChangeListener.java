/*
 * Keeps StoreManageActivity's two top buttons in step with its pager. Selecting page 0 or 1 resets
 * both buttons to the unselected look and then marks the matching one with the pressed background
 * and white text.
 */
package com.evrevan.tabacco.app;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.Button;

final class TopTabPageChangeListener implements OnPageChangeListener {
	final StoreManageActivity activity;

	TopTabPageChangeListener(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	private void highlightTab(int id) {

		// Both buttons are reset first, so only the button passed in stays highlighted, whichever
		// page was selected before.
		Button btnOrder = (Button) activity.findViewById(R.id.store_manage_btnTop1);
		btnOrder.setBackgroundResource(R.drawable.personal_topbtn_up);
		btnOrder.setTextColor(activity.getResources().getColor(R.color.personal_topbtn_textcolor));

		Button btnOrderDetail = (Button) activity.findViewById(R.id.store_manage_btnTop2);
		btnOrderDetail.setBackgroundResource(R.drawable.personal_topbtn_up);
		btnOrderDetail.setTextColor(activity.getResources().getColor(R.color.personal_topbtn_textcolor));

		Button btn = (Button) activity.findViewById(id);
		btn.setBackgroundResource(R.drawable.ordermanage_topbtn_down);
		btn.setTextColor(activity.getResources().getColor(R.color.white));

	}

	public final void onPageSelected(int arg0) {
		// Positions other than 0 and 1 match no case and leave the buttons as they are.
		switch (arg0) {
		case 0:

			highlightTab(R.id.store_manage_btnTop1);

			break;
		case 1:

			highlightTab(R.id.store_manage_btnTop2);
			break;

		}
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public final void onPageScrollStateChanged(int arg0) {

	}

}
