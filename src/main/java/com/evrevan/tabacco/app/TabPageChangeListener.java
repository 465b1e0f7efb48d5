/*
 * Keeps the two top tab buttons of SettingIntentActivity in step with the ViewPager. When a page
 * is selected, page 0 highlights the basic tab and page 1 the sale tab. Scroll callbacks are
 * deliberately empty.
 */
package com.evrevan.tabacco.app;

import android.widget.Button;

final class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener  {
	final SettingIntentActivity activity;
	TabPageChangeListener(SettingIntentActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Both buttons are reset to the unselected background and text color first, and then the
	 * selected style is applied to tabId. The order matters, because tabId is one of the two
	 * buttons just reset. Reversing it would leave no tab highlighted.
	 */
	private void highlightTab(int tabId) {
		Button basicTabButton = (Button) activity.findViewById(R.id.basic_btnTop1);
		basicTabButton.setBackgroundResource(R.drawable.personal_topbtn_up);
		basicTabButton.setTextColor(activity.getResources().getColor(
				R.color.personal_topbtn_textcolor));
		Button saleTabButton = (Button) activity.findViewById(R.id.sale_btnTop2);
		saleTabButton.setBackgroundResource(R.drawable.personal_topbtn_up);
		saleTabButton.setTextColor(activity.getResources().getColor(R.color.personal_topbtn_textcolor));
		Button selectedButton = (Button) activity.findViewById(tabId);
		selectedButton.setBackgroundResource(R.drawable.ordermanage_topbtn_down);
		selectedButton.setTextColor(activity.getResources().getColor(R.color.white));
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	// Called with the newly selected page
	@Override
	public final void onPageSelected(int position) {
		// Positions other than 0 and 1 match no case, so the tab styling stays as it was.
		switch (position) {
		case 0:
			highlightTab(R.id.basic_btnTop1);
			break;
		case 1:
			highlightTab(R.id.sale_btnTop2);
			break;
		}
	}
}
