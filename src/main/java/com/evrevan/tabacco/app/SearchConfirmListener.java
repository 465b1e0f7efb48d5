/*
 * Runs the search when the dialog's confirm button is pressed. It turns the chosen price label
 * into a numeric range and collects company, type and market only when a specific value is picked.
 * If nothing narrows the search, it reloads the full coupon list; otherwise it queries the order
 * helper and installs a new SearchAdapter. That adapter is held in SearchActivity's static
 * currentCart, shared with SearchResultItemClickListener, and the dialog is dismissed in both
 * paths.
 */
package com.evrevan.tabacco.app;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;

import com.evrevan.tabacco.app.adapter.SearchAdapter;
import com.evrevan.tabacco.app.model.Article;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SearchConfirmListener implements View.OnClickListener {

	final private MultiAutoCompleteTextView conditionInput;
	final private Spinner priceSpinner;
	final private Spinner companySpinner;
	final private Spinner typeSpinner;
	final private Spinner marketSpinner;
	final private CheckBox cb1;
	final private CheckBox cb2;
	final private CheckBox cb3;
	final private CheckBox cb4;
	final private CheckBox cb5;
	final private Dialog dialog;
	final SearchDialogOpener opener;

	SearchConfirmListener(SearchDialogOpener opener,
			MultiAutoCompleteTextView conditionInput, Spinner priceSpinner,
			Spinner companySpinner, Spinner typeSpinner,
			Spinner marketSpinner, CheckBox cb1, CheckBox cb2, CheckBox cb3,
			CheckBox cb4, CheckBox cb5, Dialog dialog) {
		this.opener = opener;
		this.conditionInput = conditionInput;
		this.priceSpinner = priceSpinner;
		this.companySpinner = companySpinner;
		this.typeSpinner = typeSpinner;
		this.marketSpinner = marketSpinner;
		this.cb1 = cb1;
		this.cb2 = cb2;
		this.cb3 = cb3;
		this.cb4 = cb4;
		this.cb5 = cb5;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		Map<String, String> params = new HashMap<String, String>();
		String shortName = conditionInput.getText().toString();
		// These starting values are always overwritten by one of the price branches below.
		Double priceFloor = Double.valueOf(0.0);
		Double priceCeil = Double.valueOf(0.0);
		String price = priceSpinner.getSelectedItem().toString();
		String company = companySpinner.getSelectedItem().toString();
		String type = typeSpinner.getSelectedItem().toString();
		String market = marketSpinner.getSelectedItem().toString();
		// The all-prices choice maps to 0–10000, the widest range this method builds.
		if ((price == null) || ("".equals(price)) || ("全部".equals(price))) {
			priceFloor = Double.valueOf(0.0);
			priceCeil = Double.valueOf(10000.0);
		} else {
			if ("25元以下".equals(price)) {
				priceFloor = Double.valueOf(0.0);
				priceCeil = Double.valueOf(25.0);
			} else if ("500元以上".equals(price)) {
				// The lower bound is 501, not 500, so this label does not overlap 301-500元.
				priceFloor = Double.valueOf(501.0);
				priceCeil = Double.valueOf(10000.0);
			} else {
				// Any other label must have the form min-max followed by one unit character. For
				// "26-45元", the split gives "26" and "45元", the last character is dropped, and the
				// range is floor 26.0 to ceiling 45.0. A label without "-" would have no
				// priceArray[1].
				String[] priceArray = price.split("-");
				String priceminStr = priceArray[0];
				String pricemaxStr = priceArray[1];
				pricemaxStr = pricemaxStr.substring(0,
						pricemaxStr.length() - 1);
				priceFloor = Double.valueOf(priceminStr);
				priceCeil = Double.valueOf(pricemaxStr);
			}
		}
		// The first spinner entry comes from R.string.dialog_button_text in SearchDialogOpener.
		// This literal comparison skips it only while that resource reads 全部.
		if ((company != null) && (!"".equals(company))
				&& (!"全部".equals(company))) {
			params.put("company", company);
		}
		if ((type != null) && (!"".equals(type)) && (!"全部".equals(type))) {
			params.put("type", type);
		}
		if ((market != null) && (!"".equals(market))
				&& (!"全部".equals(market))) {
			params.put("market", market);
		}

		// The unfiltered case needs the all-prices label, a blank name after trimming, no
		// company/type/market entries and all five boxes unchecked. Any one of these sends the
		// flow to the filtered query instead.
		if (("全部".equals(price)) && ("".equals(shortName.trim()))
				&& (params.size() == 0) && (!cb1.isChecked())
				&& (!cb2.isChecked()) && (!cb3.isChecked())
				&& (!cb4.isChecked()) && (!cb5.isChecked())) {
			opener.activity.loadCoupons();
			this.dialog.dismiss();
		} else {
			// Clearing the shared selection to -1 means the first click on the new list counts as
			// a new selection in SearchResultItemClickListener.
			SearchActivity.selectedIndex = -1;
			// The checkboxes are passed as views, and the activity's sort flag is boxed as a
			// Boolean. The returned list is also handed to the item-click listener, so adapter
			// rows and click positions index the same list.
			List<Article> articlelist = opener.activity.orderHelper.queryFilteredWithMulti(params, "price",
					priceFloor, priceCeil, shortName.trim(), cb1, cb2, cb3,
					cb4, cb5, opener.activity.deviceId, Boolean.valueOf(opener.activity.sortOrder));
			SearchActivity.currentCart = new SearchAdapter(
					opener.activity, articlelist, opener.activity.getParent(), opener.activity.app,
					opener.activity.currentPage);
			opener.activity.couponListView.setAdapter(SearchActivity.currentCart);
			opener.activity.couponListView
					.setOnItemClickListener(new SearchResultItemClickListener(this, articlelist));
			SearchActivity.currentCart.notifyDataSetChanged();
			this.dialog.dismiss();
		}
	}
}
