/*
 * Handles the response for one product search page and shares its paging state with FindActivity.
 * A refresh starts a new result list and adapter, while a load-more appends to the existing list.
 * After a successful page it stores the server's pageCount in currentKeyword and advances
 * pageIndex. Once pageIndex passes pageCount, the load-more button becomes an unclickable
 * last-page label.
 */
package com.evrevan.tabacco.app;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrevan.tabacco.app.adapter.ProductAdapter;
import com.evrevan.tabacco.app.model.Goods;
import com.evrevan.tabacco.app.model.ResultFlag;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class FindSearchHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
	final FindActivity activity;
	private final boolean refresh;

	FindSearchHandler(FindActivity activity, boolean isRefresh) {
		this.activity = activity;
		this.refresh = isRefresh;
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		// refresh false is the load-more path, the one that showed the inline progress indicator,
		// so only that path restores the button.
		if (!refresh) {
			activity.loadMoreProgress.setVisibility(View.GONE);
			activity.loadMoreButton.setVisibility(View.VISIBLE);
		}
		activity.progressDialog.dismiss();
	}

	@Override
	public final void onSuccess(String response) {
		ResultFlag flag = ResultFlag.parse(response);
		Log.d("FindActivity", "response is " + response + "Flag is "
				+ flag.getFlag() + "msg is " + flag.getMessage());
		if (flag.isSuccess()) {
			if (refresh) {
				// Replacing the list and adapter drops earlier pages, so this page's results fill
				// an empty list.
				activity.searchResults = new ArrayList<Goods>();
				activity.resultAdapter = new ProductAdapter(activity, activity.searchResults);
				activity.resultList.setAdapter(activity.resultAdapter);
			}

			activity.searchResults.addAll(Goods.parseList(response));
			// The size check covers the whole list, so an empty load-more page after earlier
			// results still keeps the footer visible.
			if (activity.searchResults.size() == 0) {
				Toast.makeText(activity, "没有您查找的相关商品数据",
						Toast.LENGTH_SHORT).show();
				activity.footerView.setVisibility(View.GONE);
			} else {
				activity.footerView.setVisibility(View.VISIBLE);
			}
			activity.resultAdapter.notifyDataSetChanged();
			try {
				JSONObject jObject = new JSONObject(response)
						.getJSONObject("data");
				// If data or pageCount is missing, the exception is only printed and
				// currentKeyword keeps its previous value for the page check below.
				activity.currentKeyword = jObject.getString("pageCount");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// For example, if pageIndex becomes 4 and pageCount is "3", the button turns
			// unclickable with the last-page text; at 3 it stays clickable with the load-more
			// text.
			activity.pageIndex++;
			activity.loadMoreProgress.setVisibility(View.GONE);
			activity.loadMoreButton.setVisibility(View.VISIBLE);
			if (activity.pageIndex > Integer
					.valueOf(activity.currentKeyword).intValue()) {
				activity.loadMoreButton.setClickable(false);
				activity.loadMoreButton
						.setText(R.string.store_manage_load_last_button);
			} else {
				activity.loadMoreButton.setClickable(true);
				activity.loadMoreButton
						.setText(R.string.store_manage_load_more_button);
			}
			activity.progressDialog.dismiss();
		} else {
			// The inline progress indicator is restored only on the load-more path, and a failed
			// load toasts loading_data_failed.
			if (!refresh) {
				activity.loadMoreProgress.setVisibility(View.GONE);
				activity.loadMoreButton.setVisibility(View.VISIBLE);
			}
			activity.progressDialog.dismiss();
			Toast.makeText(
					activity,
					activity.getResources().getString(
							R.string.loading_data_failed),
					Toast.LENGTH_SHORT).show();
		}
	}
}
