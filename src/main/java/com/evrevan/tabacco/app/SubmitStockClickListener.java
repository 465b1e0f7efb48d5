/*
 * Submits the stock data of StoreManageActivity's first tab. It opens a progress dialog, takes the
 * adapter's current items as filteredItems and encodes them into one query-style string. That
 * string and the saved login's security code are then posted to the URL built for code 40, and
 * SubmitResponseHandler2 handles the reply.
 */
package com.evrevan.tabacco.app;

import android.view.View;

import com.evrevan.tabacco.app.biz.AccountRequests;
import com.evrevan.tabacco.app.common.CustomProgressDialog;
import com.evrevan.tabacco.app.common.PreferenceStore;
import com.evrevan.tabacco.app.http.HttpClientUtils;
import com.evrevan.tabacco.app.http.ServerUrls;
import com.evrevan.tabacco.app.model.ProductRecord;

import java.util.HashMap;
import java.util.Map;

final class SubmitStockClickListener implements View.OnClickListener {
	final StoreManageActivity activity;

	SubmitStockClickListener(StoreManageActivity storeManageActivity) {
		activity = storeManageActivity;
	}

	public final void onClick(View v) {
		this.activity.progressDialog = CustomProgressDialog
				.create(this.activity);
		this.activity.progressDialog
				.setMessage("正在提交数据");
		this.activity.progressDialog.show();
		this.activity.filteredItems = this.activity.stockFilter.getItems();
		StringBuffer sb = new StringBuffer("");

		// Each record i adds a stock id and count, a reference price id and price, and a cost
		// price id with the getProductBrand value, each suffixed with i, and it repeats the three
		// size fields. With two records the string starts "stockSize=2&stockId0=", and the second
		// block starts with "&".
		for (int i = 0; i < this.activity.filteredItems.size(); i++) {
			ProductRecord pr = this.activity.filteredItems.get(i);
			if (i == 0) {

				sb.append("stockSize=" + this.activity.filteredItems.size() + "&stockId" + i + "=" + pr.getProductId()
						+ "&stockCount" + i + "=" + pr.getProductStock() + "&refPriceSize=" + this.activity.filteredItems
								.size() + "&refPriceId" + i + "=" + pr.getProductId() + "&refPrice" + i + "="
						+ pr.getProductPrice() + "&copstPriceSize=" + this.activity.filteredItems.size()
						+ "&copstPriceId" + i + "=" + pr.getProductId() + "&costprice" + i + "="
						+ pr.getProductBrand());
			} else {
				sb.append("&stockSize=" + this.activity.filteredItems.size() + "&stockId" + i + "=" + pr.getProductId()
						+ "&stockCount" + i + "=" + pr.getProductStock() + "&refPriceSize=" + this.activity.filteredItems
								.size() + "&refPriceId" + i + "=" + pr.getProductId() + "&refPrice" + i + "="
						+ pr.getProductPrice() + "&copstPriceSize=" + this.activity.filteredItems.size()
						+ "&copstPriceId" + i + "=" + pr.getProductId() + "&costprice" + i + "="
						+ pr.getProductBrand());

			}

		}
		AccountRequests.getInstance();
		PreferenceStore.getInstance();
		String sc = PreferenceStore.loadLoginResult(this.activity).getSecurityCode();
		String reqStr = sb.toString();
		SubmitResponseHandler2 handler = new SubmitResponseHandler2(this);
		Map<String, String> params = new HashMap<String, String>();
		// The encoded records travel as the single reqStr parameter next to sc, not as separate
		// form fields.
		params.put("sc", sc);
		params.put("reqStr", reqStr);
		HttpClientUtils.requestPost(ServerUrls.buildUrl(40), params, this.activity, handler);
	}
}
