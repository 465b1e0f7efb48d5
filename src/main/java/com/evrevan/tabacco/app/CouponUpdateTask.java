/*
 * Runs after a successful cart request. On a background thread it parses the reply into coupons
 * stored on SearchActivity, then copies each coupon's demanded and ordered quantities into the
 * stored article with the same code. On the UI thread it adds the order quantities of
 * activity.items into activity.currentPage, saves that total as a preference, and shows
 * activity.items through a new SearchAdapter, with OrderItemClickListener handling row taps. An
 * empty or null reply returns false, which leads to the loading-failed toast.
 */
package com.evrevan.tabacco.app;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.SearchAdapter;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.model.Article;
import com.evrevan.tabacco.app.model.Coupon;

import java.util.Iterator;
import java.util.List;

public final class CouponUpdateTask extends AsyncTask {
	final SearchActivity activity;
	String response;

	public CouponUpdateTask(SearchActivity activity, String response) {
		this.activity = activity;
		this.response = response;
	}

	@SuppressWarnings("unused")
	@Override
	protected final Object doInBackground(Object... params) {
		if (response == null || response.equals("")) {
			activity.coupons = null;
		} else {
			activity.coupons = Coupon.parseCoupons(response);

			for (Coupon coupon : (List<Coupon>) activity.coupons) {
				List<Article> tmpOrderList;
				Article order;

				// Looks up stored articles by the coupon's code and uses the first match.
				tmpOrderList = activity.orderHelper.queryByColumn("code", coupon.code);
				order = tmpOrderList.get(0);
				// As in ShopCartLoadTask: the cart's quantities overwrite the stored ones only when
				// showCart is "1"; otherwise only articles with no order quantity yet are filled in.
				if ("1".equals(ShopCartActivity.showCart) || order.orderQuantity == 0) {
					order.quantityDemanded = Integer.valueOf(coupon.quantityDemanded);
					order.orderQuantity = Integer.valueOf(coupon.orderQuantity);

					activity.orderHelper.updateArticle(order);
				}
			}
			Log.d("SearchActivity", "couponlist:" + activity.items.size());
			return true;
		}
		return false;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		activity.items = null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The result is the Boolean returned by doInBackground. It is true only when a non-empty
		// reply was parsed.
		if ((Boolean) result) {
			Iterator<Article> iter = activity.items.iterator();
			while (iter.hasNext()) {
				Article article = iter.next();
				int orderCnt = article.orderQuantity;
				if (!"".equals(orderCnt)) {
					// The sum is added onto the current value of currentPage. For example, order
					// quantities 2, 0 and 3 add 5.
					activity.currentPage += Integer.valueOf(orderCnt).intValue();
				}
			}
			PreferenceStore.getInstance();
			// The total is saved under panel_ordernumbercount, so it is still available once this
			// task ends.
			PreferenceStore.setIntPref(activity, "panel_ordernumbercount", activity.currentPage);

			// The adapter is kept in a static field so that OrderItemClickListener can call
			// notifyDataSetChanged on it.
			SearchActivity.currentCart = new SearchAdapter(activity, activity.items, activity.getParent(), activity.app, activity.currentPage);
			activity.couponListView.setAdapter(SearchActivity.currentCart);

			activity.couponListView.setOnItemClickListener(new OrderItemClickListener(this));

			activity.progressDialog.dismiss();
		} else {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, activity.getResources().getString(R.string.loading_data_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
	}
}
