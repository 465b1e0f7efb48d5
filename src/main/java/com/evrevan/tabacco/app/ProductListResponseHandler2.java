/*
 * Handles one page of the product list on StoreManageActivity's first tab; reload marks a fresh
 * search and false marks a load-more. A success appends the parsed ProductRecords to the
 * activity's items and reads paging and totals from the reply's data object. It then advances
 * page1Number and sets the load-more button from it. A reload then chains into loadPage2 with the
 * same search and leaves the progress dialog open, while a load-more closes it. On a failure the
 * button is restored only for load-more requests, then the dialog closes and a toast is shown.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.StoreManageAdapter;
import com.evrevan.tabacco.app.model.ProductRecord;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ProductListResponseHandler2 extends AsyncHttpResponseHandler {
	final StoreManageActivity activity;
	private final boolean reload;
	private final String searchType;
	private final String searchValue;

	ProductListResponseHandler2(StoreManageActivity storeManageActivity,
			boolean reload2, String searchType2, String searchValue2) {
		activity = storeManageActivity;
		this.reload = reload2;
		this.searchType = searchType2;
		this.searchValue = searchValue2;
	}

	@Override
	public final void onFailure(Throwable error, String responseString) {
		super.onFailure(error, responseString);
		// Only the load-more path swapped the button for its progress view, so a reload has
		// nothing to restore.
		if (!this.reload) {
			this.activity.page1LoadMoreProgress.setVisibility(View.GONE);
			this.activity.page1LoadMoreButton.setVisibility(View.VISIBLE);
		}
		this.activity.progressDialog.dismiss();
		Toast.makeText(
				this.activity,
				this.activity.getResources()
						.getString(
								R.string.loading_data_failed),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag rf = ResultFlag.parse(response);
		if (rf.isSuccess()) {
			if (this.reload) {
				// A reload replaces the list and adapter so the results start from empty and binds
				// the adapter to page1ListView; later load-more pages append to this same list.
				this.activity.items = new ArrayList<ProductRecord>();
				this.activity.stockFilter = new StoreManageAdapter(
						this.activity, this.activity.items, this.activity.panelText2, this.activity.panelText3);
				this.activity.page1ListView
						.setAdapter(this.activity.stockFilter);
			}
			List<ProductRecord> current_items = ProductRecord
					.parseProducts(response);
			this.activity.items.addAll(current_items);
			if (this.activity.items.size() == 0) {
				this.activity.page1Footer.setVisibility(View.GONE);
			} else {
				this.activity.page1Footer
						.setVisibility(View.VISIBLE);
			}

			JSONObject json;
			try {
				json = new JSONObject(response);
				// pageCount is stored as a string in minPrice and parsed with Integer.valueOf
				// where it is compared. A missing key throws JSONException, which is printed, and
				// the rest of this block is skipped.
				this.activity.minPrice = json.getJSONObject("data")
						.getJSONObject("PRODUCT_LIST").getString("pageCount");

				StoreManageActivity.defaultAmount = json
						.getJSONObject("data").getDouble(
								"PRODUCT_COST_PRICE");
				StoreManageActivity.defaultRate = json.getJSONObject(
						"data").getDouble("CGT_STOCK_NUMBER");
				this.activity.panelText1.setText(json.getJSONObject("data")
						.getString("PRODUCT_TYPE_NUMBER") + "种");
				// Two decimals, for example 12.5 shows as "12.50". A load-more keeps the totals as edited.
				if (this.reload) {
					this.activity.panelText2.setText(new DecimalFormat("#0.00").format(StoreManageActivity.defaultRate)
							+ "条");
					this.activity.panelText3.setText(new DecimalFormat("#0.00").format(StoreManageActivity.defaultAmount)
							+ "元");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.activity.stockFilter.notifyDataSetChanged();
			// page1Number becomes the next page to ask for. With pageCount 3, after page 3 loads
			// it is 4, so the button shows the last-page text and stops being clickable.
			this.activity.page1Number++;
			this.activity.page1LoadMoreProgress.setVisibility(View.GONE);
			this.activity.page1LoadMoreButton.setVisibility(View.VISIBLE);
			if (this.activity.page1Number > Integer
					.valueOf(this.activity.minPrice).intValue()) {
				this.activity.page1LoadMoreButton.setClickable(false);
				this.activity.page1LoadMoreButton
						.setText(R.string.store_manage_load_last_button);
			} else {
				this.activity.page1LoadMoreButton.setClickable(true);
				this.activity.page1LoadMoreButton
						.setText(R.string.store_manage_load_more_button);
			}
			if (this.reload) {
				this.activity.loadPage2(this.searchType,
						this.searchValue, this.reload);
			} else {

				activity.progressDialog.dismiss();

			}

		} else {
			if (!this.reload) {
				this.activity.page1LoadMoreProgress.setVisibility(View.GONE);
				this.activity.page1LoadMoreButton.setVisibility(View.VISIBLE);

			}
			this.activity.progressDialog.dismiss();

			Toast.makeText(
					this.activity,
					this.activity.getResources()
							.getString(
									R.string.loading_data_failed),
					Toast.LENGTH_SHORT).show();
		}
	}

}
