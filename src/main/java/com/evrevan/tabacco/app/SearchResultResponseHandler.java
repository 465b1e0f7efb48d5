/*
 * Handles one page of the summary list on StoreManageActivity's second tab, with page2 fields in
 * place of the first tab's. When reload is true it starts a fresh list and adapter; when false it
 * appends a load-more page. On success the parsed ProductSummary entries are added, the page count
 * goes into maxPrice, page2Number advances and the load-more button is set from it, and the
 * progress dialog closes. A rejected reply also restores the button on load-more and shows a
 * toast.
 */
package com.evrevan.tabacco.app;

import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.StoreGatherAdapter;
import com.evrevan.tabacco.app.model.ProductSummary;
import com.evrevan.tabacco.app.model.ResultFlag;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchResultResponseHandler extends AsyncHttpResponseHandler {
	final StoreManageActivity activity;

	SearchResultResponseHandler(StoreManageActivity activity, boolean reload2) {
		this.activity = activity;
		reload = reload2;
	}

	private final boolean reload;

	@Override
	public final void onFailure(Throwable error, String responseString) {
		super.onFailure(error, responseString);
		// Only the load-more path swapped the button for its progress view, so only then is it
		// restored; a transport failure shows no toast.
		if (!this.reload) {
			this.activity.page2LoadMoreProgress.setVisibility(View.GONE);
			this.activity.page2LoadMoreButton.setVisibility(View.VISIBLE);
		}
		this.activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag rf = ResultFlag.parse(response);
		if (rf.isSuccess()) {
			if (this.reload) {
				this.activity.selectedItems = new ArrayList<ProductSummary>();
				this.activity.stockSorter = new StoreGatherAdapter(
						this.activity, this.activity.selectedItems);
				this.activity.page2ListView
						.setAdapter(this.activity.stockSorter);
			}
			List<ProductSummary> current_items = ProductSummary
					.parseProductSummaries(response);
			this.activity.selectedItems.addAll(current_items);
			// The no-data toast depends on the whole accumulated list being empty, so after a
			// load-more it appears only if earlier pages also had no rows.
			if (this.activity.selectedItems.size() == 0) {
				Toast.makeText(this.activity, "没有你查询的数据",
						Toast.LENGTH_SHORT).show();
				this.activity.page2Footer.setVisibility(View.GONE);
			} else {
				this.activity.page2Footer
						.setVisibility(View.VISIBLE);
			}

			JSONObject json;
			try {
				json = new JSONObject(response);
				this.activity.maxPrice = json.getJSONObject("data")
						.getJSONObject("PRODUCT_LIST").getString("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.activity.stockSorter.notifyDataSetChanged();
			this.activity.page2Number++;
			this.activity.page2LoadMoreProgress.setVisibility(View.GONE);
			this.activity.page2LoadMoreButton.setVisibility(View.VISIBLE);
			// With maxPrice "2", after the second page page2Number is 3, and the button becomes
			// the non-clickable last-page label.
			if (this.activity.page2Number > Integer
					.valueOf(this.activity.maxPrice).intValue()) {
				this.activity.page2LoadMoreButton.setClickable(false);
				this.activity.page2LoadMoreButton
						.setText(R.string.store_manage_load_last_button);
			} else {
				this.activity.page2LoadMoreButton.setClickable(true);
				this.activity.page2LoadMoreButton
						.setText(R.string.store_manage_load_more_button);
			}
			this.activity.progressDialog.dismiss();
		} else {
			if (!this.reload) {
				this.activity.page2LoadMoreProgress.setVisibility(View.GONE);
				this.activity.page2LoadMoreButton.setVisibility(View.VISIBLE);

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
