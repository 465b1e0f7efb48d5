/*
 * Keeps the two top buttons and the loaded data of the order-manage pager in step with the
 * selected page. Selecting page 0 highlights the current button, sets pageCount to 0, loads
 * current orders and may call loadProducts. Selecting page 1 highlights the history button and
 * copies a stored flag into activity.loading. It then loads the history templates and clears that
 * flag. The scroll callbacks do nothing.
 */
package com.evrevan.tabacco.app;

import android.widget.Button;

import com.evrevan.tabacco.app.common.PreferenceStore;

final class OrderManagePageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
	final OrderManageActivity activity;
	OrderManagePageListener(OrderManageActivity ordermanageactivity)
	{
		super();
		activity = ordermanageactivity;
	}

	/**
	 * Both top buttons are reset to the up style first, and then the button with id i gets the
	 * down style, so only that one looks selected.
	 */
	private void showButton(int i)
	{
		 Button btnLeft = (Button)activity.findViewById(R.id.ordermanage_btnCurrent);
	        btnLeft.setBackgroundResource(R.drawable.ordermanage_topbtn_up);
	        btnLeft.setTextColor(activity.getResources().getColor(R.color.ordermanage_topbtn_textcolor));
	        
	        Button btnMiddle = (Button)activity.findViewById(R.id.ordermanage_btnHistroy);
	        btnMiddle.setBackgroundResource(R.drawable.ordermanage_topbtn_up);
	        btnMiddle.setTextColor(activity.getResources().getColor(R.color.ordermanage_topbtn_textcolor));
	        Button b = (Button)activity.findViewById(i);
	        b.setBackgroundResource(R.drawable.ordermanage_topbtn_down);
	        b.setTextColor(activity.getResources().getColor(R.color.white));
	        
	}

	@Override
	public final void onPageScrolled(int i, float f, int offsetPixels)
	{
	}

	@Override
	public final void onPageSelected(int i)
	{
		// Only positions 0 and 1 act; any other index falls to default and changes nothing.
		switch (i) {
		default:
			break;
		case 0:
			showButton(R.id.ordermanage_btnCurrent);
			activity.pageCount = 0;
			activity.loadCurrentOrders();
			// reload only when nothing has been loaded yet
			if(activity.historyOrders!=null&&activity.historyOrders.size()>0){
				break;
			}
			activity.loadProducts();
			break;
		case 1:
			showButton(R.id.ordermanage_btnHistroy);
			// The flag is read before loadHistoryTemplates and set to false after it, so a later
			// selection reads false unless something stores true again.
			activity.loading = PreferenceStore.getInstance().getBooleanPref(activity, "historyisGetData");
			
			activity.loadHistoryTemplates();
			PreferenceStore.getInstance().setBooleanPref(activity, "historyisGetData", false);
			activity.pageCount = 1;
			break;
		}
	}

	@Override
	public final void onPageScrollStateChanged(int i)
	{
	}
}
