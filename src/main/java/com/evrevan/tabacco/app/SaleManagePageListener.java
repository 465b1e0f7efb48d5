/*
 * Keeps SaleManageActivity's two top buttons in step with its ViewPager. When a page is selected,
 * its button is drawn pressed and the other unpressed. Scroll callbacks do nothing.
 */
package com.evrevan.tabacco.app;

import android.widget.Button;

final class SaleManagePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final SaleManageActivity activity;

	SaleManagePageListener(SaleManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Both buttons are first reset to the up background and normal text colour, then btnId gets
	 * the down background and white text. Without the reset, the previous selection would stay
	 * highlighted.
	 */
	private void highlightTab(int btnId) {
		Button btnTop1 = (Button) activity.findViewById(R.id.salemanage_btnTop1);
		btnTop1.setBackgroundResource(R.drawable.personal_topbtn_up);
		btnTop1.setTextColor(activity.getResources().getColor(R.color.personal_topbtn_textcolor));

		Button btnTop2 = (Button) activity.findViewById(R.id.salemanage_btnTop2);
		btnTop2.setBackgroundResource(R.drawable.personal_topbtn_up);
		btnTop2.setTextColor(activity.getResources().getColor(R.color.personal_topbtn_textcolor));

		Button btnSelected = (Button) activity.findViewById(btnId);
		btnSelected.setBackgroundResource(R.drawable.ordermanage_topbtn_down);
		btnSelected.setTextColor(activity.getResources().getColor(R.color.white));
	}

	// Called with the index of the newly shown page
	@Override
	public final void onPageSelected(int index) {
		// Only pages 0 and 1 have buttons. Any other index leaves the buttons unchanged.
		switch (index) {
		case 0:
			highlightTab(R.id.salemanage_btnTop1);
			break;
		case 1:
			highlightTab(R.id.salemanage_btnTop2);
			break;
		}
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
